package com.qualara.java_client.core.server;

/**
 * A server the client may connect to.
 */
public class ServerObject {
}
