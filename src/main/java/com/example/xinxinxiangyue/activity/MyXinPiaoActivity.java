/*
 * Lets the user send a red packet either to a group or to one person, depending on the "isgroup"
 * extra. onCreate reads "isgroup", "MemberNum" and "peer", then shows the member count and
 * packet-count input only in group mode. initdata fetches the user's available value and enables
 * the send button only on a code-0 reply. Pressing send posts the entered amount and note, plus
 * the count and group number in group mode or the recipient id in personal mode. A successful send
 * returns the new red_id and the note to the caller, with result code 2 for a group packet and 1
 * for a personal one, then finishes.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class MyXinPiaoActivity extends BaseActivity implements View.OnClickListener {

    private boolean isgroup;
    private TextView mPeopleMyXinPiao;
    private RelativeLayout mInputCountLayoutMyXinPiao;
    private TextView mAmountMyXinPiao;
    private EditText mInputAmountMyXinPiao;
    private EditText mInputCountMyXinPiao;
    private EditText mNoteMyXinPiao;
    private Button mEnterMyXinPiao;
    private long MemberNum = 0;
    private String peer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xin_piao);
        // Views must exist before the extras are applied, because the mode branch below changes
        // their text and visibility.
        initView(savedInstanceState);
        isgroup = getIntent().getBooleanExtra("isgroup", false);
        // A missing extra leaves the count at 0; it is used only in the group-mode hint text.
        MemberNum = getIntent().getLongExtra("MemberNum", 0);
        peer = getIntent().getStringExtra("peer");
        if (isgroup) {
            mPeopleMyXinPiao.setText("*本群共" + MemberNum + "人，拼手气随机红包");
            mInputCountLayoutMyXinPiao.setVisibility(View.VISIBLE);
        } else {
            mPeopleMyXinPiao.setVisibility(View.GONE);
            mInputCountLayoutMyXinPiao.setVisibility(View.GONE);
        }
        initdata();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mPeopleMyXinPiao = findViewById(R.id.MyXinPiao_people);
        mEnterMyXinPiao = findViewById(R.id.MyXinPiao_enter);
        // The send button is the only view wired to this listener here.
        mEnterMyXinPiao.setOnClickListener(this);
        mInputCountLayoutMyXinPiao = findViewById(R.id.MyXinPiao_input_count_layout);
        mAmountMyXinPiao = findViewById(R.id.MyXinPiao_amount);
        mInputAmountMyXinPiao = findViewById(R.id.MyXinPiao_input_amount);
        mInputCountMyXinPiao = findViewById(R.id.MyXinPiao_input_count);
        mNoteMyXinPiao = findViewById(R.id.MyXinPiao_note);
    }

    @Override
    protected void registerListener() {

    }

    /**
     * 获取并显示我的芯票
     */
    private void initdata() {
        PostRequest<XinpiaoBean> postRequest = PostR.Post("/api/group/groupRed");
        postRequest.tag(this).execute(new JsonConvert<XinpiaoBean>() {
            @Override
            public void onStart(Request<XinpiaoBean, ? extends Request> request) {
                super.onStart(request);
                // The amount field doubles as a status line, showing a placeholder text while the
                // request runs and an error text if it fails.
                mAmountMyXinPiao.setText("获取中");
            }

            @Override
            public void onError(Response<XinpiaoBean> response) {
                super.onError(response);
                mAmountMyXinPiao.setText("获取失败");
            }

            @Override
            public void onSuccess(Response<XinpiaoBean> response) {
                XinpiaoBean xinpiaoBean = response.body();
                if (xinpiaoBean.getCode() == 0) {
                    mAmountMyXinPiao.setText(xinpiaoBean.getData().getLimit_value());
                    // The send button is enabled only here, after a code-0 reply; any other
                    // outcome leaves its enabled state unchanged.
                    mEnterMyXinPiao.setEnabled(true);
                } else {
                    // A nonzero code puts the server's message in the amount field instead of
                    // showing a toast.
                    mAmountMyXinPiao.setText(xinpiaoBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBarbackBtn:
                finish();
                break;
            case R.id.MyXinPiao_enter:
                // The mode fixed in onCreate picks both the endpoint and the result code used on
                // success.
                if (isgroup) {
                    sendGroupRedBag();
                } else {
                    sendRedBag();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 生成群红包
     */
    private void sendGroupRedBag() {
        // peer is sent as the group number here and as the recipient id in sendRedBag; without it
        // no request is made.
        if (peer == null) {
            showToast("peer is null!");
            return;
        }
        PostRequest<GroupRedBag> postRequest = PostR.Post("/api/group/sendGroupRed");
        // The amount, count and note are sent exactly as entered; this method does not parse or
        // check them before posting.
        postRequest.tag(this)
                .params("money", mInputAmountMyXinPiao.getText().toString())
                .params("count", mInputCountMyXinPiao.getText().toString())
                .params("group_num", peer)
                .params("content", mNoteMyXinPiao.getText().toString())
                .execute(new JsonConvert<GroupRedBag>() {
                    @Override
                    public void onStart(Request<GroupRedBag, ? extends Request> request) {
                        super.onStart(request);
                        // Loading is shown when the request starts and dismissed in both the error
                        // and the success callback.
                        showLoading();
                    }

                    @Override
                    public void onError(Response<GroupRedBag> response) {
                        super.onError(response);
                        dismissLoading();
                        showNetworkError();
                    }

                    @Override
                    public void onSuccess(Response<GroupRedBag> response) {
                        dismissLoading();
                        GroupRedBag groupRedBag = response.body();
                        if (groupRedBag.getCode() == 0) {
                            Intent intent = new Intent();
                            // The id is turned into a string, matching the string extra that
                            // HongBaoInfoActivity reads under the same "red_id" key.
                            intent.putExtra("red_id", String.valueOf(groupRedBag.getData().getGroup_red_id()));
                            // The note is read again from the input at reply time, so the result
                            // carries whatever the field holds at that moment.
                            intent.putExtra("content", mNoteMyXinPiao.getText().toString());
                            // Result code 2 marks a group packet and 1 a personal one, so the
                            // caller can tell the two replies apart.
                            setResult(2, intent);
                            finish();
                        } else {
                            // On a nonzero code the screen stays open with the inputs intact, so
                            // the user can correct them and send again.
                            showToast(groupRedBag.getMsg());
                        }
                    }
                });
    }


    /**
     * 生成个人红包
     */
    private void sendRedBag() {
        if (peer == null) {
            showToast("peer is null!");
            return;
        }
        PostRequest<UserRedBagBean> postRequest = PostR.Post("/api/group/sendUserRed");
        // The personal request has no count parameter and sends peer as get_id instead of
        // group_num.
        postRequest.tag(this)
                .params("money", mInputAmountMyXinPiao.getText().toString())
                .params("get_id", peer)
                .params("content", mNoteMyXinPiao.getText().toString())
                .execute(new JsonConvert<UserRedBagBean>() {
                    @Override
                    public void onStart(Request<UserRedBagBean, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onError(Response<UserRedBagBean> response) {
                        super.onError(response);
                        dismissLoading();
                        showNetworkError();
                    }

                    @Override
                    public void onSuccess(Response<UserRedBagBean> response) {
                        dismissLoading();
                        UserRedBagBean userRedBagBean = response.body();
                        if (userRedBagBean.getCode() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("red_id", String.valueOf(userRedBagBean.getData().getRed_id()));
                            intent.putExtra("content", mNoteMyXinPiao.getText().toString());
                            // Same result extras as the group path, but with result code 1.
                            setResult(1, intent);
                            finish();
                        } else {
                            showToast(userRedBagBean.getMsg());
                        }
                    }
                });
    }

}
