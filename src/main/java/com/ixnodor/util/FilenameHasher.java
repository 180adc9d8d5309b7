/*
 * Turns strings into file-name-friendly text. sanitizeFileName replaces reserved characters with
 * underscores. hashKey renders a 64-bit hash of the string as decimal text, using a 256-entry
 * table filled once when the class loads.
 */
package com.ixnodor.util;

public class FilenameHasher {

	public static String sanitizeFileName(String filename) {
		String sanitized = "";

		if (filename != null && filename.length() != 0) {
			sanitized = filename.hashCode() + "";
		} else {
			return "";
		}

		// Each of \ * ? : $ / ' " , ` ^ < > + becomes "_", so "a:b?.jpg" gives "a_b_.jpg".
		sanitized = filename.replaceAll("\\\\|\\*|\\?|\\:|\\$|\\/|'|\"|,|`|\\^|<|>|\\+", "_");

		return sanitized;
	}

	/**
	 * Hash相关的
	 * 
	 */

	final static long SEED1 = -4953706369002393500L;

	final static long SEED2 = 7664345821815920749L;

	static final long[] hashTable = buildHashTable();

	/**
	 * paramString must not be null, since startsWith would throw.
	 */
	public static String hashKey(final String paramString) {
		if (paramString.startsWith("http"))
			return hash(paramString) + "";
		return hash(paramString) + "";
	}

	/**
	 * Each entry is the state after 31 more shift-and-xor rounds on one running value, so every
	 * entry depends on all the earlier ones.
	 */
	private static final long[] buildHashTable() {
		final long[] arrayOfLong = new long[256];
		long l1 = 6074001001750140548L;
		for (int i = 0; i < 256; i++) {
			int j = 0;
			while (j < 31) {
				l1 ^= l1 >>> 7;
				long l2 = l1 ^ l1 << 11;
				l1 = l2 ^ l2 >>> 10;
				j++;
			}
			arrayOfLong[i] = l1;
		}
		return arrayOfLong;
	}

	public static long hash(final CharSequence paramCharSequence) {
		long l = SEED1;
		final long[] arrayOfLong = hashTable;
		for (int i = 0, len = paramCharSequence.length(); i < len;) {
			final int j = paramCharSequence.charAt(i);
			// Each char feeds its low byte and then its high byte through the table. Long
			// multiplication wraps on overflow, so the result can be negative.
			l = (l * SEED2 ^ arrayOfLong[(j & 0xFF)]) * SEED2
					^ arrayOfLong[(j >>> 8 & 0xFF)];
			i++;
		}
		return l;
	}

}
