/*
 * Collects free-text feedback and posts it to the server. A text watcher enables the send button
 * only while the box has text, and sasa checks again for empty text before sending. On a response
 * it shows the server's message; when the code is 0 it also thanks the user and closes the screen.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;

//意见反馈
public class feedbackActivity extends BaseActivity {
    private EditText mTextFeedback;
    private TextView mCommondFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTextFeedback = (EditText) findViewById(R.id.feedback_text);
        mCommondFeedback = (TextView) findViewById(R.id.feedback_commond);
        mCommondFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sasa();
            }
        });
    }

    @Override
    protected void registerListener() {
        mTextFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs after every edit, so clearing the box disables the button again.
                if (s.length() > 0) {
                    mCommondFeedback.setEnabled(true);
                } else {
                    mCommondFeedback.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //发送反馈
    private void sasa() {
        // Blocks empty text even when the button is enabled, for example before any edit has run
        // the watcher.
        if (mTextFeedback.getText().toString().equals("")) {
            showToast("请输入反馈内容");
            return;
        }
        // The text is sent untrimmed, so feedback made only of spaces passes the empty check.
        PostRequest request = PostR.Post("/api/member/feedBack")
                .tag(this)
                .params("feed_content", mTextFeedback.getText() + "");
        request.execute(new StringConvert() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network failure the screen stays open with the text kept, so the user can
                // retry.
                dismissLoading();
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                dismissLoading();
                String result = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    showToast(jsonObject.getString("msg"));
                    // The server message is always shown first. Code 0 adds a thank-you toast and
                    // closes the screen; other codes, or a body that fails to parse, leave it
                    // open.
                    if (jsonObject.getInt("code") == 0) {
                        showToast("感谢您的宝贵意见 ^ ^");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
