/*
 * Robolectric tests of the speech language picker and its history table. They pick a language and
 * check the locale change, the restart and the saved row; they check the list order on the next
 * visit; they check the button when the recognizer gives no list; and they check that the history
 * keeps one row per code, newest first.
 */
package app.ui.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.room.Room;

import app.calc.HistoryEntry;

import com.soltavan.voicecalc.MainActivity;
import com.soltavan.voicecalc.R;
import com.soltavan.voicecalc.db.AppDatabase;
import com.soltavan.voicecalc.db.dao.LanguageHistoryDao;

import core.ui.base.SelectView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import recognizer.RecognizerStandIn;

public class LanguageTest extends ScreenTestBase {

    /**
     * The list appears only after background work, so this waits up to about five seconds for the
     * picker to become the current view.
     */
    ArrayList<String> shownLanguages() throws InterruptedException {
        waitUntil(() -> activity.getCurrentView() instanceof SelectView);
        LinearLayout body = activity.getCurrentView().findViewById(R.id.layout_body);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < body.getChildCount(); i++) {
            names.add(((TextView) body.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * Taps every row with that name, then runs the work that the tap posts to the main thread.
     */
    void pick(String name) {
        LinearLayout body = activity.getCurrentView().findViewById(R.id.layout_body);
        for (int i = 0; i < body.getChildCount(); i++) {
            if (((TextView) body.getChildAt(i)).getText().toString().equals(name)) {
                body.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @Test
    public void pickedLanguageIsSavedAndUsedAndListedFirstNextTime() throws Exception {
        // The recognizer reports these three languages, in this order.
        RecognizerStandIn.install(RuntimeEnvironment.getApplication(), Arrays.asList("fr-FR", "es-ES", "de-DE"));
        launch();
        // Two quick taps; after them, the latest toast must be the wait message.
        click(R.id.btn_select_speech_language);
        click(R.id.btn_select_speech_language);
        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        // English first, then the reported languages sorted by name rather than in the order
        // reported.
        assertEquals(Arrays.asList("English (United States)", "French (France)", "German (Germany)", "Spanish (Spain)"),
                shownLanguages());

        pick("Spanish (Spain)");
        assertTrue(activity.getCurrentView() instanceof MainView);
        // The button shows only the language part of the picked code.
        assertEquals("es", text(R.id.btn_select_speech_language));
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // A language change finishes the activity and starts MainActivity again.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // A separate Room instance on the same "app-db" file, to read what the app saved.
        LanguageHistoryDao reopened = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "app-db")
                .build().languageHistoryDao();
        HistoryEntry[] stored = {};
        // The save runs in the background, so this polls every 10 ms, 500 times at most, until a
        // row shows up.
        for (int i = 0; i < 500 && stored.length == 0; i++) {
            Thread.sleep(10);
            stored = inBackground(reopened::getAll);
        }
        // The full tag is stored, not just the language shown on the button.
        assertEquals("es-ES", stored[0].getCode());

        launch();
        // Spanish number words are read after the restart: five plus three gives 8.
        say("cinco más tres");
        assertEquals("= 8", text(R.id.textview_result));
        click(R.id.btn_select_speech_language);
        // English first, then the stored Spanish choice, then the full list again, so Spanish
        // appears twice.
        assertEquals(Arrays.asList("English (United States)", "Spanish (Spain)", "French (France)", "German (Germany)",
                "Spanish (Spain)"), shownLanguages());
    }

    @Test
    public void noLanguageListLetsTheButtonWorkAgain() throws Exception {
        // Without a recognizer list installed, two taps must bring no toast.
        launch();
        click(R.id.btn_select_speech_language);
        click(R.id.btn_select_speech_language);
        assertNull(ShadowToast.getLatestToast());

        // A null language list must also bring no toast, and the calculator must stay on screen.
        RecognizerStandIn.install(RuntimeEnvironment.getApplication(), null);
        click(R.id.btn_select_speech_language);
        click(R.id.btn_select_speech_language);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(activity.getCurrentView() instanceof MainView);
    }

    @Test
    public void historyKeepsOneRowACodeLatestFirst() throws Exception {
        // A fresh database, since resetDatabase clears the shared instance before each test.
        LanguageHistoryDao dao = AppDatabase.getInstance().languageHistoryDao();
        HistoryEntry first = new HistoryEntry("ko-KR");
        first.setTimestamp(1000);
        HistoryEntry second = new HistoryEntry("es-ES");
        second.setTimestamp(2000);
        HistoryEntry again = new HistoryEntry("ko-KR");
        again.setTimestamp(3000);

        // Room does not allow queries on the main thread, so every call goes through inBackground.
        long firstId = inBackground(() -> dao.insert(first));
        inBackground(() -> dao.insert(second));
        assertEquals(2, inBackground(dao::getAll).length);
        // REPLACE deletes the old ko-KR row and inserts a new one, so the id changes.
        long againId = inBackground(() -> dao.insert(again));
        assertFalse(firstId == againId);

        HistoryEntry[] all = inBackground(dao::getAll);
        // Two rows remain; ko-KR comes first because its time, 3000, is newer than es-ES at 2000.
        assertArrayEquals(new String[]{"ko-KR", "es-ES"},
                Arrays.stream(all).map(HistoryEntry::getCode).toArray());
        // The kept row has the time from the later insert.
        assertEquals(3000, all[0].getTimestamp());
    }
}
