/*
 * Base for the screen tests: it clears the database singleton before each test, launches
 * MainActivity through Robolectric, and drives the current view as a user would. It taps views,
 * reads text, answers speech requests, moves the main looper's clock, and runs Room calls on a
 * background thread.
 */
package app.ui.screen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.soltavan.voicecalc.MainActivity;
import com.soltavan.voicecalc.db.AppDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import recognizer.RecognizerStandIn;

/**
 * Starts the launcher activity with a fresh database and works its screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected MainActivity activity;

    @Before
    public void resetDatabase() throws Exception {
        // Clears the private static field named instance by reflection so each test opens a new
        // database; renaming that field breaks every test.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected MainActivity launch() {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the launch posted to the paused main looper.
        idle();
        return activity;
    }

    protected MainView mainView() {
        return (MainView) activity.getCurrentView();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        // Looks only inside the current view, so the id must be on the screen that is showing.
        activity.getCurrentView().findViewById(id).performClick();
        idle();
    }

    protected String text(int id) {
        // The view must be a TextView; buttons qualify.
        return ((TextView) activity.getCurrentView().findViewById(id)).getText().toString();
    }

    /**
     * Taps Speak and lets the recognizer stand-in answer with the phrase.
     */
    protected void say(String phrase) {
        // Speak is tapped first so a speech request is pending for the answer.
        click(com.soltavan.voicecalc.R.id.btn_speak);
        RecognizerStandIn.answer(activity, phrase);
        idle();
    }

    /**
     * What the speech engine said once the half-second delay has passed.
     */
    protected String spoken() {
        // Moves the main looper's clock 500 ms forward; the result is null if nothing was spoken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * Runs work off the main thread, where Room allows queries.
     */
    protected static <T> T inBackground(Callable<T> work) throws Exception {
        // Blocks until the work finishes; a failure comes back wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Waits for background tasks, running what they post to the main thread.
     */
    protected void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Checks up to 500 times, 10 ms apart, about five seconds in all, and returns quietly on
        // timeout, leaving the caller's assertions to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs what the background work posted to the main thread after each sleep.
            idle();
        }
    }
}
