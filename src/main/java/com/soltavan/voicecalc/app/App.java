/*
 * Serves as the application object: on start it fixes a locale code, taken from saved preferences
 * or, the first time, from the device default and then saved. It then builds word tables for
 * spoken input in that locale's language. initLanguageMaps fills three public maps, for number
 * words, operator words and decimal words, in Korean, English, Chinese or Spanish, records the two
 * scale words kept apart with their values, and sorts the number words longest first.
 * setLocaleCode saves a new code and rebuilds the tables at once. The sound setting, ad and app
 * identifiers and the launcher icon as a bitmap are also supplied here.
 */
package com.soltavan.voicecalc.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.common.base.app.BaseApp;
import com.common.base.util.AppUtils;
import app.prefs.PrefKeys;

import com.soltavan.voicecalc.R;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class App extends BaseApp {
    /**
     * Maps a spoken number word to its value: digits, teens and tens where the language has them,
     * and multiplier words such as hundred or 만 (10000).
     */
    public HashMap<String, Double> wordToNumber = new HashMap<>();
    /**
     * Maps a spoken operator phrase to one of the symbols + - * /; several phrases can share a
     * symbol, as 더하기 and 플러스 in Korean both give +.
     */
    public HashMap<String, String> operatorWords = new HashMap<>();
    /**
     * Maps a spoken decimal word to the separator it stands for: "." in every language except
     * Spanish, where "con" gives ",".
     */
    public HashMap<String, String> decimalWords = new HashMap<>();
    /**
     * Holds the keys of wordToNumber once the maps are built; it stays an empty array until then.
     */
    public Object[] sortedWords = new Object[0];
    public Object[] decimalWordKeys = new Object[0];
    /**
     * Key of the smaller of the two scale words kept apart: thousand, mil, 만 or 万. Its value is
     * copied into largeUnitValue.
     */
    public String largeUnitWord = "";
    /**
     * Key of the larger scale word: million, millón, 억 or 亿. hugeUnitValue takes its value,
     * 1000000 or 100000000.
     */
    public String hugeUnitWord = "";

    public String hugeUnitPluralWord = "";
    /**
     * Both start at zero and are set only when both unit words are non-empty, for example 1000 and
     * 1000000 in English or 10000 and 100000000 in Korean.
     */
    public double largeUnitValue = 0;
    public double hugeUnitValue = 0;

    public static App getInstance(){
        // The cast throws ClassCastException if the instance held by BaseApp is not an App.
        return (App) instance;
    }

    @Override
    public String getAdUnitId() {
        return getString(R.string.ad_unit_id_full_test);
    }

    @Override
    public String getAppId() {
        return getString(R.string.app_id);
    }

    @Override
    public Bitmap getIconBitmap() {
        // Renders the launcher drawable into a new ARGB_8888 bitmap of its intrinsic size.
        // createBitmap rejects a width or height of zero or less, so this relies on the drawable
        // reporting a real size.
        Drawable mDrawable;
        mDrawable = getDrawable(R.drawable.ic_launcher);
        // Create blank bitmap of equal size
        Bitmap mBitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(),
                mDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Create canvas
        Canvas canvas = new Canvas(mBitmap);
        // Set bounds of drawable
        mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // Draw in the canvas
        mDrawable.draw(canvas);
        return mBitmap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On first run this call saves the device locale through setLocaleCode, which already
        // builds the maps once; the next line then builds them again from the saved code.
        getLocaleCode();
        initLanguageMaps();
        configure(2);
    }

    /**
     * Clears the three maps and refills them for the current language. A language other than ko,
     * en, cmn, zh or es leaves them empty. Any exception is caught and only its message is logged,
     * so the tables keep whatever was filled before the failure.
     */
    void initLanguageMaps(){
        try {
            wordToNumber.clear();
            operatorWords.clear();
            decimalWords.clear();
            String language = getLanguage2();

            // Korean groups digits by four, so its scale words are 만 (10000) and 억 (100000000)
            // rather than thousand and million.
            if (language.equals("ko")) {
                wordToNumber.put("영", 0d);
                wordToNumber.put("일", 1d);
                wordToNumber.put("이", 2d);
                wordToNumber.put("삼", 3d);
                wordToNumber.put("사", 4d);
                wordToNumber.put("오", 5d);
                wordToNumber.put("육", 6d);
                wordToNumber.put("칠", 7d);
                wordToNumber.put("팔", 8d);
                wordToNumber.put("구", 9d);
                wordToNumber.put("십", 10d);
                wordToNumber.put("백", 100d);
                wordToNumber.put("천", 1000d);
                wordToNumber.put("만", 10000d);
                wordToNumber.put("억", 100000000d);
                largeUnitWord = "만";
                hugeUnitWord = "억";
                hugeUnitPluralWord = "*******************";
                operatorWords.put("더하기", "+");
                operatorWords.put("빼기", "-");
                operatorWords.put("곱하기", "*");
                operatorWords.put("나누기", "/");
                operatorWords.put("플러스", "+");   // Plus
                operatorWords.put("마이너스", "-");
                decimalWords.put("점", ".");
                decimalWords.put("쩜", ".");
            }
            else if (language.equals("en")) {
                wordToNumber.put("zero", 0d);   //영
                wordToNumber.put("one", 1d);    //일
                wordToNumber.put("two", 2d);    //이
                wordToNumber.put("three", 3d);  //삼
                wordToNumber.put("four", 4d);   //사
                wordToNumber.put("five", 5d);   //오
                wordToNumber.put("six", 6d);    //육
                wordToNumber.put("seven", 7d);  //칠
                wordToNumber.put("eight", 8d);  //팔
                wordToNumber.put("nine", 9d);   //구
                wordToNumber.put("ten", 10d);   //십
                // Eleven to nineteen and the tens are single entries, since they are not built
                // from digit words.
                wordToNumber.put("eleven", 11d);
                wordToNumber.put("twelve", 12d);
                wordToNumber.put("thirteen", 13d);
                wordToNumber.put("fourteen", 14d);
                wordToNumber.put("fifteen", 15d);
                wordToNumber.put("sixteen", 16d);
                wordToNumber.put("seventeen", 17d);
                wordToNumber.put("eighteen", 18d);
                wordToNumber.put("nineteen", 19d);
                wordToNumber.put("twenty", 20d);
                wordToNumber.put("thirty", 30d);
                wordToNumber.put("forty", 40d);
                wordToNumber.put("fifty", 50d);
                wordToNumber.put("sixty", 60d);
                wordToNumber.put("seventy", 70d);
                wordToNumber.put("eighty", 80d);
                wordToNumber.put("ninety", 90d);
                wordToNumber.put("hundred", 100d);
                wordToNumber.put("thousand", 1000d);
                wordToNumber.put("million", 1000000d);
                largeUnitWord = "thousand";
                hugeUnitWord = "million";
                hugeUnitPluralWord = "*******************";
                operatorWords.put("plus", "+");
                operatorWords.put("minus", "-");
                operatorWords.put("times", "*");
                // Multi-word phrases such as "multiplied by" are keys as whole strings, spaces
                // included.
                operatorWords.put("multiplied by", "*");
                operatorWords.put("divided by", "/");
                decimalWords.put("dot", ".");
                decimalWords.put("point", ".");
            }
            else if (language.equals("cmn") || language.equals("zh")) {   //Chinese
                wordToNumber.put("零", 0d);
                wordToNumber.put("一", 1d);
                wordToNumber.put("二", 2d);
                wordToNumber.put("两", 2d);
                wordToNumber.put("三", 3d);
                wordToNumber.put("四", 4d);
                wordToNumber.put("五", 5d);
                wordToNumber.put("六", 6d);
                wordToNumber.put("七", 7d);
                wordToNumber.put("八", 8d);
                wordToNumber.put("九", 9d);
                wordToNumber.put("十", 10d);
                wordToNumber.put("百", 100d);
                wordToNumber.put("千", 1000d);
                wordToNumber.put("万", 10000d);
                wordToNumber.put("亿", 100000000d);
                largeUnitWord = "万";
                hugeUnitWord = "亿";
                hugeUnitPluralWord = "*******************";
                operatorWords.put("加", "+");   //jiā Plus
                operatorWords.put("减", "-");   //Minus
                operatorWords.put("乘", "*");   //Times
                operatorWords.put("除", "/");
                decimalWords.put("点", ".");
            }
            else if (language.equals("es")) {   //Spanish
                wordToNumber.put("cero", 0d);
                wordToNumber.put("uno", 1d);
                // "uno" and its short form "un" both give 1.
                wordToNumber.put("un", 1d);
                wordToNumber.put("dos", 2d);
                wordToNumber.put("tres", 3d);
                wordToNumber.put("cuatro", 4d);
                wordToNumber.put("cinco", 5d);
                wordToNumber.put("seis", 6d);
                wordToNumber.put("siete", 7d);
                wordToNumber.put("ocho", 8d);
                wordToNumber.put("nueve", 9d);
                wordToNumber.put("diez", 10d);
                wordToNumber.put("once", 11d);
                wordToNumber.put("doce", 12d);
                wordToNumber.put("trece", 13d);
                wordToNumber.put("catorce", 14d);
                wordToNumber.put("quince", 15d);
                wordToNumber.put("dieciséis", 16d);
                wordToNumber.put("diecisiete", 17d);
                wordToNumber.put("dieciocho", 18d);
                wordToNumber.put("diecinueve", 19d);
                // Twenty-one to twenty-nine are single words in Spanish, so each has its own
                // entry; twenty itself is veinte, below.
                wordToNumber.put("veintiuno", 21d);
                wordToNumber.put("veintidós", 22d);
                wordToNumber.put("veintitrés", 23d);
                wordToNumber.put("veinticuatro", 24d);
                wordToNumber.put("veinticinco", 25d);
                wordToNumber.put("veintiséis", 26d);
                wordToNumber.put("veintisiete", 27d);
                wordToNumber.put("veintiocho", 28d);
                wordToNumber.put("veintinueve", 29d);
                wordToNumber.put("veinte", 20d);
                wordToNumber.put("treinta", 30d);
                wordToNumber.put("cuarenta", 40d);
                wordToNumber.put("cincuenta", 50d);
                wordToNumber.put("sesenta", 60d);
                wordToNumber.put("setenta", 70d);
                wordToNumber.put("ochenta", 80d);
                wordToNumber.put("noventa", 90d);
                // These keys include the joining word, so "treinta y" as a whole gives 30.
                wordToNumber.put("treinta y", 30d);
                wordToNumber.put("cuarenta y", 40d);
                wordToNumber.put("cincuenta y", 50d);
                wordToNumber.put("sesenta y", 60d);
                wordToNumber.put("setenta y", 70d);
                wordToNumber.put("ochenta y", 80d);
                wordToNumber.put("noventa y", 90d);
                wordToNumber.put("cien", 100d);     //100
                wordToNumber.put("ciento", 100d);
                // Of the hundreds above one hundred, only quinientos and novecientos are listed.
                wordToNumber.put("quinientos", 500d);
                wordToNumber.put("novecientos", 900d);
                wordToNumber.put("mil", 1000d);
                wordToNumber.put("millón", 1000000d);
                wordToNumber.put("millones", 1000000d);
                largeUnitWord = "mil";
                hugeUnitWord = "millón";
                hugeUnitPluralWord = "millones";
                operatorWords.put("más", "+");
                operatorWords.put("menos", "-");
                operatorWords.put("veces", "*");
                operatorWords.put("por", "*");
                operatorWords.put("dividido por", "/");
                operatorWords.put("entre", "/");
                // "con" is the only Spanish decimal word and gives a comma, matching
                // getDecimalSeparator.
                decimalWords.put("con", ",");
            }
            // The unit values and both key arrays are refreshed only when both unit words are
            // non-empty. The unit words start empty, so the arrays stay empty while no language
            // branch has matched.
            if(AppUtils.isNotEmpty(largeUnitWord) && AppUtils.isNotEmpty(hugeUnitWord))
            {
                // get returns a Double that is unboxed here. A unit word missing from wordToNumber
                // would throw NullPointerException, which is caught and logged below.
                largeUnitValue = wordToNumber.get(largeUnitWord);
                hugeUnitValue = wordToNumber.get(hugeUnitWord);
                // Only sortedWords is ordered, longest key first, so a lookup walking it tries
                // "treinta y" (9 chars) before "treinta" (7) and "veintiuno" before "uno".
                // decimalWordKeys keeps the HashMap's unordered key order.
                sortedWords = wordToNumber.keySet().toArray();
                decimalWordKeys = decimalWords.keySet().toArray();

                // longest words first
                Arrays.sort(sortedWords, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return ((String) o2).length() - ((String) o1).length();
                    }
                });
            }
        }
        catch (Exception ex){
            AppUtils.logError(ex.getMessage());
        }
    }

    public String getDecimalSeparator(){
        String lang = getLanguage2();
        // Returns a comma for Spanish and a period for every other language, including those
        // without word tables.
        return (lang.equals("es")) ? "," : ".";
    }

    public boolean isSoundEnabled() {
        // Defaults to true when the preference has never been written.
        return prefs.getBoolean(PrefKeys.speechResultKey, true);
    }

    public String getLanguage2(){
        // Reduces the saved tag to its language subtag: "es-MX" gives "es" and "zh-CN" gives "zh".
        // The region is dropped, so all Spanish regions share one table.
        return Locale.forLanguageTag(getLocaleCode()).getLanguage();
    }

    public String getLocaleCode(){
        // A null result marks the first run; otherwise the saved code is returned as stored.
        String localeCode = prefs.getString(PrefKeys.localeCodeKey, null);
        if(localeCode == null){
            // toLanguageTag gives a BCP 47 tag such as "en-US".
            localeCode = Locale.getDefault().toLanguageTag();
            AppUtils.logDebug("localeCode:%s", localeCode);
            setLocaleCode(localeCode);
        }
        return localeCode;
    }

    public boolean isSpanish() {
        return getLanguage2().equals("es");
    }

    @Override
    public int getLimit() {
        return 20;
    }

    public void setSoundEnabled(boolean value) {
        editor.putBoolean(PrefKeys.speechResultKey, value);
        // commit writes synchronously, so a read right after this sees the new value.
        editor.commit();
    }

    /**
     * The word maps are rebuilt for the new code, so its words are understood at once.
     */
    public void setLocaleCode(String localeCode) {
        editor.putString(PrefKeys.localeCodeKey, localeCode);
        // The commit must come before the rebuild. initLanguageMaps reads the code through
        // getLocaleCode, and if the preference were still unset that call would come back here and
        // recurse without end.
        editor.commit();
        initLanguageMaps();
    }
}
