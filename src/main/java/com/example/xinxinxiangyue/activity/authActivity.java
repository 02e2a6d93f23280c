/*
 * Runs an identity verification screen. On creation it fetches the current verification record and
 * lays out the screen by its status: a form, a masked summary, a resubmit form with the server's
 * notice, or closing at once. Tapping the front or back card image launches the camera with a
 * fresh cache file path held in capture, and onActivityResult turns that file into the preview and
 * the value for that side. Submitting validates four inputs and uploads any local photo files on a
 * background pool, so image1 and image2 become upload results. It then posts the form and closes
 * when the server answers with code 0.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.identifyModel;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.itemView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class authActivity extends BaseActivity implements View.OnClickListener {
    private itemView mAuth1NameSafe;
    private EditText mAuth1NameeditSafe;
    private itemView mAuth1TypeSafe;
    private itemView mAuth1NumSafe;
    private EditText mAuth1NumeditSafe;
    private ImageView mAuth1FrontSafe;
    private ImageView mAuth1BackSafe;
    private LinearLayout mAuth1Safe;
    /**
     * Set only in getIdentifyDetail's success callback; setinfo reads it and assumes it has been
     * filled.
     */
    private identifyModel identifyM;
    private itemView mAuth2NameSafe;
    private itemView mAuth2TypeSafe;
    private LinearLayout mAuth2Safe;
    /**
     * Submit button; setinfo sets its enabled state, text and visibility according to the status.
     */
    private TextView safe_auth_commond;
    private TextView mAuthStatusTextSafe;
    private LinearLayout mAuthStatusLayoutSafe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
        getIdentifyDetail();
    }

    /**
     * Holds either a local capture path set in onActivityResult or the value the server returned.
     * identify() tells the two apart by whether a file exists at that path.
     */
    private String image1;
    private String image2;
    /** Where the camera writes the photo being taken. */
    private String capture;

    /**
     * Asks a camera app to write the full photo to url through EXTRA_OUTPUT. num is the request
     * code, FLAG_IMAGE1 or FLAG_IMAGE2, which comes back in onActivityResult and decides which
     * side gets the photo.
     */
    private void selectimage(int num, String url) {
        Intent takePictureIntent = new Intent();
        takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(url)));
        startActivityForResult(takePictureIntent, num);
    }

    /**
     * Fills the name and card fields and image1 and image2 for every status, so a resubmit can
     * reuse the server's image values without new photos. It then shows the section for
     * identify_status; a status other than 0 to 3 changes no visibility.
     */
    private void setinfo() {
        mAuth1NameeditSafe.setText(identifyM.getData().getIdentify_name());
        mAuth1NumeditSafe.setText(identifyM.getData().getIdentify_card());
        image1 = identifyM.getData().getIdentify_front();
        image2 = identifyM.getData().getIdentify_back();
        // Previews load only when both sides have a server value; if either is empty, neither
        // preview loads.
        if (!identifyM.getData().getIdentify_front().equals("") && !identifyM.getData().getIdentify_back().equals("")) {
            GlideEngine.loadimage(mAuth1FrontSafe, identifyM.getData().getIdentify_front());
            GlideEngine.loadimage(mAuth1BackSafe, identifyM.getData().getIdentify_back());
        }
        if (identifyM.getData().getIdentify_status() == 0) {
            safe_auth_commond.setEnabled(true);
            mAuth1Safe.setVisibility(View.VISIBLE);
        } else if (identifyM.getData().getIdentify_status() == 1) {
            safe_auth_commond.setVisibility(View.GONE);
            mAuth2Safe.setVisibility(View.VISIBLE);
            // mask every character of the name except the last one
            int pos = identifyM.getData().getIdentify_name().length() - 1;
            String name = "";
            for (int i = 0; i < pos; i++) {
                name += "*";
            }
            // For a three-character name ABC, pos is 2 and name becomes two stars, so replacing AB
            // gives **C.
            mAuth2NameSafe.setDesc(identifyM.getData().getIdentify_name().replace(identifyM.getData().getIdentify_name().substring(0, pos), name));
            mAuth2TypeSafe.setDesc("身份证");
        } else if (identifyM.getData().getIdentify_status() == 2) {
            // Status 2 closes the screen right after the toast, so nothing else is shown.
            safe_auth_commond.setEnabled(false);
            showToast("认证中");
            finish();
        } else if (identifyM.getData().getIdentify_status() == 3) {
            // Status 3 shows the same form as status 0, plus the server's notice and a different
            // button label.
            safe_auth_commond.setEnabled(true);
            safe_auth_commond.setText("重新提交审核");
            mAuth1Safe.setVisibility(View.VISIBLE);
            mAuthStatusLayoutSafe.setVisibility(View.VISIBLE);
            mAuthStatusTextSafe.setText(identifyM.getData().getNotice());
        }
    }

    /**
     * Loading is shown in onStart and dismissed on both error and success. On code 0, setinfo lays
     * out the screen; otherwise the server's msg is toasted and the sections keep their layout
     * defaults.
     */
    private void getIdentifyDetail() {
        PostR.Post("/api/member/identifyDetail")
                .tag(this)
                .execute(new JsonConvert<identifyModel>() {
                    @Override
                    public void onStart(Request<identifyModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onError(Response<identifyModel> response) {
                        super.onError(response);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Response<identifyModel> response) {
                        dismissLoading();
                        identifyM = response.body();
                        if (identifyM.getCode() == 0) {
                            setinfo();
                        } else {
                            showToast(identifyM.getMsg());
                        }
                    }
                });
    }

    /**
     * Request codes passed to selectimage and switched on in onActivityResult, so the two must
     * stay distinct.
     */
    private final int FLAG_IMAGE1 = 1;
    private final int FLAG_IMAGE2 = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. The preview comes from whatever file exists at the capture
        // path, which then becomes the side's image. A missing file (a cancelled camera) keeps the
        // old preview and image.
        switch (requestCode) {
            case FLAG_IMAGE1:
                Bitmap bitmap = null;
                try {
                    // decodeCapture throws only when the file cannot be opened; the break then
                    // skips the assignments below, so image1 and its preview keep their old
                    // values.
                    bitmap = decodeCapture(capture);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                image1 = capture;
                mAuth1FrontSafe.setImageBitmap(bitmap);
                break;
            case FLAG_IMAGE2:
                Bitmap bitmap2 = null;
                try {
                    bitmap2 = decodeCapture(capture);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                image2 = capture;
                mAuth1BackSafe.setImageBitmap(bitmap2);
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the file into a Bitmap and closes the stream in finally, whether decoding succeeds
     * or not. A missing file reaches the caller as FileNotFoundException, while
     * BitmapFactory.decodeStream returns null for data it cannot decode, and that null is returned
     * as is.
     */
    private Bitmap decodeCapture(String path) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in the order front, back, card number, name; the first empty one toasts and
     * stops, so at most one message shows. Loading stays on until a request callback dismisses it.
     */
    private void identify() {
        if (image1 == null || image1.equals("")) {
            showToast("请选择证件正面");
            return;
        }
        if (image2 == null || image2.equals("")) {
            showToast("请选择证件反面");
            return;
        }
        if (mAuth1NumeditSafe.getText().toString().equals("")) {
            showToast("请输入身份证号");
            return;
        }
        if (mAuth1NameeditSafe.getText().toString().equals("")) {
            showToast("请输入姓名");
            return;
        }
        showLoading();
        // File uploads and the request are started on the single-thread pool rather than the main
        // thread.
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // An existing file means a local capture, which is replaced by the value
                // uploadfile_oss returns. A value that came from the server is not a local file
                // and is sent unchanged.
                if (new File(image1).exists()) {
                    utils utils = new utils();
                    image1 = utils.uploadfile_oss(image1, BaseApplication.getInstance());
                }
                if (new File(image2).exists()) {
                    utils utils = new utils();
                    image2 = utils.uploadfile_oss(image2, BaseApplication.getInstance());
                }
                PostR.Post("/api/member/identify")
                        .tag(this)
                        .params("identify_front", image1 + "")
                        .params("identify_back", image2 + "")
                        .params("identify_card", mAuth1NumeditSafe.getText() + "")
                        .params("identify_name", mAuth1NameeditSafe.getText() + "")
                        .params("identify_type", "0")
                        .execute(new StringConvert() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                dismissLoading();
                                try {
                                    // The msg is toasted whatever the code, and the screen closes
                                    // only on code 0. A body without msg or code lands in the
                                    // catch, so nothing is toasted and the screen stays open.
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    showToast(jsonObject.getString("msg"));
                                    if (jsonObject.getInt("code") == 0) {
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the views and makes this activity the click listener for the front image, back
        // image and submit button, the three ids onClick handles.
        mAuth1NameSafe = findViewById(R.id.safe_auth_1_name);
        mAuth1NameeditSafe = findViewById(R.id.safe_auth_1_nameedit);
        mAuth1TypeSafe = findViewById(R.id.safe_auth_1_type);
        mAuth1NumSafe = findViewById(R.id.safe_auth_1_num);
        mAuth1NumeditSafe = findViewById(R.id.safe_auth_1_numedit);
        mAuth1FrontSafe = findViewById(R.id.safe_auth_1_front);
        mAuth1FrontSafe.setOnClickListener(this);
        mAuth1BackSafe = findViewById(R.id.safe_auth_1_back);
        mAuth1BackSafe.setOnClickListener(this);
        mAuth1Safe = findViewById(R.id.safe_auth_1);
        mAuth2NameSafe = findViewById(R.id.safe_auth_2_name);
        mAuth2TypeSafe = findViewById(R.id.safe_auth_2_type);
        mAuth2Safe = findViewById(R.id.safe_auth_2);
        safe_auth_commond = findViewById(R.id.safe_auth_commond);
        safe_auth_commond.setOnClickListener(this);
        mAuthStatusTextSafe = findViewById(R.id.safe_auth_status_text);
        mAuthStatusLayoutSafe = findViewById(R.id.safe_auth_status_layout);
    }

    /**
     * Left empty because the click listeners are set in initView.
     */
    @Override
    protected void registerListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_auth_commond:
                identify();
                break;
            case R.id.safe_auth_1_front:
                // Each tap picks a new file name from the current millis. The path is kept before
                // the camera launches, so onActivityResult can find the photo.
                capture = utils.getCacheDataPath(BaseApplication.getInstance()) + "/" + System.currentTimeMillis() + ".png";
                selectimage(FLAG_IMAGE1, capture);
                break;
            case R.id.safe_auth_1_back:
                capture = utils.getCacheDataPath(BaseApplication.getInstance()) + "/" + System.currentTimeMillis() + ".png";
                selectimage(FLAG_IMAGE2, capture);
                break;
            default:
                break;
        }
    }
}
