package com.ixnodor.util;

/**
 * Text length in Chinese-character units, as the 140 and 16 character limits count it: a CJK or other
 * non-ASCII character counts 1, two ASCII characters count 1 (an odd one is rounded up).
 */
public class MiscUtils {

    public static int getStringWidth(String text) {
        if (text == null) {
            return 0;
        }
        int wide = 0;
        int narrow = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < 128) {
                narrow++;
            } else {
                wide++;
            }
        }
        return wide + (narrow + 1) / 2;
    }
}
