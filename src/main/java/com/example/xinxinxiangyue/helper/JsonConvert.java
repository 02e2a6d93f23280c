package com.example.xinxinxiangyue.helper;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * OkGo callback that parses the body with Gson into T, taken from the anonymous subclass, e.g.
 * new JsonConvert<LoginModel>() { ... }; JsonConvert<String> hands on the body as it came.
 */
public abstract class JsonConvert<T> extends AbsCallback<T> {
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Class<?> c = getClass();
        while (c.getSuperclass() != JsonConvert.class) c = c.getSuperclass();
        Type type = c.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("JsonConvert needs a type argument");
        Type t = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (response.body() == null) throw new IllegalStateException("empty response");
        @SuppressWarnings("unchecked")
        T result;
        try {
            result = t == String.class ? (T) response.body().string() : new Gson().fromJson(response.body().charStream(), t);
        } finally {
            response.close();
        }
        if (result == null) throw new IllegalStateException("empty response");
        return result;
    }
}
