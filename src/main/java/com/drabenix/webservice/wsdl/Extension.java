/*
 * Abstract renderable base type for WSDL extensions, adding no members of its own.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.webservice.Renderable;

public abstract class Extension implements Renderable {}
