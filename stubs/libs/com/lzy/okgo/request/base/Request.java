// Stand-in for OkGo 3.x (com.lzy.okgo): base request (url, tag, headers, params) that runs through OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/** R is the concrete request type; the chain setters live there (see PostRequest). */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final Map<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public abstract okhttp3.Request generateRequest(RequestBody body);

    protected okhttp3.Request.Builder builder() {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
        return b;
    }

    protected RequestBody generateRequestBody() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String v : e.getValue()) form.add(e.getKey(), v);
        }
        return form.build();
    }

    private Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest(generateRequestBody()));
    }

    /** Runs synchronously on the calling thread. */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * onStart, then the call on OkHttp's threads; the outcome and onFinish come back on the main thread.
     * The callback's type decides the body type (callers pass JsonConvert<X> to a PostRequest<Object>).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onStart(Request.this);
            Call call;
            try {
                call = newCall();
            } catch (RuntimeException e) {
                deliver(callback, Response.error(e, null));
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    deliver(callback, Response.error(e, null));
                }

                @Override
                public void onResponse(Call c, okhttp3.Response raw) {
                    Response result;
                    // Every non-2xx code becomes an error here. OkGo 3.x reports an error only for
                    // 404 and for codes of 500 or more, and passes other codes to convertResponse.
                    if (!raw.isSuccessful()) {
                        result = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
                        raw.close();
                    } else {
                        try {
                            result = Response.success(callback.convertResponse(raw), raw);
                        } catch (Throwable t) {
                            result = Response.error(t, raw);
                        } finally {
                            raw.close();
                        }
                    }
                    deliver(callback, result);
                }
            });
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(final Callback callback, final Response result) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (result.isSuccessful()) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }
}
