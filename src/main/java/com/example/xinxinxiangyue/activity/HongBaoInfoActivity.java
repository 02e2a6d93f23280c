/*
 * Shows the details of one red packet, identified by the "red_id" intent extra, and picks the
 * group or single-user endpoint from the "isgroup" extra. onCreate reads the extras after
 * initView, hides or shows the claim summary and member list, then starts one request. Each
 * request posts the id and closes the screen on a network error. A code-0 reply fills the sender
 * icon, name, amount and note, and any other code shows the server's message as a toast. The group
 * reply also fills the claim summary and binds the member list adapter.
 */
package com.example.xinxinxiangyue.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.RedBagMemberAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.GroupRedBagDetail;
import com.example.xinxinxiangyue.bean.UserRedBagDetail;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.ImgButton;
import com.example.xinxinxiangyue.widget.MyDividerItemDecoration;
import com.example.xinxinxiangyue.widget.TopBgView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import es.dmoral.toasty.Toasty;

public class HongBaoInfoActivity extends BaseActivity implements View.OnClickListener {
    private UserRedBagDetail userRedBagDetail;
    private GroupRedBagDetail groupRedBagDetail;
    private boolean isgroup;
    private String red_id;
    private ImgButton mTopBarbackBtn;
    private RoundedImageView mUsericonHongbaoInfo;
    private TextView mUsernameHongbaoInfo;
    private TextView mAmountHongbaoInfo;
    private TextView mNoteHongbaoInfo;
    private TextView mInfoHongbaoInfo;
    private RecyclerView mListHongbaoInfo;
    private TopBgView mTopbg;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hong_bao_info);
        // initView must run before the branch below, because the branch changes the visibility of
        // views that initView looks up.
        initView(savedInstanceState);
        red_id = getIntent().getStringExtra("red_id");
        // A missing extra reads as false, so the single-user layout and endpoint are the default.
        isgroup = getIntent().getBooleanExtra("isgroup", false);
        if (isgroup) {
            mInfoHongbaoInfo.setVisibility(View.VISIBLE);
            mListHongbaoInfo.setVisibility(View.VISIBLE);
            getGroupRedBag();
        } else {
            mInfoHongbaoInfo.setVisibility(View.GONE);
            mListHongbaoInfo.setVisibility(View.GONE);
            getUserRedBag();
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTopbg = findViewById(R.id.topbg);
        mTopBarbackBtn = findViewById(R.id.topBarbackBtn);
        mTopBarbackBtn.setOnClickListener(this);
        mUsericonHongbaoInfo = findViewById(R.id.hongbaoInfo_usericon);
        mUsernameHongbaoInfo = findViewById(R.id.hongbaoInfo_username);
        mAmountHongbaoInfo = findViewById(R.id.hongbaoInfo_amount);
        mNoteHongbaoInfo = findViewById(R.id.hongbaoInfo_note);
        mInfoHongbaoInfo = findViewById(R.id.hongbaoInfo_info);
        mListHongbaoInfo = findViewById(R.id.hongbaoInfo_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Only the layout manager is set here; the adapter is attached later, once the group reply
        // arrives.
        mListHongbaoInfo.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void registerListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBarbackBtn:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void getUserRedBag() {

        PostRequest<UserRedBagDetail> postRequest = PostR.Post("/api/group/userRedDetail");
        postRequest.tag(this);
        postRequest.params("id", red_id).execute(new JsonConvert<UserRedBagDetail>() {
            @Override
            public void onError(Response<UserRedBagDetail> response) {
                super.onError(response);
                // Any request error closes the screen instead of leaving empty or half-filled
                // details on view.
                finish();
            }

            @Override
            public void onSuccess(Response<UserRedBagDetail> response) {
                userRedBagDetail = response.body();
                // Code 0 marks success. A null data object then returns silently, so the views
                // keep their layout text and no toast is shown.
                if (userRedBagDetail.getCode() == 0) {
                    if (userRedBagDetail.getData() == null) {
                        return;
                    }
                    GlideEngine.loadimage(mUsericonHongbaoInfo,
                            userRedBagDetail.getData().getUser_icon());
                    mUsernameHongbaoInfo.setText(userRedBagDetail.getData().getUser_name() + "的芯票红包");
                    // String.valueOf prints the value as its getter returns it; this method
                    // applies no formatting of its own.
                    mAmountHongbaoInfo.setText(String.valueOf(userRedBagDetail.getData().getMoney()));
                    mNoteHongbaoInfo.setText(userRedBagDetail.getData().getContent());
                } else {
                    Toasty.normal(HongBaoInfoActivity.this, userRedBagDetail.getMsg()).show();
                }

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void getGroupRedBag() {
        PostRequest<GroupRedBagDetail> postRequest = PostR.Post("/api/group/groupRedDetail");
        postRequest.tag(this);
        postRequest.params("id", red_id).execute(new JsonConvert<GroupRedBagDetail>() {
            @Override
            public void onError(Response<GroupRedBagDetail> response) {
                super.onError(response);
                finish();
            }

            @Override
            public void onSuccess(Response<GroupRedBagDetail> response) {
                groupRedBagDetail = response.body();
                if (groupRedBagDetail.getCode() == 0) {
                    if (groupRedBagDetail.getData() == null) {
                        return;
                    }
                    // The group header needs both the data object and its nested info; if either
                    // is null the method returns silently.
                    if (groupRedBagDetail.getData().getInfo() == null) {
                        return;
                    }
                    GlideEngine.loadimage(mUsericonHongbaoInfo,
                            groupRedBagDetail.getData().getInfo().getUser_icon());
                    mUsernameHongbaoInfo.setText(groupRedBagDetail.getData().getInfo().getUser_name() + "的芯票红包");
                    // The large amount field shows getUser_pick, not the packet total; the total
                    // appears only in the summary line below.
                    mAmountHongbaoInfo.setText(String.valueOf(groupRedBagDetail.getData().getUser_pick()));
                    mNoteHongbaoInfo.setText(groupRedBagDetail.getData().getInfo().getContent());
                    // Claimed count is the total count minus the remaining count, e.g. 10 packets
                    // with 3 left gives 7.
                    int qiang_count = groupRedBagDetail.getData().getInfo().getCount() -
                            groupRedBagDetail.getData().getInfo().getRemaining_count();
                    // Both money values arrive as strings and are parsed with Double.valueOf. The
                    // difference is rounded to two decimals by scaling by 100, rounding and
                    // dividing: 10 - 3.333 gives 6.667, then 666.7, then 667, then 6.67.
                    double qiang_money = Math.round((Double.valueOf(groupRedBagDetail.getData().getInfo().getMoney()) -
                            Double.valueOf(groupRedBagDetail.getData().getInfo().getRemaining_money())) * 100) / 100.0;
                    // With the numbers above, the summary reads as claimed 7 of 10 packets, 6.67
                    // of 10 in money.
                    mInfoHongbaoInfo.setText("已领取" + qiang_count + "/" + groupRedBagDetail.getData().getInfo().getCount() +
                            "个，共"+qiang_money+"/" + groupRedBagDetail.getData().getInfo().getMoney() + "芯票");
                    RedBagMemberAdapter redBagMemberAdapter = new RedBagMemberAdapter(R.layout.layout_item_redbag_member,
                            groupRedBagDetail.getData().getUser_list());
                    // The divider is added in the same step that binds the adapter, so the list
                    // gets its decoration only once member data is present.
                    mListHongbaoInfo.addItemDecoration(new MyDividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                    mListHongbaoInfo.setAdapter(redBagMemberAdapter);

                } else {
                    Toasty.normal(HongBaoInfoActivity.this, groupRedBagDetail.getMsg()).show();
                }

            }
        });
    }
}
