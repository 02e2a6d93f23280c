/*
 * Shows a user's photo album in a three-column grid, fetched by passing the "peer" extra as
 * `user_id`. When that user is the signed-in IM user, a footer cell lets them grant camera and
 * storage access and then pick or capture one image. The image is uploaded to OSS on a single
 * background thread and then registered with the server. Deleting posts the photo's src. Both the
 * add and delete paths finish by calling `getphotolist`, which rebuilds the adapter from the new
 * reply, so the grid always reflects the server's current list.
 */
package com.example.xinxinxiangyue.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.myphotoListAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.photolistMdoel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.ossConfig;
import com.example.xinxinxiangyue.utils.utils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class myphotoActivity extends BaseActivity {

    private RecyclerView mRecyclerViewMyphoto;
    /**
     * The latest parsed reply; delete clicks index into its data, and it is replaced on every
     * reload.
     */
    private photolistMdoel photolist;
    private myphotoListAdapter adapter;
    /**
     * User whose album is shown; also decides whether the add footer appears.
     */
    String peer;
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myphoto);
        intent=getIntent();
        peer=intent.getStringExtra("peer");
        // With no peer, a toast is shown and setup stops, so no view lookup or fetch happens.
        if (peer == null || peer.equals("")) {
            showToast("peer is null");
            return;
        }
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
        getphotolist();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerViewMyphoto = findViewById(R.id.myphoto_RecyclerView);
        mRecyclerViewMyphoto.setNestedScrollingEnabled(false);
    }

    @Override
    protected void registerListener() {

    }

    /**
     * Posts the photo src to be removed. On success it shows whatever msg the server sends,
     * whatever the code, and then reloads the list even if parsing fails. It does not dismiss the
     * loading indicator itself; the following `getphotolist` call does so when it completes.
     */
    private void delImage(String src){
        PostRequest params = PostR.Post("/api/user/delPhoto").tag(this)
                .params("src", src);
        params.execute(new StringConvert(){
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
                try {
                    JSONObject object = new JSONObject(response.body());
                    showToast(object.getString("msg"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                getphotolist();
            }
        });

    }


    /**
     * Uses `SingleThreadPool` because the OSS upload and the addPhoto request are both
     * synchronous. The object key comes from `getOSSObjectName("image.png")`. The server receives
     * `ossConfig.name` followed by that key as "photo[]". A failed upload only dismisses loading
     * and shows a toast, without reloading.
     */
    private void addimage(final String img){
        showLoading();
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OSS oss= new utils<String>().initOSS(myphotoActivity.this);
                String objectKey=utils.getOSSObjectName("image.png");
                if(new utils<String>().upload_oss(objectKey,img,oss)==false){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            showToast("上传失败");
                        }
                    });
                } else {
                    String photo = objectKey;
                    String failMsg = null;
                    boolean netError = false;
                    try {
                        // Inside the Runnable, `this` is the Runnable instance, so this request is
                        // tagged with it rather than with the activity.
                        PostRequest params = PostR.Post("/api/user/addPhoto").tag(this)
                                .params("photo[]", ossConfig.name+photo);
                        okhttp3.Response response = params.execute();
                        try {
                            if (response.isSuccessful()) {
                                JSONObject object = new JSONObject(response.body().string());
                                // A missing code counts as 0, meaning success. Any other code
                                // keeps the server's msg to show.
                                if (object.optInt("code", 0) != 0) {
                                    failMsg = object.optString("msg");
                                }
                            } else {
                                netError = true;
                            }
                        } finally {
                            // Closes the response in `finally`, so it is released even when
                            // reading or parsing the body throws.
                            response.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        netError = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Copied into final locals so the UI-thread Runnable can read them.
                    final String shownMsg = failMsg;
                    final boolean shownNetError = netError;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (shownNetError) {
                                showNetworkError();
                            } else if (shownMsg != null) {
                                showToast(shownMsg);
                            }
                            // Reloads after every outcome of the addPhoto request once the upload
                            // has succeeded.
                            getphotolist();
                        }
                    });
                }
            }
        });
    }



    /**
     * Request code shared by the picker's `forResult` call and the check in `onActivityResult`.
     */
    private final int FLAG_SELECT_IMAGE=1;
    private int page=1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data there is no path to read, so nothing is uploaded.
        if(data==null){
            return;
        }
        if(requestCode==FLAG_SELECT_IMAGE){
            List<String> stringList = Matisse.obtainPathResult(data);
            // Only the first path is used; the picker is limited to one item anyway.
            if(stringList.size()>0){
                addimage(stringList.get(0));
            }
        }
    }

    /**
     * Each successful call builds a new adapter and layout manager, replacing the grid rather than
     * updating it. The add-photo footer is attached only when the signed-in IM user equals `peer`,
     * so other users' albums show photos only.
     */
    private void getphotolist(){
        PostRequest params = PostR.Post("/api/user/photoList").tag(this)
                .params("user_id", peer);
        params.execute(new JsonConvert<photolistMdoel>() {
            @Override
            public void onStart(Request<photolistMdoel, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(Response<photolistMdoel> response) {
                super.onError(response);
                dismissLoading();
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<photolistMdoel> response) {
                dismissLoading();
                photolist=response.body();
                if(photolist.getCode()==0) {
                    adapter = new myphotoListAdapter(R.layout.photolist,photolist.getData(),myphotoActivity.this,peer);
                    if(TIMManager.getInstance().getLoginUser().equals(peer)){
                        View footerView = LayoutInflater.from(myphotoActivity.this).inflate(R.layout.photolistfooter, null, false);
                        footerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // RxPermissions emits true only when both permissions are granted;
                                // otherwise the no-permission message is shown.
                                new RxPermissions(myphotoActivity.this)
                                        .request(
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                        )
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean granted) throws Exception {
                                                if (granted) {
                                                    // Opens the picker for one JPEG or PNG with camera
                                                    // capture allowed. `CaptureStrategy` uses the app's
                                                    // package name as the file provider authority. The
                                                    // chosen path comes back through `onActivityResult`
                                                    // with `FLAG_SELECT_IMAGE`.
                                                    Matisse.from(myphotoActivity.this)
                                                            .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                                            .imageEngine(new MyImageEngine())
                                                            .maxSelectable(1)
                                                            .capture(true)
                                                            .theme(R.style.Matisse_Zhihu)
                                                            .captureStrategy(
                                                                    new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                                            .forResult(FLAG_SELECT_IMAGE);
                                                } else {
                                                    showToast(getString(R.string.nopermission));
                                                }
                                            }
                                        });
                            }
                        });

                        adapter.addFooterView(footerView);
                        // Places the footer in the grid flow like another cell, rather than as a
                        // full-width row.
                        adapter.setFooterViewAsFlow(true);
                    }
                    mRecyclerViewMyphoto.setLayoutManager(new GridLayoutManager(myphotoActivity.this,3));
                    mRecyclerViewMyphoto.setAdapter(adapter);
                    adapter.setDelClick(new myphotoListAdapter.onDelClick() {
                        @Override
                        public void onClick(View v, int pos) {
                            // `pos` indexes the same data list the adapter was built from, so the
                            // src sent for deletion matches the tapped cell.
                            delImage(photolist.getData().get(pos));
                        }
                    });
                }else {
                    // A non-zero code shows the server's msg and leaves any previous grid in
                    // place.
                    showToast(photolist.getMsg());
                }
            }
        });
    }
}
