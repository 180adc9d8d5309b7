package com.ixnodor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unread flags for the message tab, kept in preferences. The push receiver records them by notice type;
 * the message screens clear them when shown.
 * <ul>
 * <li>new message: system messages (type 8), shown on the "消息" page;</li>
 * <li>new dynamic (also "unread message"): comments, follows, replies and @s on my posts (types 1, 2, 4,
 * 6, 7), shown on the "动态" page;</li>
 * <li>new notice: friends' new posts (type 5) and any of the above, for the bottom-bar dot.</li>
 * </ul>
 */
public class ChatUtil {

    private static final String PREFS = "chat_flags";
    private static final String KEY_MESSAGE = "new_message";
    private static final String KEY_DYNAMIC = "new_dynamic";
    private static final String KEY_FRIEND = "new_friend_news";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String keyFor(int type) {
        switch (type) {
            case 8:
                return KEY_MESSAGE;
            case 5:
                return KEY_FRIEND;
            case 1:
            case 2:
            case 4:
            case 6:
            case 7:
                return KEY_DYNAMIC;
            default:
                return null;
        }
    }

    /** Records a push notice of the given type. */
    public static void recordNewMessage(Context context, int type) {
        String key = keyFor(type);
        if (context != null && key != null) {
            prefs(context).edit().putBoolean(key, true).commit();
        }
    }

    /** Clears the flag of the given notice type (the notice was opened). */
    public static void clearNotice(Context context, int type) {
        String key = keyFor(type);
        if (context != null && key != null) {
            prefs(context).edit().putBoolean(key, false).commit();
        }
    }

    private static boolean get(Context context, String key) {
        return context != null && prefs(context).getBoolean(key, false);
    }

    private static void clear(Context context, String key) {
        if (context != null) {
            prefs(context).edit().putBoolean(key, false).commit();
        }
    }

    public static boolean hasNewMessage(Context context) {
        return get(context, KEY_MESSAGE);
    }

    public static boolean hasNewMessages(Context context) {
        return hasNewMessage(context);
    }

    public static void clearNewMessage(Context context) {
        clear(context, KEY_MESSAGE);
    }

    public static boolean hasNewDynamic(Context context) {
        return get(context, KEY_DYNAMIC);
    }

    public static boolean hasUnreadMessage(Context context) {
        return hasNewDynamic(context);
    }

    public static void clearUnreadMessage(Context context) {
        clear(context, KEY_DYNAMIC);
    }

    public static boolean hasNewNotice(Context context) {
        return get(context, KEY_FRIEND) || get(context, KEY_DYNAMIC);
    }
}
