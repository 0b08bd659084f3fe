/*
 * Takes response text through parse, and exit when the application terminates.
 */
package com.md.net;

public interface ParseAble {
	void parse(String str);

	void exit();
}
