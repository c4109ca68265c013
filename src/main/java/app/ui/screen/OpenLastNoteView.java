/*
 * Preference screen with one switch setting for opening the last note, added to the layout_body
 * container in setupViews. It handles no button clicks, reports every preference as not selected,
 * and gives an empty summary for each.
 */
package app.ui.screen;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import core.ui.base.PreferenceView;

import com.soltavan.voicecalc.R;

public class OpenLastNoteView extends PreferenceView {

    public OpenLastNoteView(Context context) {
        super(context);

        setupViews();
    }

    @Override
    public void setupViews() {
        super.setupViews();

        LinearLayout layoutBody = findViewById(R.id.layout_body);
        addSwitchSetting(layoutBody, R.layout.layout_setting_check, R.id.setting_open_last_note,
                R.string.open_last_note, R.string.open_last_note_comment, R.drawable.selector_pref_white);
        titleBar.setBackgroundColor(getColor(R.color.background_main));
    }

    /**
     * Empty, so no base onResume work runs when this view resumes.
     */
    @Override
    public void onResume() {
    }

    @Override
    public boolean onButtonClick(View v) {
        return false;
    }

    @Override
    public boolean isSelected(int prefId) {
        return false;
    }

    @Override
    public String getSummary(int prefId) {
        return "";
    }
}
