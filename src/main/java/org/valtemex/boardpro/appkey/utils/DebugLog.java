/*
 * Accepts a tag and a message and discards both, since the body is empty.
 */
package org.valtemex.boardpro.appkey.utils;

public class DebugLog {
	
	public static void e(String tag, String data) {
	}
}
