package com.qualara.java_client.ui.resources;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The user interface's texts and images, in the interface language.
 */
public class ResUtil {

	/**
	 * Loaded when the class is loaded; if no bundle exists, getBundle throws
	 * MissingResourceException and class initialisation fails.
	 */
	private static ResourceBundle mBundle = getBundle(ClientResBundle.getDefaultResourceBundleName(), Locale.getDefault());

	/** Loads the bundle in the new language. */
	public static void setLocale(Locale locale) {
		// Clears the cache so the new locale's bundles are looked up afresh.
		ResourceBundle.clearCache();
		mBundle = getBundle(ClientResBundle.getDefaultResourceBundleName(), locale);
	}

	/** Returns the bundle of the base name in the locale. */
	public static ResourceBundle getBundle(String baseName, Locale locale) {
		return ResourceBundle.getBundle(baseName, locale);
	}

	/** Returns the text of the key; the key itself where the bundle has none. */
	public static String getString(String key) {
		return getString(mBundle, key);
	}

	/** Returns the text of the key in the bundle; the key itself where it has none. */
	public static String getString(ResourceBundle bundle, String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// A missing text shows its key instead of failing.
			return key;
		}
	}

	/** Returns the image whose path the key gives. */
	public static URL getImageURL(String key) {
		// The path is relative to the class path root and needs no leading slash; the result is
		// null where no resource exists.
		return ResUtil.class.getClassLoader().getResource(getString(key));
	}
}
