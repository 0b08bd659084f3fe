/*
 * Static holder for the single ParseAble, null until init sets it.
 */
package com.md.net;

public class NetControl {

	private static ParseAble parseAble;

	public static void init(ParseAble p) {
		parseAble = p;
	}

	public static ParseAble getParseAble() {
		return parseAble;
	}
}
