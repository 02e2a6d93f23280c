/*
 * Shows one user's videos in a three-column grid, loaded from /api/member/myVideo each time the
 * screen starts. The user is the "peer" extra: when it equals the logged-in IM user, the request
 * carries no user_id and the grid gets a footer that opens video recording. Deleting an item posts
 * its id to /api/video/deleteVideo and then reloads the list. Each reload builds a new adapter and
 * sets it on the RecyclerView.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.myvideoListAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.userVideoListModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.imsdk.TIMManager;

import org.json.JSONObject;

public class myvideoActivity extends BaseActivity {
    Intent intent;
    private RecyclerView mRecyclerViewMyvideo;
    /**
     * Sent as the page number. Nothing in this class changes it, so the first page is always the
     * one requested.
     */
    private int page = 1;
    private myvideoListAdapter videoListAdapter;
    String peer;
    /**
     * The last successful list response, kept so that a delete click can turn an adapter position
     * into a video_id.
     */
    private userVideoListModel videllist;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);
        intent = getIntent();
        peer = intent.getStringExtra("peer");
        // A missing or empty peer closes the screen, because every request below compares against
        // it or sends it.
        if (peer == null || peer.equals("")) {
            showToast("peer is null");
            finish();
            return;
        }
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate also refreshes the grid when the screen comes back,
        // for example after recording a video.
        getvideolist();
    }

    @Override
    protected void registerListener() { }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        mRecyclerViewMyvideo = findViewById(R.id.myvideo_RecyclerView);
    }

    /**
     * Shows the server's msg whatever the code is, then reloads the list. Network failures only
     * dismiss the loader and show the error.
     */
    private void delVideo(String video_id) {
        //删除视频接口
        PostR.Post("/api/video/deleteVideo")
                .params("video_id",video_id)
                .tag(this)
                .execute(new StringConvert() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoading();
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    showToast(jsonObject.getString("msg"));
                    getvideolist();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void getvideolist() {
        PostRequest postRequest = PostR.Post("/api/member/myVideo").tag(this)
                .params("page",String.valueOf(page));
        // When viewing someone else's videos, their id goes out as user_id. For your own list the
        // request has only the page.
        if (!TIMManager.getInstance().getLoginUser().equals(peer)) {
            postRequest.params("user_id",peer);
        }
        postRequest.execute(new JsonConvert<userVideoListModel>() {
                @Override
                public void onStart(Request<userVideoListModel, ? extends Request> request) {
                    super.onStart(request);
                    showLoading();
                }

                @Override
                public void onError(Response<userVideoListModel> response) {
                    super.onError(response);
                    dismissLoading();
                }

                @Override
                public void onSuccess(Response<userVideoListModel> response) {
                    dismissLoading();
                    videllist = response.body();
                    if (videllist.getCode() == 0) {
                        // A fresh adapter on every load means the footer and the delete listener
                        // are replaced each time rather than stacked.
                        videoListAdapter = new myvideoListAdapter(R.layout.videolist, videllist.getData(), myvideoActivity.this);
                        if (TIMManager.getInstance().getLoginUser().equals(peer)) {
                            View view = LayoutInflater.from(myvideoActivity.this).inflate(R.layout.photolistfooter, null, false);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {//跳转到视频录制页
                                    Intent intent = new Intent(myvideoActivity.this, TCVideoRecordActivityCustom.class);
                                    startActivity(intent);
                                }
                            });
                            videoListAdapter.addFooterView(view);
                            // Makes the footer take a grid cell next to the videos instead of a
                            // full-width row.
                            videoListAdapter.setFooterViewAsFlow(true);
                        }
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(myvideoActivity.this, 3);
                        mRecyclerViewMyvideo.setLayoutManager(gridLayoutManager);
                        mRecyclerViewMyvideo.setAdapter(videoListAdapter);
                        videoListAdapter.setDelClick(new myvideoListAdapter.onDelClick() {
                            @Override
                            public void onClick(View view, int position) {
                                // The footer sits after the data, so a video's position equals its
                                // index in videllist's data.
                                delVideo(videllist.getData().get(position).getVideo_id()+"");
                                // The list reloads here at once, and again when delVideo succeeds.
                                getvideolist();
                            }
                        });
                    } else {
                        // A nonzero code shows the server message and leaves the grid as it was.
                        showToast(videllist.getMsg());
                    }
                }
            });
    }

}
