/*
 * Runs one dictation through the real screen and prints the dictation, the result and the spoken
 * text, so a phrase can be tried from the command line without writing a test.
 */
package app.ui.screen;

import com.soltavan.voicecalc.R;
import com.soltavan.voicecalc.app.App;

import org.junit.Test;

/**
 * Starts the app under Robolectric, taps Speak, lets the recognizer stand-in answer with the
 * phrase given as -Dphrase (and saves the locale code given as -Dlocale, if any), then prints what
 * the screen shows and what was spoken. Run it with -Dtest=StartApp.
 */
public class StartApp extends ScreenTestBase {

    @Test
    public void start() {
        // The default is an empty string, so with no -Dlocale the saved locale is left unchanged.
        // The locale is saved before launch() so that the screen starts with it.
        String locale = System.getProperty("locale", "");
        if (!locale.isEmpty()) {
            App.getInstance().setLocaleCode(locale);
        }
        launch();
        // Without -Dphrase the phrase is "2 + 3 * 4".
        say(System.getProperty("phrase", "2 + 3 * 4"));
        System.out.println("dictation: " + text(R.id.textview_dictation));
        System.out.println("result:    " + text(R.id.textview_result));
        System.out.println("spoken:    " + spoken());
    }
}
