package com.obvomex.free_new;

public class Language {
	/**
	 * Obvomex compares this to "korean", "english" and "japanese". Any other value gets the
	 * brazil strings and column.
	 */
	public static String sLanguage = "korean";
	public static String nLanguage = "Day";
}
