/* Stand-in for the host product's ResourceParserContext (xml.parser): a parser context for documents shipped as
 * class-path resources of a package; relative locations (schemaLocation of xs:include/xs:import) are opened as
 * resources of that package. */
package com.drabenix.xml.parser;

import java.io.InputStream;

/**
 * A parser context bound to a package of class-path resources.
 */
public class ResourceParserContext extends DefaultParserContext {

    private final String m_path;

    /**
     * @param packageName the package the resources are in, for example "com.drabenix.webservice"
     */
    public ResourceParserContext(String packageName) {
        m_path = packageName.replace('.', '/');
    }

    /**
     * @param location a location relative to the package
     * @return the resource, or null if there is none
     */
    public InputStream openResource(String location) {
        return ResourceParserContext.class.getClassLoader().getResourceAsStream(m_path + "/" + location);
    }
}
