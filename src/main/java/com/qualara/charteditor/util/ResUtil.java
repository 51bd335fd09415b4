package com.qualara.charteditor.util;

import java.util.Locale;

/**
 * The language of the chart editor's texts.
 */
public class ResUtil {

	/** Sets the language of the chart editor's texts. */
	public static void setLocale(Locale locale) {
	}
}
