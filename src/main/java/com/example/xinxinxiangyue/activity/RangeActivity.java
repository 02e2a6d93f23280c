/*
 * Collects two choices, a place and a range, and returns them to the caller as a result. The place
 * comes back from selectLocationActivity through onActivityResult and is kept in location, lat and
 * lng. The ranges are loaded from the server into the adapter, which tracks the selected row. The
 * right bar button checks both choices before setting RESULT_OK and finishing.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.RangeListAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.RangeBean;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * Picks where a red envelope is shown: a place (selectLocationActivity) and one of the server's
 * ranges. "确定" returns location, lat, lng and range_id to publicHongBaoActivity.
 */
public class RangeActivity extends BaseActivity {
    /**
     * Request code that identifies the location picker's result.
     */
    private static final int FLAG_LOCATION = 1;
    private AppActionBar mAppActionBar;
    private TextView mLocation;
    private RecyclerView mList;
    private RangeListAdapter adapter;
    private String location, lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_range);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
        getRange();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAppActionBar = (AppActionBar) findViewById(R.id.range_appactionbar);
        mLocation = (TextView) findViewById(R.id.range_location);
        mList = (RecyclerView) findViewById(R.id.range_list);
        mList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void registerListener() {
        mAppActionBar.setOnLeftClickListener((View v) -> finish());
        mLocation.setOnClickListener((View v) -> startActivityForResult(new Intent(this, selectLocationActivity.class), FLAG_LOCATION));
        mAppActionBar.setOnRightClickListener((View v) -> {
            // The place is checked first, so with nothing chosen the user is asked for the place
            // before the range.
            if (TextUtils.isEmpty(location)) {
                showToast("请选择位置");
                return;
            }
            // The adapter exists only after the ranges have loaded, so a null adapter counts as no
            // range chosen.
            RangeBean.DataBean item = adapter == null ? null : adapter.getCurrentItem();
            if (item == null) {
                showToast("请选择范围");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("location", location);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            // range_id is sent as a string built from the selected bean's id.
            intent.putExtra("range_id", String.valueOf(item.getRed_range_id()));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void getRange() {
        PostRequest<RangeBean> request = PostR.Post("/api/member/redRange");
        request.tag(this);
        request.execute(new JsonConvert<RangeBean>() {
            @Override
            public void onError(Response<RangeBean> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<RangeBean> response) {
                RangeBean body = response.body();
                if (body.getCode() != 0) {
                    showToast(body.getMsg());
                    return;
                }
                // Builds the adapter from the loaded ranges; it runs once, from onCreate.
                adapter = new RangeListAdapter(R.layout.item_range, body.getData());
                mList.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with a non-null intent updates the place; a null intent
        // keeps the previous choice.
        if (requestCode == FLAG_LOCATION && data != null) {
            location = data.getStringExtra("location");
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            mLocation.setText(location);
        }
    }
}
