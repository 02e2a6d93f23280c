/*
 * Lets the user compose a public red-envelope post (text, up to six images, amount, count, WeChat
 * ID, link title, location and range), pay for it and publish it. Tapping publish opens a payment
 * dialog, and the chosen type (1 for alipay, 2 for weixin) drives checkParamsAndPublic. That
 * method validates the form, uploads local images on a pool thread, then sends the release request
 * through post. On code 0 the response body goes to payutils.createOrderPay, and the payment
 * outcome returns through the onPayEvent callbacks. The location, lat, lng and range_id fields are
 * filled from RangeActivity's result and read when the request is built.
 */
package com.example.xinxinxiangyue.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.payutils;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.ImagesPaneView;
import com.example.xinxinxiangyue.widget.itemView;
import com.example.xinxinxiangyue.widget.payTypeDialog;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class publicHongBaoActivity extends BaseActivity implements View.OnClickListener,payutils.onPayEvent {

    private EditText mHongbaoCountPublic;//个数
    private EditText mHongbaoContentPublic;//内容
    private EditText mHongbaoWeixinPublic;//微信号
    private EditText mHongbaoAmountPublic;//金额
    private TextView mHongbaoPublicPublic;//发布
    private ImagesPaneView mHongbaoImagespaneviewPublic;//图片选择
    /**
     * Request codes that let onActivityResult tell the image picker result apart from the location
     * picker result.
     */
    private final int FLAG_SELECT_IAMGS_REQUEST = 2;
    private final int FLAG_SELECT_LOCATION = 4;
    private itemView mHongbaoLocationPublic;
    /**
     * These stay null until RangeActivity returns; checkParamsAndPublic refuses to publish while
     * location is null or empty.
     */
    private String lat;
    private String lng;
    private String location;
    private CheckBox public_demand_read;
    private EditText mHongbaoLinkTitlePublic;
    private TextView public_hongbao_link;
    /**
     * Sent as red_range_id; it stays "0" until the location picker returns a range_id extra, which
     * then replaces it.
     */
    private String range_id = "0";
    /**
     * Built with this activity; payment results reach onPayFial and onPaySucess only after
     * addPayEvent in onCreate.
     */
    private payutils payutil = new payutils(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan rather than resize when the keyboard opens, so the form layout keeps its size while
        // the lower fields are edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_public_hong_bao);
        // Must run before any payment starts, or this activity would not be notified of the
        // result.
        payutil.addPayEvent(this);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //协议
        public_demand_read = findViewById(R.id.public_demand_read);
        public_hongbao_link = findViewById(R.id.public_hongbao_link);
        // Opens the user agreement page through onClick; the checkbox above must be ticked before
        // publishing.
        public_hongbao_link.setOnClickListener(this);
        //图片
        mHongbaoImagespaneviewPublic = findViewById(R.id.public_hongbao_imagespaneview);
        //添加图片
        mHongbaoImagespaneviewPublic.setAddImagesClickListener(new ImagesPaneView.AddImagesClickListener() {
            @Override
            public void OnClick(View view) {
                // The add tile launches the picker with code 2, which onActivityResult matches to
                // refill the pane.
                selectImage(FLAG_SELECT_IAMGS_REQUEST);
            }
        });
        //内容
        mHongbaoContentPublic = findViewById(R.id.public_hongbao_content);
        //链接标题
        mHongbaoLinkTitlePublic = findViewById(R.id.public_hongbao_link_title);
        //位置
        mHongbaoLocationPublic = findViewById(R.id.public_hongbao_location);
        mHongbaoLocationPublic.setOnClickListener(this);
        //金额
        mHongbaoAmountPublic = findViewById(R.id.public_hongbao_amount);
        //个数
        mHongbaoCountPublic = findViewById(R.id.public_hongbao_count);
        //微信
        mHongbaoWeixinPublic = findViewById(R.id.public_hongbao_weixin);
        //发布
        mHongbaoPublicPublic = findViewById(R.id.public_hongbao_public);
        mHongbaoPublicPublic.setOnClickListener(this);
    }

    @Override
    protected void registerListener() {
    }

    /**
     * 选择图片
     */
    private void selectImage(final int FLAG) {
        // Pane limit of 6 matches maxSelectable(6) below, so the picker never returns more than
        // the pane accepts.
        mHongbaoImagespaneviewPublic.setMaxcout(6);
        RxPermissions rxPermissions1 = new RxPermissions(this);
        // RxPermissions emits a single true only when both camera and storage are granted; any
        // denial takes the toast branch.
        rxPermissions1.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Matisse.from(publicHongBaoActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(6)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(new CaptureStrategy(false,
                                            BaseApplication.getInstance().getPackageName()))
                                    .forResult(FLAG);
                        } else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }

    /**
     * 检查参数
     */
    private void checkParamsAndPublic(final int pay_type){
        // Checks run in order and the first failure shows its toast and returns; the WeChat ID and
        // link title are never checked.
        if(!public_demand_read.isChecked()){
            showToast(getString(R.string.tip_userpact));
            return;
        }
        if(mHongbaoContentPublic.getText().toString().equals("")){
            showToast("红包内容为空");
            return;
        }
        // For example, 300 characters of content fails here and the toast reports 300.
        if(mHongbaoContentPublic.getText().toString().length()>255){
            showToast("内容不能超过255个字符，当前字符数:"+mHongbaoContentPublic.getText().toString().length());
            return;
        }
        if(mHongbaoImagespaneviewPublic.getImages().size()==0){
            showToast("未选择图片");
            return;
        }
        if(mHongbaoAmountPublic.getText().toString().equals("")){
            showToast("请输入红包金额");
            return;
        }
        if(mHongbaoCountPublic.getText().toString().equals("")){
            showToast("请输入红包个数");
            return;
        }
        if(location==null || location.equals(""))
        {
            showToast("请选择位置和范围");
            return;
        }
        // The loading indicator is dismissed only in the onError and onSuccess callbacks below.
        showLoading();
        //子线程处理图片 上传至oss
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //组合url
                ArrayList<String> list = new ArrayList<>();
                // A path that exists on disk is uploaded and the returned value is kept; anything
                // else is kept unchanged as an already remote image. List order follows the pane
                // order.
                for (String image : mHongbaoImagespaneviewPublic.getImages()) {
                    if (new File(image).exists()) list.add(new utils().uploadfile_oss(image, BaseApplication.getInstance()));
                    else list.add(image);
                }
                // All image entries are joined into the single images parameter.
                String images = utils.spliceString(list);
                // The request is issued through post instead of directly from the pool thread; the
                // EditText values are read at that moment, so edits made during the upload are
                // what get sent.
                post(new Runnable() {
                    @Override
                    public void run() {
                        //红包请求
                        PostR.Post("/api/member/releaseRedEnvelope").tag(this)
                                .params("text", mHongbaoContentPublic.getText().toString())
                                .params("images", images)
                                .params("money",mHongbaoAmountPublic.getText().toString())
                                .params("num",mHongbaoCountPublic.getText().toString())
                                .params("wechat",mHongbaoWeixinPublic.getText().toString())
                                .params("address",location)
                                .params("lng",lng)
                                .params("lat",lat)
                                .params("pay_type",String.valueOf(pay_type))
                                .params("red_range_id",range_id)
                                .params("url",mHongbaoLinkTitlePublic.getText().toString())
                                .execute(new StringConvert() {
                                    @Override
                                    public void onStart(Request<String, ? extends Request> request) {
                                        super.onStart(request);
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
                                        String result = response.body();
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // Code 0 means the order was created, and the whole
                                            // body plus the same pay type go to the payment step.
                                            // Any other code shows the server msg. A body that
                                            // fails to parse is only printed, with loading already
                                            // dismissed.
                                            if(jsonObject.getInt("code")==0){
                                                payutil.createOrderPay(result,pay_type);
                                            }
                                            else showToast(jsonObject.getString("msg"));
                                        }
                                        catch (Exception e){e.printStackTrace();}
                                    }
                                });
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, so images and location stay as they were.
        if(data==null){
            return;
        }
        switch (requestCode) {
            case FLAG_SELECT_IAMGS_REQUEST:
                // The new selection replaces the whole image list; it is not appended.
                List<String> result = Matisse.obtainPathResult(data);
                mHongbaoImagespaneviewPublic.setImages(result);
                break;
            case FLAG_SELECT_LOCATION:
                // All four values come from the same result, so the shown description and the
                // coordinates sent stay in step.
                location = data.getStringExtra("location");
                lat = data.getStringExtra("lat");
                lng = data.getStringExtra("lng");
                range_id = data.getStringExtra("range_id");
                mHongbaoLocationPublic.setDesc(location);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_hongbao_public:
            {
                // Receives the amount exactly as typed. Validation runs only after a pay type is
                // picked, so the dialog can open with an empty form.
                payTypeDialog dialog = new payTypeDialog(this, 1, mHongbaoAmountPublic.getText().toString());
                dialog.showPopupWindow(mHongbaoPublicPublic);
                dialog.setOnClick(new payTypeDialog.onPayClick() {
                    @Override
                    public void onClick(payTypeDialog.paytype payType,int orderid) {
                        switch (payType){
                            case alipay:
                                checkParamsAndPublic(1);
                                break;
                            case weixin:
                                checkParamsAndPublic(2);
                                break;
                            // No payment method chosen, so nothing is validated or sent.
                            case unknown:
                                showToast("未选择支付方式",4);
                                break;
                        }
                    }
                });
            }
            break;
            case R.id.public_hongbao_location:
                // RangeActivity returns location, lat, lng and range_id extras under
                // FLAG_SELECT_LOCATION.
                startActivityForResult(new Intent(this, RangeActivity.class),FLAG_SELECT_LOCATION);
                break;
            case R.id.public_hongbao_link:
                // Relative page path, handed to toWebView with true.
                toWebView("/api/web/graphic.html?ids=znqbp",true);
                break;
        }
    }

    @Override
    public void onPayFial(String msg,int paytype) {
        // On failure the activity stays open with the form intact.
        showToast(msg);
    }

    @Override
    public void onPaySucess(Map<String, String> resultMap,int paytype) {
        showToast("支付成功");
        // On success the activity closes, since the post has been released and paid.
        finish();
    }
}
