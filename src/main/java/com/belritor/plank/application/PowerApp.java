package com.belritor.plank.application;

import android.app.Application;

/**
 * The application class the manifest names.
 */
public class PowerApp extends Application {
    // Read at the start of many methods; no reader uses the value.
    public static int appVariant;
}
