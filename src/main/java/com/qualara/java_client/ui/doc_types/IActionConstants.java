package com.qualara.java_client.ui.doc_types;

/**
 * The type of the classes that name the commands.
 */
public interface IActionConstants {
}
