package com.qualara.java_client.core.documents.production;

/**
 * A symbol of a production job.
 */
public class ProductionSymbol {
}
