package com.rennenor.quotes.picturequotes;

import java.io.InputStream;
import java.util.Scanner;

public class StreamUtils {
	/**
	 * Reads the whole stream as UTF-8 text; an empty stream gives "".
	 */
	public static String convertStreamToString(InputStream is) {
		Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}
}
