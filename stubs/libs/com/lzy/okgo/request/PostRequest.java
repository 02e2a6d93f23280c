// Stand-in for OkGo 3.x (com.lzy.okgo): a POST request with a form-encoded body.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    // The setters return the raw type, so callers can chain on PostR.Post(..) and assign to any PostRequest<X>.
    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest headers(HttpHeaders h) {
        headers.put(h);
        return this;
    }

    // Like OkGo, a null key or value is ignored; isReplace (default true) drops earlier values of the key.
    public PostRequest params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            List<String> list = params.get(key);
            if (list == null || isReplace.length == 0 || isReplace[0]) {
                list = new ArrayList<>();
                params.put(key, list);
            }
            list.add(value);
        }
        return this;
    }

    public PostRequest params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public PostRequest params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody body) {
        return builder().post(body).build();
    }
}
