package com.qualara.java_client.core.documents.syntax;

/**
 * A syntax document.
 */
public interface ISyntaxDocument {
}
