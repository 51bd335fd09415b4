package com.qualara.java_client.core.common;

/**
 * The callback through which shared code asks for the client's state,
 * which ComponentState holds.
 */
public class StateCallback {
}
