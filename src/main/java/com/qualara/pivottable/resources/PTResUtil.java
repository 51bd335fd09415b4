package com.qualara.pivottable.resources;

import java.util.Locale;

/**
 * The language of the pivot table's texts.
 */
public class PTResUtil {

	/** Sets the language of the pivot table's texts. */
	public static void setLocale(Locale locale) {
	}
}
