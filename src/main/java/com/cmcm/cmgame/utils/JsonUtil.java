/*
 * Serialises objects to JSON with one Gson instance that is reused across calls; by default Gson
 * leaves out null fields.
 */
package com.cmcm.cmgame.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
