/*
 * Parses JSON into a class through one shared Gson instance, giving null instead of throwing when
 * the text does not parse.
 */
package com.melvolor.machine.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Parses json into the class; a body that cannot be parsed gives null.
     */
    public static <T> T jsonFromJson(String json, Class<T> clazz) {
        try {
            // JsonSyntaxException is a subclass of JsonParseException, so malformed text also
            // lands in the catch.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
