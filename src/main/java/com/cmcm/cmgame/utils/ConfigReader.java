/*
 * Reads typed settings from a bundled JSON asset that is parsed once on first use and then held in
 * a static field. getValue looks up the key in the named section object, converts the element with
 * Gson to the requested class, and falls back to defaultValue when the key or section is absent.
 * If the asset cannot be read or is not a JSON object, the cached config stays an empty object, so
 * every lookup returns its default and the read is not retried.
 */
package com.cmcm.cmgame.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 读取 assets/cmgame_sdk_config.json 里的配置, section 为 "" 时取顶层
 */
public class ConfigReader {
    private static JsonObject sConfig;

    public static <T> T getValue(String section, String key, T defaultValue, Class<T> clazz) {
        JsonObject config = getConfig();
        // section must not be null.
        if (!section.isEmpty()) {
            // A missing section acts as an empty object, so the key falls back to its default.
            config = config.has(section) ? config.getAsJsonObject(section) : new JsonObject();
        }
        JsonElement value = config.get(key);
        // Example: with {"game":{"showVip":true}}, section "game" and key "showVip" give true,
        // while key "showReward" gives defaultValue.
        return value == null ? defaultValue : new Gson().fromJson(value, clazz);
    }

    /**
     * synchronized so concurrent first calls parse the asset only once.
     */
    private static synchronized JsonObject getConfig() {
        if (sConfig == null) {
            // Set before reading, so a failure still leaves an empty object cached.
            sConfig = new JsonObject();
            try (Reader reader = new InputStreamReader(
                    SdkInfoUtil.getSdkContext().getAssets().open("cmgame_sdk_config.json"), "UTF-8")) {
                sConfig = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                Log.e("gamesdk_config", "read config failed", e);
            }
        }
        return sConfig;
    }
}
