/*
 * Settings menu with rate and about items on a white scroll area, with the title bar in the main
 * background color. Clicks on the dictionary and note list items open their views. Any other
 * click, including rate and about, goes to MenuView's handling.
 */
package app.ui.screen;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import core.ui.base.MenuView;

import com.soltavan.voicecalc.R;

public class SettingsView extends MenuView {

    public SettingsView(Context context) {
        super(context);

        setupViews();
    }

    @Override
    public void setupViews() {
        super.setupViews();

        LinearLayout layoutBody = findViewById(R.id.layout_body);
        addMenuItem(layoutBody, R.id.rate, R.string.rate, R.string.rate_comment, R.drawable.ic_menu_rate, R.drawable.selector_pref_white);
        // Passes -1 where the rate item passes its comment string.
        addMenuItem(layoutBody, R.id.about, R.string.about, -1, R.drawable.ic_menu_info, R.drawable.selector_pref_white);
        findViewById(R.id.scrollview).setBackgroundColor(Color.WHITE);
        titleBar.setBackgroundColor(getColor(R.color.background_main));
    }

    @Override
    public boolean onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.dictionary:
                activity.showView(R.id.view_dictionary);
                return true;
            case R.id.note_list:
                activity.showView(R.id.view_list_main);
                return true;
            default: return super.onButtonClick(v);
        }
    }
}
