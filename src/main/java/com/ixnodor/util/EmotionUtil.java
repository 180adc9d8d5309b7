package com.ixnodor.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoticons: token typed in the text (for example "[ee_1]") to its image file under assets/emotion/.
 * TplusApplication decodes the files in this order for the emoticon panels.
 */
public class EmotionUtil {

    /** Number of emoticon images in assets/emotion (ee_1.png .. ee_20.png). */
    public static final int COUNT = 20;

    private static EmotionUtil instance;

    private final Map<String, String> emotionMap;

    private EmotionUtil() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 1; i <= COUNT; i++) {
            map.put("[ee_" + i + "]", "ee_" + i + ".png");
        }
        emotionMap = Collections.unmodifiableMap(map);
    }

    public static synchronized EmotionUtil getInstance() {
        if (instance == null) {
            instance = new EmotionUtil();
        }
        return instance;
    }

    /** Token to asset file name (relative to assets/emotion/), in panel order. */
    public Map<String, String> getEmotionMap() {
        return emotionMap;
    }
}
