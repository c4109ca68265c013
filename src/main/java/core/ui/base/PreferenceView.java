/*
 * A screen of setting rows: each row is built by addRow, and its switch starts in the state that
 * isSelected gives for the row's id. Subclasses supply isSelected and getSummary.
 */
package core.ui.base;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.soltavan.voicecalc.R;

/**
 * A screen of setting rows; each switch shows isSelected for its row's id.
 */
public abstract class PreferenceView extends ContentView {

    public PreferenceView(Context context) {
        super(context);
    }

    public void addSwitchSetting(LinearLayout parent, int layout, int id, int title, int comment, int background) {
        // The row layout must contain switch_setting; the switch is set once, when the row is
        // built.
        CompoundButton check = addRow(parent, layout, id, title, comment, background).findViewById(R.id.switch_setting);
        check.setChecked(isSelected(id));
    }

    public abstract boolean isSelected(int prefId);

    public abstract String getSummary(int prefId);
}
