/*
 * Preference key names for the speech-result flag and the locale code.
 */
package app.prefs;

public class PrefKeys {
    public static String speechResultKey = "PREF_IS_SPEECH_RESULT";
    public static String localeCodeKey = "PREF_LOCALE_CODE";
}
