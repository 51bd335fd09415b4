package com.qualara.java_client.core.server.messages;

/**
 * An error reported by the server.
 */
public class ReportedErrorDataMsg {
}
