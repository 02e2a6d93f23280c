package com.example.xinxinxiangyue;

import android.os.Bundle;

import com.example.xinxinxiangyue.Fragment.loginFragment.loginFragment;
import com.example.xinxinxiangyue.base.BaseActivity;

/**
 * Hosts the sign-in fragments (loginFragment, then bindPhoneFragment / inputVerifyFragment).
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (findFragment(loginFragment.class) == null) {
            loadRootFragment(R.id.login_frame, new loginFragment());
        }
    }

    @Override
    protected void registerListener() {
    }

    /**
     * Called by the sign-in fragments once the login is stored: fetches the chat signature, then
     * loginTIM opens MainActivity.
     */
    public void getTIMUserSig() {
        WelcomeActivity.getTIMUserSig(this);
    }
}
