/*
 * Builds a ParameterizedType at runtime from a raw class and its arguments, so Gson can be given
 * types such as NetData<List<City>> that erasure would otherwise lose.
 */
package com.ixvinia.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 构造泛型 Type，如 List&lt;City&gt;；嵌套时把内层 build() 的结果传给 addTypeParam，
 * 如 NetData&lt;List&lt;T&gt;&gt;
 */
public class TypeBuilder {

    private final Class<?> mRaw;
    private final List<Type> mParams = new ArrayList<>();

    private TypeBuilder(Class<?> raw) {
        mRaw = raw;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw);
    }

    public TypeBuilder addTypeParam(Type type) {
        mParams.add(type);
        return this;
    }

    public Type build() {
        // The arguments are copied now, so calling addTypeParam after build() does not change a
        // Type that has already been built.
        final Type[] params = mParams.toArray(new Type[0]);
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                // Returns a copy, so callers cannot change the stored arguments.
                return params.clone();
            }

            @Override
            public Type getRawType() {
                return mRaw;
            }

            @Override
            public Type getOwnerType() {
                // Null for a top-level class such as NetData or List.
                return mRaw.getEnclosingClass();
            }
        };
    }
}
