/*
 * Reads a whole URL response as one UTF-8 string: the \A delimiter makes next() return everything,
 * an empty body gives "", and the stream closes with the scanner.
 */
package kpop.exo.util;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class DataManager {

	public static String getData(String url) throws IOException {
		try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
			return scanner.hasNext() ? scanner.next() : "";
		}
	}
}
