package com.qualara.java_client.core.server;

/**
 * Listens for a reconnect to the server.
 */
public interface IReconnectListener {
}
