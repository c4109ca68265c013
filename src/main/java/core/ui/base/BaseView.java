/*
 * A screen the activity shows: a FrameLayout that keeps its context and, when that context is a
 * BaseActivity, the activity. setupViews finds the title bar and wires every button to
 * onButtonClick; the lifecycle and result hooks do nothing until a subclass overrides them.
 */
package core.ui.base;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import core.activity.BaseActivity;

import com.soltavan.core.widget.TitleBar;
import com.soltavan.voicecalc.R;

/**
 * A screen that the activity shows. Subclasses inflate their layout into it and call setupViews;
 * clicks on its buttons reach onButtonClick.
 */
public class BaseView extends FrameLayout {
    protected Context context;
    protected BaseActivity activity;
    protected TitleBar titleBar;

    public BaseView(Context context) {
        super(context);
        init(context);
    }

    public BaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    void init(Context context) {
        this.context = context;
        // For any other context, activity stays null, so code that uses activity needs a
        // BaseActivity context.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    public void setupViews() {
        // Null when the layout has no view with that id.
        titleBar = findViewById(R.id.widget_title);
        // Must run after the layout is inflated; buttons added later are not wired.
        listenToButtons(this);
    }

    /**
     * Sends clicks of every button under the given view to onButtonClick.
     */
    protected void listenToButtons(View view) {
        // Subclasses of Button, such as switches and SpeakButton, match too; a matched button's
        // children are not searched.
        if (view instanceof Button || view instanceof ImageButton) {
            // The boolean that onButtonClick returns is dropped here.
            view.setOnClickListener(this::onButtonClick);
        }
        else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenToButtons(group.getChildAt(i));
            }
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Returns false when the view is not handled; subclasses return true for the ids they handle.
     */
    public boolean onButtonClick(View v) {
        return false;
    }

    /**
     * Not the activity's callback; SelectView calls it directly with a picked code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setButtonSelected(int id, boolean selected) {
        findViewById(id).setSelected(selected);
    }

    public void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public int getColor(int resId) {
        return context.getColor(resId);
    }
}
