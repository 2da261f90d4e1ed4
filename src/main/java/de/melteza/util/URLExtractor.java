package de.melteza.util;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Finds the web addresses in a text, such as a browser's address bar.
 */
public class URLExtractor {

	/**
	 * Never returns null: null text gives an empty list. Matches keep text order and duplicates.
	 */
	public static List<String> extractUrls(String text) {
		List<String> urls = new ArrayList<String>();
		if (text == null) {
			return urls;
		}
		Matcher matcher = Patterns.WEB_URL.matcher(text);
		while (matcher.find()) {
			urls.add(matcher.group());
		}
		return urls;
	}
}
