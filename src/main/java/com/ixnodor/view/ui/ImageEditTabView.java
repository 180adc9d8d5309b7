/*
 * A row of tab buttons in which exactly one is shown as selected. initTabs reads three parallel
 * arrays, the button ids, a text-id and line-id pair per button, and a normal and selected
 * drawable pair per button, configures each button and then selects the first. A click updates
 * which button is selected and then forwards the click to the optional clickListener. The array
 * setters take effect only when initTabs is called again.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnodor.R;

/**
 * </P>图片编辑界面， 四个选项卡 封装.</P>
 */
public class ImageEditTabView extends LinearLayout implements View.OnClickListener {

    public ImageEditTabView(Context context) {
        super(context);
    }

    public ImageEditTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageEditTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageEditTabView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** 四个 Tab 按钮 viewId */
    int[] imageEditTabButtonIds = new int[] {

            R.id.filter_button, R.id.beauty_button, R.id.sticker_button, R.id.adjust_button
    };

    /** 四个 Tab 按钮 的 Text ViewId 和 Line ViewId */
    int[] tabButtonsViewIds = new int[] {

            R.id.filter_button_text, R.id.filter_button_line, R.id.beauty_button_text, R.id.beauty_button_line,
            R.id.sticker_button_text, R.id.sticker_button_line, R.id.adjust_button_text, R.id.adjust_button_line
    };

    /** 四个 Tab 按钮 的 未选中Drawable 和 选中Drawable */
    int[] tabButtonsDrawables = new int[] {

            R.drawable.icon_tab_filter, R.drawable.icon_tab_filter_click,
            R.drawable.icon_tab_beauty, R.drawable.icon_tab_beauty_click,
            R.drawable.icon_tab_sticker, R.drawable.icon_tab_sticker_click,
            R.drawable.icon_tab_adjust, R.drawable.icon_tab_adjust_click
    };

    ImageEditTabButton[] tabButtons;
    View.OnClickListener clickListener;

    public void initTabs() {

        // Each button needs two entries in each of the other arrays; for example, 4 buttons need 8
        // view ids and 8 drawable ids.
        if ((imageEditTabButtonIds.length * 2 != tabButtonsViewIds.length) ||
                (imageEditTabButtonIds.length * 2 != tabButtonsDrawables.length)) {
            throw new IllegalArgumentException("tabButtonsViewIds 和 tabButtonsDrawables 的长度必须是 imageEditTabButtonIds 长度的2倍");
        }
        tabButtons = new ImageEditTabButton[imageEditTabButtonIds.length];
        for (int i = 0; i < imageEditTabButtonIds.length; i++) {
            int viewId = imageEditTabButtonIds[i];
            // Each id must name an ImageEditTabButton inside this layout, because a missing view
            // would fail on the very next call.
            tabButtons[i] = (ImageEditTabButton) findViewById(viewId);
            // Button i uses the pair at i * 2 and i * 2 + 1; for example, button 2 uses entries 4
            // and 5.
            tabButtons[i].setTextViewId(tabButtonsViewIds[i * 2]);
            tabButtons[i].setLineId(tabButtonsViewIds[i * 2 + 1]);

            tabButtons[i].setDrawableId(tabButtonsDrawables[i * 2]);
            tabButtons[i].setDrawableSelectedId(tabButtonsDrawables[i * 2 + 1]);
            tabButtons[i].setOnClickListener(this);
            // setSelected(false) forces each button to paint its unselected look, whatever its
            // previous state was.
            tabButtons[i].setSelected(false);
        }
        // With an empty id array, this index 0 access throws.
        tabButtons[0].setSelected(true);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ImageEditTabButton[] getTabButtons() {
        return tabButtons;
    }

    public void setImageEditTabButtonIds(int[] imageEditTabButtonIds) {
        this.imageEditTabButtonIds = imageEditTabButtonIds;
    }

    public void setTabButtonsViewIds(int[] tabButtonsViewIds) {
        this.tabButtonsViewIds = tabButtonsViewIds;
    }

    public void setTabButtonsDrawables(int[] tabButtonsDrawables) {
        this.tabButtonsDrawables = tabButtonsDrawables;
    }

    @Override
    public void onClick(View v) {

        // Buttons are compared by identity with the clicked view, and the selection is updated
        // before clickListener runs, so the listener sees the new state.
        for (int i = 0; i < tabButtons.length; i++) {
            ImageEditTabButton button = tabButtons[i];

            if (button == v) {
                button.showSelected();
            } else {
                button.showUnselected();
            }
        }

        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }
}
