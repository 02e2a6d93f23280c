package com.example.xinxinxiangyue;

import android.os.Bundle;

import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.timUserSigModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.lzy.okgo.model.Response;

/**
 * Launcher. With a stored login it fetches the chat signature and signs in to chat, which opens
 * MainActivity; with none it opens LoginActivity.
 */
public class WelcomeActivity extends BaseActivity {

    // Read by BaseActivity.loginTIM.
    public static String identifier;
    public static String userSig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (utils.getLoginData() == null) {
            jumpTo_finish(this, LoginActivity.class);
        } else {
            // The first fix arrives while the chat signature loads, before the home tab asks for nearby lists.
            requestPermissionALL();
            getTIMUserSig(this);
        }
    }

    @Override
    protected void registerListener() {
    }

    /**
     * Fetches identifier and userSig for the stored login, then logs in to chat from the given
     * screen. A refused request means the stored login is no longer valid, so the user signs in
     * again.
     */
    static void getTIMUserSig(BaseActivity activity) {
        PostR.Post("/api/user/getUserSig").tag(activity).execute(new JsonConvert<timUserSigModel>() {
            @Override
            public void onSuccess(Response<timUserSigModel> response) {
                timUserSigModel model = response.body();
                if (model.getCode() == 0) {
                    identifier = model.getData().getIdentifier();
                    userSig = model.getData().getUserSig();
                    activity.loginTIM();
                } else {
                    activity.showToast(model.getMsg());
                    activity.logout();
                }
            }

            @Override
            public void onError(Response<timUserSigModel> response) {
                super.onError(response);
                activity.showNetworkError();
            }
        });
    }
}
