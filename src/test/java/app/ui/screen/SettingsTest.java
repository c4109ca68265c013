/*
 * Robolectric tests for the settings screen and its related screens. Each test except the last
 * launches the activity through ScreenTestBase and then taps views by id. The tests check that the
 * menu button opens SettingsView with its colours and row texts, and that Back returns to MainView
 * without closing the activity. They also check that the Rate and About rows start a store intent
 * and show a dialog. The last test checks that OpenLastNoteView and PlaceholderView build their
 * layouts and that the App hooks return the expected icon, id and limit.
 */
package app.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.voicecalc.R;
import com.soltavan.voicecalc.app.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends ScreenTestBase {

    /**
     * Reads the title text of one settings row; the row must contain a TextView with id
     * textview_item_title, or this throws.
     */
    String rowTitle(android.view.View row) {
        return ((TextView) row.findViewById(R.id.textview_item_title)).getText().toString();
    }

    @Test
    public void menuButtonOpensSettingsAndBackReturns() {
        launch();
        click(R.id.btn_menu);
        assertTrue(activity.getCurrentView() instanceof SettingsView);
        // Both backgrounds are cast to ColorDrawable, so these checks fail with ClassCastException
        // if the layout gives either view another kind of drawable.
        assertEquals(activity.getColor(R.color.background_main),
                ((ColorDrawable) activity.findViewById(R.id.widget_title).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.scrollview).getBackground()).getColor());
        assertEquals("Rate", rowTitle(activity.findViewById(R.id.rate)));
        assertEquals(activity.getString(R.string.rate_comment),
                ((TextView) activity.findViewById(R.id.rate).findViewById(R.id.textview_item_comment)).getText().toString());
        assertEquals("About", rowTitle(activity.findViewById(R.id.about)));

        // Back from settings must swap the view back to MainView; isFinishing stays false because
        // the activity itself is not closed.
        activity.onBackPressed();
        assertTrue(activity.getCurrentView() instanceof MainView);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rateOpensStorePage() {
        launch();
        click(R.id.btn_menu);
        click(R.id.rate);
        // getNextStartedActivity returns null if the tap started nothing, and the next line then
        // fails with NullPointerException rather than an assertion message.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.soltavan.voicecalc", intent.getDataString());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        launch();
        click(R.id.btn_menu);
        click(R.id.about);
        // The About tap is expected to show an AlertDialog; getLatestAlertDialog takes the most
        // recent one shown.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Voice Calculator", dialog.getTitle().toString());
        assertEquals("Version 1.0", dialog.getMessage().toString());
    }

    @Test
    public void openLastNoteAndPlaceholderScreensShowTheirLayouts() {
        launch();
        // Both screens are built directly with the launched activity as context, without
        // navigating to them.
        OpenLastNoteView openLastNote = new OpenLastNoteView(activity);
        android.view.View row = openLastNote.findViewById(R.id.setting_open_last_note);
        assertEquals(activity.getString(R.string.open_last_note), rowTitle(row));
        // On a freshly launched app the open-last-note switch is expected to be off.
        assertFalse(((CompoundButton) row.findViewById(R.id.switch_setting)).isChecked());

        PlaceholderView placeholder = new PlaceholderView(activity);
        // The placeholder screen's body layout is expected to hold no rows at all.
        assertEquals(0, ((LinearLayout) placeholder.findViewById(R.id.layout_body)).getChildCount());
    }

    @Test
    public void appHooksForBaseApp() {
        // This test never calls launch(); it works only with the App instance and its resources.
        App app = App.getInstance();
        Drawable icon = app.getDrawable(R.drawable.ic_launcher);
        Bitmap bitmap = app.getIconBitmap();
        // The icon bitmap must match the drawable's intrinsic size, so an icon 48 by 48 pixels
        // must give a 48 by 48 bitmap.
        assertEquals(icon.getIntrinsicWidth(), bitmap.getWidth());
        assertEquals(icon.getIntrinsicHeight(), bitmap.getHeight());
        assertEquals(app.getString(R.string.app_id), app.getAppId());
        // The limit is checked against the fixed value 20.
        assertEquals(20, app.getLimit());
    }
}
