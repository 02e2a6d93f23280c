/*
 * Lets the user describe a recorded video and publish it, first uploading the local video and
 * cover to Tencent Cloud and then registering the result with the app server. onCreate reads the
 * local paths from the intent extras, wires the views and upload listener, and fetches the video
 * categories and the user's info on background threads. Publishing runs in this order:
 * getuploadSign checks the form, fetches a signature, and starts the upload; the upload listener
 * updates the progress dialog; on success addvideo posts the uploaded URLs with the chosen type,
 * address, text, service and goods, then closes the screen. Selections made on other screens come
 * back through onActivityResult and are kept in fields until publish.
 */
package com.example.xinxinxiangyue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.userinfoModel;
import com.example.xinxinxiangyue.bean.videoTypeListModel;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.videoupload.TXUGCPublish;
import com.example.xinxinxiangyue.videoupload.TXUGCPublishTypeDef;
import com.example.xinxinxiangyue.widget.itemView;
import com.example.xinxinxiangyue.widget.progressDialogView;

import java.util.HashMap;

import org.json.JSONObject;

public class publicVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "type" extra, falling back to FLAG_SELECT_LOCATION (4) when the extra is
     * absent.
     */
    int type_edit;
    int retCode;
    String descMsg;
    String videopath;
    String coverpath;
    int duration;
    private TextView mVideoPublicBtnPublic;
    private EditText mVideoEdittextPublic;
    private ImageView mVideoImagePublic;
    private itemView mVideoTypePublic;
    private itemView mVideoAddservicePublic;
    private itemView mVideoAddgoodsPublic;
    private itemView mVideoAddressPublic;
    TXUGCPublish txugcPublish;
    /**
     * Replaced by the signature fetched in getuploadSign just before each upload starts.
     */
    String uploadSign = "";
    /**
     * Stays null until the category request returns; selectType reads it to build its list.
     */
    videoTypeListModel listModel;
    String address;
    String lat;
    String lng;
    String service;
    String goods;
    /**
     * Category id kept as a string, set only by a pick in selectType; publishing is refused while
     * it is null or empty.
     */
    String videotype;
    private final String tag = "publicVideoActivity";
    /**
     * Used both as the request code for the location picker and as the fallback for type_edit.
     */
    private final int FLAG_SELECT_LOCATION = 4;
    private progressDialogView dialogView;
    private TextView mVideoCancelBtnPublic;
    private CheckBox mDemandReadPublic;
    private TextView mDemandLinkPublic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pans the window so the focused text field stays visible when the keyboard opens, instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_public_video);
        Bundle bundle = getIntent().getExtras();
        // With no extras the method stops after setting the layout, so no views are wired and no
        // requests are made.
        if (bundle == null) {
            logg("bundle is null");
            return;
        }

        type_edit = bundle.getInt("type", FLAG_SELECT_LOCATION);
        // Missing extras fall back to -1 for the result and 0 for the duration; the string extras
        // fall back to null.
        retCode = bundle.getInt("result", -1);
        descMsg = bundle.getString("descmsg");
        videopath = bundle.getString("path");//视频路径
        coverpath = bundle.getString("coverpath");//封面路径
        duration = bundle.getInt("duration", 0);//录制时长

        setDarkStatusIcon(true);
        // initView must run before registerListener, because registerListener sets the listener on
        // the txugcPublish object that initView creates.
        initView(savedInstanceState);
        registerListener();
        getvideotype();
        getuserinfo();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mVideoCancelBtnPublic = (TextView) findViewById(R.id.public_video_cancelBtn);
        mVideoCancelBtnPublic.setOnClickListener(this);
        mVideoPublicBtnPublic = (TextView) findViewById(R.id.public_video_publicBtn);
        mVideoPublicBtnPublic.setOnClickListener(this);
        mVideoEdittextPublic = (EditText) findViewById(R.id.public_video_edittext);
        mVideoImagePublic = (ImageView) findViewById(R.id.public_video_image);
        mVideoImagePublic.setOnClickListener(this);
        mVideoTypePublic = (itemView) findViewById(R.id.public_video_type);
        mVideoTypePublic.setOnClickListener(this);
        mVideoAddservicePublic = (itemView) findViewById(R.id.public_video_addservice);
        mVideoAddservicePublic.setOnClickListener(this);
        mVideoAddgoodsPublic = (itemView) findViewById(R.id.public_video_addgoods);
        mVideoAddgoodsPublic.setOnClickListener(this);
        mVideoAddressPublic = (itemView) findViewById(R.id.public_video_address);
        mVideoAddressPublic.setOnClickListener(this);
        // One uploader per screen; its listener is set in registerListener and cleared in
        // cancelPublic.
        txugcPublish = new TXUGCPublish(this);
        // Shows the local cover image that will be uploaded with the video.
        Glide.with(this).load(coverpath).into(mVideoImagePublic);

        mDemandReadPublic = (CheckBox) findViewById(R.id.public_demand_read);
        mDemandLinkPublic = (TextView)findViewById(R.id.public_demand_link);
        mDemandLinkPublic.setOnClickListener(this);
    }

    private void getuserinfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs off the main thread; a null response is treated as a network
                // failure.
                final String response = utils.poststring(Constant.hosturl + "/api/member/getUserInfo", null);
                if (response == null) {
                    showNetworkError();
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response is parsed on the UI thread because the result changes view
                        // visibility.
                        userinfoModel infoModel = new utils<userinfoModel>().parseJson(response, userinfoModel.class);
                        if (infoModel.getCode() != 0) {
                            showToast(infoModel.getMsg());
                            return;
                        }
                        // The service and goods rows are shown only when the flag equals 1; any
                        // other value leaves them as the layout defines them.
                        if (infoModel.getData().getVip_service_goods_url() == 1) {
                            mVideoAddservicePublic.setVisibility(View.VISIBLE);
                            mVideoAddgoodsPublic.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means the picked screen returned nothing, so the current selections are
        // kept.
        if (data == null) {
            return;
        }
        // These request codes must match the ones passed to startActivityForResult in onClick and
        // selectLocation.
        switch (requestCode) {
            case 2:
                // The goods screen reports its choice under the same "serviceId" and
                // "serviceTitle" keys as the service screen.
                goods = data.getStringExtra("serviceId");
                String serviceTitle1 = data.getStringExtra("serviceTitle");
                mVideoAddgoodsPublic.setDesc(serviceTitle1);
                break;
            case 3:
                service = data.getStringExtra("serviceId");
                String serviceTitle = data.getStringExtra("serviceTitle");
                mVideoAddservicePublic.setDesc(serviceTitle);
                break;
            case FLAG_SELECT_LOCATION:
                address = data.getStringExtra("location");
                lat = data.getStringExtra("lat");
                lng = data.getStringExtra("lng");
                // The address row's text set here is what getuploadSign checks to decide whether
                // an address was chosen.
                mVideoAddressPublic.setDesc(address);
                break;
        }
    }

    @Override
    protected void registerListener() {

        //加载对话框
        dialogView = new progressDialogView(this);
        dialogView.setCloseBtnClickListener(new progressDialogView.onCloseBtnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button on the progress dialog goes through the same confirmation as
                // back and cancel.
                cancelPublic();
            }
        });

        txugcPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                Log.d(tag, "总大小:" + totalBytes + "已上传:" + uploadBytes);
                // The total is set on every callback, so the bar's range follows whatever size the
                // uploader reports.
                dialogView.setMaxProgress((int) totalBytes);
                dialogView.setProgress((int) uploadBytes);
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                // A nonzero retCode from the uploader ends the attempt and leaves the screen open
                // so the user can try again.
                if (result.retCode != 0) {
                    dialogView.dismiss();
                    showToast("视频上传失败");
                    return;
                }
                // The server record uses the remote URLs returned by the upload, not the local
                // paths, plus the values chosen on this screen.
                addvideo(result.videoURL, result.coverURL, address, videotype, mVideoEdittextPublic.getText().toString(), service, goods);
            }
        });
    }


    /**
     * 获取视频分类
     */
    public void getvideotype() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<>();
                // Asks the server for category type 1.
                param.put("type", "1");
                final String response = utils.poststring(Constant.hosturl + "/api/video/videoType", param);
                if (response == null) {
                    showNetworkError();
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // listModel is stored even when the server returns an error code, so
                        // selectType also checks that it has data.
                        listModel = new utils<videoTypeListModel>().parseJson(response, videoTypeListModel.class);
                        if (listModel.getCode() != 0) {
                            showToast(listModel.getMsg());
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * 发布视频
     *
     * @param videopath     视频url
     * @param coverpath     视频封面
     * @param address       视频地址
     * @param type          类型
     * @param content       内容
     * @param video_service 服务
     * @param video_goods   商品
     */
    public void addvideo(final String videopath, final String coverpath, final String address, final String type, final String content, final String video_service, final String video_goods) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("video_src", videopath);
                // Concatenating with "" turns a null value into the text "null"; for example, a
                // null address is sent as "null".
                params.put("video_address", "" + address);
                params.put("video_type", "" + type);
                params.put("video_content", "" + content);
                params.put("cover_url", coverpath);
                // Service and goods are sent only when a non-empty id was picked, so the server
                // can tell when they were left out.
                if (video_service != null && !video_service.equals("")) {
                    params.put("video_service", "" + video_service);
                }
                if (video_goods != null && !video_goods.equals("")) {
                    params.put("video_goods", "" + video_goods);
                }
                final String response = utils.poststring(Constant.hosturl + "/api/user/addVideo", params);
                if (response == null) {
                    showNetworkError();
                    return;
                }

                // Whatever message the server returns is shown, whether or not the video was
                // accepted.
                try {
                    JSONObject object = new JSONObject(response);
                    showToast(object.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetworkError();
                }
                // The screen closes after any reply, including one that failed to parse; only a
                // null response leaves it open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }).start();
    }


    //获取腾讯云签名
    public void getuploadSign() {
        // The checks run in this order and stop at the first failure, so the user sees one message
        // at a time.
        if (!mDemandReadPublic.isChecked()){
            showToast(getString(R.string.tip_userpact));
            return;
        }

        if (videopath == null || videopath.equals("")) {
            showToast("视频为空");
            return;
        }
        if (mVideoEdittextPublic.getText().toString().equals("")) {
            showToast("视频内容为空");
            return;
        }

        // The address row's text is checked rather than the address field, because
        // onActivityResult sets both together.
        if (mVideoAddressPublic.getDesc().equals("")) {
            showToast("视频地址为空");
            return;
        }

        if (videotype == null || videotype.equals("")) {
            showToast("视频类型为空");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = utils.poststring(Constant.hosturl + "/api/common/tencentSign", null);
                if (response == null) {
                    showNetworkError();
                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);
                    // The signature is read from data.signature; a missing key or bad JSON throws
                    // and is reported as a network error without starting an upload.
                    uploadSign = object.getJSONObject("data").getString("signature");
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetworkError();
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog opens only after a signature is received, right
                        // before the upload begins.
                        dialogView.showPopupWindow();
                        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                        param.signature = uploadSign;
                        // The local paths from the intent extras are uploaded; their remote URLs
                        // come back in onPublishComplete.
                        param.videoPath = videopath;
                        param.coverPath = coverpath;
                        txugcPublish.publishVideo(param);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressedSupport() {
        // Back is routed to the same confirmation as the cancel button.
        cancelPublic();
    }

    //取消发布
    private void cancelPublic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否取消发布？");
        // The negative button has no listener, so it only closes the dialog and the upload
        // continues.
        builder.setNegativeButton("关闭", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (txugcPublish != null) {
                    // The listener is cleared before cancelling so no later progress or completion
                    // callback reaches this screen and starts addvideo.
                    txugcPublish.setListener(null);
                    txugcPublish.canclePublish();
                }
                if (dialogView != null) {
                    dialogView.dismiss();
                }
                finish();
            }
        });
        builder.show();
    }

    /**
     * 选择地址
     */
    private void selectLocation() {
        startActivityForResult(new Intent(this, selectLocationActivity.class), FLAG_SELECT_LOCATION);
    }

    /**
     * 选择类型
     */
    private void selectType() {
        // Covers both a request that has not returned yet and a reply that carried an error code.
        if (listModel == null || listModel.getData() == null) {
            showToast("没有分类数据");
            return;
        }
        // Names are copied in list order so the index the dialog reports maps straight back to the
        // same entry.
        String[] strings = new String[listModel.getData().size()];
        for (int i = 0; i < listModel.getData().size(); i++) {
            strings[i] = listModel.getData().get(i).getVideo_type_name();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, picking the second name (which = 1) stores the id of entry 1 as a
                // string and shows its name on the row.
                videotype = "" + listModel.getData().get(which).getVideo_type_id();
                mVideoTypePublic.setDesc(listModel.getData().get(which).getVideo_type_name());
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_video_publicBtn:
                // Publishing always starts with validation and the signature request; the upload
                // is started from there.
                getuploadSign();
                break;
            case R.id.public_video_addgoods:
                // The request codes 2 and 3 given here decide which field onActivityResult fills.
                startActivityForResult(new Intent(this, myPublicGoodsActivity.class), 2);
                break;
            case R.id.public_video_addservice:
                startActivityForResult(new Intent(this, myPublicServiceActivity.class), 3);
                break;
            case R.id.public_video_address:
                selectLocation();
                break;
            case R.id.public_video_type:
                selectType();
                break;
            case R.id.public_video_cancelBtn:
                cancelPublic();
                break;
            case R.id.public_demand_link:
                toWebView("/api/web/graphic.html?ids=znqbp",true);
                break;
        }
    }
}
