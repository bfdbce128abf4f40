package com.quaronix.hivemobile.data;

import android.content.Context;

/**
 * The app's one shared data holder, reached from every ActivityBase through initData.
 */
public class AppData {
    private static AppData instance;

    public static synchronized AppData getInstance(Context context) {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }
}
