/*
 * Stores values in one private preferences file, with each instance opening it through the app
 * context. Writes use apply, so they are queued and return before reaching disk. getString reads
 * raw strings, and getSerializable reverses the Java serialization and Base64 encoding done by
 * put.
 */
package com.melvolor.machine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ixvinia.android.Android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences wrapper. Strings are stored as they are; other Serializable values are
 * Java-serialized and stored as Base64 text.
 */
public class SharedUtils {

    private static final String NAME = "machine_cache";

    private final SharedPreferences mShared;

    private SharedUtils() {
        mShared = Android.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedUtils newInstance() {
        return new SharedUtils();
    }

    public void put(String key, Object value) {
        if (value == null || value instanceof String) {
            // A null value goes through putString, which removes the key, so getString then gives
            // "" and getSerializable gives null.
            mShared.edit().putString(key, (String) value).apply();
        } else {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                // Base64.DEFAULT inserts line breaks, which decode with the same flag in
                // getSerializable.
                mShared.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
            } catch (Exception e) {
                // A value that fails to serialize is not stored, and the earlier value for the key
                // stays.
                e.printStackTrace();
            }
        }
    }

    /**
     * The string put for the key, or "" when there is none (SearchActivity appends to it).
     */
    public String getString(String key) {
        // For a key written with a non-string value, this returns the Base64 text.
        return mShared.getString(key, "");
    }

    /**
     * The value put for the key, or null when there is none or it cannot be read back.
     */
    public Serializable getSerializable(String key) {
        String text = mShared.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Serializable value = (Serializable) in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            // Text that is not valid Base64 of a serialized object, such as a plain string put
            // under the key, fails here and gives null.
            return null;
        }
    }

    public void remove(String key) {
        mShared.edit().remove(key).apply();
    }
}
