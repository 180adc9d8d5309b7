/*
 * Sets a notification's small icon by API level. Below Lollipop it uses one icon; from Lollipop on
 * it uses a second icon plus an accent color, either on a built Notification or on a
 * NotificationCompat.Builder.
 */
package com.ixnodor.util;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.lang.reflect.Field;

public class NotificationIconUtil {

    /**
     * Below SDK 21 (Android L) only sets the first small icon; on SDK 21 or above sets the
     * "color" field via reflection and uses the second small icon.
     */
    public static void setNotificationIcon(Context context, Notification notif, int smallIconLess21, int smallIconAbove21, int colorResId) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            notif.icon = smallIconLess21;
        } else {
            Class<? extends Notification> cls = notif.getClass();
            Field fieldIcon = null;
            try {
                // On a built Notification, the color field is written through reflection. Any
                // failure, such as a missing field or resource, is printed, and the icon is still
                // set below.
                fieldIcon = cls.getDeclaredField("color");
                fieldIcon.setAccessible(true);
                fieldIcon.set(notif, context.getResources().getColor(colorResId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            notif.icon = smallIconAbove21;
        }

    }


    /**
     * This is the builder form of setNotificationIcon, using the public setColor instead of
     * reflection. It must be called before build() for the icon and color to take effect.
     */
    public static void setBuilderIcon(Context context, NotificationCompat.Builder builder, int smallIconLess21, int smallIconAbove21, int colorResId) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(smallIconLess21);
        } else {
            try {
                // If the color resource lookup fails, the error is printed and the small icon is
                // still applied.
                builder.setColor(context.getResources().getColor(colorResId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.setSmallIcon(smallIconAbove21);
        }
    }
}
