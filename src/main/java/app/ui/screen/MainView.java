/*
 * Runs the voice calculator screen: it launches speech recognition, takes the recognized text,
 * reduces it to one number, and shows the result, also speaking it when sound is on. processSpeech
 * drives a fixed series of stages, each of which rewrites the shared tokens list and may set the
 * shared hasError flag. Choosing a language is a second path: queryLanguages broadcasts for the
 * supported languages, ResultReceiver passes them to LanguageLoader, and LanguageLoader builds the
 * list off the main thread and opens the select view. onActivityResult then saves the pick,
 * switches the locale and restarts the activity.
 */
package app.ui.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import app.calc.CalcToken;
import app.calc.HistoryEntry;
import app.ui.base.AppView;

import core.activity.BaseActivity;
import core.model.LanguageItem;
import core.ui.base.SelectView;
import core.util.Utils;

import com.soltavan.voicecalc.MainActivity;
import com.soltavan.voicecalc.R;
import com.soltavan.voicecalc.db.AppDatabase;
import com.soltavan.voicecalc.widget.SpeakButton;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class MainView extends AppView {

    boolean busy;
    SpeakButton speakButton;
    /**
     * Working list for the current expression. splitWordTokens and combineNumbers replace it with
     * a new list, so a reference to it should not be kept across stages.
     */
    ArrayList<CalcToken> tokens = new ArrayList<>();
    /**
     * Raw recognizer text, kept untrimmed for display.
     */
    String recognizedText = "";
    private Intent recognizerIntent;
    TextToSpeech tts;
    /**
     * Set by any stage that meets input it cannot use. processSpeech clears it first, and
     * showResult reads it.
     */
    boolean hasError;
    /**
     * Built on the constructing thread's looper, so ResultReceiver's posts run on that thread.
     */
    Handler handler = new Handler();

    public MainView(Context context) {
        super(context);

        // The layout must be inflated before setupViews looks up its children.
        inflate(context, R.layout.view_main, this);
        setupViews();
        createRecognizerIntent();
        initTts();
        setupListeners();
    }

    /**
     * busy blocks repeated requests until LanguageLoader clears it. It is cleared at once if no
     * details intent is available or the broadcast throws.
     */
    void queryLanguages() {
        if (busy) {
            activity.showToastRes(R.string.wait, Toast.LENGTH_LONG);
            return;
        }

        busy = true;

        try {
            Intent voiceDetailsIntent = RecognizerIntent.getVoiceDetailsIntent(activity);

            if (voiceDetailsIntent != null) {
                activity.sendOrderedBroadcast(voiceDetailsIntent, null, new ResultReceiver(), null, Activity.RESULT_OK, null, null);
            }
            else {
                busy = false;
            }
        } catch (Exception e) {
            Utils.logError(e.getMessage());
            busy = false;
        }
    }

    /**
     * Runs before splitWordTokens, so a whole token matching an operator word becomes type 1 with
     * the mapped text before it could be cut into keyword prefixes.
     */
    void applyCustomWords() {
        for (int i=0; i<tokens.size(); i++) {
            CalcToken t = tokens.get(i);
            String s = app.operatorWords.get(t.getText());
            if (s != null) {
                t.setType(1);
                t.setText(s);
            }
            Utils.logDebug("token:" + t.getText());
        }
    }

    /**
     * The stage order matters. Custom operator words are matched before splitting. Values are
     * resolved before mergeNumberSuffixes formats them. Number runs collapse into single tokens
     * before operators are applied. Any exception marks the result as an error, but the result
     * view is still updated.
     */
    void processSpeech(String s) {

        try {
            Utils.logDebug("detected:%s", s);
            hasError = false;

            tokenize(s);
            applyCustomWords();
            splitWordTokens();
            resolveTokens();
            mergeNumberSuffixes();
            combineNumbers();
            applyOperators();
        }
        catch (Exception e) {
            Utils.logError(e.getMessage());
            hasError = true;
        }

        showResult();
    }

    void tokenize(String s) {
        // Drops the digit-grouping character: '1,000' becomes '1000' outside Spanish, and '1.000'
        // becomes '1000' in Spanish.
        if (app.isSpanish()) {
            s = s.replace(".", "");
        }
        else {
            s = s.replace(",", "");
        }

        tokens.clear();

        // The removal matches the substring anywhere in the text.
        if (app.getLanguage2().equals("en")) {
            s = s.replace("0-", "");
        }

        // Replacements follow decimalWordKeys order, so an earlier word wins over a later one
        // it overlaps.
        for (int i = 0; i < app.decimalWordKeys.length; i++) {
            String w = (String) app.decimalWordKeys[i];
            String toReplace = app.decimalWords.get(w);
            s = s.replace(w, toReplace);
        }

        // Needs a non-empty string here. The first character fixes the first token's class.
        CalcToken t = new CalcToken();
        t.append(s.charAt(0));

        for (int i = 1; i < s.length(); i++) {
            Character c = s.charAt(i);

            // Adjacent characters of one class join, so '12+3' yields the tokens '12', '+' and
            // '3'.
            if (t.sameTypeAs(c)) {
                t.append(c);
            }
            else if (c == ' ') {
                tokens.add(t);
                t = new CalcToken();
                t.append(s.charAt(i + 1));
                i++;
            }
            else {
                tokens.add(t);
                t = new CalcToken();
                t.append(c);
            }
        }

        // Adds the last token, which the loop never closes.
        if (t.getText().length() != 0) {
            tokens.add(t);
        }
    }

    /**
     * Joins digits that follow a token ending in the decimal separator back onto that token.
     */
    void mergeNumberSuffixes() {
        for (int i=0; i<tokens.size()-1; i++) {
            CalcToken t = tokens.get(i);

            if (t.endsWithSeparator()) {
                // i moves past that token, and each following number or word token is removed with
                // its formatted value appended. With '.' as separator, '3.' followed by 5 becomes
                // '3.5'.
                i++;
                while (i<tokens.size()) {
                    CalcToken t2 = tokens.get(i);

                    if (t2.isNumber() || t2.isWord()) {
                        t.setText(t.getText() + t2.formatValue());
                        // Parsing again after each append keeps value in step with the growing
                        // text.
                        t.resolve();
                        tokens.remove(i);
                    }
                    else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The untrimmed text is stored for display first. Blank input returns without touching the
     * tokens or the views.
     */
    public void onRecognitionResult(String s) {
        recognizedText = s;
        s = s.trim();

        if (s.length() == 0) return;

        processSpeech(s);
    }

    /**
     * Busy stays set until LanguageLoader's onPostExecute.
     */
    void loadLanguages(ArrayList<String> languages) {
        new LanguageLoader(activity, this).execute(languages);
    }

    /**
     * Resolves each token in place; some word tokens turn into operators here. A word that does
     * not resolve sets hasError. Operator tokens also return false, and so does a lone decimal
     * separator, which mergeNumberSuffixes joins later; neither is an error.
     */
    void resolveTokens() {
        for (int i=0; i<tokens.size(); i++) {
            if (!tokens.get(i).resolve() && tokens.get(i).isWord()) {
                hasError = true;
            }
        }
    }

    void showHint() {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(R.string.hint_calculate);
        b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        b.show();
    }

    void showResult() {
        String s = "";
        // A fully reduced expression leaves exactly one token; any other count is shown as
        // invalid.
        if (tokens.size() != 1) {
            hasError = true;
        }

        if (!hasError) {
            s = NumberFormat.getInstance(new Locale(app.getLanguage2())).format(tokens.get(0).getValue());

            if (app.isSoundEnabled()) {
                String s2 = s;
                // s2 is a final copy for the lambda. Speech starts after 500 ms, and QUEUE_FLUSH
                // drops anything still queued.
                new Handler().postDelayed(() -> tts.speak(s2, TextToSpeech.QUEUE_FLUSH, null, null), 500);
            }
        }
        else {
            s = getString(R.string.invalid_exp);
        }

        setText(R.id.textview_dictation, recognizedText);
        setText(R.id.textview_result, "= " + s);
    }

    /**
     * Splits word tokens made of several keywords run together by repeatedly cutting off the
     * prefix that findKeyword returns. If 'ab' and 'c' are keywords found in that order, 'abc'
     * yields a new token 'ab' and then the original token with text 'c'. A remainder with no
     * keyword prefix sets hasError and is dropped.
     */
    void splitWordTokens() {
        ArrayList<CalcToken> tokens2 = tokens;
        tokens = new ArrayList<>();

        for (int i=0; i<tokens2.size(); i++) {
            CalcToken t2 = tokens2.get(i);

            if (t2.getType() == 2) {
                while (t2.getText().length() != 0) {
                    String s = t2.findKeyword();

                    if (!Utils.isNotEmpty(s)) {
                        hasError = true;
                        break;
                    }

                    if (s.length() == t2.getText().length()) {
                        tokens.add(t2);
                        break;
                    }
                    else {
                        CalcToken t3 = new CalcToken(s);
                        tokens.add(t3);
                        t2.setText(t2.getText().substring(s.length()));
                    }
                }
            }
            else {
                tokens.add(t2);
            }
        }
    }

    void releaseTts() {
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                Utils.logDebug("tts destroyed");
            }
        }
        catch (Exception e) {
            Utils.logError(e.getMessage());
        }
    }

    /**
     * Shows only the language subtag; for example, 'en-US' gives 'en'.
     */
    void showLanguageLabel() {
        String localeLabel = Locale.forLanguageTag(app.getLocaleCode()).getLanguage();
        setText(R.id.btn_select_speech_language, localeLabel);
    }

    /**
     * Replaces each run of number and word tokens with one number token from evaluateNumber and
     * keeps operators in place, so [3, 4, +, 5] becomes [7, +, 5].
     */
    void combineNumbers() {
        ArrayList<CalcToken> tokens2 = tokens;
        tokens = new ArrayList<>();

        for (int i=0; i<tokens2.size(); i++) { //group numbers between operators

            if (tokens2.get(i).getType() == 0 || tokens2.get(i).getType() == 2) {
                ArrayList<CalcToken> numberToks = new ArrayList<>();

                for (; i<tokens2.size(); i++) {
                    if (tokens2.get(i).isNumberOrWord()) {
                        numberToks.add(tokens2.get(i));
                    }
                    else {
                        break;
                    }
                }

                // The inner loop stops on the operator. Stepping back lets the outer i++ land on
                // it so it gets copied. At the end of the list no step back is needed.
                if (i < tokens2.size()) {
                    i--;
                }

                double d = evaluateNumber(numberToks);
                CalcToken t = new CalcToken(d);
                tokens.add(t);
                Utils.logDebug("number:%s", (int)d + "");
            }
            else {
                tokens.add(tokens2.get(i));
            }
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();

        titleBar.setTitleText(R.string.app_name);
        titleBar.hideButtons();

        titleBar.showButton(R.id.btn_speech);
        titleBar.showButton(R.id.btn_select_speech_language);

        // The sound button's selected state mirrors the stored setting.
        setButtonSelected(R.id.btn_speech, app.isSoundEnabled());
        speakButton = findViewById(R.id.btn_speak);
        speakButton.setState(1);

        showLanguageLabel();
    }

    void setupListeners() {
    }

    @Override
    public void onDestroy() {
        Utils.logDebug("onDestroy");
        releaseTts();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.onMainResumed();
    }

    @Override
    public boolean onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                activity.showView(R.id.menu);
                return true;
            case R.id.btn_speak:
                findViewById(R.id.layout_hint).setVisibility(INVISIBLE);
                startSpeech();
                return true;
            case R.id.btn_hint:
                showHint();
                return true;
            case R.id.btn_select_speech_language:
                queryLanguages();
                return true;
            case R.id.btn_speech:
                app.setSoundEnabled(!app.isSoundEnabled());
                setButtonSelected(R.id.btn_speech, app.isSoundEnabled());
                return false;
            default: return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.logDebug("onViewResult");

        // REQUEST_SELECT carries the chosen locale code in EXTRA_STRING. The choice is saved to
        // history before the language switches.
        if (requestCode == SelectView.REQUEST_SELECT) {
            String newCode = data.getStringExtra(SelectView.EXTRA_STRING);

            HistoryEntry he = new HistoryEntry(newCode);
            he.save();

            // The recognizer intent and TTS are rebuilt for the new code. The activity then
            // finishes and relaunches with its own intent.
            app.setLocaleCode(newCode);
            showLanguageLabel();
            createRecognizerIntent();
            initTts();
            activity.setAppLanguage(app.getLanguage2());
            activity.finish();
            activity.startActivity(activity.getIntent());
        }
    }

    /**
     * Splits a run at unit words and scales each part. [2, huge, 3, large, 4] traces to group2
     * [2], group1 [3] and group0 [4], which gives 2*hugeUnitValue + 3*largeUnitValue + 4. Unit
     * words add no value themselves, and an empty group sums to 0.
     */
    double evaluateNumber(ArrayList<CalcToken> tokens2) {
        double[] groups = new double[3];

        ArrayList<CalcToken> group0 = new ArrayList<>(); //tokens after the last unit word
        ArrayList<CalcToken> group1 = new ArrayList<>(); //tokens before the large unit word
        ArrayList<CalcToken> group2 = new ArrayList<>(); //tokens before the huge unit word

        for (int i = 0; i < tokens2.size(); i++) {
            CalcToken t = tokens2.get(i);

            if (t.isHugeUnit()) {
                group2 = group0;
                group0 = new ArrayList<>();
            }
            else if (t.isLargeUnit()) {
                group1 = group0;
                group0 = new ArrayList<>();
            }
            else {
                group0.add(t);
            }
        }

        groups[0] = sumGroup(group0);
        groups[1] = sumGroup(group1);
        groups[2] = sumGroup(group2);

        return groups[2] * app.hugeUnitValue + groups[1] * app.largeUnitValue + groups[0];
    }

    /**
     * Adds values from left to right. If at least one token of a pair is a word and the first
     * value is smaller, the pair multiplies and both tokens are used: number 3, a word worth 100,
     * then 5 gives 300 + 5 = 305. Two numbers where the first is below 10000 and the second lies
     * in 10000..19999 give first*10000 + (second-10000), so 5 and 10023 give 50023. Any other pair
     * adds only its first value and moves on by one.
     */
    double sumGroup(ArrayList<CalcToken> tokens) {
        if (tokens.size() == 0) return 0;
        int i;
        double total = 0;

        for (i=0; i<tokens.size(); i++) {
            if (i == tokens.size() - 1) {
                total += tokens.get(i).getValue();
                break; // we are done
            }

            CalcToken t1 = tokens.get(i);
            CalcToken t2 = tokens.get(i + 1);

            double d = 0;

            if (t1.isNumber() && t2.isNumber()) { //two numbers in a row
                if (t1.getValue() < 10000 && t2.getValue() >= 10000 && t2.getValue() <= 19999) {
                    d = t1.getValue() * 10000 + (t2.getValue() - 10000);
                    i++;
                    total += d; //skip next token
                    continue;
                }

                total += t1.getValue();
            }
            else if (t1.getValue() < t2.getValue()) {
                d = t1.getValue() * t2.getValue();
                i++;
                total += d; //skip next token
                continue;
            }
            else {
                total += t1.getValue();
            }
        }
        return total;
    }

    void applyOperators() {
        int i;
        // The multiplicative pass runs before the additive one, so 2 + 3 * 4 first becomes [2, +,
        // 12] and then 14.
        for (i=0; i<tokens.size()-2;) {
            CalcToken t1 = tokens.get(i);
            CalcToken t2 = tokens.get(i + 1);
            CalcToken t3 = tokens.get(i + 2);

            if (t1.getType() == 0 && t3.getType() == 0 && t2.isMultiplicative()) {
                t1.applyOperator(t1.getValue(), t2.getText(), t3.getValue());
                // Removing i+1 twice drops the operator and then the right operand, which has
                // shifted into i+1. i stays put, so the result meets the next operator, and 8 - 3
                // - 1 gives 4.
                tokens.remove(i + 1);
                tokens.remove(i + 1);
            }
            else {
                i++;
            }
        }

        for (i=0; i<tokens.size()-2;) {
            CalcToken t1 = tokens.get(i);
            CalcToken t2 = tokens.get(i + 1);
            CalcToken t3 = tokens.get(i + 2);

            if (t1.getType() == 0 && t3.getType() == 0 && t2.isAdditive()) {
                t1.applyOperator(t1.getValue(), t2.getText(), t3.getValue());
                tokens.remove(i + 1);
                tokens.remove(i + 1);
            }
            else {
                i++;
            }
        }
    }

    void startSpeech() {
        activity.startActivityForResult(recognizerIntent, MainActivity.REQUEST_SPEECH);
    }

    /**
     * Reads the current locale code, so it must run again after setLocaleCode, as onActivityResult
     * does.
     */
    void createRecognizerIntent() {
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, app.getLocaleCode());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
    }

    /**
     * Releases any earlier engine first, because this also runs after a language change. The
     * language is applied in onInit, once the engine reports success, using the locale code
     * current at that time.
     */
    void initTts() {
        releaseTts();

        tts = new TextToSpeech(app.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.forLanguageTag(app.getLocaleCode()));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        activity.showToast("Text to speech is not supported for this language!", Toast.LENGTH_LONG);
                    }
                } else {
                    activity.showToast("TTS Initialization failed!", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Turns recognizer language tags into list items on a background thread, reads the language
     * history from the database there too, and passes the list to the host's select view. The weak
     * references let the activity and view be collected while the task runs.
     */
    public static class LanguageLoader extends AsyncTask<ArrayList<String>, Void, ArrayList<LanguageItem>> {
        WeakReference<BaseActivity> hostRef;
        WeakReference<MainView> viewRef;

        LanguageLoader(BaseActivity host, MainView view) {
            hostRef = new WeakReference<>(host);
            viewRef = new WeakReference<>(view);
        }

        /**
         * For example, 'en-US' gives 'English (United States)' when the default locale is English.
         */
        String formatLocale(Locale locale) {
            return String.format("%s (%s)",
                    locale.getDisplayLanguage(),
                    locale.getDisplayCountry());
        }

        @Override
        protected ArrayList<LanguageItem> doInBackground(ArrayList<String>... lists) {
            ArrayList<String> languages = lists[0];
            ArrayList<LanguageItem> res = new ArrayList<>();

            for (String s : languages) {
                String languageText = formatLocale(Locale.forLanguageTag(s));
                res.add(new LanguageItem(languageText, s, false));
            }

            // Sorts by display name, ignoring case; a null name compares equal to everything.
            Collections.sort(res, new Comparator<LanguageItem>() {
                @Override
                public int compare(LanguageItem obj1, LanguageItem obj2) {
                    if (obj1.getName() != null && obj2.getName() != null) {
                        return obj1.getName().compareToIgnoreCase(obj2.getName());
                    }
                    else return 0;
                }
            });

            HistoryEntry[] entries = AppDatabase.getInstance().languageHistoryDao().getAll();

            // Walking the history from last to first while inserting at index 0 puts it above the
            // sorted list in the order getAll returns. Entries equal to the device default are
            // skipped, because the default is inserted at the very top afterwards.
            for (int i =entries.length-1; i>=0; i--) {
                HistoryEntry entry = entries[i];

                if (!entry.getCode().equals(Locale.getDefault().toLanguageTag())) {
                    Utils.logDebug("historyCode:%s, default:%s", entry.getCode(), Locale.getDefault().toLanguageTag());
                    String languageName = formatLocale(Locale.forLanguageTag(entry.getCode()));
                    res.add(0, new LanguageItem(languageName, entry.getCode(), true));
                }
            }

            String localeName = formatLocale(Locale.getDefault());
            res.add(0, new LanguageItem(localeName, Locale.getDefault().toLanguageTag(), true));
            return res;
        }

        @Override
        protected void onPostExecute(ArrayList<LanguageItem> result) {
            super.onPostExecute(result);

            // Either reference is gone once the activity or view has been destroyed.
            if (hostRef.get() == null || viewRef.get() == null) return;

            hostRef.get().showSelectView(R.id.view_select, result, viewRef.get());
            viewRef.get().busy = false;
        }
    }

    /**
     * Takes the supported-language list from the details broadcast and posts the loading to the
     * main thread through handler. An answer without the list clears busy.
     */
    private class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // With false, no map is created, so results is null when the responder set no extras.
            Bundle results = getResultExtras(false);

            if (getResultCode() == Activity.RESULT_OK && results != null && results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
                handler.post(() -> {
                    loadLanguages(results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES));
                });
            }
            else {
                busy = false;
            }
        }
    }
}
