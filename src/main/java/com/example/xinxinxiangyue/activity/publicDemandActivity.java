/*
 * Provides a form to publish a demand, or to edit an existing one, with a title, tags,
 * description, price amount and unit, location, images and an agreement checkbox. When the
 * "params" bundle carries status "edit" and an edit_id, getinfo fetches that demand on a worker
 * thread and setinfo fills the form on the UI thread. The publish button calls authentication(1).
 * authDone with type 1 continues to fabu only for an identify status of 1. fabu validates the form
 * through chackparams, uploads local image files on a worker thread, posts every field to
 * /api/user/releaseDemand, and closes the screen when the code is 0.
 */
package com.example.xinxinxiangyue.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.DemandInfoModel;
import com.example.xinxinxiangyue.bean.identifyModel;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.ImagesPaneView;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.example.xinxinxiangyue.widget.itemView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class publicDemandActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the image picker's result from the location
     * picker's.
     */
    private final int FLAG_SELECT_IAMGS_REQUEST = 2;
    private final int FLAG_SELECT_LOCATION = 4;
    private itemView mDemandTitlePublic;
    private TextView mDemandTagaddPublic;
    private LinearLayout mDemandTagpanelPublic;
    private EditText mDemandDemanddescPublic;
    private EditText mDemandAmountPublic;
    private itemView mDemandLocationPublic;
    private CheckBox mDemandReadPublic;
    private TextView mDemandLinkPublic;
    private ImagesPaneView mDemandImagespaneviewPublic;
    private TextView mDemandPublicbtnPublic;
    String edit_id = "";
    String status = "";
    /**
     * Tag texts in the order they were added. Each tag view holds the same text as its view tag,
     * and that text is matched to remove the view again.
     */
    private ArrayList<String> skillstags = new ArrayList<String>();
    /**
     * Filled by getpriceType and setpriceType. getpriceType replaces it with a new array on every
     * call.
     */
    private JSONArray price = new JSONArray();
    private String skillstitle;
    private String desc;
    private String location;
    /**
     * Kept as strings from the location picker or from the demand being edited, and sent unchanged
     * in fabu.
     */
    private String lat;
    private String lng;
    private EditText public_demand_price_unit;
    DemandInfoModel demandInfo;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_demand);
        // edit_id and status are read from the "params" bundle extra when present. Otherwise both
        // stay "" and the form opens empty.
        Bundle params = getIntent().getBundleExtra("params");
        if (params != null) {
            edit_id = params.getString("edit_id");
            status = params.getString("status");
        }
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
        // status is null when the bundle lacks that key, hence the null check. Only edit mode
        // loads existing data.
        if (status != null && status.equals("edit")) {
            getinfo();
        }
    }

    /**
     * Runs only after getinfo has parsed a response with code 0. It copies the demand into the
     * fields that fabu and chackparams read, then into the views.
     */
    private void setinfo() {
        skillstitle = demandInfo.getData().getDemand_title();
        List<String> labels = demandInfo.getData().getDemand_label();
        // addtag() appends to skillstags, so start from an empty list
        skillstags = new ArrayList<String>();
        desc = demandInfo.getData().getDemand_describe();
        // The stored price is expected to look like "amount/unit"; see setpriceType.
        setpriceType(demandInfo.getData().getDemand_price());
        location = demandInfo.getData().getDemand_address();
        lat = demandInfo.getData().getDemand_lat();
        lng = demandInfo.getData().getDemand_lng();
        mDemandTitlePublic.setDesc(skillstitle);
        // addtag adds one view per label and appends the label to the freshly emptied skillstags.
        for (int i = 0;i < labels.size();i ++){
            addtag(labels.get(i));
        }
        List<String> imagedata = demandInfo.getData().getDemand_images();
        mDemandDemanddescPublic.setText(desc);
        mDemandLocationPublic.setDesc(location);
        mDemandImagespaneviewPublic.setImages(imagedata);
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        mDemandTitlePublic = (itemView) findViewById(R.id.public_demand_title);
        mDemandTitlePublic.setOnClickListener(this);
        mDemandTagaddPublic = (TextView) findViewById(R.id.public_demand_tagadd);
        mDemandTagaddPublic.setOnClickListener(this);
        mDemandTagpanelPublic = (LinearLayout) findViewById(R.id.public_demand_tagpanel);
        mDemandDemanddescPublic = (EditText) findViewById(R.id.public_demand_demanddesc);
        mDemandDemanddescPublic.setOnClickListener(this);
        mDemandAmountPublic = (EditText) findViewById(R.id.public_demand_Amount);
        // Restricts the amount to a number that may have a decimal point.
        mDemandAmountPublic.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mDemandLocationPublic = (itemView) findViewById(R.id.public_demand_location);
        mDemandLocationPublic.setOnClickListener(this);
        mDemandReadPublic = (CheckBox) findViewById(R.id.public_demand_read);
        mDemandLinkPublic = (TextView) findViewById(R.id.public_demand_link);
        mDemandLinkPublic.setOnClickListener(this);
        mDemandPublicbtnPublic = (TextView) findViewById(R.id.public_demand_publicbtn);
        mDemandPublicbtnPublic.setOnClickListener(this);
        public_demand_price_unit = (EditText) findViewById(R.id.public_demand_price_unit);
        mDemandImagespaneviewPublic = (ImagesPaneView) findViewById(R.id.public_demand_imagespaneview);
        mDemandImagespaneviewPublic.setAddImagesClickListener(new ImagesPaneView.AddImagesClickListener() {
            @Override
            public void OnClick(View view) {
                selectImage(FLAG_SELECT_IAMGS_REQUEST);
            }
        });
    }

    /**
     * Rebuilds the price array from the amount and unit fields and returns it as JSON text. For
     * example, amount "50" and unit "hour" give one entry with price "50", title "" and unit "hour".
     */
    private String getpriceType() {
        price = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price", "" + mDemandAmountPublic.getText());
            jsonObject.put("title", "");
            jsonObject.put("unit", "" + public_demand_price_unit.getText());
            price.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price.toString();
    }

    /**
     * Takes the price from the text before the first '/' and the unit from the text after the last
     * '/'. For example, "50/hour" gives price "50" and unit "hour", and "50/x/hour" also gives
     * "50" and "hour". Text with no '/' makes substring(0, -1) throw, and the catch leaves both
     * fields unset.
     */
    private void setpriceType(String str) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price",""+str.substring(0,str.indexOf("/")));
            jsonObject.put("title","");
            jsonObject.put("unit",""+str.substring(str.lastIndexOf("/")+1));
            price.put(jsonObject);
            mDemandAmountPublic.setText(jsonObject.getString("price"));
            public_demand_price_unit.setText(jsonObject.getString("unit"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void selectImage(final int flag) {
        // Keeps the pane's limit in line with the picker's maxSelectable of 6.
        mDemandImagespaneviewPublic.setMaxcout(6);
        // The picker opens only if the camera and storage permissions are both granted. Otherwise
        // a no-permission toast is shown.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Matisse.from(publicDemandActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(6)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(flag);
                        } else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no Intent, which leaves the form unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case FLAG_SELECT_LOCATION:
                location = data.getStringExtra("location");
                lat = data.getStringExtra("lat");
                lng = data.getStringExtra("lng");
                mDemandLocationPublic.setDesc(location);
                break;
            case FLAG_SELECT_IAMGS_REQUEST:
                List<String> mSelected = Matisse.obtainPathResult(data);
                // The chosen file paths go to the pane. fabu later uploads those that exist as
                // local files.
                mDemandImagespaneviewPublic.setImages(mSelected);
            default:
                break;
        }
    }

    private void getinfo(){
        // The device location is read on the UI thread before the worker starts. Indexes 0 and 1
        // are sent as lat and lng.
        final double[] location = getLocation();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("demand_id", "" + edit_id);
                map.put("lat", "" + location[0]);
                map.put("lng", "" + location[1]);
                // A blocking call on the worker thread. A null result is treated as a network
                // failure.
                final String response = utils.poststring(Constant.hosturl + "/api/demand/getDemandInfo", map);
                if (response == null) {
                    showNetworkError();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing and the code check run on the UI thread, because setinfo
                            // touches views.
                            demandInfo = new utils<DemandInfoModel>().parseJson(response,DemandInfoModel.class);
                            if (demandInfo.getCode() != 0) {
                                showToast(demandInfo.getMsg());
                                return;
                            }
                            publicDemandActivity.this.setinfo();
                        }
                    });
                }
            }
        }).start();
    }

    private void inputTitle(){
        // The dialog opens with the current title. Confirming stores the text in skillstitle,
        // which chackparams requires.
        final dialogEdittextView edittextView = new dialogEdittextView(this,15);
        edittextView.msetText(mDemandTitlePublic.getDesc());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("需求标题");
        builder.setView(edittextView);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                skillstitle = edittextView.mgetText();
                mDemandTitlePublic.setDesc(skillstitle);
            }
        });
        builder.show();
    }

    /**
     * Adds a tag view for str and appends str to skillstags. Clicking the view removes it along
     * with the first list entry equal to its text. With duplicate tags, that is the earliest
     * matching entry.
     */
    private void addtag(String str){
        View view = LayoutInflater.from(this).inflate(R.layout.xiangyue_server_type, null, false);
        TextView tv = view.findViewById(R.id.xiangyue_servertype_text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDemandTagpanelPublic != null) {
                    for (int i = 0;i < skillstags.size();i ++){
                        if (v.getTag().toString().equals(skillstags.get(i))){
                            mDemandTagpanelPublic.removeView(v);
                            skillstags.remove(i);
                            break;
                        }
                    }
                }
            }
        });
        skillstags.add(str);
        tv.setText(str);
        view.setTag(str);
        mDemandTagpanelPublic.addView(view);
    }

    /**
     * The tag view is built before the dialog opens, but it is added to the panel and to
     * skillstags only when the user confirms with non-empty text. A cancelled dialog discards it.
     */
    private void inputtag(){
        final dialogEdittextView edittextView = new dialogEdittextView(this,4);
        final View view = LayoutInflater.from(this).inflate(R.layout.xiangyue_server_type, null, false);
        final TextView tv = view.findViewById(R.id.xiangyue_servertype_text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDemandTagpanelPublic != null) {
                    for (int i = 0;i < skillstags.size();i ++){
                        if (v.getTag().toString().equals(skillstags.get(i))){
                            mDemandTagpanelPublic.removeView(v);
                            skillstags.remove(i);
                            break;
                        }
                    }
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("需求标签");
        builder.setView(edittextView);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String etstr = edittextView.mgetText();
                if (etstr.equals("")){
                    return;
                }
                skillstags.add(edittextView.mgetText());
                tv.setText(edittextView.mgetText());
                view.setTag(edittextView.mgetText());
                mDemandTagpanelPublic.addView(view);
            }
        });
        builder.show();
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. The
     * price check calls getpriceType, which rebuilds the price array as a side effect.
     */
    private boolean chackparams(){
        if (!mDemandReadPublic.isChecked()){
            showToast("请阅读用户协议");
            return false;
        }
        if (mDemandAmountPublic.getText().toString().equals("")){
            showToast("请输入金额");
            return false;
        }
        if (skillstitle == null || skillstitle.equals("")){
            showToast("请输入服务标题");
            return false;
        }
        if (mDemandDemanddescPublic.getText().toString().equals("")){
            showToast("请输入服务描述");
            return false;
        }
        if (location == null || location.equals("")){
            showToast("请选择位置");
            return false;
        }
        if (getpriceType().equals("[]")){
            showToast("请输入价格");
            return false;
        }
        // At least one image is required, whether picked here or loaded for editing.
        if (mDemandImagespaneviewPublic.getImages().size() == 0){
            showToast("请选择图片");
            return false;
        }
        return true;
    }

    /**
     * Validation runs on the UI thread before the loader appears. Uploads and the post run on a
     * worker thread, so the views are read there.
     */
    private void fabu() {
        if (!chackparams()){
            return;
        }
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> images = mDemandImagespaneviewPublic.getImages();
                ArrayList<String> imageslist = new ArrayList<String>();
                // A path that exists as a file is uploaded and replaced by the path the upload
                // returns. Any other string, such as an image loaded from an edited demand, is
                // sent unchanged.
                for (String image : images) {
                    File file = new File(image);
                    if (file.exists()) {
                        String basepath = new utils().uploadfile_oss(image, BaseApplication.getInstance());
                        imageslist.add(basepath);
                    } else {
                        imageslist.add(image);
                    }
                }
                // utils.spliceString turns the image list and the tag list into the single string
                // values that the request sends.
                String paramimages = utils.spliceString(imageslist);
                String paramsLabel = utils.spliceString(skillstags);
                HashMap<String, String> map = new HashMap<String, String>();
                // The "" + prefix turns a null field into the text "null". lat and lng come from
                // the picked location, or from the demand being edited.
                map.put("title", "" + skillstitle);
                map.put("label", "" + paramsLabel);
                map.put("describe", "" + mDemandDemanddescPublic.getText());
                map.put("address", "" + location);
                map.put("lat", "" + lat);
                map.put("lng", "" + lng);
                map.put("price", "" + getpriceType());
                map.put("images", "" + paramimages);
                // Only edit mode sends demand_id, and it is the only field that tells an edit from
                // a new demand.
                if (status != null && status.equals("edit")) map.put("demand_id", "" + edit_id);
                final String response = utils.poststring(Constant.hosturl + "/api/user/releaseDemand", map);
                // On a null response the loader is dismissed here, because the UI-thread branch
                // below never runs.
                if (response == null) {
                    showNetworkError();
                    dismissLoading();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                showToast(jsonObject.getString("msg"));
                                int code = jsonObject.getInt("code");
                                // The server message is always shown, but the screen closes only
                                // on code 0, so the user can correct the form and retry.
                                if (code == 0) {
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showNetworkError();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void selectLocation(){
        Intent intent = new Intent(this,selectLocationActivity.class);
        startActivityForResult(intent,FLAG_SELECT_LOCATION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_demand_title:
                inputTitle();
                break;
            case R.id.public_demand_tagadd:
                inputtag();
                break;
            case R.id.public_demand_publicbtn:
                // Publishing continues in authDone when it receives type 1.
                authentication(1);
                break;
            case R.id.public_demand_link:
                // Opens the web page behind the agreement link. chackparams requires the checkbox
                // beside it to be ticked.
                toWebView("/api/web/graphic.html?ids=znqbp",true);
                break;
            case R.id.public_demand_location:
                selectLocation();
                break;
        }
    }

    @Override
    public void authDone(identifyModel identifyModel,int type) {
        super.authDone(identifyModel,type);
        if (type == 1) {
            // Any identify status other than 1 stops publishing and sends the user to
            // SafeActivity.
            if (identifyModel.getData().getIdentify_status() != 1) {
                showToast(getString(R.string.auth_toast), 4);
                startActivity(new Intent(this, SafeActivity.class));
                return;
            }
            fabu();
        }
    }
    @Override
    protected void registerListener() { }
}
