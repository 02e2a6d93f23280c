/*
 * Lets a user create a new skill listing or edit an existing one, using a form of pickers, dialogs
 * and text fields. Launching the screen with a "params" bundle whose "isedit" is true makes
 * getedit load the saved listing into the form. Without it the form starts empty. Choices made in
 * dialogs and picker screens are held in the String fields. Picker results come back through
 * onActivityResult under request codes 1 to 4, which initView and selectImage hand out. Tags and
 * service methods are kept only as chip views inside two WarpLinearLayouts, and getTag reads them
 * back. On submit, submint checks every field, uploads any images that are still local files on
 * SingleThreadPool, then posts the form to the modify or release endpoint.
 */
package com.example.xinxinxiangyue.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.EditSkillBean;
import com.example.xinxinxiangyue.bean.ShopTagBean;
import com.example.xinxinxiangyue.bean.publicSkillsTypeModel;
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
import com.example.xinxinxiangyue.widget.ShopTagDialog;
import com.example.xinxinxiangyue.widget.WarpLinearLayout;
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
 * Form screen whose view fields are bound once in initView and read back only when submint builds
 * the request.
 */
public class EditSkillForUserActivity extends BaseActivity {
    private AppActionBar mSkillAppactionbarEdit;
    private ImageView mSkillBgimageEdit;
    private itemView mSkillTypeEdit;
    private itemView mSkillTitleEdit;
    private EditText mSkillDescEdit;
    private WarpLinearLayout mSkillTagsEdit,mSkillMethodsEdit;
    private itemView mSkillLocationEdit;
    private TextView mSkillAddTagEdit;
    private TextView mSkillAddMethodEdit;
    private SwitchCompat mSkillPublicPhoneEdit;
    private EditText mSkillPhoneEdit;
    private EditText mSkillWechatEdit;
    private EditPriceView mSkillPriceEdit;
    private EditText mSkillYikoujiaEdit;
    private EditText mSkillYufukuanEdit;
    private EditText mSkillHuiyuanjiaEdit;
    private EditText mSkillJlEdit;
    private EditText mSkillTimeEdit;
    private ImagesPaneView mSkillAccessibilityEdit;
    private EditText mSkillWarnEdit;
    private ImagesPaneView mSkillImagesEdit;
    private CheckBox mSkillReadCheckboxEdit;
    private TextView mSkillLinkEdit;
    private TextView mSkillEnterEdit;
    /**
     * Filled by the title and type dialogs, by onActivityResult for request codes 1 and 2, and by
     * getedit. bgimage holds either a local file path or a value loaded from the server, and
     * submint tells the two apart by whether the file exists.
     */
    private String bgimage, shopTypeId, skillsTitle, location, lat, lng, area, province, city, shopTypeName,
            edit_id, audit_id;
    /**
     * Stays false unless the launch bundle sets it. It decides both whether getedit runs and which
     * endpoint submint posts to.
     */
    private boolean isedit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before the intent is read, because getedit writes into the views it
        // binds.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_skill);
        initView(savedInstanceState);
        if (getIntent() != null) {
            // A missing intent or bundle leaves isedit false, so the screen opens as an empty form
            // for a new listing.
            Bundle bundle = getIntent().getBundleExtra("params");
            if (bundle != null) {
                isedit = bundle.getBoolean("isedit", false);
                audit_id = bundle.getString("audit_id");
                edit_id = bundle.getString("edit_id");
            }
        }
        // In edit mode the saved listing is fetched and the submit button gets a different label.
        if (isedit) {
            getedit();
            mSkillEnterEdit.setText("保存");
        }
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds every view and gives each picker its request code: 1 for the cover, 2 for the
        // location, 3 and 4 for the two image panes. onActivityResult dispatches on these same
        // numbers.
        mSkillAppactionbarEdit = findViewById(R.id.edit_skill_appactionbar);
        mSkillAppactionbarEdit.setOnLeftClickListener(v -> {
            finish();
        });
        mSkillBgimageEdit = findViewById(R.id.edit_skill_bgimage);
        mSkillBgimageEdit.setOnClickListener(v -> {
            // One image at most, returned under request code 1.
            selectImage(1, 1);
        });
        mSkillTypeEdit = findViewById(R.id.edit_skill_type);
        mSkillTypeEdit.setOnClickListener(v -> {
            getshoptype();
        });
        mSkillTitleEdit = findViewById(R.id.edit_skill_title);
        mSkillTitleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is stored only when the user presses confirm. Cancelling leaves the
                // old title and its row text unchanged.
                dialogEdittextView view = new dialogEdittextView(EditSkillForUserActivity.this, 15);
                input("服务标题", view).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        skillsTitle = view.mgetText();
                        mSkillTitleEdit.setDesc(skillsTitle);
                    }
                }).show();
            }
        });
        mSkillDescEdit = findViewById(R.id.edit_skill_desc);
        mSkillAddTagEdit = findViewById(R.id.edit_skill_addTag);
        mSkillTagsEdit = findViewById(R.id.edit_skill_tags);
        mSkillAddTagEdit.setOnClickListener(v -> {
            // A typed tag is added with a null id, so getTag later returns its text rather than an
            // id.
            dialogEdittextView view = new dialogEdittextView(this, 4);
            input("服务标签", view).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AddTag(view.mgetText(), null, mSkillTagsEdit);
                }
            }).show();
        });
        mSkillLocationEdit = findViewById(R.id.edit_skill_location);
        mSkillLocationEdit.setOnClickListener(v -> {
            // The location screen returns its extras under request code 2.
            startActivityForResult(new Intent(this, selectLocationActivity.class), 2);
        });
        mSkillMethodsEdit = findViewById(R.id.edit_skill_methods);
        mSkillAddMethodEdit = findViewById(R.id.edit_skill_addMethod);
        mSkillAddMethodEdit.setOnClickListener(v -> {
            AddMethod();
        });
        mSkillPublicPhoneEdit = findViewById(R.id.edit_skill_publicPhone);
        mSkillPhoneEdit = findViewById(R.id.edit_skill_phone);
        mSkillWechatEdit = findViewById(R.id.edit_skill_wechat);
        mSkillPriceEdit = findViewById(R.id.edit_skill_price);
        mSkillYikoujiaEdit = findViewById(R.id.edit_skill_yikoujia);
        mSkillYufukuanEdit = findViewById(R.id.edit_skill_yufukuan);
        mSkillHuiyuanjiaEdit = findViewById(R.id.edit_skill_huiyuanjia);
        mSkillJlEdit = findViewById(R.id.edit_skill_jl);
        mSkillTimeEdit = findViewById(R.id.edit_skill_time);
        mSkillAccessibilityEdit = findViewById(R.id.edit_skill_accessibility);
        // The pane's own limit and the picker's maxSelectable are both set to 6, so a single pick
        // cannot exceed what the pane accepts.
        mSkillAccessibilityEdit.setAddImagesClickListener(v -> {
            mSkillAccessibilityEdit.setMaxcout(6);
            selectImage(3, 6);
        });
        mSkillWarnEdit = findViewById(R.id.edit_skill_warn);
        mSkillImagesEdit = findViewById(R.id.edit_skill_images);
        // Same pairing as above, with a limit of 4 for the main images and request code 4.
        mSkillImagesEdit.setAddImagesClickListener(v -> {
            mSkillImagesEdit.setMaxcout(4);
            selectImage(4, 4);
        });
        mSkillReadCheckboxEdit = findViewById(R.id.edit_skill_readCheckbox);
        mSkillLinkEdit = findViewById(R.id.edit_skill_link);
        mSkillLinkEdit.setOnClickListener(v -> {
            openuserxy();
        });
        mSkillEnterEdit = findViewById(R.id.edit_skill_enter);
        mSkillEnterEdit.setOnClickListener(v -> {
            submint();
        });
    }

    /**
     * Checks the fields in screen order and stops at the first one that fails, showing a toast for
     * it. The cover and location are tested only against null, while the other text values go
     * through TextUtils.isEmpty, which also rejects an empty string. Nothing is uploaded until
     * every check passes.
     */
    private void submint() {
        if (null == bgimage) {
            showToast("请选择背景图片");
            return;
        }
        if (TextUtils.isEmpty(shopTypeId)) {
            showToast("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(skillsTitle)) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(mSkillDescEdit.getText().toString())) {
            showToast("请输入描述");
            return;
        }
        // getTag counts the chip views, so the form needs at least one tag chip.
        if (getTag(mSkillTagsEdit).size() == 0) {
            showToast("请输入服务标签");
            return;
        }
        if (null == location) {
            showToast("请选择地址");
            return;
        }
        // Needs at least one service-method chip, as chosen through AddMethod or loaded in edit
        // mode.
        if (getTag(mSkillMethodsEdit).size() == 0) {
            showToast("请输入服务方式");
            return;
        }
        if (TextUtils.isEmpty(mSkillPhoneEdit.getText().toString())) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mSkillWechatEdit.getText().toString())) {
            showToast("请输入微信号");
            return;
        }
        if (mSkillPriceEdit.getPriceList().size() == 0) {
            showToast("请输入定价规则");
            return;
        }
        if (TextUtils.isEmpty(mSkillYikoujiaEdit.getText().toString())) {
            showToast("请输入一口价");
            return;
        }
        if (TextUtils.isEmpty(mSkillYufukuanEdit.getText().toString())) {
            showToast("请输入预付款");
            return;
        }
        if (TextUtils.isEmpty(mSkillHuiyuanjiaEdit.getText().toString())) {
            showToast("请输入会员价");
            return;
        }
        if (TextUtils.isEmpty(mSkillJlEdit.getText().toString())) {
            showToast("请输入经历");
            return;
        }
        if (TextUtils.isEmpty(mSkillTimeEdit.getText().toString())) {
            showToast("请输入服务时间");
            return;
        }
        if (TextUtils.isEmpty(mSkillWarnEdit.getText().toString())) {
            showToast("请输入注意事项");
            return;
        }
        if (mSkillImagesEdit.getImages().size() == 0) {
            showToast("请选择图片");
            return;
        }
        // The agreement checkbox is checked last, only after every field is filled.
        if (!mSkillReadCheckboxEdit.isChecked()) {
            showToast(getString(R.string.tip_userpact));
            return;
        }
        // The loading indicator opened here is closed only in the request's onError or onSuccess.
        showLoading();
        // Uploads run on SingleThreadPool. Any path that exists as a local file is replaced with
        // the value returned by uploadfile_oss, and other values are left untouched. For example,
        // with a pane holding a newly picked gallery file plus a value loaded by getedit, only the
        // first entry is uploaded and replaced.
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                utils utils = new utils();
                // A cover loaded from the server is not a local file, so it is sent unchanged
                // unless the user picked a new one.
                if (new File(bgimage).exists()) {
                    bgimage = utils.uploadfile_oss(bgimage, EditSkillForUserActivity.this);
                }
                List<String> accs = mSkillAccessibilityEdit.getImages();
                for (int i = 0; i < accs.size(); i++) {
                    if (new File(accs.get(i)).exists()) {
                        accs.set(i, utils.uploadfile_oss(accs.get(i), EditSkillForUserActivity.this));
                    }
                }
                List<String> imgs = mSkillImagesEdit.getImages();
                for (int i = 0; i < imgs.size(); i++) {
                    if (new File(imgs.get(i)).exists()) {
                        imgs.set(i, utils.uploadfile_oss(imgs.get(i), EditSkillForUserActivity.this));
                    }
                }
                // The request is built only after all uploads have finished, so bgimage, accs and
                // imgs already hold the replaced values.
                post(new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        // The same parameter set goes to both endpoints. audit_id stays null for a
                        // new listing because only the launch bundle sets it.
                        if (isedit){
                            url = "/api/user/modifySkills";
                        }else {
                            url = "/api/user/releaseSkills";
                        }
                        String price = getPriceJson(mSkillPriceEdit.getPriceList());
                        // show_contact is sent as "2" when the switch is on and "1" when it is
                        // off, which matches getedit turning the switch on for 2. label carries
                        // the tag texts, while tag_id carries the method chips' ids, both joined
                        // by spliceString.
                        PostR.Post(url).tag(this)
                                .params("cover", bgimage)
                                .params("skills_audit_id", audit_id)
                                .params("skills_type_id", shopTypeId)
                                .params("title", skillsTitle)
                                .params("describe", mSkillDescEdit.getText().toString())
                                .params("label", utils.spliceString(getTag(mSkillTagsEdit)))
                                .params("address", location)
                                .params("lng", lng)
                                .params("lat", lat)
                                .params("show_contact", mSkillPublicPhoneEdit.isChecked() ? "2" : "1")
                                .params("wechat", mSkillWechatEdit.getText().toString())//微信
                                .params("phone", mSkillPhoneEdit.getText().toString())//手机号
                                .params("service", mSkillJlEdit.getText().toString())//经历
                                .params("price", price)//定价规则
                                .params("service_notice", mSkillWarnEdit.getText().toString())//注意事项
                                .params("service_time", mSkillTimeEdit.getText().toString())//服务时间
                                .params("assist", utils.spliceString(accs))//需配合项
                                .params("images", utils.spliceString(imgs))
                                .params("tag_id", utils.spliceString(getTag(mSkillMethodsEdit)))//服务方式
                                .params("one_price", mSkillYikoujiaEdit.getText().toString())//一口价
                                .params("vip_price", mSkillHuiyuanjiaEdit.getText().toString())//会员价
                                .params("advance", mSkillYufukuanEdit.getText().toString())//预付款
                                .execute(new StringConvert() {
                                    @Override
                                    public void onStart(Request<String, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        // On a network error the loading indicator closes and the
                                        // user stays on the filled form.
                                        super.onError(response);
                                        dismissLoading();
                                        showNetworkError();
                                    }

                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        super.onSuccess(response);
                                        dismissLoading();
                                        // The server's msg is shown whatever the outcome, but the
                                        // screen closes only when code is 0. Any other code keeps
                                        // the form open for another try.
                                        JsonObject object = new JsonParser().parse(response.body()).getAsJsonObject();
                                        showToast(object.get("msg").getAsString());
                                        if (object.get("code").getAsInt() == 0) {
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
     * Posts the listing id and audit id, then copies the response into both the String fields and
     * the views. Fields left unset by the response keep their defaults, so submint's checks still
     * apply to them.
     */
    private void getedit() {
        getLocation();
        PostR.Post("/api/shop/getSkillsInfo").tag(this)
                .params("skills_id", edit_id)
                .params("skills_audit_id", audit_id)
                .execute(new JsonConvert<EditSkillBean>() {
                    @Override
                    public void onStart(Request<EditSkillBean, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator is shown here in onStart, unlike in submint, which
                        // shows it before the upload thread starts.
                        showLoading();
                    }

                    @Override
                    public void onError(Response<EditSkillBean> response) {
                        super.onError(response);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Response<EditSkillBean> response) {
                        dismissLoading();
                        EditSkillBean bean = response.body();
                        // A non-zero code shows the message and leaves the form untouched.
                        if (bean.getCode() != 0) {
                            showToast(bean.getMsg());
                            return;
                        }
                        // These fields are what submint validates and sends, so the loaded values
                        // are resubmitted unless the user changes them.
                        bgimage = bean.getData().getSkills_cover();
                        shopTypeName = bean.getData().getSkills_type_name();
                        // The numeric type id is turned into a String so that submint's
                        // TextUtils.isEmpty check and the request parameter work on it.
                        shopTypeId = String.valueOf(bean.getData().getSkills_type_id());
                        skillsTitle = bean.getData().getSkills_title();
                        location = bean.getData().getSkills_address();
                        lng = bean.getData().getSkills_lng();
                        lat = bean.getData().getSkills_lat();
                        GlideEngine.loadimage(mSkillBgimageEdit,bgimage);
                        mSkillTypeEdit.setDesc(shopTypeName);
                        mSkillTitleEdit.setDesc(skillsTitle);
                        mSkillDescEdit.setText(bean.getData().getSkills_describe());
                        mSkillLocationEdit.setDesc(location);
                        mSkillPhoneEdit.setText(bean.getData().getSkills_phone());
                        mSkillWechatEdit.setText(bean.getData().getSkills_wechat());
                        mSkillPublicPhoneEdit.setChecked(bean.getData().getSkills_show_contact()==2);
                        List<EditSkillBean.DataBean.SkillsPriceBean> list = bean.getData().getSkills_price();
                        // A null price list leaves the price view as it was. Otherwise each server
                        // entry is copied into a PriceBean with the same title, price and unit.
                        if(list!=null) {
                            List<EditPriceView.PriceBean> list1 = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                EditPriceView.PriceBean bean1=new EditPriceView.PriceBean();
                                bean1.setTitle(list.get(i).getTitle());
                                bean1.setPrice(list.get(i).getPrice());
                                bean1.setUnit(list.get(i).getUnit());
                                list1.add(bean1);
                            }
                            mSkillPriceEdit.setPriceList(list1);
                        }
                        mSkillJlEdit.setText(bean.getData().getSkills_service());
                        mSkillTimeEdit.setText(bean.getData().getSkills_service_time());
                        mSkillYikoujiaEdit.setText(bean.getData().getOne_price());
                        mSkillYufukuanEdit.setText(bean.getData().getAdvance());
                        mSkillHuiyuanjiaEdit.setText(bean.getData().getVip_price());
                        // Labels are added without ids, so they submit as text. Methods carry
                        // skills_tag_id as the view tag, so tag_id sends ids. For example, a
                        // method with id 7 becomes a chip tagged "7".
                        for (int i = 0; i < bean.getData().getSkills_label().size(); i++) {
                            AddTag(bean.getData().getSkills_label().get(i),null,mSkillTagsEdit);
                        }
                        for (int i = 0; i < bean.getData().getTag_list().size(); i++) {
                            AddTag(bean.getData().getTag_list().get(i).getTag_name(),bean.getData().getTag_list().get(i).getSkills_tag_id()+"",mSkillMethodsEdit);
                        }
                        mSkillWarnEdit.setText(bean.getData().getSkills_service_notice());
                        // Both panes receive the server's lists as they are. Because those entries
                        // are not local files, submint sends them unchanged.
                        mSkillAccessibilityEdit.setImages(bean.getData().getSkills_assist());
                        mSkillImagesEdit.setImages(bean.getData().getSkills_images());
                    }
                });
    }

    /**
     * Serialises each price rule into a JSON object with title, price and unit, in list order. An
     * empty list gives "[]". If put throws, the loop stops and the array holds only the objects
     * added before the failure.
     */
    private String getPriceJson(List<EditPriceView.PriceBean> list) {
        JSONArray array=new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object=new JSONObject();
                object.put("title",list.get(i).getTitle());
                object.put("price",list.get(i).getPrice());
                object.put("unit",list.get(i).getUnit());
                array.put(object);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Fetches the type list again on every tap and shows the names as a plain list dialog.
     */
    private void getshoptype() {
        PostR.Post("/api/skills/getTwoSkillsType").tag(this)
                .execute(new JsonConvert<publicSkillsTypeModel>() {
                    @Override
                    public void onError(Response<publicSkillsTypeModel> response) {
                        super.onError(response);
                        showNetworkError();
                    }

                    @Override
                    public void onSuccess(Response<publicSkillsTypeModel> response) {
                        publicSkillsTypeModel typeModel = response.body();
                        if (typeModel.getCode() == 0) {
                            // The names array keeps the order of the response data, so the index i
                            // passed to onClick points at the same entry in typeModel.getData().
                            String[] str = new String[typeModel.getData().size()];
                            for (int i = 0; i < typeModel.getData().size(); i++) {
                                str[i] = typeModel.getData().get(i).getSkills_type_name();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditSkillForUserActivity.this);
                            builder.setItems(str,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int i) {
                                            // The id and the name are set together from one entry,
                                            // so the row text and the submitted id cannot diverge.
                                            shopTypeId = String.valueOf(typeModel.getData().get(i).getSkills_type_id());
                                            shopTypeName = typeModel.getData().get(i).getSkills_type_name();
                                            mSkillTypeEdit.setDesc(shopTypeName);
                                        }
                                    });
                            builder.show();
                        } else {
                            showToast(typeModel.getMsg());
                        }
                    }
                });
    }

    private AlertDialog.Builder input(String titile, dialogEdittextView view) {
        // Returns the builder without buttons. Each caller adds its own positive button, which
        // reads the dialog view, and then calls show.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titile);
        builder.setView(view);
        return builder;
    }

    private void selectImage(int FLAG, int max) {
        // Requests camera and storage permissions together. With RxPermissions' request, accept
        // receives true only when all of them are granted.
        new RxPermissions(this).request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // FLAG becomes the request code, so the picked paths arrive in
                            // onActivityResult under the number the caller chose. max caps how
                            // many images can be picked.
                            Matisse.from(EditSkillForUserActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))//选择类型
                                    .imageEngine(new MyImageEngine())//图片加载实现类
                                    .maxSelectable(max)//可选多少张
                                    .capture(true)//是否开启照相功能
                                    .theme(R.style.Matisse_Zhihu)//主题
                                    .captureStrategy(new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(FLAG);
                        } else {
                            // If any permission is refused, the picker does not open and only a
                            // toast is shown.
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }

    /**
     * 获取标签，有id取id，否则取文字
     */

    private List<String> getTag(WarpLinearLayout warp) {
        // Returns null when warp is null. Otherwise it returns one entry per child that contains
        // the chip text view, in display order. Children without that view are skipped.
        List<String> list = null;
        if (warp == null)
            return list;
        list = new ArrayList<>();
        for (int i = 0; i < warp.getChildCount(); i++) {
            View view = warp.getChildAt(i);
            if (view != null) {
                TextView t = view.findViewById(R.id.xiangyue_servertype_text);
                if (t != null)
                    if (t.getTag() != null) {
                        list.add(t.getTag().toString());
                    } else
                        list.add(t.getText().toString());
            }
        }
        return list;
    }

    final void AddTag(String tag, String tagid,WarpLinearLayout target) {
        // An empty text or a missing target adds nothing. Duplicate texts are not checked, so the
        // same tag can appear twice.
        if (TextUtils.isEmpty(tag))
            return;
        if (target == null)
            return;
        // The chip is inflated without a parent and then added to target, which supplies its
        // layout.
        View root = LayoutInflater.from(this).inflate(R.layout.xiangyue_server_type, null);
        TextView text = root.findViewById(R.id.xiangyue_servertype_text);
        text.setText(tag);
        if (tagid != null) {
            // With a null tagid the view tag stays unset, so getTag falls back to the chip text.
            text.setTag(tagid);
        }
        target.addView(root);
        // Tapping a chip removes it, which is the only way to delete a single tag or method.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.removeView(v);
            }
        });
    }

    /**
     * Loads the available service tags and opens ShopTagDialog. The user's final selection
     * replaces the whole method list.
     */
    private void AddMethod() {
        //服务方式
        PostR.Post("/api/shop/chooseTags").tag(this)
                .execute(new JsonConvert<ShopTagBean>() {
                    @Override
                    public void onError(Response<ShopTagBean> response) {
                        super.onError(response);
                        showNetworkError();
                    }

                    @Override
                    public void onSuccess(Response<ShopTagBean> response) {
                        ShopTagBean bean = response.body();
                        if (bean.getCode() == 0) {
                            ShopTagDialog dialog = new ShopTagDialog(EditSkillForUserActivity.this, bean) {
                                @Override
                                public void OnSelectDone(List<ShopTagBean.DataBean> list) {
                                    super.OnSelectDone(list);
                                    // Clearing first means a new selection replaces the earlier
                                    // chips instead of adding to them.
                                    mSkillMethodsEdit.removeAllViews();
                                    for (int i = 0; i < list.size(); i++) {
                                        AddTag(list.get(i).getTag_name(), String.valueOf(list.get(i).getSkills_tag_id()),mSkillMethodsEdit);
                                    }
                                }
                            };
                            // The popup is sized to the full width of the default display.
                            dialog.setWidth(getWindowManager().getDefaultDisplay().getWidth());
                            dialog.showPopupWindow();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A null intent, such as when a picker is cancelled, changes nothing. resultCode is not
        // checked, so any result that carries data is applied.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == 1) {
            // Only the first picked path is used, which matches the limit of one set for request
            // code 1.
            bgimage = Matisse.obtainPathResult(data).get(0);
            GlideEngine.loadimage(mSkillBgimageEdit, bgimage);
        } else if (requestCode == 2) {
            // The coordinates are kept as the Strings received and sent as lat and lng. area,
            // province and city are stored, but submint does not send them.
            location = data.getStringExtra("location");
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            area = data.getStringExtra("area");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            mSkillLocationEdit.setDesc(location);
        } else if (requestCode == 3) {
            List<String> list = Matisse.obtainPathResult(data);
            // The new pick replaces the pane's images rather than adding to them. Request code 4
            // works the same way for the main images.
            mSkillAccessibilityEdit.setImages(list);
        } else if (requestCode == 4) {
            List<String> list = Matisse.obtainPathResult(data);
            mSkillImagesEdit.setImages(list);
        }
    }
}
