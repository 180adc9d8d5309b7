package com.ixnodor.util;

import android.graphics.Color;
import android.view.View;

import com.ixnodor.model.Image;

public class ViewColorUtil {


    /**
     * Sets the view background to the image's dominant color, or #f4f4f4 if it has none.
     */
    public static void applyItemBackground(Image image, View view) {
        int defBackground = Color.parseColor("#f4f4f4");
        int backgroundColor = (null != image.dominantColor && !"".equals(image.dominantColor)) ? Color.parseColor(image.dominantColor) : defBackground;
        view.setBackgroundColor(backgroundColor);
    }

}
