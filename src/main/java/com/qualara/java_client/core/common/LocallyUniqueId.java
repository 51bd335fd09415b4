package com.qualara.java_client.core.common;

/**
 * Identifies a data set within this client.
 */
public class LocallyUniqueId {
}
