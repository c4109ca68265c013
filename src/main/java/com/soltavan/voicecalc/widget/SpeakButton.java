/*
 * Maps an int state onto whether the button can be pressed, so callers can switch recognition off
 * with 0.
 */
package com.soltavan.voicecalc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button that starts recognition. State 0 turns it off; any other state leaves it usable.
 */
public class SpeakButton extends Button {

    public SpeakButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setState(int state) {
        // Example: setState(2) and setState(-1) both enable it; only setState(0) disables it.
        setEnabled(state != 0);
    }
}
