package com.ixnodor.util;

import java.util.regex.Pattern;

/**
 * Finds emoticon tokens such as "[ee_1]" in text (see EmotionUtil).
 */
class EmojiPatterns {

    static final Pattern pattern = Pattern.compile("\\[[^\\[\\]\\s]+\\]");
}
