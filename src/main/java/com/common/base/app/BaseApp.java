/*
 * Keeps the running application in a static field so getContext can return it from anywhere, and
 * opens one private preferences file with a shared editor when the app starts. Subclasses supply
 * the ad ids, the icon and the limit.
 */
package com.common.base.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.common.base.util.AppUtils;

/**
 * Base application: the instance, the preferences and their editor. Stand-in: the ad service that
 * configure() and the ad ids are for is not part of this project, so configure() only logs.
 */
public abstract class BaseApp extends Application {
    /**
     * Set only in onCreate, so getContext returns null before the application has been created.
     */
    protected static BaseApp instance;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The file name is the package name plus "_preferences", the same name the platform uses
        // for default shared preferences.
        prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        // One editor is shared, so edits from any caller go into the same pending batch until
        // apply or commit.
        editor = prefs.edit();
    }

    public void configure(int mode) {
        AppUtils.logDebug("configure:%d, ad unit:%s", mode, getAdUnitId());
    }

    public abstract String getAdUnitId();

    public abstract String getAppId();

    public abstract Bitmap getIconBitmap();

    public abstract int getLimit();
}
