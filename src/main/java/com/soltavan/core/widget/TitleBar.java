/*
 * A title bar that inflates its own layout into itself, sets its title from a string resource, and
 * switches the speech and language buttons on or off. A screen calls hideButtons first and then
 * showButton for each button it wants.
 */
package com.soltavan.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.voicecalc.R;

/**
 * A screen's title bar: the title text and the buttons a screen chooses to show.
 */
public class TitleBar extends LinearLayout {
    /**
     * Only these two ids are hidden by hideButtons; any other view in the bar keeps its
     * visibility.
     */
    static final int[] BUTTONS = {R.id.btn_speech, R.id.btn_select_speech_language};

    public TitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The bar is the root, so the layout's views become its children and findViewById can
        // reach them.
        inflate(context, R.layout.widget_title_bar, this);
    }

    public void setTitleText(int resId) {
        ((TextView) findViewById(R.id.textview_title)).setText(resId);
    }

    public void hideButtons() {
        for (int id : BUTTONS) {
            findViewById(id).setVisibility(GONE);
        }
    }

    /**
     * Works for any id inside the bar, not only those in BUTTONS.
     */
    public void showButton(int id) {
        findViewById(id).setVisibility(VISIBLE);
    }
}
