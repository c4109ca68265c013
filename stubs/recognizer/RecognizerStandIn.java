/*
 * install must run before the app asks for language details, and answer only after Speak has
 * started the recognize intent, or answer throws IllegalStateException.
 */
package recognizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the speech recognizer app, which is not part of this project. Under Robolectric it
 * answers the recognize intent with the phrase it is given, and the language-details broadcast
 * with the languages it is given.
 */
public class RecognizerStandIn extends BroadcastReceiver {
    final ArrayList<String> languages;

    RecognizerStandIn(List<String> languages) {
        this.languages = languages == null ? null : new ArrayList<>(languages);
    }

    /**
     * Makes the details receiver findable by RecognizerIntent.getVoiceDetailsIntent. With null
     * languages the answer carries no list.
     */
    public static void install(Context context, List<String> languages) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = context.getPackageName();
        info.activityInfo.name = "recognizer.VoiceSearch";
        info.activityInfo.metaData = new Bundle();
        info.activityInfo.metaData.putString(RecognizerIntent.DETAILS_META_DATA, RecognizerStandIn.class.getName());
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_WEB_SEARCH), info);
        context.registerReceiver(new RecognizerStandIn(languages),
                new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = getResultExtras(true);
        if (languages != null) {
            extras.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, languages);
        }
        setResult(Activity.RESULT_OK, null, extras);
    }

    /**
     * Answers the recognize intent that the activity started last with the phrase heard.
     */
    public static void answer(Activity activity, String phrase) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || !RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(request.intent.getAction())) {
            throw new IllegalStateException("no recognize intent was started");
        }
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(phrase)));
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
    }
}
