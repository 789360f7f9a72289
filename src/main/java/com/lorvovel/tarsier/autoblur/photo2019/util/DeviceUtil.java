/*
 * Decides whether the device draws a software navigation bar. It first reads the framework's own
 * boolean resource and otherwise judges from which hardware keys exist.
 */
package com.lorvovel.tarsier.autoblur.photo2019.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class DeviceUtil {
    /**
     * Whether the system shows an on-screen navigation bar: its own setting where it has one,
     * otherwise when the device has neither a menu key nor a back key.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // The resource is looked up by name because it is internal to the framework. An id of 0
        // means it was not found, and the key check is used instead.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
