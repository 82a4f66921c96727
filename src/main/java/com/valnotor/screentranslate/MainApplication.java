package com.valnotor.screentranslate;

import android.app.Application;
import android.content.Context;

import app.util.CrashHandler;

public class MainApplication extends Application {
    public static Context appContext;
    public static MainApplication instance;
    /**
     * ISO 639-2 code of the selected source language, set whenever the source changes.
     */
    public static String sourceLanguageCode;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        CrashHandler.getInstance().register(this);
    }
}
