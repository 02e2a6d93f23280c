package com.example.xinxinxiangyue.helper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * OkGo callback with the body as text. Concrete, so a request whose reply is not needed can pass
 * new StringConvert().
 */
public class StringConvert extends StringCallback {
    @Override
    public void onSuccess(Response<String> response) {
    }
}
