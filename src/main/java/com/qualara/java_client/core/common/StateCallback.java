package com.qualara.java_client.core.common;

/** The callback through which shared code asks for the state that ComponentState holds. */
public class StateCallback {
}
