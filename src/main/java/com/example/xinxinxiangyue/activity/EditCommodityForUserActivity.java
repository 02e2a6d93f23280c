/*
 * Lets a user create a product listing or edit an existing one. onCreate reads the "params" bundle
 * to choose the mode; in edit mode getedit fills the form from the server. Pickers and dialogs
 * write their choices into shared fields such as bgimage, shopTypeId, CommodityTitle, location,
 * lat and lng: the type list, the title dialog, the Matisse image picker (request codes 1 and 3)
 * and selectLocationActivity (code 2). submint validates the form, uploads local image files on a
 * background thread, then posts everything to the release or modify endpoint.
 */
package com.example.xinxinxiangyue.activity;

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

/* 用户的产品-编辑产品 */
public class EditCommodityForUserActivity extends BaseActivity {
    //状态类
    private boolean isedit;
    /**
     * Sent as goods_audit_id both when loading in getedit and when submitting; it stays null when
     * no "params" bundle arrives.
     */
    private String audit_id;
    /**
     * Used only by getedit as goods_id; the submit request does not send it.
     */
    private String edit_id;
    //views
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
    //数据类
    private String bgimage;
    private String shopTypeName;
    /**
     * Kept as a string whether it comes from getedit or the type dialog; submint rejects it when
     * null or empty.
     */
    private String shopTypeId;
    private String CommodityTitle;
    /**
     * Filled from the location picker result or from getedit; only location, lat and lng are sent
     * on submit.
     */
    private String location,lat,lng,area,province,city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_commodity);
        // initView must run before the edit branch, because the button text change below and
        // getedit's callback both write into views that initView looks up.
        initView(savedInstanceState);
        //接受数据
        if(getIntent()!=null){
            // Without this bundle isedit keeps its default false, so the screen opens as an empty
            // create form.
            Bundle bundle=getIntent().getBundleExtra("params");
            if(bundle!=null){
                isedit=bundle.getBoolean("isedit",false);
                audit_id=bundle.getString("audit_id");
                edit_id=bundle.getString("edit_id");
            }
        }
        if(isedit){
            getedit();
            mCommodityEnterEdit.setText("保存");
        }

    }

    /**
     * 获取编辑的数据
     */
    private void getedit() {
        // Index 0 of the returned array is sent as lat and index 1 as lng.
        double []location=getLocation();
        PostRequest request = PostR.Post( "/api/goods/getGoodsInfo").tag(this);
        request.params("goods_id",edit_id);
        request.params("lng",String.valueOf(location[1]));
        request.params("lat",String.valueOf(location[0]));
        request.params("goods_audit_id",audit_id);
        request.execute(new JsonConvert<EditCommodityBean>() {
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
                EditCommodityBean bean=response.body();
                // A non-zero code or missing data only shows the server message, leaving the form
                // empty while still in edit mode.
                if(bean.getCode()!=0||bean.getData()==null){
                    showToast(bean.getMsg());
                    return;
                }
                //赋值
                bgimage=bean.getData().getGoods_cover();
                shopTypeName=bean.getData().getGoods_type_name();
                // The numeric type id is stored as text, for example 7 becomes "7", to match what
                // the type dialog stores.
                shopTypeId=String.valueOf( bean.getData().getGoods_type_id());
                CommodityTitle=bean.getData().getGoods_title();
                // Qualified with the activity because the local array named location shadows the
                // field here.
                EditCommodityForUserActivity.this.location=bean.getData().getGoods_address();
                lng=bean.getData().getGoods_lng();
                lat=bean.getData().getGoods_lat();
                //显示
                GlideEngine.loadimage(mCommodityBgimageEdit,bgimage);
                mCommodityTypeEdit.setDesc(shopTypeName);
                mCommodityTitleEdit.setDesc(CommodityTitle);
                mCommodityDescEdit.setText(bean.getData().getGoods_describe());
                mCommodityLocationEdit.setDesc(EditCommodityForUserActivity.this.location);
                mCommodityPhoneEdit.setText(bean.getData().getGoods_phone());
                mCommodityWechatEdit.setText(bean.getData().getGoods_wechat());
                // A goods_show_contact of 2 turns the switch on; submint maps it back, sending "2"
                // when checked and "1" otherwise.
                mCommodityPublicPhoneEdit.setChecked(bean.getData().getGoods_show_contact()==2?true:false);
                //价格规则
                List<EditCommodityBean.DataBean.GoodsPriceBean>prices=bean.getData().getGoods_price();
                if(prices!=null){
                    List<EditPriceView.PriceBean>priceBeans=new ArrayList<>();
                    for(int i=0;i<prices.size();i++){
                        EditPriceView.PriceBean priceBean=new EditPriceView.PriceBean();
                        priceBean.setTitle(prices.get(i).getTitle());
                        priceBean.setPrice(prices.get(i).getPrice());
                        priceBean.setUnit(prices.get(i).getUnit());
                        priceBeans.add(priceBean);
                    }
                    mCommodityPriceEdit.setPriceList(priceBeans);
                }
                mCommodityYikoujiaEdit.setText(bean.getData().getOne_price());
                mCommodityYufukuanEdit.setText(bean.getData().getAdvance());
                mCommodityHuiyuanjiaEdit.setText(bean.getData().getVip_price());
                mCommodityWarnEdit.setText(bean.getData().getGoods_attention());
                // These values are not local files, so submint's File.exists check sends them
                // unchanged instead of uploading them again.
                mCommodityImagesEdit.setImages(bean.getData().getGoods_images());

            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCommodityAppactionbarEdit=findViewById(R.id.edit_commodity_appactionbar);
        // Leaving through the back button discards all edits without asking.
        mCommodityAppactionbarEdit.setOnLeftClickListener(v -> finish());
        mCommodityBgimageEdit=findViewById(R.id.edit_commodity_bgimage);
        mCommodityBgimageEdit.setOnClickListener(v ->{
            // Request code 1 with a limit of one image; onActivityResult keeps only the first
            // returned path as the cover.
            selectImage(1,1);
        });
        mCommodityTypeEdit=findViewById(R.id.edit_commodity_type);
        mCommodityTypeEdit.setOnClickListener(v ->{
            // Fetches the type list from the server on every tap; nothing is cached.
            getshoptype();
        });
        mCommodityTitleEdit=findViewById(R.id.edit_commodity_title);
        mCommodityTitleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdittextView view=new dialogEdittextView(EditCommodityForUserActivity.this,15);
                input("商品标题",view).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title changes only when the confirm button is pressed; dismissing
                        // the dialog keeps the previous value.
                        CommodityTitle=view.mgetText();
                        mCommodityTitleEdit.setDesc(CommodityTitle);
                    }
                }).show();

            }
        });
        mCommodityDescEdit=findViewById(R.id.edit_commodity_desc);
        mCommodityLocationEdit=findViewById(R.id.edit_commodity_location);
        mCommodityLocationEdit.setOnClickListener(v ->{
           //在线选择地址
            Intent intent =new Intent(this, selectLocationActivity.class);
            // Request code 2; onActivityResult reads the location, lat, lng, area, province and
            // city extras from the result.
            startActivityForResult(intent,2);
        });
        mCommodityPublicPhoneEdit=findViewById(R.id.edit_commodity_publicPhone);
        mCommodityPhoneEdit=findViewById(R.id.edit_commodity_phone);
        mCommodityWechatEdit=findViewById(R.id.edit_commodity_wechat);
        mCommodityPriceEdit=findViewById(R.id.edit_commodity_price);
        mCommodityYikoujiaEdit=findViewById(R.id.edit_commodity_yikoujia);
        mCommodityYufukuanEdit=findViewById(R.id.edit_commodity_yufukuan);
        mCommodityHuiyuanjiaEdit=findViewById(R.id.edit_commodity_huiyuanjia);
        mCommodityWarnEdit=findViewById(R.id.edit_commodity_warn);
        mCommodityImagesEdit=findViewById(R.id.edit_commodity_images);
        mCommodityImagesEdit.setAddImagesClickListener(v ->{
            //添加图片
            mCommodityImagesEdit.setMaxcout(4);
            selectImage(3,4);
        });
        mCommodityReadCheckboxEdit=findViewById(R.id.edit_commodity_readCheckbox);
        mCommodityLinkEdit=findViewById(R.id.edit_commodity_link);
        mCommodityLinkEdit.setOnClickListener(v -> openuserxy());
        mCommodityEnterEdit=findViewById(R.id.edit_commodity_enter);
        mCommodityEnterEdit.setOnClickListener(v ->{
            //提交数据
            submint();
        });

    }
    /**
     *
     * 提交数据
     */
    private void submint() {
        // Checks run in this order and the first failure shows its toast and stops. The cover is
        // only tested for null, so any non-null value passes.
        if(bgimage==null){
            showToast("请选择背景图片");
            return;
        }
        if(TextUtils.isEmpty(shopTypeId)){
            showToast("请选择类型");
            return;
        }
        if(TextUtils.isEmpty(CommodityTitle)){
            showToast("请输入标题");
            return;
        }
        if(TextUtils.isEmpty(mCommodityDescEdit.getText().toString())){
            showToast("请输入描述");
            return;
        }
        // Only null is rejected here, so an empty address string returned by the picker would
        // pass.
        if(location==null){
            showToast("请选择地址");
            return;
        }
        if(TextUtils.isEmpty(mCommodityPhoneEdit.getText().toString())){
            showToast("请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(mCommodityWechatEdit.getText().toString())){
            showToast("请输入微信号");
            return;
        }
        // At least one pricing rule is required; its entries are serialised later by getPriceJson.
        if(mCommodityPriceEdit.getPriceList().size()==0){
            showToast("请输入定价规则");
            return;
        }
        if(TextUtils.isEmpty(mCommodityYikoujiaEdit.getText().toString())){
            showToast("请输入一口价");
            return;
        }
        if(TextUtils.isEmpty(mCommodityYufukuanEdit.getText().toString())){
            showToast("请输入预付款");
            return;
        }
        if(TextUtils.isEmpty(mCommodityHuiyuanjiaEdit.getText().toString())){
            showToast("请输入会员价");
            return;
        }
        if(TextUtils.isEmpty(mCommodityWarnEdit.getText().toString())){
            showToast("请输入注意事项");
            return;
        }
        if(mCommodityImagesEdit.getImages().size()==0){
            showToast("请选择图片");
            return;
        }
        // The agreement checkbox is checked last, after every field is valid.
        if(!mCommodityReadCheckboxEdit.isChecked()){
            showToast(getString(R.string.tip_userpact));
            return;
        }
        // The loading indicator shown here is dismissed only in the final request's onError or
        // onSuccess.
        showLoading();
        // uploadfile_oss is called in line and its return value is used directly, so uploads run
        // on SingleThreadPool rather than the UI thread.
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //上传图片
               utils<String> uploadUtils =new utils<>();
                // Only paths that exist as local files are uploaded, and bgimage is replaced by
                // the upload result. A freshly picked photo gets uploaded, while a cover loaded by
                // getedit is kept as it is.
                if(new File(bgimage).exists()){
                    bgimage= uploadUtils.uploadfile_oss(bgimage,EditCommodityForUserActivity.this);
                }  List<String>images=mCommodityImagesEdit.getImages();
                // Each local image is replaced in place by its upload result, keeping the list
                // order, so already-remote entries and new uploads are sent together.
                for(int i=0;i<images.size();i++){
                    if(new File(images.get(i)).exists()){
                        images.set(i,uploadUtils.uploadfile_oss(images.get(i),EditCommodityForUserActivity.this));
                    }
                }
                //发布产品
                post(new Runnable() {
                    @Override
                    public void run() {
                        // isedit chooses the endpoint; both requests send the same parameters,
                        // including goods_audit_id.
                        String url=isedit?"/api/user/modifyGoods":"/api/user/releaseGoods";
                        String price=getPriceJson(mCommodityPriceEdit.getPriceList());
                        // Inside this anonymous Runnable, this refers to the Runnable, so the
                        // request is tagged with it rather than with the activity.
                        PostRequest request = PostR.Post(url).tag(this);
                        request.params("cover",bgimage);
                        request.params("goods_audit_id",audit_id);
                        request.params("goods_type_id",shopTypeId);
                        request.params("title",CommodityTitle);
                        request.params("describe",mCommodityDescEdit.getText().toString());
                        request.params("address",location);
                        request.params("lng",lng);
                        request.params("lat",lat);
                        // Switch on sends "2" and off sends "1", the same mapping getedit reads
                        // back.
                        request.params("show_contact",mCommodityPublicPhoneEdit.isChecked()?"2":"1");
                        request.params("wechat",mCommodityWechatEdit.getText().toString());
                        request.params("phone",mCommodityPhoneEdit.getText().toString());
                        request.params("price",price);
                        request.params("attention",mCommodityWarnEdit.getText().toString());
                        // The image list, now holding uploaded values, is joined into one
                        // parameter by utils.spliceString.
                        request.params("images", utils.spliceString(images));
                        request.params("one_price",mCommodityYikoujiaEdit.getText().toString());
                        request.params("vip_price",mCommodityHuiyuanjiaEdit.getText().toString());
                        request.params("advance",mCommodityYufukuanEdit.getText().toString());
                        request.execute(new StringConvert() {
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
                                // The body is parsed as a JSON object with msg and code. The msg
                                // is always shown, code 0 closes the screen, and any other code
                                // leaves the form open for another attempt.
                                JsonObject jsonObject=new JsonParser().parse(response.body()).getAsJsonObject();
                                showToast(jsonObject.get("msg").getAsString());
                                if(jsonObject.get("code").getAsInt()==0){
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
     * Turns each rule into an object with title, price and unit, keeping list order. One rule
     * titled "A" with price "10" and unit "h" gives [{"title":"A","price":"10","unit":"h"}]; an
     * empty list gives "[]". If put throws, the entries built so far are still returned.
     */
    private String getPriceJson(List<EditPriceView.PriceBean> priceList) {
        JSONArray array=new JSONArray();
        try{
            for(int i=0;i<priceList.size();i++){
                JSONObject object=new JSONObject();
                object.put("title",priceList.get(i).getTitle());
                object.put("price",priceList.get(i).getPrice());
                object.put("unit",priceList.get(i).getUnit());
                array.put(object);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * 获取分类
     *
     */
    private void getshoptype() {
        PostRequest request = PostR.Post("/api/goods/getTwoSkillsType").tag(this);
        request.execute(new JsonConvert<goodsTypeListModel>() {
            @Override
            public void onError(Response<goodsTypeListModel> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<goodsTypeListModel> response) {
                goodsTypeListModel goodsTypeListModel=response.body();
                if(goodsTypeListModel.getCode()==0){
                    // Names are copied in the same order as the data list, so the dialog index
                    // which maps straight back to data.get(which).
                    String []lists= new String[goodsTypeListModel.getData().size()];
                    for(int i=0;i<goodsTypeListModel.getData().size();i++){
                        lists[i]=goodsTypeListModel.getData().get(i).getGoods_type_name();
                    }
                    AlertDialog.Builder builder =new AlertDialog.Builder(EditCommodityForUserActivity.this);
                     builder.setItems(lists, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                            // The chosen id is stored as text, matching what getedit stores and
                            // what submint sends as goods_type_id.
                            shopTypeId= String.valueOf(goodsTypeListModel.getData().get(which).getGoods_type_id());
                            shopTypeName=goodsTypeListModel.getData().get(which).getGoods_type_name();
                            mCommodityTypeEdit.setDesc(shopTypeName);
                         }
                     });
                     builder.show();
                }else {
                    // A non-zero code shows the server message and opens no dialog.
                    showToast(goodsTypeListModel.getMsg());
                }
            }
        });
    }

    @Override
    protected void registerListener() {

    }

    /**
     * Returns the builder rather than a dialog, so the caller adds its own buttons and then calls
     * show.
     */
    private AlertDialog.Builder input(String title, dialogEdittextView v){
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(v);
        return builder;

    }

    /**
     *  选择图片
     * @param requestCode 1 背景图片, 3 商品图片
     * @param maxcount 最多可选数量
     */
    private void selectImage(int requestCode,int maxcount) {

        // Camera and storage read access are requested together; RxPermissions emits a single true
        // only when both are granted.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Matisse.from(EditCommodityForUserActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(maxcount)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(
                                            new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(requestCode);
                        } else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }

    /**
     * Only a null data intent stops processing here; resultCode is not consulted. The request code
     * chooses which field the result goes to.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            // The picker for code 1 was limited to one image, so index 0 is the chosen cover.
            bgimage = Matisse.obtainPathResult(data).get(0);
            GlideEngine.loadimage(mCommodityBgimageEdit,bgimage);

        }  else if(requestCode==2){
            //address
            location=data.getStringExtra("location");
            // Coordinates arrive as strings and are sent on submit exactly as received.
            lat=data.getStringExtra("lat");
            lng=data.getStringExtra("lng");
            area=data.getStringExtra("area");
            province=data.getStringExtra("province");
            city=data.getStringExtra("city");
            mCommodityLocationEdit.setDesc(location);

        } else if(requestCode==3){
            //添加图片
            List<String> paths = Matisse.obtainPathResult(data);
            mCommodityImagesEdit.setImages(paths);
        }
    }
}
