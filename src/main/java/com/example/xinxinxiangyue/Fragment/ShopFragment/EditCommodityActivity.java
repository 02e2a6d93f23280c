/*
 * Screen for publishing a new commodity listing or editing an existing one, and sending it to the
 * server. onCreate builds the views and reads the "params" bundle; in edit mode, getedit loads the
 * stored listing and fills every field. Cover, location and gallery pickers report back through
 * onActivityResult under request codes 1, 2 and 3, which set the activity's fields. submint checks
 * the form, uploads any local image files on SingleThreadPool, then hands back through post to
 * send the form to either the edit or the issue endpoint.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.EditCommodityBean;
import com.example.xinxinxiangyue.bean.goodsTypeListModel;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.EditPriceView;
import com.example.xinxinxiangyue.widget.ImagesPaneView;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.example.xinxinxiangyue.widget.itemView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form state lives in two places: plain text inputs are read straight from their views at submit
 * time, while picked or dialog-entered values (cover, type, title, location) are held in the
 * String fields below.
 */
public class EditCommodityActivity extends BaseActivity {

    private AppActionBar mCommodityAppactionbarEdit;
    private ImageView mCommodityBgimageEdit;
    private itemView mCommodityTypeEdit;
    private itemView mCommodityTitleEdit;
    private EditText mCommodityDescEdit;
    private itemView mCommodityLocationEdit;
    private SwitchCompat mCommodityPublicPhoneEdit;
    private EditText mCommodityPhoneEdit;
    private EditText mCommodityWechatEdit;
    private EditPriceView mCommodityPriceEdit;
    private EditText mCommodityYikoujiaEdit;
    private EditText mCommodityYufukuanEdit;
    private EditText mCommodityHuiyuanjiaEdit;
    private EditText mCommodityWarnEdit;
    private ImagesPaneView mCommodityImagesEdit;
    private CheckBox mCommodityReadCheckboxEdit;
    private TextView mCommodityLinkEdit;
    private TextView mCommodityEnterEdit;
    
    /**
     * Holds either a local file path from the picker or a remote address loaded in edit mode;
     * submint tells them apart by checking whether the file exists.
     */
    private String bgimage;
    /**
     * Kept as a String because the server id is turned into text with String.valueOf in both
     * getedit and the type dialog.
     */
    private String shopTypeId;
    private String shopTypeName;
    private String CommodityTitle;
    private String location;
    private String lat;
    private String lng;
    private String area;
    private String province;
    private String city;
    /**
     * edit_id and audit_id come from the launching bundle; audit_id is sent on both create and
     * edit requests, so it may be null on create.
     */
    private String edit_id;
    private String audit_id;
    /**
     * Stays false unless the bundle sets it, which selects the issue endpoint and leaves the
     * button text unchanged.
     */
    private boolean isedit;
    
    @Override
    protected void registerListener() {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_commodity);
        // Views must exist before getedit runs, because its response writes straight into them.
        initView(savedInstanceState);
        if(getIntent()!= null){
            Bundle bundle = getIntent().getBundleExtra("params");
            if(bundle != null){
                isedit = bundle.getBoolean("isedit",false);
                audit_id = bundle.getString("audit_id");
                edit_id = bundle.getString("edit_id");
            }
        }
        // Edit mode fetches the stored listing and relabels the submit button as save.
        if(isedit){
            getedit();
            mCommodityEnterEdit.setText("保存");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCommodityAppactionbarEdit = findViewById(R.id.edit_commodity_appactionbar);
        mCommodityAppactionbarEdit.setOnLeftClickListener(v -> finish());
        mCommodityBgimageEdit = findViewById(R.id.edit_commodity_bgimage);
        // Request code 1 with a limit of one image; onActivityResult relies on this to take only
        // the first path.
        mCommodityBgimageEdit.setOnClickListener(v -> selectImage(1,1));
        mCommodityTypeEdit = findViewById(R.id.edit_commodity_type);
        mCommodityTypeEdit.setOnClickListener(v -> getshoptype());
        mCommodityTitleEdit = findViewById(R.id.edit_commodity_title);
        mCommodityTitleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdittextView view = new dialogEdittextView(EditCommodityActivity.this, 15);
                input("商品标题", view).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    // The title changes only when the dialog is confirmed; dismissing it leaves
                    // the previous CommodityTitle in place.
                    CommodityTitle = view.mgetText();
                    mCommodityTitleEdit.setDesc(CommodityTitle);
                    }
                }).show();
            }
        });
        mCommodityDescEdit = findViewById(R.id.edit_commodity_desc);
        mCommodityLocationEdit = findViewById(R.id.edit_commodity_location);
        // Request code 2; onActivityResult reads location, lat, lng and the region extras from the
        // returned Intent.
        mCommodityLocationEdit.setOnClickListener(v -> startActivityForResult(new Intent(this, selectLocationActivity.class),2));
        mCommodityPublicPhoneEdit = findViewById(R.id.edit_commodity_publicPhone);
        mCommodityPhoneEdit = findViewById(R.id.edit_commodity_phone);
        mCommodityWechatEdit = findViewById(R.id.edit_commodity_wechat);
        mCommodityPriceEdit = findViewById(R.id.edit_commodity_price);
        mCommodityYikoujiaEdit = findViewById(R.id.edit_commodity_yikoujia);
        mCommodityYufukuanEdit = findViewById(R.id.edit_commodity_yufukuan);
        mCommodityHuiyuanjiaEdit = findViewById(R.id.edit_commodity_huiyuanjia);
        mCommodityWarnEdit = findViewById(R.id.edit_commodity_warn);
        mCommodityImagesEdit = findViewById(R.id.edit_commodity_images);
        mCommodityImagesEdit.setAddImagesClickListener(view -> {
            // The gallery limit of four is applied to the pane and also passed to the picker,
            // which returns under request code 3.
            mCommodityImagesEdit.setMaxcout(4);
            selectImage(3,4);
        });
        mCommodityReadCheckboxEdit = findViewById(R.id.edit_commodity_readCheckbox);
        mCommodityLinkEdit = findViewById(R.id.edit_commodity_link);
        mCommodityLinkEdit.setOnClickListener(v -> openuserxy());
        mCommodityEnterEdit = findViewById(R.id.edit_commodity_enter);mCommodityEnterEdit.setOnClickListener(v -> submint());
    }

    /**
     * Loads an existing listing by edit_id and audit_id, copies the values submint checks into the
     * fields, and shows the rest in the views so the form can be resubmitted unchanged.
     */
    private void getedit() {
        // Index 0 is sent as lat and index 1 as lng, so getLocation is read as a latitude,
        // longitude pair.
        double[] location = getLocation();
        PostRequest r = PostR.Post("/api/goods/getGoodsInfo")
                .tag(this)
                .params("goods_id",edit_id)
                .params("lng",String.valueOf(location[1]))
                .params("lat",String.valueOf(location[0]))
                .params("goods_audit_id",audit_id);
        r.execute(new JsonConvert<EditCommodityBean>() {
            @Override
            public void onStart(Request<EditCommodityBean, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(Response<EditCommodityBean> response) {
                super.onError(response);
                dismissLoading();
            }

            @Override
            public void onSuccess(Response<EditCommodityBean> response) {
                dismissLoading();
                EditCommodityBean body = response.body();
                // A missing body, a non-zero code or empty data leaves the form blank; a server
                // message is shown only when a body exists.
                if (body == null || body.getCode() != 0 || body.getData() == null) {
                    if (body != null) showToast(body.getMsg());
                    return;
                }
                bgimage = body.getData().getGoods_cover();
                shopTypeName = body.getData().getGoods_type_name();
                shopTypeId = String.valueOf(body.getData().getGoods_type_id());
                CommodityTitle = body.getData().getGoods_title();
                // Qualified with the outer class because a local variable named location shadows
                // the field in this method.
                EditCommodityActivity.this.location = body.getData().getGoods_address();
                lng = body.getData().getGoods_lng();
                lat = body.getData().getGoods_lat();
                GlideEngine.loadimage(mCommodityBgimageEdit, bgimage);
                mCommodityTypeEdit.setDesc(shopTypeName);
                mCommodityTitleEdit.setDesc(CommodityTitle);
                mCommodityDescEdit.setText(body.getData().getGoods_describe());
                mCommodityLocationEdit.setDesc(EditCommodityActivity.this.location);
                mCommodityPhoneEdit.setText(body.getData().getGoods_phone());
                mCommodityWechatEdit.setText(body.getData().getGoods_wechat());
                // Contact flag 2 means the switch is on; submint writes the same mapping back as
                // "2" or "1".
                mCommodityPublicPhoneEdit.setChecked(body.getData().getGoods_show_contact()==2);
                List<EditCommodityBean.DataBean.GoodsPriceBean> goods_price = body.getData().getGoods_price();
                // Server price rows are copied field by field into the price view's own bean type;
                // a null list leaves the view as it was.
                if (goods_price != null) {
                    List<EditPriceView.PriceBean> list = new ArrayList<>();
                    for (int i=0;i<goods_price.size();i++){
                        EditPriceView.PriceBean priceBean = new EditPriceView.PriceBean();
                        priceBean.setTitle(goods_price.get(i).getTitle());
                        priceBean.setPrice(goods_price.get(i).getPrice());
                        priceBean.setUnit(goods_price.get(i).getUnit());
                        list.add(priceBean);
                    }
                    mCommodityPriceEdit.setPriceList(list);
                }
                mCommodityYikoujiaEdit.setText(body.getData().getOne_price());
                mCommodityYufukuanEdit.setText(body.getData().getAdvance());
                mCommodityHuiyuanjiaEdit.setText(body.getData().getVip_price());
                mCommodityWarnEdit.setText(body.getData().getGoods_attention());
               // These are remote addresses, so submint will find no local file for them and send
               // them unchanged.
               mCommodityImagesEdit.setImages(body.getData().getGoods_images());
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first gap with a toast, so the user sees
     * only one message at a time; only after every check passes does it upload and send.
     */
    private void submint() {
        // The cover and location use null checks rather than TextUtils.isEmpty, so any non-null
        // value, even an empty one, passes.
        if (bgimage == null){
            showToast("请选择背景图片");return;
        }
        if (TextUtils.isEmpty(shopTypeId)){
            showToast("请选择类型");return;
        }
        if (TextUtils.isEmpty(CommodityTitle)){
            showToast("请输入标题");return;
        }if (TextUtils.isEmpty(mCommodityDescEdit.getText().toString())){
            showToast("请输入描述");return;
        }if (location == null){
            showToast("请选择地址");return;
        }if (TextUtils.isEmpty(mCommodityPhoneEdit.getText().toString())){
            showToast("请输入手机号");return;
        }if (TextUtils.isEmpty(mCommodityWechatEdit.getText().toString())){
            showToast("请输入微信号");return;
        }if (mCommodityPriceEdit.getPriceList().size() == 0){
            showToast("请输入定价规则");return;
        }if (TextUtils.isEmpty(mCommodityYikoujiaEdit.getText().toString())){
            showToast("请输入一口价");return;
        }if (TextUtils.isEmpty(mCommodityYufukuanEdit.getText().toString())){
            showToast("请输入预付款");return;
        }if (TextUtils.isEmpty(mCommodityHuiyuanjiaEdit.getText().toString())){
            showToast("请输入会员价");return;
        }if (TextUtils.isEmpty(mCommodityWarnEdit.getText().toString())){
            showToast("请输入注意事项");return;
        }if (mCommodityImagesEdit.getImages().size() == 0){
            showToast("请选择图片");return;
        }if (!mCommodityReadCheckboxEdit.isChecked()){
            showToast(getString(R.string.tip_userpact));return;
        }
        // The loading dialog stays up across the background upload and is dismissed only in the
        // request's onError or onSuccess.
        showLoading();
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                utils uploader = new utils();
                // A path that exists on disk is a freshly picked image and gets uploaded,
                // replacing bgimage with the upload result; a remote address from edit mode fails
                // the check and is kept. For example, editing without changing the cover sends the
                // loaded address as is.
                File bg = new File(bgimage);
                if(bg.exists()) {
                    bgimage = uploader.uploadfile_oss(bgimage,EditCommodityActivity.this);
                }
                // Each local entry is replaced in the list that getImages returned, so the list
                // sent below holds upload results for new picks and the original addresses for the
                // rest.
                List<String> images = mCommodityImagesEdit.getImages();
                for(int i = 0;i<images.size();i++){
                    File imgsfile = new File(images.get(i));
                    if(imgsfile.exists()){
                        images.set(i,uploader.uploadfile_oss(images.get(i),EditCommodityActivity.this));
                    }
                }
                // Uploads run in sequence on the pool thread; the request is built only after all
                // of them have returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        String Url = null;
                        // The same parameters go to both endpoints; only the path depends on edit
                        // mode.
                        if (isedit){
                            Url = "/api/shop/editGoods";
                        }else {
                            Url = "/api/shop/issueGoods";
                        }
                        String priceJson = getPriceJson(mCommodityPriceEdit.getPriceList());
                        PostRequest r = PostR.Post(Url)
                                .tag(this)
                                .params("cover",bgimage)
                                .params("goods_audit_id",audit_id)
                                .params("goods_type_id",shopTypeId)
                                .params("title",CommodityTitle)
                                .params("describe",mCommodityDescEdit.getText().toString())
                                .params("address",location)
                                .params("lng",lng)
                                .params("lat",lat)
                                .params("show_contact",mCommodityPublicPhoneEdit.isChecked()?"2":"1")
                                .params("wechat",mCommodityWechatEdit.getText().toString())
                                .params("phone",mCommodityPhoneEdit.getText().toString())
                                .params("price",priceJson)
                                .params("attention",mCommodityWarnEdit.getText().toString())
                                .params("images",utils.spliceString(images))
                                .params("one_price",mCommodityYikoujiaEdit.getText().toString())
                                .params("vip_price",mCommodityHuiyuanjiaEdit.getText().toString())
                                .params("advance",mCommodityYufukuanEdit.getText().toString());
                        r.execute(new StringConvert(){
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
                                // The response is parsed by hand and must carry "msg" and "code";
                                // the message is always shown, and only code 0 closes the screen,
                                // so a rejected form stays open for correction.
                                JsonObject body = new JsonParser().parse(response.body()).getAsJsonObject();
                                showToast(body.get("msg").getAsString());
                                if (body.get("code").getAsInt() == 0){
                                    finish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Turns the price rows into a JSON array string, one object per row with title, price and
     * unit. For example, a single row titled "A" with price 10 and unit "hour" becomes
     * [{"title":"A","price":10,"unit":"hour"}], with each value written as the bean returns it. If
     * put throws, the rows added so far are still returned.
     */
    private String getPriceJson(List<EditPriceView.PriceBean> priceList) {
        JSONArray array = new JSONArray();
        try {
            for (int i =0 ;i<priceList.size();i++){
                JSONObject object = new JSONObject();
                object.put("title",priceList.get(i).getTitle());
                object.put("price",priceList.get(i).getPrice());
                object.put("unit",priceList.get(i).getUnit());
                array.put(object);
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
        return array.toString();
    }

    //获取所有商店类型
    private void getshoptype(){
        // Fetches the type list each time the type row is tapped, then shows it as a pick list.
        PostRequest r = PostR.Post("/api/goods/getTwoSkillsType").tag(this);
        r.execute(new JsonConvert<goodsTypeListModel>() {
            @Override
            public void onError(Response<goodsTypeListModel> response) {
                super.onError(response);
                showNetworkError();
            }
            
            @Override
            public void onSuccess(Response<goodsTypeListModel> response) {
                goodsTypeListModel body = response.body();
                if (body.getCode() == 0){
                    // The names array is built in the same order as the data list, so the clicked
                    // index in the dialog maps straight back to the matching type entry.
                    String [] typename = new String[body.getData().size()];
                    for (int i = 0;i<body.getData().size();i++){
                        typename[i] = body.getData().get(i).getGoods_type_name();
                    }
                    AlertDialog.Builder builder=new AlertDialog.Builder(EditCommodityActivity.this);
                    builder.setItems(typename, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both the id sent on submit and the name shown in the row are taken
                            // from the same chosen entry.
                            shopTypeId = String.valueOf(body.getData().get(which).getGoods_type_id());
                            shopTypeName = body.getData().get(which).getGoods_type_name();
                            mCommodityTypeEdit.setDesc(shopTypeName);
                        }
                    });
                    builder.show();
                }else {
                    showToast(body.getMsg());
                }
            }
        });
    }

    /**
     * Returns the builder instead of a shown dialog so the caller can attach its own confirm
     * button before calling show.
     */
    private AlertDialog.Builder input(String title, dialogEdittextView view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(view);
        return builder;
    }

    /**
     * FLAG becomes the request code that onActivityResult switches on, and max caps how many
     * images the picker allows.
     */
    private void selectImage(int FLAG,int max){
        RxPermissions rp=new RxPermissions(this);
        // RxPermissions emits a single true only when both camera and storage permissions are
        // granted; any refusal lands in the else branch with a toast.
        rp.request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean){
                            // Restricts picks to JPEG and PNG, allows taking a photo in the
                            // picker, and uses the app's package name as the file provider
                            // authority for captured images.
                            Matisse.from(EditCommodityActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG,MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(max)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(FLAG);
                        }else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or location screen returns no Intent, so earlier selections are left
        // untouched.
        if(data == null)return;
        if (requestCode == 1){  //背景图片
            // Only the first path is used, which matches the limit of one set by the cover's
            // selectImage call.
            bgimage = Matisse.obtainPathResult(data).get(0);
            GlideEngine.loadimage(mCommodityBgimageEdit,bgimage);
        } else if (requestCode == 2) { //地址
            location = data.getStringExtra("location");
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            area = data.getStringExtra("area");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            mCommodityLocationEdit.setDesc(location);
        }else if(requestCode == 3){//图片
            // The whole list of new picks replaces what the pane showed, including any images
            // loaded in edit mode.
            List<String> strings = Matisse.obtainPathResult(data);
            mCommodityImagesEdit.setImages(strings);
        }
    }
}
