/*
 * Stores itself in a static field when the process creates it, so getInstance, getContext and
 * getAppContext all return that same object, and return null before onCreate has run.
 */
package com.eldanix.boat;

import android.app.Application;
import android.content.Context;

/**
 * The application: gives classes without a context of their own the application context, and
 * installs the crash handler.
 */
public class Eldanix extends Application {
    private static Eldanix instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs after instance is assigned, so any code it triggers already sees a non-null
        // context.
        CrashHandlerInstaller.installCrashHandler(this);
    }

    public static Context getInstance() {
        return instance;
    }

    public static Context getContext() {
        return getInstance();
    }

    public static Context getAppContext() {
        return getInstance();
    }
}
