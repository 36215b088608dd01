/*
 * Computes the size of values of many kinds, treating null as size 0, and counts a value as empty
 * when its size is 0 or less. size handles character sequences, collections, maps and arrays of
 * each primitive type or of objects directly. Anything else goes to sizeOfSparseArray, which
 * matches Android sparse containers by class name and calls their size method by reflection,
 * without referring to those classes at compile time.
 */
package com.ixvinia.java.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * 通用工具类
 *
 */
public class Util {

    // 是否为空
    public static boolean isEmpty(Object object) {
        return size(object) <= 0;
    }

    // 大小
    public static int size(Object object){
        if (object == null) return 0;
        Class clazz = object.getClass();
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length();
        } else if (object instanceof Collection) {
            return ((Collection) object).size();
        } else if (object instanceof Map) {
            return ((Map) object).size();
        } else if (clazz.isArray()) {
            if (clazz.equals(boolean[].class)) {
                return ((boolean[]) object).length;
            } else if (clazz.equals(char[].class)) {
                return ((char[]) object).length;
            } else if (clazz.equals(byte[].class)) {
                return ((byte[]) object).length;
            } else if (clazz.equals(short[].class)) {
                return ((short[]) object).length;
            } else if (clazz.equals(int[].class)) {
                return ((int[]) object).length;
            } else if (clazz.equals(long[].class)) {
                return ((long[]) object).length;
            } else if (clazz.equals(float[].class)) {
                return ((float[]) object).length;
            } else if (clazz.equals(double[].class)) {
                return ((double[]) object).length;
            } else {
                return ((Object[]) object).length;
            }
        } else {
            return sizeOfSparseArray(object);
        }
    }

    private static int sizeOfSparseArray(Object object){
        Class clazz = object.getClass();
        // Classes are matched by exact name, so subclasses of these containers report size 0.
        String name = clazz.getName();
        if (SPARSE_ARRAY.equals(name)
                || SPARSE_ARRAY_COMPAT.equals(clazz.getName())
                || SPARSE_INT_ARRAY.equals(name)
                || SPARSE_BOOLEAN_ARRAY.equals(name)
                || SPARSE_LONG_ARRAY.equals(name)) {
            // SparseLongArray is read only when Build.VERSION.SDK_INT is at least 19. If that
            // field cannot be read, isSupport stays false and the finally block returns 0.
            if (SPARSE_LONG_ARRAY.equals(name)) {
                boolean isSupport = false;
                try {
                    isSupport = (int)Class.forName(BUILD_VERSION).getField("SDK_INT").get(null) >= 19;
                } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                    e.printStackTrace();
                } finally {
                    if (!isSupport) return 0;
                }
            }
            try {
                // Any reflection failure is printed and falls through to a size of 0.
                Method method = clazz.getMethod("size");
                return (int) method.invoke(object);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private static final String BUILD_VERSION = "android.os.Build$VERSION";
    private static final String SPARSE_ARRAY = "android.util.SparseArray";
    private static final String SPARSE_ARRAY_COMPAT = "android.support.v4.util.SparseArrayCompat";
    private static final String SPARSE_INT_ARRAY = "android.util.SparseIntArray";
    private static final String SPARSE_BOOLEAN_ARRAY = "android.util.SparseBooleanArray";
    private static final String SPARSE_LONG_ARRAY = "android.util.SparseLongArray";
}
