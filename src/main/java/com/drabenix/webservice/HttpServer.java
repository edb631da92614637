/*
 * Declares an empty public class with no fields or methods.
 */
package com.drabenix.webservice;

public class HttpServer 
{
}
