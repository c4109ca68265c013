/*
 * Robolectric tests of the calculator screen: what it shows at start, the speech request and the
 * spoken answer, the sound toggle, the hint, the speech language, and how typed or spoken phrases
 * are calculated in English, Korean and Spanish, including invalid and blank input.
 */
package app.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.soltavan.voicecalc.R;
import com.soltavan.voicecalc.app.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class MainViewTest extends ScreenTestBase {

    @Test
    public void startShowsCalculatorScreen() {
        // On launch the speech button starts selected and visible, the language button shows "en",
        // and the hint and menu buttons are visible.
        launch();
        assertTrue(activity.getCurrentView() instanceof MainView);
        assertEquals("Voice Calculator", text(R.id.textview_title));
        assertEquals("en", text(R.id.btn_select_speech_language));
        assertTrue(activity.findViewById(R.id.btn_speech).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_speech).getVisibility());
        assertEquals("Speak", text(R.id.btn_speak));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_hint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_menu).getVisibility());
    }

    @Test
    public void speakButtonCalculatesAndSpeaksResult() {
        launch();
        click(R.id.btn_speak);
        // The hint area is hidden, not removed, once Speak is pressed.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_hint).getVisibility());
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The request carries the full tag en-US, asks for up to 3 results and uses request code
        // 10001, which is MainActivity.REQUEST_SPEECH.
        assertEquals("en-US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(3, request.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        assertEquals(10001, shadowOf(activity).peekNextStartedActivityForResult().requestCode);

        // Feeds the phrase back as the recognizer's answer to the pending request.
        recognizer.RecognizerStandIn.answer(activity, "2 + 3 * 4");
        idle();
        assertEquals("2 + 3 * 4", text(R.id.textview_dictation));
        // Multiplication goes first: 3 * 4 = 12, then 2 + 12 = 14.
        assertEquals("= 14", text(R.id.textview_result));
        // Only the number is spoken, without the "= " prefix.
        assertEquals("14", spoken());
    }

    @Test
    public void soundButtonTogglesSpeech() {
        launch();
        // Turning sound off stores the choice in App; results are still calculated, but nothing is
        // spoken.
        click(R.id.btn_speech);
        assertFalse(activity.findViewById(R.id.btn_speech).isSelected());
        assertFalse(App.getInstance().isSoundEnabled());
        say("1 + 1");
        assertEquals("= 2", text(R.id.textview_result));
        assertNull(spoken());

        click(R.id.btn_speech);
        assertTrue(activity.findViewById(R.id.btn_speech).isSelected());
        say("2 + 2");
        assertEquals("4", spoken());
    }

    @Test
    public void hintButtonShowsHint() {
        launch();
        click(R.id.btn_hint);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.hint_calculate), dialog.getMessage().toString());
    }

    @Test
    public void speechLanguageComesFromSavedTag() {
        // Only Locale.US is marked available, so any other language fails.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        launch();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test fires onInit with SUCCESS itself; with en-US there is no toast and the engine
        // uses Locale.US.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(Locale.US, tts.getCurrentLanguage());

        // ko-KR is not available, so the next launch must show the unsupported language toast.
        App.getInstance().setLocaleCode("ko-KR");
        launch();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Text to speech is not supported for this language!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Skips the recognizer and passes the phrase straight to the calculator.
     */
    String result(String phrase) {
        mainView().onRecognitionResult(phrase);
        return text(R.id.textview_result);
    }

    @Test
    public void multiplyAndDivideBeforeAddAndSubtract() {
        launch();
        // 6 + 20 = 26. Equal precedence runs left to right: 10 - 4 - 3 = 3, not 9, and 8 / 2 * 4 =
        // 16, not 1. Operators without spaces work too: 12 + 6 = 18.
        assertEquals("= 26", result("2 * 3 + 4 * 5"));
        assertEquals("= 3", result("10 - 4 - 3"));
        assertEquals("= 16", result("8 / 2 * 4"));
        assertEquals("= 18", result("12+3*2"));
    }

    @Test
    public void numberWordsWithHundredsAndUnits() {
        launch();
        // Hundreds and units combine: 325 + 5 = 330. 2,000,000 + 3,000 + 5 is shown with comma
        // grouping.
        assertEquals("= 330", result("three hundred twenty five plus five"));
        assertEquals("= 2,003,005", result("two million three thousand five"));
        assertEquals("= 12,000", result("twelve thousand"));
    }

    @Test
    public void decimalWordJoinsNumber() {
        launch();
        // "point" joins 3 and 5 into 3.5, which times 2 is 7; a written decimal gives 1.5 + 1 =
        // 2.5.
        assertEquals("= 7", result("3 point 5 times 2"));
        assertEquals("= 2.5", result("1.5 + 1"));
    }

    @Test
    public void koreanWordsRunTogether() {
        launch();
        // Set after launch, so the new locale affects parsing of the next phrase.
        App.getInstance().setLocaleCode("ko-KR");
        // The number words run together with no spaces: 325 + 5 = 330, and 20,000 + 3,000 =
        // 23,000.
        assertEquals("= 330", result("삼백이십오 더하기 오"));
        assertEquals("= 23,000", result("이만 삼천"));
    }

    @Test
    public void spanishDecimalCommaAndGroupingDot() {
        launch();
        App.getInstance().setLocaleCode("es-ES");
        // In Spanish the comma is the decimal mark: 3.5 * 2 = 7. The dot groups thousands: 1000 +
        // 1 is shown as "1.001". dieciséis is 16, so the last sum is 17.
        assertEquals("= 7", result("3,5 por 2"));
        assertEquals("= 1.001", result("1.000 más 1"));
        assertEquals("= 17", result("dieciséis más 1"));
    }

    @Test
    public void invalidOrBlankInput() {
        launch();
        // Invalid input shows the invalid_exp string after the same "= " prefix.
        String invalid = "= " + activity.getString(R.string.invalid_exp);
        assertEquals(invalid, result("hello"));
        // A trailing operator, and a word left over after a valid sum, are both invalid.
        assertEquals(invalid, result("2 +"));
        assertEquals(invalid, result("5 + 3 apples"));
        assertEquals("= 4", result("2 + 2"));
        // Blank input leaves the last result, "= 4", in place.
        assertEquals("= 4", result("   "));
    }
}
