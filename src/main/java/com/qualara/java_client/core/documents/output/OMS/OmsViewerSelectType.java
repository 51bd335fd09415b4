package com.qualara.java_client.core.documents.output.OMS;

/**
 * What an OMS command selects in the viewer.
 */
public enum OmsViewerSelectType { ALL, LAST }
