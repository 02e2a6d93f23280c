/*
 * Lists services the user has published and returns the tapped one to the caller. `onCreate` sets
 * up the view and then calls `getdat`. `getdat` posts `server_type` "1" to the video server
 * endpoint on a worker thread, then parses the reply and attaches the adapter on the UI thread.
 * Selecting a row sends back its id and title under result code 1 and ends the activity.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.myPublicServiceListModel;
import com.example.xinxinxiangyue.utils.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class myPublicServiceActivity extends BaseActivity {
    /**
     * Has no adapter until a reply with code 0 arrives.
     */
    private RecyclerView mServiceRecyclerViewMypublic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_public_service);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
        // Here the fetch is triggered from `onCreate`, after the view lookup, so the RecyclerView
        // already exists when the UI-thread callback uses it.
        getdat();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mServiceRecyclerViewMypublic =findViewById(R.id.mypublic_service_RecyclerView);
    }

    /**
     * The blocking `utils.poststring` call runs on a new thread. If it returns null, it reports a
     * network error and stops. The JSON is parsed and the list is bound inside `runOnUiThread`,
     * because only the main thread may touch views.
     */
    private void getdat() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("server_type", "1");
                final String response = utils.poststring(Constant.hosturl + "/api/video/server", map);
                if (response == null) {
                    //网络异常
                    showNetworkError();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myPublicServiceListModel myPublicServiceListModel = new utils<myPublicServiceListModel>().parseJson(response, myPublicServiceListModel.class);
                        // A non-zero code means the request was refused; the server's msg is shown
                        // and no adapter is set.
                        if (myPublicServiceListModel.getCode() != 0) {
                            showToast(myPublicServiceListModel.getMsg());
                            return;
                        }
                        //显示
                        mServiceRecyclerViewMypublic.setAdapter(new myadapter(R.layout.mypublic_item,myPublicServiceListModel.getData(),myPublicServiceActivity.this));
                        // A fresh adapter and LinearLayoutManager are installed on every
                        // successful reply.
                        mServiceRecyclerViewMypublic.setLayoutManager(new LinearLayoutManager(myPublicServiceActivity.this));

                    }
                });
            }
        }).start();
    }

    @Override
    protected void registerListener() {

    }
    /**
     * Row adapter for service `DataBean` items using the shared `mypublic_item` layout. The
     * constructor puts the activity context into the base class's `mContext` for image loading.
     */
    class myadapter extends BaseQuickAdapter<myPublicServiceListModel.DataBean, BaseViewHolder> {
        public myadapter(int layoutResId, List<myPublicServiceListModel.DataBean> data, Context mContext) {
            super(layoutResId, data);
            this.mContext=mContext;
        }

        @Override
        protected void convert(BaseViewHolder helper, final myPublicServiceListModel.DataBean item) {
            ImageView imageView=helper.getView(R.id.mypublic_item_icon);
            // The cover URL is loaded by Glide into the row icon without blocking binding.
            Glide.with(mContext).load(item.getServer_cover()).into(imageView);
            helper.setText(R.id.mypublic_item_title,item.getServer_title()+"");
            // Concatenating with "" picks the CharSequence setText overload for any value type.
            // Null values appear as "null".
            helper.setText(R.id.mypublic_item_price,item.getServer_price()+"");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("serviceId",item.getServer_id()+"");
                    intent.putExtra("serviceTitle",item.getServer_title()+"");
                    // Delivers "serviceId" and "serviceTitle" with result code 1. Finishing
                    // immediately limits the pick to one row.
                    setResult(1,intent);
                    finish();
                }
            });
        }
    }
}
