/*
 * Loads a party's detail and its joined people by party_id, then lets the user apply or enter the
 * group chat. onCreate finishes early without an id; otherwise getInfo and getPeople run side by
 * side, with no order between their replies. setInfo stores the detail in info, which the address
 * and button listeners read, and both do nothing until it has arrived. A successful apply repeats
 * both requests, so the button text and the people row show the new state.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.partyPeopleAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.partyInfoModel;
import com.example.xinxinxiangyue.bean.partyPeopleListModel;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * Party detail for the "party_id" extra: the party, its images and the people who joined. A user
 * who has not joined can apply; the author and the joined users can open the party's group chat.
 */
public class PartyInfoActivity extends BaseActivity {
    private AppActionBar mAppActionBar;
    private LinearLayout mImages;
    private TextView mTitle, mType, mTime, mAddress, mGather, mPeople, mExpect, mNote, mRules, mBtn;
    private RecyclerView mPeopleList;
    private String party_id;
    /**
     * Last party detail from the server; it is null until getInfo succeeds.
     */
    private partyInfoModel.DataBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_info);
        setDarkStatusIcon(true);
        party_id = getIntent().getStringExtra("party_id");
        // Without an id there is nothing to load, so the activity closes before any view is set up
        // or any request is sent.
        if (TextUtils.isEmpty(party_id)) {
            finish();
            return;
        }
        initView(savedInstanceState);
        registerListener();
        getInfo();
        getPeople();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAppActionBar = (AppActionBar) findViewById(R.id.party_info_appactionbar);
        mImages = (LinearLayout) findViewById(R.id.party_info_images);
        mTitle = (TextView) findViewById(R.id.party_info_title);
        mType = (TextView) findViewById(R.id.party_info_type);
        mTime = (TextView) findViewById(R.id.party_info_time);
        mAddress = (TextView) findViewById(R.id.party_info_address);
        mGather = (TextView) findViewById(R.id.party_info_gather);
        mPeople = (TextView) findViewById(R.id.party_info_people);
        mExpect = (TextView) findViewById(R.id.party_info_expect);
        mNote = (TextView) findViewById(R.id.party_info_note);
        mRules = (TextView) findViewById(R.id.party_info_rules);
        mBtn = (TextView) findViewById(R.id.party_info_btn);
        mPeopleList = (RecyclerView) findViewById(R.id.party_info_people_list);
        // Joined people are shown in a horizontal row.
        mPeopleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void registerListener() {
        mAppActionBar.setOnLeftClickListener((View v) -> finish());
        mAddress.setOnClickListener((View v) -> {
            if (info == null) return;
            // lat and lng arrive as text, and a missing or unparsable value throws: null gives
            // NullPointerException and "abc" gives NumberFormatException, both caught below as
            // RuntimeException.
            try {
                openMap(Double.parseDouble(info.getParty_lat()), Double.parseDouble(info.getParty_lng()), info.getParty_address());
            } catch (RuntimeException e) {
                showToast("聚会位置无效");
            }
        });
        mBtn.setOnClickListener((View v) -> {
            if (info == null) return;
            // For the author or a joined user the same button opens the group chat, and it does
            // nothing while the party has no group id.
            if (info.getAuthor() == 1 || info.getApply() == 1) {
                if (TextUtils.isEmpty(info.getParty_group())) return;
                ChatInfo chatInfo = new ChatInfo();
                // Opens a group conversation keyed by party_group and titled with the party title.
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setId(info.getParty_group());
                chatInfo.setChatName(info.getParty_title());
                toIm(chatInfo);
            } else {
                apply();
            }
        });
    }

    private void getInfo() {
        double[] loc = getLocation();
        PostRequest<partyInfoModel> request = PostR.Post("/api/party/getPartyInfo");
        request.tag(this);
        request.params("party_id", party_id);
        request.params("lat", String.valueOf(loc[0]));
        request.params("lng", String.valueOf(loc[1]));
        request.execute(new JsonConvert<partyInfoModel>() {
            @Override
            public void onError(Response<partyInfoModel> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<partyInfoModel> response) {
                partyInfoModel body = response.body();
                // A missing data object is treated like an error code, and msg is shown.
                if (body.getCode() != 0 || body.getData() == null) {
                    showToast(body.getMsg());
                    return;
                }
                setInfo(body.getData());
            }
        });
    }

    private void setInfo(partyInfoModel.DataBean data) {
        info = data;
        mTitle.setText(data.getParty_title());
        mType.setText(data.getParty_type_name());
        // Start and end times both go through time(), so either format displays.
        mTime.setText(time(data.getParty_start_time()) + " 至 " + time(data.getParty_end_time()));
        mAddress.setText(data.getParty_address());
        mGather.setText("集合地点：" + data.getParty_gather_address());
        mPeople.setText("男" + data.getParty_male() + "人 女" + data.getParty_female() + "人，已报名" + data.getCount_num() + "人");
        mExpect.setText("消费：" + data.getParty_expect_name());
        mNote.setText(data.getParty_note());
        mRules.setText(data.getParty_rules());
        // Old images are removed first because setInfo runs again after a successful apply.
        mImages.removeAllViews();
        if (data.getParty_images() != null) {
            for (String image : data.getParty_images()) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                // Full width with adjusted bounds, so each image keeps its aspect ratio across the
                // row's width.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                GlideEngine.loadimage(imageView, image);
                mImages.addView(imageView);
            }
        }
        if (data.getAuthor() == 1 || data.getApply() == 1) {
            // A joined user with no group id sees a joined label, and the click handler then does
            // nothing.
            mBtn.setText(TextUtils.isEmpty(data.getParty_group()) ? "已报名" : "进入群聊");
        } else {
            mBtn.setText("报名参加");
        }
    }

    /**
     * Times come as unix seconds or as ready text; numbers are formatted, text is shown as is.
     */
    private String time(String t) {
        try {
            // Unix seconds are formatted; text that fails parseInt, including null, is returned
            // unchanged or as an empty string. A number above Integer.MAX_VALUE also fails and is
            // shown as raw text.
            return utils.timeToString(Integer.parseInt(t), "yyyy.MM.dd HH:mm");
        } catch (NumberFormatException e) {
            return t == null ? "" : t;
        }
    }

    private void getPeople() {
        PostRequest<partyPeopleListModel> request = PostR.Post("/api/party/getPartyPeople");
        request.tag(this);
        request.params("party_id", party_id);
        request.execute(new JsonConvert<partyPeopleListModel>() {
            @Override
            public void onSuccess(Response<partyPeopleListModel> response) {
                partyPeopleListModel body = response.body();
                // On a non-zero code the row keeps its previous adapter.
                if (body.getCode() == 0) {
                    mPeopleList.setAdapter(new partyPeopleAdapter(R.layout.item_party_people, body.getData(), PartyInfoActivity.this));
                }
            }
        });
    }

    private void apply() {
        PostRequest<String> request = PostR.Post("/api/party/applyParty");
        request.tag(this);
        request.params("party_id", party_id);
        request.execute(new StringConvert() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                JsonObject json = new JsonParser().parse(response.body()).getAsJsonObject();
                // The server's message is shown whether or not the application succeeded.
                showToast(json.get("msg").getAsString());
                if (json.get("code").getAsInt() == 0) {
                    // Reloads both, so the button switches from apply to joined and the new member
                    // appears.
                    getInfo();
                    getPeople();
                }
            }
        });
    }
}
