package com.belvodex.hmp_tools.entity;

/**
 * The server's address, such as "http://127.0.0.1:8080"; request paths are appended to it.
 */
public class NetWorkURL {
    private String ConnectorURL;

    public NetWorkURL(String connectorURL) {
        ConnectorURL = connectorURL;
    }

    public String getConnectorURL() {
        return ConnectorURL;
    }
}
