/*
 * Lists the given items by name in the base layout's body. Tapping one closes this view and calls
 * the caller's onActivityResult with REQUEST_SELECT, RESULT_OK and the item's code under
 * EXTRA_STRING.
 */
package core.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.model.LanguageItem;

import com.soltavan.voicecalc.R;

import java.util.ArrayList;

/**
 * Lists the items by name; a tap returns to the calling view with the item's code.
 */
public class SelectView extends ContentView {
    /**
     * The caller matches on this code and then reads the code under EXTRA_STRING.
     */
    public static final int REQUEST_SELECT = 3000;
    public static final String EXTRA_STRING = "EXTRA_STRING";

    public SelectView(Context context, ArrayList<LanguageItem> items, BaseView caller) {
        super(context);
        // Runs before the rows are added; the rows are TextViews, so they get their own listener
        // below.
        setupViews();

        LinearLayout layoutBody = findViewById(R.id.layout_body);
        for (LanguageItem item : items) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_select_item, layoutBody, false);
            row.setText(item.getName());
            row.setOnClickListener(v -> {
                // Closed first, so the caller is back on screen and resumed before it gets the
                // result.
                activity.closeView();
                caller.onActivityResult(REQUEST_SELECT, Activity.RESULT_OK, new Intent().putExtra(EXTRA_STRING, item.getCode()));
            });
            layoutBody.addView(row);
        }
    }
}
