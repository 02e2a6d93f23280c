/*
 * Lets the user view and edit their profile: getinfo loads it from the server into the user_*
 * fields, and showInfo copies those fields into the item rows. A tap on a row in onClick opens an
 * editor: a text dialog, sex list, date picker, education list, city picker or image picker. The
 * editor writes the chosen value into its field and calls setinfo. setinfo posts every field at
 * once, so fields not being edited are resent with their loaded values. On success it calls
 * getinfo again, which reloads the screen and refetches the education list that the school row
 * needs.
 */
package com.example.xinxinxiangyue.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSS;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.CityBean;
import com.example.xinxinxiangyue.bean.educationListModel;
import com.example.xinxinxiangyue.bean.userinfoModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.ossConfig;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.CityDialogView;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.example.xinxinxiangyue.widget.itemView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

import org.json.JSONObject;

/**
 * 编辑资料
 */
public class editInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView edittextinfo_icon;
    private itemView mNameEdittextinfo;
    private itemView mSexEdittextinfo;
    private itemView mOldEdittextinfo;
    private itemView mDescEdittextinfo;
    private itemView mLocationEdittextinfo;
    private itemView mJobEdittextinfo;
    private itemView mSchoolEdittextinfo;
    private itemView mJobbeforeEdittextinfo;
    private itemView mJiangxiangEdittextinfo;
    private itemView mXindeEdittextinfo;

    /**
     * The user_* fields hold the whole profile as last loaded or edited; setinfo sends all of them
     * on every save, with "" for any still null.
     */
    private String user_icon;//头像
    private String user_name;//昵称
    private String user_sex;//性别
    private String user_birthday;//生日
    private String user_description;//描述
    private String user_address;//位置
    private String user_profession;//职业
    /**
     * Kept as a string; geteducation parses it with Integer.valueOf to find the matching name,
     * while user_education_string is the display text supplied by the server.
     */
    private String user_education_id;//教育
    private String user_professional;//职业经历
    private String user_experience;//心得
    private String user_honor;//奖项
    private String user_education_string;//教育
    /**
     * This, not user_birthday, is what setinfo posts as the user_birthday parameter, and it is
     * what inputtime overwrites.
     */
    private String user_birthday_format;//文字格式日期


    /**
     * Request codes passed to Matisse.forResult and startActivityForResult and matched in
     * onActivityResult to tell the two results apart.
     */
    private final int FLAG_SELECT_IAMG = 1;
    private final int FLAG_LOCATION = 2;

    /**
     * Stays null until a geteducation response arrives; inputeducation refuses to open the list
     * while it is null.
     */
    educationListModel educationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
        // Runs after initView because its callback writes into the item views found there.
        getinfo();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        edittextinfo_icon = (ImageView) findViewById(R.id.edittextinfo_icon);
        edittextinfo_icon.setOnClickListener(this);

        mNameEdittextinfo = (itemView) findViewById(R.id.edittextinfo_name);
        mNameEdittextinfo.setOnClickListener(this);

        mSexEdittextinfo = (itemView) findViewById(R.id.edittextinfo_sex);
        mSexEdittextinfo.setOnClickListener(this);

        mOldEdittextinfo = (itemView) findViewById(R.id.edittextinfo_old);
        mOldEdittextinfo.setOnClickListener(this);

        mDescEdittextinfo = (itemView) findViewById(R.id.edittextinfo_desc);
        mDescEdittextinfo.setOnClickListener(this);

        mLocationEdittextinfo = (itemView) findViewById(R.id.edittextinfo_location);
        mLocationEdittextinfo.setOnClickListener(this);

        mJobEdittextinfo = (itemView) findViewById(R.id.edittextinfo_job);
        mJobEdittextinfo.setOnClickListener(this);

        mSchoolEdittextinfo = (itemView) findViewById(R.id.edittextinfo_school);
        mSchoolEdittextinfo.setOnClickListener(this);

        mJobbeforeEdittextinfo = (itemView) findViewById(R.id.edittextinfo_jobbefore);
        mJobbeforeEdittextinfo.setOnClickListener(this);

        mJiangxiangEdittextinfo = (itemView) findViewById(R.id.edittextinfo_jiangxiang);
        mJiangxiangEdittextinfo.setOnClickListener(this);

        mXindeEdittextinfo = (itemView) findViewById(R.id.edittextinfo_xinde);
        mXindeEdittextinfo.setOnClickListener(this);


    }

    //显示编辑信息
    private void showInfo() {
        Glide.with(BaseApplication.getInstance()).load(user_icon).into(edittextinfo_icon);
        mNameEdittextinfo.setDesc(user_name);
        // user_sex is the server value turned into a string: "1" shows male, "2" female, and
        // anything else, including the "0" that inputsex stores, shows the secret option.
        if (user_sex.equals("1")) {
            mSexEdittextinfo.setDesc("男");
        } else if (user_sex.equals("2")) {
            mSexEdittextinfo.setDesc("女");
        } else {
            mSexEdittextinfo.setDesc("保密");
        }
        mOldEdittextinfo.setDesc(user_birthday + "");
        mDescEdittextinfo.setDesc(user_description);
        mLocationEdittextinfo.setDesc(user_address);
        mJobEdittextinfo.setDesc(user_profession);
        mJobbeforeEdittextinfo.setDesc(user_professional);
        mJiangxiangEdittextinfo.setDesc(user_honor);
        mXindeEdittextinfo.setDesc(user_experience);
        mSchoolEdittextinfo.setDesc(user_education_string);
        // Replaces the raw birthday set a few lines above, so the age row ends up showing the
        // formatted date.
        mOldEdittextinfo.setDesc(user_birthday_format);
    }


    @Override
    protected void registerListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent nothing was picked, so nothing is uploaded or saved.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case FLAG_SELECT_IAMG:
                //上传图片到服务器
                user_icon = Matisse.obtainPathResult(data).get(0);
                //图片压缩
                user_icon = utils.corpimage(user_icon);
                uploadimage();
                break;

            // Result of the deprecated selectlocation screen; the row is updated locally before
            // the save.
            case FLAG_LOCATION:
                //获取位置
                location = data.getStringExtra("location");
                lat = data.getStringExtra("lat");
                lng = data.getStringExtra("lng");
                city = data.getStringExtra("city");
                area = data.getStringExtra("area");
                province = data.getStringExtra("province");
                mLocationEdittextinfo.setDesc(location);
                user_address = location;
                setinfo();
                break;
        }
    }


    //上传图片
    private void uploadimage() {
        // The boolean from upload_oss is checked right away. On success the stored icon becomes
        // ossConfig.name plus the generated object name, replacing the local file path, and
        // setinfo saves it. On failure only a toast is shown.
        OSS oss;
        utils utils = new utils();
        oss = utils.initOSS(this);
        String endfile = utils.getOSSObjectName("image.png");
        boolean ifup = utils.upload_oss(endfile, user_icon, oss);
        if (ifup) {
            user_icon = ossConfig.name + endfile;
            setinfo();
        } else showToast("上传失败");
    }



    /**
     * Filled by selectCity or by a FLAG_LOCATION result; setinfo posts area, city and province,
     * while lat and lng are not among its parameters.
     */
    private String location;
    private String city;
    private String area;
    private String province;
    private String lat;
    private String lng;

    //修改信息
    private void inputText(String title, final itemView view, int max) {
        final dialogEdittextView edittextView = new dialogEdittextView(this, max);
        edittextView.msetText(view.getDesc());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(edittextView);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setDesc(edittextView.mgetText());
                // The view's id decides which profile field receives the text, so the row passed
                // in must be one of those wired in initView. Ids with an empty case change only
                // the row, and setinfo still sends the old field value.
                switch (view.getId()) {
                    case R.id.edittextinfo_icon:
                        break;
                    case R.id.edittextinfo_desc:
                        user_description = edittextView.mgetText();
                        break;
                    case R.id.edittextinfo_jiangxiang:
                        user_honor = edittextView.mgetText();
                        break;
                    case R.id.edittextinfo_job:
                        user_profession = edittextView.mgetText();
                        break;
                    case R.id.edittextinfo_jobbefore:
                        user_professional = edittextView.mgetText();
                        break;
                    case R.id.edittextinfo_location:
                        user_address = edittextView.mgetText();
                        break;
                    case R.id.edittextinfo_old:
                        user_birthday_format = edittextView.mgetText();
                        break;
                    case R.id.edittextinfo_sex:
                        break;
                    case R.id.edittextinfo_xinde:
                        user_experience = edittextView.mgetText();
                        break;
                    case R.id.edittextinfo_name:
                        user_name = edittextView.mgetText();
                        break;
                }
                setinfo();
            }
        });
        // A null listener just closes the dialog, so nothing is changed or saved.
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    /**
     * The tapped index maps to a code: 0 → "1", 1 → "2", 2 → "0". The sex row itself is not
     * touched here; it changes only when the reload after setinfo runs showInfo.
     */
    private void inputsex() {
        final String[] sexstr = {"男", "女", "保密"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(sexstr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) user_sex = "1";
                else if (which == 1) user_sex = "2";
                else if (which == 2) user_sex = "0";
                else user_sex = "0";
                setinfo();
            }
        });
        builder.show();
    }

    //获取信息
    private void getinfo() {
        // tag(this) marks the request with this activity as its OkGo tag.
        PostRequest request = PostR.Post("/api/member/getUserInfo").tag(this);
        request.execute(new JsonConvert<userinfoModel>() {
            @Override
            public void onStart(Request<userinfoModel, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(Response<userinfoModel> response) {
                super.onError(response);
                dismissLoading();
            }

            @Override
            public void onSuccess(Response<userinfoModel> response) {
                dismissLoading();
                userinfoModel body = response.body();
                // Code 0 is success; any other code only shows the server message. Each successful
                // load also calls geteducation, so one save through setinfo leads to three
                // requests: the edit, this profile load and the education list.
                if (body.getCode() == 0) {
                    user_icon = body.getData().getUser_icon();
                    user_name = body.getData().getUser_name();
                    // Appending "" makes the sex value a string, so showInfo can compare it with
                    // "1" and "2".
                    user_sex = body.getData().getUser_sex() + "";
                    user_birthday = body.getData().getUser_birthday();
                    user_birthday_format = body.getData().getUser_birthday_format();
                    user_description = body.getData().getUser_description();
                    user_address = body.getData().getUser_address();
                    user_profession = body.getData().getUser_profession();
                    user_education_id = body.getData().getUser_education();
                    user_professional = body.getData().getUser_professional();
                    user_experience = body.getData().getUser_experience();
                    user_honor = body.getData().getUser_honor();
                    user_education_string = body.getData().getUser_education_string();
                    showInfo();
                    geteducation();
                } else {
                    showToast(body.getMsg());
                }
            }
        });
    }

    //设置年纪
    private void inputtime() {
        TimePickerView build = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Calendar.MONTH is zero-based, hence the +1, and nothing is zero-padded; for
                // example, 5 March 1990 becomes "1990.3.5 00:00:00". Only the field is set here,
                // and the age row changes after the reload.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(calendar.get(Calendar.YEAR))
                        .append(".")
                        .append(calendar.get(Calendar.MONTH)+1)
                        .append(".")
                        .append(calendar.get(Calendar.DAY_OF_MONTH))
                        .append(" 00:00:00");
                user_birthday_format = stringBuilder + "";
                setinfo();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("出生日期").setContentTextSize(22).build();
        build.show();
    }

    //选择地址 此方法已经删除使用地址选择弹窗
    @Deprecated
    private void selectlocation() {
        Intent intent = new Intent(this, selectLocationActivity.class);
        startActivityForResult(intent, FLAG_LOCATION);
    }

    //选择图片
    private void selectImg() {
        // Both permissions are requested together, and RxPermissions' request emits true only when
        // all of them are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Allows one JPEG or PNG and in-picker capture. CaptureStrategy is not
                            // public and uses the package name as its FileProvider authority for
                            // captured photos. The pick comes back through onActivityResult with
                            // FLAG_SELECT_IAMG.
                            Matisse.from(editInfoActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(1)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(FLAG_SELECT_IAMG);
                        } else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }

    //设置信息
    private void setinfo() {
        // Every field is posted on every save, with null sent as "". The birthday goes as the
        // formatted string and the education as its id.
        PostRequest request = PostR.Post("/api/user/editInfo")
                .params("user_icon", user_icon == null ? "" : user_icon)
                .params("user_name", user_name == null ? "" : user_name)
                .params("user_sex", user_sex == null ? "" : user_sex)
                .params("user_birthday", user_birthday_format == null ? "" : user_birthday_format)
                .params("user_description", user_description == null ? "" : user_description)
                .params("user_address", user_address == null ? "" : user_address)
                .params("user_profession", user_profession == null ? "" : user_profession)
                .params("user_education", user_education_id == null ? "" : user_education_id)
                .params("user_professional", user_professional == null ? "" : user_professional)
                .params("user_experience", user_experience == null ? "" : user_experience)
                .params("user_honor", user_honor == null ? "" : user_honor)
                .params("area", area == null ? "" : area)
                .params("city", city == null ? "" : city)
                .params("province", province == null ? "" : province);
        request.execute(new StringConvert() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure skips the reload, so a row edited locally keeps its unsaved
                // text.
                super.onError(response);
                dismissLoading();
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // It reloads whatever code the server returned, so the rows end up showing the
                // values the server actually stored.
                super.onSuccess(response);
                dismissLoading();
                String result = response.body();
                // If the body is not JSON or lacks msg, the exception is printed and no toast
                // appears, but the reload below still runs.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    showToast(jsonObject.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getinfo();
            }
        });
    }

    //输入教育
    private void inputeducation() {
        if (educationList == null) {
            showNetworkError();
            return;
        }
        // Names are kept in list order, so the tapped index `which` points back to the same entry
        // in educationList.
        String[] eduName = new String[educationList.getData().size()];

        for (int i = 0; i < educationList.getData().size(); i++) {
            eduName[i] = educationList.getData().get(i).getEducation_name();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(eduName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row is updated locally with the chosen name before the save.
                dialog.dismiss();
                user_education_id = educationList.getData().get(which).getEducation_id() + "";
                mSchoolEdittextinfo.setDesc(educationList.getData().get(which).getEducation_name());
                setinfo();
            }
        });
        builder.show();
    }

    //获取教育
    private void geteducation() {
        // There is no onError override, so on failure educationList keeps its earlier value, which
        // is null on the first load.
        PostRequest request = PostR.Post("/api/common/education").tag(this);
        request.execute(new JsonConvert<educationListModel>() {
            @Override
            public void onSuccess(Response<educationListModel> response) {
                educationList = response.body();
                if (educationList.getCode() == 0) {
                    for (int i = 0; i < educationList.getData().size(); i++) {
                        // With no stored id, no entry matches and the row keeps the
                        // user_education_string set by showInfo. For example, id "3" matches the
                        // entry whose education_id is 3, and the loop stops there.
                        if (user_education_id != null && !user_education_id.equals("")) {
                            if (educationList.getData().get(i).getEducation_id() == (Integer.valueOf(user_education_id))) {
                                mSchoolEdittextinfo.setDesc(educationList.getData().get(i).getEducation_name());
                                break;
                            }
                        }
                    }
                } else {
                    showToast(educationList.getMsg());
                }
            }
        });
    }


    //调用城市选择弹窗
    private void selectCity() {
        CityDialogView dialogView = new CityDialogView(this) {
            @Override
            public void ValueSelect(CityBean.DataBean province, CityBean.DataBean.ListBeanX city, CityBean.DataBean.ListBeanX.ListBean area) {
                super.ValueSelect(province, city, area);
                // Index 0 of the result is stored as latitude and index 1 as longitude. The
                // location text joins the three names with no separator, so "A", "B" and "C" give
                // "ABC".
                double[] location = editInfoActivity.this.getLocation();
                editInfoActivity.this.location = province.getName() + city.getName() + area.getName();//具体位置
                editInfoActivity.this.lat = String.valueOf(location[0]);//纬度
                editInfoActivity.this.lng = String.valueOf(location[1]);//经度
                editInfoActivity.this.city = city.getName();
                editInfoActivity.this.area = area.getName();
                editInfoActivity.this.province = province.getName();
                mLocationEdittextinfo.setDesc(editInfoActivity.this.location);
                user_address = editInfoActivity.this.location;
                setinfo();
            }
        };
        dialogView.showPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //调用图片选择
            case R.id.edittextinfo_icon:
                selectImg();
                break;
            case R.id.edittextinfo_name:
                inputText("昵称", mNameEdittextinfo, 12);
                break;
            case R.id.edittextinfo_sex:
                inputsex();
                break;
            case R.id.edittextinfo_old:
                inputtime();
                break;
            case R.id.edittextinfo_desc:
                inputText("描述", mDescEdittextinfo, 100);
                break;
            case R.id.edittextinfo_location:
                selectCity();
                break;
            case R.id.edittextinfo_job:
                inputText("职业", mJobEdittextinfo, 100);
                break;
            case R.id.edittextinfo_school:
                inputeducation();
                break;
            case R.id.edittextinfo_jobbefore:
                inputText("职业经历", mJobbeforeEdittextinfo, 100);
                break;
            case R.id.edittextinfo_jiangxiang:
                inputText("奖项", mJiangxiangEdittextinfo, 100);
                break;
            case R.id.edittextinfo_xinde:
                inputText("心得", mXindeEdittextinfo, 100);
                break;
        }
    }
}
