package com.qualara.java_client.core.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * The product's name and version, read from its product file.
 */
public class VersionInfo {

	/**
	 * Each file loaded adds to these keys, and a later file overrides a key already present.
	 */
	private static final Properties mProduct = new Properties();

	/** Reads the product file from the class path. */
	public static void setProductFile(String name) throws Exception {
		// A missing resource gives a null stream, and load then throws.
		try (InputStream in = VersionInfo.class.getClassLoader().getResourceAsStream(name)) {
			mProduct.load(in);
		}
	}

	/** Returns the short name of the product. */
	public static String getProductNickName() {
		// Each getter gives an empty string when the key is absent.
		return mProduct.getProperty("nickname", "");
	}

	/** Returns the name of the product. */
	public static String getProductName() {
		return mProduct.getProperty("name", "");
	}

	/** Returns the version of the product. */
	public static String getVersion() {
		return mProduct.getProperty("version", "");
	}
}
