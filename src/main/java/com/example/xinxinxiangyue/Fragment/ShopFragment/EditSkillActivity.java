/*
 * Drives a form that publishes a new skill listing or edits an existing one, chosen by the
 * "params" bundle in the launching intent. In edit mode getedit fetches the saved listing and
 * fills every field. Pickers, dialogs and onActivityResult fill shared fields such as bgimage,
 * shopTypeId, skillsTitle, location, lng and lat, while tags and service methods live as chip
 * views inside two WarpLinearLayouts that getTag reads back. On submit, submint checks the fields
 * in a fixed order, uploads local images on a SingleThreadPool worker, then posts every value to
 * the issue or edit endpoint and closes the screen when the server answers code 0.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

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

import androidx.appcompat.widget.SwitchCompat;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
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
 * The form state is split between the views themselves and the String fields below; submint reads
 * both, so any new input must be kept in one of them to reach the request.
 */
public class EditSkillActivity extends BaseActivity {

    private AppActionBar mSkillAppactionbarEdit;
    private ImageView mSkillBgimageEdit;
    private itemView mSkillTypeEdit;
    private itemView mSkillTitleEdit;
    private EditText mSkillDescEdit;
    private TextView mSkillAddTagEdit;
    /**
     * Holds the free-text service label chips; their text, not a tag id, is what getTag returns
     * for them.
     */
    WarpLinearLayout mSkillTagsEdit;
    private itemView mSkillLocationEdit;
    /**
     * Holds the service-method chips, each carrying its server tag id as the view tag, so getTag
     * yields ids for this layout.
     */
    private WarpLinearLayout mSkillMethodsEdit;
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
     * True only when the intent bundle says so; it switches the loaded data, the button text and
     * which endpoint submint posts to.
     */
    private boolean isedit;
    /**
     * Sent as skills_audit_id both when loading a listing for edit and on every submit; null when
     * the bundle lacks it.
     */
    private String audit_id;
    /**
     * Used only by getedit as skills_id to fetch the listing being edited.
     */
    private String edit_id;
    /**
     * Kept as a String because it is sent as a request param; set either from the type picker or
     * from the loaded listing.
     */
    private String shopTypeId;
    private String shopTypeName;
    private String skillsTitle;
    /**
     * Null until an address is picked or loaded; submint uses null here as "no address chosen",
     * and lng and lat are always set together with it.
     */
    private String location;
    private String lng;
    private String lat;
    /**
     * These three come back from the location picker alongside location but are not part of the
     * submit request.
     */
    private String area;
    private String province;
    private String city;
    /**
     * Holds either a local file path from the picker or a value loaded from the server; submint
     * replaces it with the upload result only when it names an existing file.
     */
    private String bgimage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before the bundle is read so that getedit and the button relabel below
        // find their views already bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_skill);
        initView(savedInstanceState);
        if (getIntent() != null) {
            Bundle params = getIntent().getBundleExtra("params");
            if (params != null) {
                // Defaults to false, so a missing bundle or missing key opens the form in publish
                // mode.
                isedit = params.getBoolean("isedit", false);
                audit_id = params.getString("audit_id");
                edit_id = params.getString("edit_id");
            }
        }
        // The ids are read before this point because getedit sends edit_id and audit_id with its
        // request.
        if (isedit) {
            getedit();
            mSkillEnterEdit.setText("保存");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //标题
        mSkillAppactionbarEdit = (AppActionBar) findViewById(R.id.edit_skill_appactionbar);
        // The left action-bar button simply closes the screen without saving anything.
        mSkillAppactionbarEdit.setOnLeftClickListener(new AppActionBar.OnLeftClickListener() {
            @Override
            public void OnClick(View v) {
                finish();
            }
        });
        mSkillBgimageEdit = (ImageView) findViewById(R.id.edit_skill_bgimage);
        mSkillBgimageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 with at most one image; onActivityResult takes the first returned
                // path as the cover.
                selectImage(1, 1);
            }
        });
        //背景图
        mSkillTypeEdit = (itemView) findViewById(R.id.edit_skill_type);
        mSkillTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches the type list from the server again instead of reusing an
                // earlier result.
                getshoptype();
            }
        });
        //类型
        mSkillTitleEdit = (itemView) findViewById(R.id.edit_skill_title);
        mSkillTitleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final dialogEdittextView view = new dialogEdittextView(EditSkillActivity.this, 15);
                // The title is stored only when the dialog is confirmed; cancelling leaves the
                // previous skillsTitle untouched.
                input("服务标题", view).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        skillsTitle = view.mgetText();
                        mSkillTitleEdit.setDesc(skillsTitle);
                    }
                }).show();
            }
        });
        //标题

        mSkillDescEdit = (EditText) findViewById(R.id.edit_skill_desc);
        //描述


        mSkillAddTagEdit = (TextView) findViewById(R.id.edit_skill_addTag);
        mSkillTagsEdit = (WarpLinearLayout) findViewById(R.id.edit_skill_tags);

        // Each confirmed entry becomes one removable chip; an empty entry is dropped inside
        // AddTag, and repeated labels are not filtered out.
        mSkillAddTagEdit.setOnClickListener(view -> {
            final dialogEdittextView view1 = new dialogEdittextView(this, 4);
            input("服务标签", view1).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A null tag means getTag will report the chip's visible text for this layout.
                    AddTag(view1.mgetText(), null, mSkillTagsEdit);
                }
            }).show();
        });
        //服务标签


        mSkillLocationEdit = (itemView) findViewById(R.id.edit_skill_location);
        mSkillLocationEdit.setOnClickListener(view -> {
            // Request code 2; the picked address and coordinates arrive in onActivityResult as
            // string extras.
            startActivityForResult(new Intent(EditSkillActivity.this, selectLocationActivity.class), 2);
        });

        //地址
        mSkillMethodsEdit = (WarpLinearLayout) findViewById(R.id.edit_skill_methods);
        mSkillAddMethodEdit = (TextView) findViewById(R.id.edit_skill_addMethod);
        mSkillAddMethodEdit.setOnClickListener(view -> {
            // Fetches the available methods from the server and lets the user pick a set that
            // replaces the current chips.
            AddMethod();
        });

        //服务方式
        mSkillPublicPhoneEdit = (SwitchCompat) findViewById(R.id.edit_skill_publicPhone);
        mSkillPhoneEdit = (EditText) findViewById(R.id.edit_skill_phone);
        mSkillWechatEdit = (EditText) findViewById(R.id.edit_skill_wechat);
        //联系方式

        mSkillPriceEdit = (EditPriceView) findViewById(R.id.edit_skill_price);
        //定价规则

        mSkillYikoujiaEdit = (EditText) findViewById(R.id.edit_skill_yikoujia);
        //一口价
        mSkillYufukuanEdit = (EditText) findViewById(R.id.edit_skill_yufukuan);
        //预付款
        mSkillHuiyuanjiaEdit = (EditText) findViewById(R.id.edit_skill_huiyuanjia);
        //会员价

        mSkillJlEdit = (EditText) findViewById(R.id.edit_skill_jl);
        //经历
        mSkillTimeEdit = (EditText) findViewById(R.id.edit_skill_time);
        //服务时间


        mSkillAccessibilityEdit = (ImagesPaneView) findViewById(R.id.edit_skill_accessibility);
        // The pane's limit and the picker's maxSelectable are both set to 6 here, so the two must
        // be changed together.
        mSkillAccessibilityEdit.setAddImagesClickListener(view -> {
            //服务截图
            mSkillAccessibilityEdit.setMaxcout(6);
            // Request code 3 routes the returned paths to the screenshot pane.
            selectImage(3, 6);
        });


        mSkillWarnEdit = (EditText) findViewById(R.id.edit_skill_warn);
        //需要您注意的事项


        mSkillImagesEdit = (ImagesPaneView) findViewById(R.id.edit_skill_images);
        mSkillImagesEdit.setAddImagesClickListener(view -> {
            //业务图片
            mSkillImagesEdit.setMaxcout(4);
            // Request code 4 routes the returned paths to the business image pane, matching the
            // limit of 4 set just above.
            selectImage(4, 4);
        });


        mSkillReadCheckboxEdit = (CheckBox) findViewById(R.id.edit_skill_readCheckbox);
        mSkillLinkEdit = (TextView) findViewById(R.id.edit_skill_link);
        mSkillLinkEdit.setOnClickListener(view -> {
            // Opens the user agreement; the checkbox still has to be ticked separately before
            // submit is allowed.
            openuserxy();
        });

        mSkillEnterEdit = (TextView) findViewById(R.id.edit_skill_enter);
        mSkillEnterEdit.setOnClickListener(view -> {
            // In edit mode this same button is relabelled in onCreate but still runs the same
            // submit path.
            submint();
        });
    }

    /**
     * Checks run top to bottom and stop at the first failure with a toast, so the user is told
     * about one missing field at a time; nothing is sent until every check passes.
     */
    private void submint() {
        // A null check rather than an emptiness check, because bgimage is only ever set by the
        // picker or by the loaded listing.
        if (bgimage == null) {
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
        // Counts chip views, so a form with labels removed by tapping them fails here again.
        if (getTag(mSkillTagsEdit).size() == 0) {
            showToast("请输入服务标签");
            return;
        }
        if (location == null) {
            showToast("请选择地址");
            return;
        }
        // Service methods are chosen through AddMethod, which replaces the whole set each time.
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
        // The price list comes from EditPriceView and is later serialised by getPriceJson; an
        // empty list blocks submit.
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
        // Only the business images are required; the screenshot pane may stay empty.
        if (mSkillImagesEdit.getImages().size() == 0) {
            showToast("请选择图片");
            return;
        }
        // The agreement checkbox is checked last, after all content fields are known to be filled.
        if (!mSkillReadCheckboxEdit.isChecked()) {
            showToast(getString(R.string.tip_userpact));
            return;
        }
        // Loading stays visible until the request's onError or onSuccess dismisses it.
        showLoading();
        // Uploads run on the single-thread pool and the request is built only after every upload
        // call has returned, so each image entry already holds its final value.
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                //背景图片
                utils utils = new utils();
                // A value with no matching file on the device is sent unchanged, which is how a
                // cover loaded in edit mode passes through without being uploaded again.
                File file = new File(bgimage);
                if (file.exists()) {
                    bgimage = utils.uploadfile_oss(bgimage, EditSkillActivity.this);
                }
                //服务截图
                List<String> access = mSkillAccessibilityEdit.getImages();
                for (int i = 0; i < access.size(); i++) {
                    File file1 = new File(access.get(i));
                    if (file1.exists()) {
                        access.set(i, utils.uploadfile_oss(access.get(i), EditSkillActivity.this));
                    }
                }
                //业务图
                List<String> imgs = mSkillImagesEdit.getImages();
                for (int i = 0; i < imgs.size(); i++) {
                    File file1 = new File(imgs.get(i));
                    if (file1.exists()) {
                        imgs.set(i, utils.uploadfile_oss(imgs.get(i), EditSkillActivity.this));
                    }
                }

                post(new Runnable() {
                    @Override
                    public void run() {
                        // Edit mode posts to editSkills and publish mode to issueSkills; both
                        // receive the same set of params.
                        String api = isedit ? "/api/shop/editSkills" : "/api/shop/issueSkills";
                        // For example, two rows in the price view become a JSON array of two
                        // objects, each with title, price and unit keys.
                        String pricejson = getPriceJson(mSkillPriceEdit.getPriceList());
                        // show_contact is "2" when the switch is on and "1" when off, the same
                        // code getedit maps back to the switch; label sends the chip texts, while
                        // tag_id sends the method chips' stored ids.
                        PostRequest<String> request = PostR.Post(api)
                                .tag(this)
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
                                .params("wechat", mSkillWechatEdit.getText().toString())
                                .params("phone", mSkillPhoneEdit.getText().toString())
                                .params("service", mSkillJlEdit.getText().toString())
                                .params("price", pricejson)
                                .params("service_notice", mSkillWarnEdit.getText().toString())
                                .params("service_time", mSkillTimeEdit.getText().toString())
                                .params("assist", utils.spliceString(access))
                                .params("images", utils.spliceString(imgs))
                                .params("tag_id", utils.spliceString(getTag(mSkillMethodsEdit)))
                                .params("one_price", mSkillYikoujiaEdit.getText().toString())
                                .params("vip_price", mSkillHuiyuanjiaEdit.getText().toString())
                                .params("advance", mSkillYufukuanEdit.getText().toString());
                        // The raw body is handled as a string and parsed by hand in onSuccess
                        // rather than through a typed bean.
                        request.execute(new StringConvert() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // A failed request only clears the loading state and shows a
                                // network error; the form keeps its contents, and images that were
                                // uploaded stay replaced by their upload results.
                                super.onError(response);
                                dismissLoading();
                                showNetworkError();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                // The server message is shown for any code, but the screen only
                                // closes on code 0, so a rejected submit leaves the form open for
                                // correction.
                                super.onSuccess(response);
                                dismissLoading();
                                JsonParser parser = new JsonParser();
                                JsonObject asJsonObject = parser.parse(response.body()).getAsJsonObject();
                                showToast(asJsonObject.get("msg").getAsString());
                                if (asJsonObject.get("code").getAsInt() == 0) {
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
     * Fetches the saved listing and copies it into both the shared String fields and the views, so
     * a later submint sees the same values as on screen.
     */
    private void getedit() {
        // getLocation is called before the listing request is built and sent.
        getLocation();
        PostRequest<EditSkillBean> request = PostR.Post("/api/shop/getSkillsInfo")
                .tag(this)
                .params("skills_id", edit_id)
                .params("skills_audit_id", audit_id);
        // The loading indicator starts in onStart, so it covers the whole request and is cleared
        // on both error and success.
        request.execute(new JsonConvert<EditSkillBean>() {
            @Override
            public void onStart(Request<EditSkillBean, ? extends Request> request) {
                super.onStart(request);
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
                EditSkillBean body = response.body();
                // Any of a null body, a non-zero code or missing data stops the fill; a server
                // message is shown only when a body exists.
                if (body == null || body.getCode() != 0 || body.getData() == null) {
                    if (body != null) showToast(body.getMsg());
                    return;
                }
                bgimage = body.getData().getSkills_cover();
                shopTypeName = body.getData().getSkills_type_name();
                // The numeric type id is turned into a String to match what the type picker
                // stores.
                shopTypeId = String.valueOf(body.getData().getSkills_type_id());
                skillsTitle = body.getData().getSkills_title();
                location = body.getData().getSkills_address();
                lng = body.getData().getSkills_lng();
                lat = body.getData().getSkills_lat();
                GlideEngine.loadimage(mSkillBgimageEdit, bgimage);
                mSkillTypeEdit.setDesc(shopTypeName);
                mSkillTitleEdit.setDesc(skillsTitle);
                mSkillDescEdit.setText(body.getData().getSkills_describe());
                mSkillLocationEdit.setDesc(location);
                mSkillPhoneEdit.setText(body.getData().getSkills_phone());
                mSkillWechatEdit.setText(body.getData().getSkills_wechat());
                // A stored value of 2 turns the switch on, mirroring the "2"/"1" mapping sent on
                // submit.
                mSkillPublicPhoneEdit.setChecked(body.getData().getSkills_show_contact() == 2);
                //价格
                List<EditSkillBean.DataBean.SkillsPriceBean> skills_price = body.getData().getSkills_price();
                // Loaded prices are copied into fresh PriceBean objects, field by field, before
                // being handed to the price view.
                if (skills_price != null) {
                    List<EditPriceView.PriceBean> priceBeans = new ArrayList<>();
                    for (int i = 0; i < skills_price.size(); i++) {
                        EditPriceView.PriceBean bean = new EditPriceView.PriceBean();
                        bean.setTitle(skills_price.get(i).getTitle());
                        bean.setPrice(skills_price.get(i).getPrice());
                        bean.setUnit(skills_price.get(i).getUnit());
                        priceBeans.add(bean);
                    }
                    mSkillPriceEdit.setPriceList(priceBeans);
                }

                mSkillJlEdit.setText(body.getData().getSkills_service());
                mSkillTimeEdit.setText(body.getData().getSkills_service_time());
                mSkillYikoujiaEdit.setText(body.getData().getOne_price());
                mSkillYufukuanEdit.setText(body.getData().getAdvance());
                mSkillHuiyuanjiaEdit.setText(body.getData().getVip_price());
                //服务标签
                for (int i = 0; i < body.getData().getSkills_label().size(); i++) {
                    AddTag(body.getData().getSkills_label().get(i), null, mSkillTagsEdit);
                }
                //服务方式
                for (int i = 0; i < body.getData().getTag_list().size(); i++) {
                    AddTag(body.getData().getTag_list().get(i).getTag_name(),
                            String.valueOf(body.getData().getTag_list().get(i).getSkills_tag_id()), mSkillMethodsEdit);
                }


                mSkillWarnEdit.setText(body.getData().getSkills_service_notice());
                // Both panes receive the loaded image values; since these name no local file,
                // submint sends them without uploading.
                mSkillAccessibilityEdit.setImages(body.getData().getSkills_assist());
                mSkillImagesEdit.setImages(body.getData().getSkills_images());
            }
        });


    }

    /**
     * A failure while building an object is caught and logged, and the array built from the
     * earlier rows is still returned, so the result is always a JSON array string.
     */
    private String getPriceJson(List<EditPriceView.PriceBean> priceList) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < priceList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", priceList.get(i).getTitle());
                jsonObject.put("price", priceList.get(i).getPrice());
                jsonObject.put("unit", priceList.get(i).getUnit());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Only a code 0 reply builds the chooser; any other code shows the server message instead.
     */
    private void getshoptype() {
        PostRequest<publicSkillsTypeModel> request = PostR.Post("/api/skills/getTwoSkillsType").tag(this);
        request.execute(new JsonConvert<publicSkillsTypeModel>() {
            @Override
            public void onError(Response<publicSkillsTypeModel> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<publicSkillsTypeModel> response) {
                publicSkillsTypeModel skillsTypeModel = response.body();
                if (skillsTypeModel.getCode() == 0) {
                    // The name array is filled in the same order as the data list, so the tapped
                    // index maps straight back to the matching type id.
                    String[] type = new String[skillsTypeModel.getData().size()];
                    for (int i = 0; i < skillsTypeModel.getData().size(); i++) {
                        type[i] = skillsTypeModel.getData().get(i).getSkills_type_name();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditSkillActivity.this);
                    builder.setItems(type, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both the id and the shown name come from the same list entry picked
                            // by index.
                            shopTypeId = String.valueOf(skillsTypeModel.getData().get(which).getSkills_type_id());
                            shopTypeName = skillsTypeModel.getData().get(which).getSkills_type_name();
                            mSkillTypeEdit.setDesc(shopTypeName);
                        }
                    });
                    builder.show();
                } else {
                    showToast(skillsTypeModel.getMsg());
                }
            }
        });
    }

    /**
     * Returns the builder unshown so each caller can attach its own confirm action before calling
     * show.
     */
    private AlertDialog.Builder input(String title, dialogEdittextView view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(view);
        return builder;
    }

    /**
     * FLAG is passed through as the request code that onActivityResult switches on, and max caps
     * how many images can be picked.
     */
    private void selectImage(int FLAG, int max) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Camera and storage are requested together, and the picker opens only when both are
        // granted; otherwise a no-permission toast is shown.
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Limited to JPEG and PNG, with an in-picker camera option whose
                            // captured file is placed using the app's package name.
                            Matisse.from(EditSkillActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(max)
                                    .capture(true)//多媒体文件是否添加拍照
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(FLAG);
                        } else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }

    /**
     * Returns null only for a null layout; otherwise one entry per child that holds the chip text
     * view, with null children or children lacking that view skipped.
     */
    private List<String> getTag(WarpLinearLayout layout) {
        if (layout == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view == null) {
                continue;
            }
            TextView viewById = (TextView) view.findViewById(R.id.xiangyue_servertype_text);
            if (viewById == null) {
                continue;
            }
            // A tag set by AddTag wins over the text, which is how method chips report ids while
            // label chips report their text.
            if (viewById.getTag() != null) {
                list.add(viewById.getTag().toString());
            } else {
                list.add(viewById.getText().toString());
            }
        }
        return list;
    }

    /**
     * Inflates one chip per call; an empty string or a null target adds nothing.
     */
    final void AddTag(String str, String tag, WarpLinearLayout target) {//标签
        if (TextUtils.isEmpty(str) || target == null) {
            return;
        }
        View viewById = LayoutInflater.from(this).inflate(R.layout.xiangyue_server_type, null);
        TextView servertype = viewById.findViewById(R.id.xiangyue_servertype_text);
        servertype.setText(str);
        // Only method chips pass a tag; a null tag leaves the view untagged so getTag falls back
        // to the text.
        if (tag != null) {
            servertype.setTag(tag);
        }
        target.addView(viewById);
        // Tapping a chip removes it from its layout, which is the only way to delete a single tag.
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.removeView(v);
            }
        });
    }

    /**
     * Each call fetches the tag list again and shows a full-width popup for choosing methods.
     */
    private void AddMethod() {
        PostRequest<ShopTagBean> request = PostR.Post("/api/shop/chooseTags").tag(this);
        request.execute(new JsonConvert<ShopTagBean>() {
            @Override
            public void onError(Response<ShopTagBean> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<ShopTagBean> response) {
                ShopTagBean body = response.body();
                if (body.getCode() == 0) {
                    ShopTagDialog popy = new ShopTagDialog(EditSkillActivity.this, body) {
                        @Override
                        public void OnSelectDone(List<ShopTagBean.DataBean> list) {
                            super.OnSelectDone(list);
                            // The whole layout is cleared before the new set is added, so a
                            // selection replaces the previous methods rather than adding to them.
                            mSkillMethodsEdit.removeAllViews();
                            for (int i = 0; i < list.size(); i++) {
                                AddTag(list.get(i).getTag_name(), String.valueOf(list.get(i).getSkills_tag_id()), mSkillMethodsEdit);
                            }
                        }
                    };
                    // The popup width is set to the display width just before it is shown.
                    popy.setWidth(EditSkillActivity.this.getWindowManager().getDefaultDisplay().getWidth());
                    popy.showPopupWindow();
                } else {
                    showToast(body.getMsg());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and a non-null data intent are checked here; the result code is
        // not read.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            List<String> pathList = Matisse.obtainPathResult(data);
            // Only the first returned path is used, matching the single-image limit set for
            // request code 1.
            bgimage = pathList.get(0);
            GlideEngine.loadimage(mSkillBgimageEdit, bgimage);
        } else if (requestCode == 2) {
            // All six address values are read from extras together; location is what submint later
            // checks for null.
            location = data.getStringExtra("location");
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            area = data.getStringExtra("area");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            mSkillLocationEdit.setDesc(location);
        } else if (requestCode == 3) {
            List<String> list = Matisse.obtainPathResult(data);
            // The picker result goes straight to the pane, for both request codes 3 and 4.
            mSkillAccessibilityEdit.setImages(list);
        } else if (requestCode == 4) {
            List<String> list = Matisse.obtainPathResult(data);
            mSkillImagesEdit.setImages(list);
        }
    }

    @Override
    protected void registerListener() {
    }
}
