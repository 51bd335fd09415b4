package com.qualara.java_client.core.documents;

/**
 * The kinds of documents.
 */
public enum DocType {
	/**
	 * NO_DOC marks a file whose extension matches no other type.
	 */
	OUTPUT_DOC, SCRIPT_DOC, PRODUCTION_DOC, DE_DOC, SYNTAX_DOC, NO_DOC
}
