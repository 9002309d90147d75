/*
 * Application entry that initialises the game SDK once per process, with the app's id and its
 * GlideImageLoader, before any activity starts.
 */
package com.fendalio.jjkandian.common;

import android.app.Application;

import com.cmcm.cmgame.CmGameSdk;
import com.fendalio.jjkandian.widget.GlideImageLoader;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any game lookup or launch, since the game cache and the SDK context are
        // filled here.
        CmGameSdk.initCmGameSdk(this, "jjkandian", new GlideImageLoader());
    }
}
