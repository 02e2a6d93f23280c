/*
 * Drives a vertical, one-video-per-screen pager whose rows come either from a single passed-in
 * video or from a paged feed requested with the device location. onCreate picks the source, and
 * getList feeds each page to setList, which creates the adapter once and appends after that. The
 * adapter's button callbacks arrive with a row position, which item and videoId turn into that
 * row's bean or id. Likes, reports and new comments go through send, while the comment dialog
 * shares commentVideo and commentPage with getComments. The adapter's player is paused, resumed
 * and stopped with the activity's lifecycle.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.video_comment_Adapter;
import com.example.xinxinxiangyue.adapter.videolistAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.singVideoInfoModel;
import com.example.xinxinxiangyue.bean.videoCommBean;
import com.example.xinxinxiangyue.bean.videoListModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.sharePopWindow;
import com.example.xinxinxiangyue.widget.videoCommentDialogView;
import com.example.xinxinxiangyue.widget.video_comment_edittextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.rtmp.TXVodPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen video pager. With a "playInfo" extra (singVideoInfoModel) it plays that one video;
 * without it, it pages through the nearby video feed. Rows can be liked, collected, shared,
 * reported, downloaded (VideoViewActivity) and commented on.
 */
public class NewVideoActivity extends BaseActivity implements videolistAdapter.onBtnClickListener {
    private RecyclerView mList;
    private videolistAdapter adapter;
    /**
     * Next feed page to request; it starts at 1 and advances only after a non-empty page has been
     * added.
     */
    private int page = 1;
    /**
     * loading blocks a second feed request while one is in flight; more turns false on an empty
     * page or for a single video, which stops the scroll listener from asking again.
     */
    private boolean loading, more = true;
    private videoCommentDialogView commentDialog;
    private video_comment_Adapter commentAdapter;
    /**
     * Last comment page loaded into the dialog, so load-more asks for commentPage + 1.
     */
    private int commentPage = 1;
    /**
     * Video id whose comments the dialog shows; send compares against it to decide whether a new
     * comment should reload the list.
     */
    private String commentVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video);
        initView(savedInstanceState);
        registerListener();
        singVideoInfoModel playInfo = (singVideoInfoModel) getIntent().getSerializableExtra("playInfo");
        if (playInfo != null) {
            // Both beans read the same JSON names, so the single video is carried over as JSON.
            Gson gson = new Gson();
            List<videoListModel.DataBean> list = new ArrayList<>();
            list.add(gson.fromJson(gson.toJson(playInfo), videoListModel.DataBean.class));
            // A single video has no further pages, so reaching the bottom of the list must not
            // start the feed.
            more = false;
            setList(list);
        } else {
            getList();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = (RecyclerView) findViewById(R.id.new_video_list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // Snaps each scroll to one whole item, so the list behaves as a pager.
        new PagerSnapHelper().attachToRecyclerView(mList);
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.new_video_back).setOnClickListener((View v) -> finish());
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false only at the bottom, so a page is fetched once
                // scrolling stops on the last item; more and the loading guard in getList keep
                // this from repeating.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && more) {
                    getList();
                }
            }
        });
    }

    private void setList(List<videoListModel.DataBean> list) {
        // The first batch builds the adapter and registers this activity as its button listener;
        // later batches are appended, so the positions of earlier rows stay the same.
        if (adapter == null) {
            adapter = new videolistAdapter(R.layout.item_new_video, list, this);
            adapter.onBtnClickListener(this);
            mList.setAdapter(adapter);
        } else {
            adapter.addData(list);
        }
    }

    private void getList() {
        // Prevents overlapping requests, such as the listener firing twice before a page returns;
        // every callback path clears loading again.
        if (loading) return;
        loading = true;
        double[] loc = getLocation();
        PostRequest<videoListModel> request = PostR.Post("/api/video/videoList");
        request.tag(this);
        request.params("page", String.valueOf(page));
        // getLocation's first value is sent as lat and its second as lng.
        request.params("lat", String.valueOf(loc[0]));
        request.params("lng", String.valueOf(loc[1]));
        request.execute(new JsonConvert<videoListModel>() {
            @Override
            public void onError(Response<videoListModel> response) {
                super.onError(response);
                loading = false;
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<videoListModel> response) {
                loading = false;
                videoListModel body = response.body();
                // A non-zero code leaves page unchanged, so the next bottom scroll retries the
                // same page.
                if (body.getCode() != 0) {
                    showToast(body.getMsg());
                    return;
                }
                if (body.getData() == null || body.getData().isEmpty()) {
                    more = false;
                    // The empty-feed toast appears only for page 1; an empty later page just ends
                    // paging silently.
                    if (page == 1) showToast("暂无视频");
                    return;
                }
                // page advances only after data arrives: once page 1 has loaded, the next request
                // asks for page 2.
                page++;
                setList(body.getData());
            }
        });
    }

    /**
     * Positions come from the adapter's callbacks and index its current data list.
     */
    private videoListModel.DataBean item(int position) {
        return adapter.getData().get(position);
    }

    private String videoId(int position) {
        return String.valueOf(item(position).getVideo_id());
    }

    /**
     * Posts video_id (plus extra key/value pairs) and shows the server's msg when the code is not 0
     * (and always for comments and reports); a new comment reloads the open comment list.
     */
    private void send(String url, String video_id, String... pairs) {
        // pairs are read as key, value, key, value; a trailing key without a value is skipped by
        // the i + 1 < length test, so three items post only the first pair.
        PostRequest<String> request = PostR.Post(url);
        request.tag(this);
        request.params("video_id", video_id);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            request.params(pairs[i], pairs[i + 1]);
        }
        request.execute(new StringConvert() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed by hand, so code and msg are read directly from the JSON
                // object.
                JsonObject json = new JsonParser().parse(response.body()).getAsJsonObject();
                if (json.get("code").getAsInt() != 0) {
                    showToast(json.get("msg").getAsString());
                } else if (url.endsWith("addComment") || url.endsWith("report")) {
                    showToast(json.get("msg").getAsString());
                    // Reloads page 1 only when the comment went to the video whose dialog was
                    // opened last.
                    if (url.endsWith("addComment") && video_id.equals(commentVideo)) getComments(1);
                }
            }
        });
    }

    @Override
    public void onshowCommClick(View v, int id) {
        // commentVideo must be set before getComments runs, because every comment request reads
        // it.
        commentVideo = videoId(id);
        commentDialog = new videoCommentDialogView();
        commentDialog.show(getSupportFragmentManager(), "comment");
        // Commits the show transaction immediately, so the dialog is attached before its listener
        // is set and before getComments checks its view.
        getSupportFragmentManager().executePendingTransactions();
        commentDialog.setOnVideoDialogListener(new videoCommentDialogView.onVideoDialogListener() {
            @Override
            public void onListRefresh(RefreshLayout refreshLayout, int page) {
                // Refresh and load-more end the spinner at once; the list is replaced or extended
                // later, when getComments' response arrives.
                getComments(1);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onListLoadMore(RefreshLayout refreshLayout, int page) {
                getComments(commentPage + 1);
                refreshLayout.finishLoadMore();
            }
        });
        getComments(1);
    }

    private void getComments(int page) {
        PostRequest<videoCommBean> request = PostR.Post("/api/video/commentList");
        request.tag(this);
        request.params("video_id", commentVideo);
        request.params("page", String.valueOf(page));
        request.execute(new JsonConvert<videoCommBean>() {
            @Override
            public void onSuccess(Response<videoCommBean> response) {
                videoCommBean body = response.body();
                // Responses that arrive after the dialog's view is gone are dropped, and
                // commentPage moves only when a page is applied.
                if (body.getCode() != 0 || commentDialog == null || commentDialog.getView() == null) return;
                commentPage = page;
                commentDialog.setVideo_comment_cout(String.valueOf(body.getData().getCount()));
                // Page 1, or a missing adapter, builds a new adapter that replaces the list; other
                // pages append, so load-more from page 2 adds page 3's rows.
                if (page == 1 || commentAdapter == null) {
                    commentAdapter = new video_comment_Adapter(R.layout.item_video_comment, body.getData().getInfo(), NewVideoActivity.this);
                    commentDialog.setVideo_comment_RecyclerViewAdapter(commentAdapter);
                } else {
                    commentAdapter.addData(body.getData().getInfo());
                }
            }
        });
    }

    @Override
    public void oncommClick(View v, int id) {
        String video_id = videoId(id);
        video_comment_edittextView input = new video_comment_edittextView(this);
        input.setSendClick((View view, String text) -> {
            // Whitespace-only text counts as empty and leaves the input open.
            if (TextUtils.isEmpty(text.trim())) {
                showToast("请输入评论内容");
                return;
            }
            input.dismiss();
            // video_id was captured when the input opened, so the comment goes to that row even if
            // the pager has moved since.
            send("/api/video/addComment", video_id, "content", text);
        });
        input.showPopupWindow();
    }

    @Override
    public void onstarClick(View v, int id) {
        PostRequest<String> request = PostR.Post("/api/user/collect");
        request.tag(this);
        // The collect endpoint takes a type and the video id as user_collect_each_id; nothing in
        // this method reads the response.
        request.params("user_collect_type", "4");
        request.params("user_collect_each_id", videoId(id));
        request.execute(new StringConvert());
    }

    @Override
    public void onjubaoClick(View v, int id) {
        send("/api/video/report", videoId(id));
    }

    @Override
    public void onzhichiClick(View v, int id) {
        send("/api/video/thumb", videoId(id));
    }

    @Override
    public void onshareClick(View v, int id) {
        videoListModel.DataBean bean = item(id);
        // The link opens the web video detail page for this video_id.
        new sharePopWindow(this).showPopupWindow(String.valueOf(bean.getUser_name()), null, String.valueOf(bean.getVideo_content()),
                bean.getVideo_pic(), Constant.hosturl + "/index.html#/videoDetail?video_id=" + bean.getVideo_id(), 0);
    }

    @Override
    public void ondownloadClick(View v, int id) {
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("path", item(id).getVideo_src());
        startActivity(intent);
    }

    @Override
    public void onTagContentClick(View v, int id, int tagid) {
        videoListModel.DataBean.ArrBean tag = item(id).getArr().get(tagid);
        // A tag of type 1 opens skill details by skills_id; any other type opens commodity details
        // by goods_id.
        String page = "1".equals(String.valueOf(tag.getType())) ? "skillDetails?skills_id=" : "commodityDetails?goods_id=";
        toWebView(Constant.hosturl + "/index.html#/" + page + tag.getService_id(), true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter does not exist until the first rows arrive, so each lifecycle hook checks
        // both it and its player.
        TXVodPlayer player = adapter == null ? null : adapter.getTxVodPlayer();
        if (player != null) player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TXVodPlayer player = adapter == null ? null : adapter.getTxVodPlayer();
        if (player != null) player.resume();
    }

    @Override
    protected void onDestroy() {
        TXVodPlayer player = adapter == null ? null : adapter.getTxVodPlayer();
        // Playback is stopped before the activity is torn down.
        if (player != null) player.stopPlay(true);
        super.onDestroy();
    }
}
