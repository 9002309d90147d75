/*
 * Gathers device facts into a ContentValues: build brand, model, OS release and SDK level, the
 * Android ID from secure settings, and the screen width and height in pixels from the context's
 * display metrics.
 */
package com.cmcm.cmgame;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfoMapper {

    public static ContentValues mapDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ContentValues values = new ContentValues();
        values.put("brand", Build.BRAND);
        values.put("model", Build.MODEL);
        values.put("os_version", Build.VERSION.RELEASE);
        values.put("sdk_int", Build.VERSION.SDK_INT);
        // Read fresh on every call, so a changed secure setting appears in the next map.
        values.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        values.put("screen_width", metrics.widthPixels);
        values.put("screen_height", metrics.heightPixels);
        return values;
    }
}
