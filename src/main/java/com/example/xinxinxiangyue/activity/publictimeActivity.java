/*
 * Android screen that lets a user publish a new rent-time listing or edit an existing one,
 * collecting type, title, price and unit, location, contact details, meeting place, notes and up
 * to six images. On start it fetches the list of types in the background; when the intent's
 * "status" is "edit" it also loads the saved listing and fills the form through setinfo. Fields
 * such as timetypeid, location, lat and lng are shared: the type dialog, the location picker
 * result and setinfo write them, and submint reads them. Pressing the button runs
 * authentication(1), whose authDone callback validates the form and then uploads images and posts
 * the listing.
 */
package com.example.xinxinxiangyue.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.TimeInfoModel;
import com.example.xinxinxiangyue.bean.identifyModel;
import com.example.xinxinxiangyue.bean.renttimeTypeModel;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.ImagesPaneView;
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

public class publictimeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request codes passed to startActivityForResult and Matisse.forResult; onActivityResult uses
     * them to tell a location result from an image result.
     */
    private final int FLAG_LOCATION = 1;
    private final int FLAG_IMAGES = 2;
    private AppActionBar appActionBar;
    private itemView mTimeTypePublic;//服务类型
    private EditText mTimeTitlePublic;//标题
    private EditText mTimePricePublic;//金额
    private itemView mTimeLocationPublic;//地址
    private SwitchCompat mTimePublicphonePublic;//是否公开电话
    private EditText mTimePhonePublic;//手机号
    private EditText mTimeWeixinPublic;//微信号
    private EditText mTimeJihediPublic;//集合地
    private EditText mTimeOtherPublic;//其他说明
    private TextView public_time_btn;//发布按钮
    private ImagesPaneView mTimeImagespaneviewPublic;
    private EditText public_time_price_unit;//计价单位
    private CheckBox mDemandReadPublic;
    private TextView mTimeLinkPublic;
    /**
     * Bundle.getString returns null for a missing key, so after onCreate these may be null rather
     * than "", which is why status is null-checked before use.
     */
    String edit_id="";
    String status="";
    String audit_id="";//编辑当前用到的审核id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publictime);
        setDarkStatusIcon(true);
        // Views must be bound before registerListener or getinfo touch them, and the extras must
        // be read before registerListener because it branches on status.
        initView(savedInstanceState);
        if(getIntent()!=null){
            Bundle bundle=getIntent().getBundleExtra("params");
            if(bundle!=null){
                edit_id=bundle.getString("edit_id");//编辑长租id
                status=bundle.getString("status");
                audit_id=bundle.getString("audit_id");
            }
        }
        registerListener();
        getTimeType();
    }
    /**
     * Filled by getinfo on the UI thread in edit mode; setinfo reads from it.
     */
    TimeInfoModel serviceInfo;
    private String typename;
    private int timetypeid;
    private String title;
    private String content1;
    private String content2;
    private String phone;
    private String wechat;
    private int show_contact;
    private String location;
    private String lng;
    private String lat;
    /**
     * Copies the loaded listing into the fields and widgets; it must run on the UI thread and only
     * after serviceInfo is parsed with code 0.
     */
    private void setinfo(){
        typename=serviceInfo.getData().getRent_type_name();
        timetypeid=serviceInfo.getData().getRent_type_id();
        title=serviceInfo.getData().getRent_title();
        location=serviceInfo.getData().getRent_address();
        lat=serviceInfo.getData().getRent_lat();
        lng=serviceInfo.getData().getRent_lng();
        show_contact=serviceInfo.getData().getRent_show_contact();
        List<String> images=serviceInfo.getData().getRent_images();
        phone=serviceInfo.getData().getRent_phone();
        wechat=serviceInfo.getData().getRent_wechat();
        content1=serviceInfo.getData().getRent_contnet();
        content2=serviceInfo.getData().getRent_note();
        // The stored price is a "price/unit" string that setpriceType splits back into the two
        // inputs.
        setpriceType(serviceInfo.getData().getRent_price());
        mTimeTitlePublic.setText(title);
        mTimeTypePublic.setDesc(typename);
        mTimeLocationPublic.setDesc(location);
        // The switch state is the inverse of the stored flag: 1 leaves it unchecked, any other
        // value checks it, matching submint, which sends "2" when checked and "1" otherwise.
        if(show_contact==1){
            mTimePublicphonePublic.setChecked(false);
        }else{
            mTimePublicphonePublic.setChecked(true);
        }
        mTimePhonePublic.setText(phone);
        mTimeWeixinPublic.setText(wechat);
        mTimeJihediPublic.setText(content1);
        mTimeOtherPublic.setText(content2);
        mTimeImagespaneviewPublic.setImages(images);
    }

    /**
     * Loads the listing named by edit_id and audit_id; the array from getLocation supplies index 0
     * as lat and index 1 as lng.
     */
    private void getinfo() {
        double[] location = getLocation();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("rent_id", edit_id+"");
                hashMap.put("lat", location[0]+"");
                hashMap.put("lng", location[1]+"");
                hashMap.put("rent_audit_id",audit_id);
                final String response = utils.poststring(Constant.hosturl+"/api/rent/getRentInfo", hashMap);

                // A null response means the request failed, so nothing is parsed and the form
                // stays empty.
                if(response==null){
                    showNetworkError();
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing happens on the UI thread so setinfo can write to the widgets
                            // directly.
                            serviceInfo = new utils<TimeInfoModel>().parseJson(response, TimeInfoModel.class);
                            if(serviceInfo.getCode()!=0){
                                showToast(serviceInfo.getMsg());
                            }else{
                                setinfo();//基本信息赋值
                            }
                        }
                    });

                }
            }
        }).start();
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        appActionBar=findViewById(R.id.public_time_appactionbar);
        mTimeTypePublic=findViewById(R.id.public_time_type);
        mTimeTypePublic.setOnClickListener(this);
        mTimeTitlePublic=findViewById(R.id.public_time_title);
        mTimePricePublic=findViewById(R.id.public_time_price);
        // Limits the price field to digits with an optional decimal point.
        mTimePricePublic.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mTimeLocationPublic=findViewById(R.id.public_time_location);
        mTimeLocationPublic.setOnClickListener(this);
        mTimePublicphonePublic=findViewById(R.id.public_time_publicphone);
        mTimePublicphonePublic.setOnClickListener(this);
        mTimePhonePublic=findViewById(R.id.public_time_phone);
        mTimeWeixinPublic=findViewById(R.id.public_time_weixin);
        mTimeJihediPublic=findViewById(R.id.public_time_jihedi);
        mTimeOtherPublic=findViewById(R.id.public_time_other);
        public_time_btn=findViewById(R.id.public_time_btn);
        public_time_btn.setOnClickListener(this);
        public_time_price_unit=findViewById(R.id.public_time_price_unit);
        mDemandReadPublic=findViewById(R.id.public_demand_read);
        mTimeLinkPublic=findViewById(R.id.public_time_link);
        mTimeLinkPublic.setOnClickListener(this);
        mTimeImagespaneviewPublic=findViewById(R.id.public_time_imagespaneview);
        // The pane's add button opens the image picker with the image request code.
        mTimeImagespaneviewPublic.setAddImagesClickListener(new ImagesPaneView.AddImagesClickListener() {
            @Override
            public void OnClick(View v) {
                selectImage(FLAG_IMAGES);
            }
        });

    }

    @Override
    protected void registerListener() {
        // Only the exact status "edit" switches to edit mode, loading the listing and relabelling
        // the title and button; anything else, including null, is a new listing.
        if(status!=null&&status.equals("edit")){

            getinfo();//获取租赁信息并赋值
            appActionBar.setTitle_text("编辑时间");
            public_time_btn.setText("保存");
        }else{
            appActionBar.setTitle_text("发布时间");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a null data intent is skipped; resultCode is not checked, so any returned data is
        // applied.
        if(data==null)return;
        switch (requestCode){
            case FLAG_LOCATION:
               // The picker returns address text and coordinates as strings; these replace any
               // values loaded by setinfo.
               location = data.getStringExtra("location");
               lat=data.getStringExtra("lat");
               lng=data.getStringExtra("lng");
               mTimeLocationPublic.setDesc(location);
                break;
            case FLAG_IMAGES:
                // The picked paths replace the images shown in the pane rather than being
                // appended.
                List<String> images= Matisse.obtainPathResult(data);
                mTimeImagespaneviewPublic.setImages(images);
                break;
        }
    }

    private void selectlocation() {
        Intent intent=new Intent(this, selectLocationActivity.class);
        startActivityForResult(intent, FLAG_LOCATION);
    }

    /**
     * The picker opens only when both camera and storage permissions are granted; otherwise a
     * no-permission toast is shown.
     */
    private void selectImage(final int FLAG){
        mTimeImagespaneviewPublic.setMaxcout(6);
        new RxPermissions(this).request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(aBoolean){
                            // Allows up to six JPEG or PNG images plus camera capture, with the
                            // capture file provider authority set to the app's package name.
                            Matisse.from(publictimeActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(6)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(
                                            new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(FLAG);
                        }else{
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });

    }

    /**
     * Written by the background thread in getTimeType; stays null until a response arrives.
     */
    renttimeTypeModel typeModel;
    /**
     * Runs once from onCreate; on a null response or a non-zero code no type list is kept in a
     * usable form, so the type dialog may show nothing.
     */
    private void getTimeType() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                  String response = utils.poststring(Constant.hosturl+"/api/rent/getRentType",null);

                  if(response==null){
                      showNetworkError();
                      return;
                  }
                    typeModel = new utils<renttimeTypeModel>().parseJson(response, renttimeTypeModel.class);
                  if(typeModel.getCode()!=0){
                      showToast(typeModel.getMsg());
                  }
                }
            }).start();
    }
    /**
     * Does nothing until the types are loaded; names are built in list order so the clicked index
     * i maps back to the same entry.
     */
    private void selectTimetype() {
        if(typeModel==null)return;
        String[] names=new String[typeModel.getData().size()];
        for(int i=0;i<typeModel.getData().size();i++){
            names[i]=typeModel.getData().get(i).getRent_type_name();
        }
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Storing a non-zero id is what lets checkparams pass its type check.
                timetypeid = typeModel.getData().get(i).getRent_type_id();
                mTimeTypePublic.setDesc(String.valueOf(typeModel.getData().get(i).getRent_type_name()));
            }
        });
        builder.show();

    }

    /**
     * Holds at most one price entry; getpriceType rebuilds it on every call.
     */
    private JSONArray price =new JSONArray();


    /**
     * Example: price "50" and unit "hour" give [{"price":"50","title":"","unit":"hour"}]; an empty
     * price gives "[]", which checkparams treats as missing. The rebuild also discards the entry
     * added by setpriceType.
     */
    private String getpriceType(){
        //只保留当前输入的价格，未填写价格时返回空数组
        price=new JSONArray();
        JSONObject object=new JSONObject();
        try {
            object.put("price", "" + mTimePricePublic.getText());
            object.put("title", "");
            object.put("unit", "" + public_time_price_unit.getText());
            if(!mTimePricePublic.getText().toString().equals("")){
                price.put(object);
            }
        }catch(Exception e){
             e.printStackTrace();
        }
         return price.toString();
    }
    /**
     * Splits at the first "/" for the price and after the last "/" for the unit, so "50/hour"
     * gives 50 and hour. Input with no "/" or a null value throws inside the try and is only
     * logged, leaving both inputs unchanged.
     */
    private void setpriceType(String price) {
        JSONObject object=new JSONObject();
        try {
            object.put("price", "" + price.substring(0, price.indexOf("/")));
            object.put("title", "");
            object.put("unit", "" + price.substring(price.lastIndexOf("/") + 1));
            this.price.put(object);
            mTimePricePublic.setText(object.getString("price"));
            public_time_price_unit.setText(object.getString("unit"));
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Checks run in order and stop at the first failure with its own toast: agreement box, type (0
     * means none chosen), title, price, meeting place, then at least one image.
     */
    private boolean checkparams() {
        if(!mDemandReadPublic.isChecked()){
            showToast(getString(R.string.tip_userpact));
            return false;
        }
        if(timetypeid==0){
            showToast("请选择类型");
            return false;
        }
        if(mTimeTitlePublic.getText().toString().equals("")){
            showToast("请输入标题");
            return false;
        }
        if(getpriceType().equals("[]")){
            showToast("请输入价格");
            return false;
        }
        if(mTimeJihediPublic!=null){
            if(mTimeJihediPublic.getText().toString().equals("")){
                showToast("请输入集合地");
                return false;
            }
        }else{
            showToast("请输入集合地");
            return false;
        }
        if(mTimeImagespaneviewPublic.getImages().size()==0){
            showToast("请选择图片");
            return false;
        }
        return true;
    }

    /**
     * Runs on a background thread after validation with a loading indicator shown; isedit picks
     * the modify endpoint over the release one.
     */
    private void submint(final boolean isedit) {
         if(!checkparams())return;//验证规则，可根据自己的逻辑修改
         showLoading();
         new Thread(new Runnable() {
             @Override
             public void run() {
                 ArrayList<String> list_piaoda=new ArrayList<String>();
                 // Paths that name an existing local file are uploaded and replaced by the
                 // returned URL; any other entry, such as an image URL loaded in edit mode, is
                 // sent unchanged.
                 for(String one:mTimeImagespaneviewPublic.getImages()){
                     File usericonfile=new File(one);
                     if(usericonfile.exists()){
                         String imageurl=new utils().uploadfile_oss(one, BaseApplication.getInstance());
                         list_piaoda.add(imageurl);
                     }else{
                         list_piaoda.add(one);
                     }
                 }
                 // The list is joined into one string by utils.spliceString for the images
                 // parameter.
                 String list_piaodaimages = utils.spliceString(list_piaoda);

                 HashMap<String,String> map=new HashMap<>();
                 map.put("rent_type_id",""+timetypeid);
                 map.put("title",""+mTimeTitlePublic.getText());
                 map.put("price",""+getpriceType());
                 // Concatenating with "" turns a never-set location, lng or lat into the text
                 // "null".
                 map.put("address",""+location);
                 map.put("lng",""+lng);
                 map.put("lat",""+lat);
                 // Checked sends "2" and unchecked sends "1", the inverse mapping used by setinfo.
                 map.put("show_contact",mTimePublicphonePublic.isChecked()?"2":"1");
                 map.put("phone",""+mTimePhonePublic.getText());
                 map.put("wechat",""+mTimeWeixinPublic.getText());
                 map.put("contnet",""+mTimeJihediPublic.getText());
                 map.put("note",""+mTimeOtherPublic.getText());
                 map.put("images",list_piaodaimages);
                 String url;
                 final String response;
                 if(isedit){
                     // Edits must carry the audit id received in the intent extras.
                     map.put("rent_audit_id",audit_id);//编辑需要当前用到的审核id
                     url = Constant.hosturl+"/api/Member/modifyRent";
                     response = utils.poststring(url, map);
                 }else{
                     url = Constant.hosturl+"/api/Member/releaseRent";
                     response = utils.poststring(url, map);
                 }

                // Back on the UI thread the loading indicator is closed first; a null or non-JSON
                // response throws and ends in showNetworkError.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        JSONObject obj= null;
                        try {
                            obj = new JSONObject(response);
                            showToast(obj.getString("msg"));
                            // The server message is shown either way, but only code 0 closes the
                            // screen.
                            if(obj.getInt("code")==0){
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showNetworkError();
                        }
                    }
                });
             }
         }).start();
    }
    @Override
    public void authDone(identifyModel myinfo, int FLAG) {
        super.authDone(myinfo, FLAG);
        if(FLAG==1) {
            if (myinfo.getData().getIdentify_status() != 1) {
                showToast(getString(R.string.auth_toast),4);
                startActivity(new Intent(this, SafeActivity.class));
            }else{
                // The same edit check as registerListener decides whether submint modifies or
                // releases.
                if(status!=null&&status.equals("edit")){
                    submint(true);
                }else{
                    submint(false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.public_time_type:
                selectTimetype();
                break;
            case R.id.public_time_location:
                selectlocation();
                break;
            case R.id.public_time_link:
                toWebView("/api/web/graphic.html?ids=znqbp",true);
                break;
            case R.id.public_time_btn:
                    // Submission goes through authentication first; submint is reached only
                    // through authDone.
                    authentication(1);
                break;
        }
    }
}
