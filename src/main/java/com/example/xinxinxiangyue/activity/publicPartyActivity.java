/*
 * Builds a form screen for publishing a party. On creation it starts two background requests, one
 * for the party type list and one for the budget list, and a main-thread Handler parses the
 * results into nearPartyType and partyExpect. Taps on the form rows open choice dialogs, a
 * date-time picker, a location screen or an image picker. Each choice is stored in fields such as
 * vType, vExpect, manCout, famCout, location, lat and lng, or shown on its row. The submit tap
 * calls authentication(1). When authDone receives FLAG 1 it either opens SafeActivity or calls
 * publiccccccccccccccccccccccccccccc, which validates the form, uploads local images off the main
 * thread, posts the form and closes the screen when the server code is 0.
 */
package com.example.xinxinxiangyue.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.PartyExpectModel;
import com.example.xinxinxiangyue.bean.identifyModel;
import com.example.xinxinxiangyue.bean.nearPartyTypeModel;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.ImagesPaneView;
import com.example.xinxinxiangyue.widget.itemView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so every row registered in initView is routed
 * through the single switch in onClick by view id.
 */
public class publicPartyActivity extends BaseActivity implements View.OnClickListener {
    public publicPartyActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so a focused EditText stays visible above the soft
        // keyboard, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_public_party);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
        // Both requests run on separate threads and may finish in either order. Until each result
        // reaches the handler, the matching dialog (inputtype or inputamount) returns without
        // showing anything.
        getType();
        getPartyExpect();
    }

    /**
     * Left empty; all click listeners are attached in initView instead.
     */
    @Override
    protected void registerListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPartyTypePublic = (itemView) findViewById(R.id.public_party_type);
        mPartyTypePublic.setOnClickListener(this);
        mPartyTitlePublic = (itemView) findViewById(R.id.public_party_title);
        mPartyTitleEditPublic = (EditText) findViewById(R.id.public_party_title_edit);
        mPartyTimePublic = (itemView) findViewById(R.id.public_party_time);
        mPartyTimePublic.setOnClickListener(this);
        mPartyLocationPublic = (itemView) findViewById(R.id.public_party_location);
        mPartyLocationPublic.setOnClickListener(this);
        mPartyPeopleCoutPublic = (itemView) findViewById(R.id.public_party_peopleCout);
        mPartyAmountPublic = (itemView) findViewById(R.id.public_party_amount);
        mPartyAmountPublic.setOnClickListener(this);
        mPartyStoptimePublic = (itemView) findViewById(R.id.public_party_stoptime);
        mPartyStoptimePublic.setOnClickListener(this);
        mPartyDescPublic = (EditText) findViewById(R.id.public_party_desc);
        mPartyNotePublic = (EditText) findViewById(R.id.public_party_note);
        mPartyApplyPublic = (TextView) findViewById(R.id.public_party_apply);
        mPartyApplyPublic.setOnClickListener(this);
        mPartyPeopleManPublic = (TextView) findViewById(R.id.public_party_people_man);
        mPartyPeopleManPublic.setOnClickListener(this);
        mPartyPeopleCoutFamPublic = (TextView) findViewById(R.id.public_party_peopleCout_fam);
        mPartyPeopleCoutFamPublic.setOnClickListener(this);
        mDemandReadPublic = (CheckBox) findViewById(R.id.public_demand_read);
        mPartyLinkPublic = (TextView) findViewById(R.id.public_party_link);
        mPartyLinkPublic.setOnClickListener(this);
        mPartyImagespaneviewPublic = (ImagesPaneView) findViewById(R.id.public_party_imagespaneview);
        // The pane's add button starts the picker with FLAG_IMAGES as the request code, so
        // onActivityResult can tell its result apart from the location result.
        mPartyImagespaneviewPublic.setAddImagesClickListener(new ImagesPaneView.AddImagesClickListener() {
            @Override
            public void OnClick(View view) {
                selectImage(FLAG_IMAGES);
            }
        });
    }

    private itemView mPartyTitlePublic;
    private EditText mPartyTitleEditPublic;
    private itemView mPartyTypePublic;
    private itemView mPartyTimePublic;
    private itemView mPartyLocationPublic;
    private itemView mPartyPeopleCoutPublic;
    private TextView mPartyPeopleManPublic;
    private TextView mPartyPeopleCoutFamPublic;
    private itemView mPartyAmountPublic;
    private itemView mPartyStoptimePublic;
    private EditText mPartyDescPublic;
    private EditText mPartyNotePublic;
    private TextView mPartyApplyPublic;
    private TextView mPartyLinkPublic;
    private ImagesPaneView mPartyImagespaneviewPublic;
    private CheckBox mDemandReadPublic;
    /**
     * Parsed type list. It stays null until message 1 is handled, and vType indexes into its data
     * list.
     */
    nearPartyTypeModel nearPartyType;
    /**
     * -1 means no type chosen yet. Otherwise it holds the tapped position in the type dialog,
     * which equals the index into nearPartyType's data because the labels are built in list order.
     */
    int vType = -1;
    /**
     * Male and female counts stay 0 until a count dialog sets them, and can only be 0 to 99.
     * checkparams does not require them, so 0 can be submitted.
     */
    int manCout;
    int famCout;
    /**
     * Written by inputtime in the same text that the matching row shows.
     */
    String vStarttime;
    String vEndtime;
    /**
     * Parsed budget list, null until message 2 is handled; vExpect indexes into its data list.
     */
    PartyExpectModel partyExpect;
    int vExpect = -1;
    private String location;
    private String lat;
    private String lng;
    /**
     * Request codes passed to startActivityForResult and Matisse.forResult. They must differ so
     * that onActivityResult can route each result.
     */
    private final int FLAG_LOCATION = 1;
    private final int FLAG_IMAGES = 2;


    private void getType() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result is taken as a network failure. Otherwise the raw body goes to the
                // handler with what=1, so parsing and field updates happen on the main thread.
                String str = utils.poststring(Constant.hosturl + "/api/party/getPartyType", null);
                if (str == null) {
                    showNetworkError();
                    return;
                }
                Message message = new Message();
                message.what = 1;
                message.obj = str;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void getPartyExpect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as getType, but it uses what=2 so the handler fills partyExpect
                // instead.
                String str = utils.poststring(Constant.hosturl + "/api/party/getPartyExpect", null);
                if (str == null) {
                    showNetworkError();
                    return;
                }
                Message message = new Message();
                message.what = 2;
                message.obj = str;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * A Handler made without a Looper argument binds to the looper of the thread that creates it.
     * Here that is the main thread, because the field is set up when the activity is built.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 线程中网络请求数据成功
                    nearPartyType = (nearPartyTypeModel) new utils().parseJson(msg.obj + "", nearPartyTypeModel.class);
                    // A non-zero code only shows the server message. The model is stored either
                    // way.
                    if (nearPartyType.getCode() != 0) {
                        showToast(nearPartyType.getMsg());
                    }

                    break;
                case 2:
                    // 线程中网络请求数据成功
                    partyExpect = (PartyExpectModel) new utils().parseJson(msg.obj + "", PartyExpectModel.class);
                    if (partyExpect.getCode() != 0) {
                        showToast(partyExpect.getMsg());
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void inputtype() {
        // The tap does nothing until getType has stored the type list.
        if (nearPartyType == null) return;
        // Labels are filled in list order, so dialog position i later maps straight to
        // getData().get(i) at submit.
        final String[] items = new String[nearPartyType.getData().size()];
        for (int i = 0; i < nearPartyType.getData().size(); i++) {
            nearPartyTypeModel.DataBean item = nearPartyType.getData().get(i);
            items[i] = item.getParty_type_name();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mPartyTypePublic.setDesc(items[i]);
                // Stores the position, not the type id. The id is looked up from this index when
                // the form is posted.
                vType = i;
            }
        });
        builder.show();
    }

    private void inputamount() {
        // Like inputtype, this returns silently until getPartyExpect's result has been stored.
        if (partyExpect == null) return;
        final String[] items = new String[partyExpect.getData().size()];
        for (int i = 0; i < partyExpect.getData().size(); i++) {
            PartyExpectModel.DataBean item = partyExpect.getData().get(i);
            items[i] = item.getParty_expect_name();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mPartyAmountPublic.setDesc(items[i]);
                // Read at submit as partyExpect.getData().get(vExpect) to obtain the budget id.
                vExpect = i;
            }
        });
        builder.show();
    }

    /**
     * t == 1 selects start time (title and vStarttime); any other value is treated as end time.
     */
    private void inputtime(final itemView view, final int t) {
        String title = "";
        if (t == 1) {
            title = "开始时间";
        } else {
            title = "结束时间";
        }
        // The setType flags show year, month, day, hour and minute and hide seconds, which is why
        // the text built below always ends in ":00".
        final TimePickerView pv = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar months are 0-based, so 1 is added. Fields are not zero-padded: a pick
                // of 9:05 gives the time part "9:5:00".
                String str = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00";
                if (t == 1) {
                    vStarttime = str;
                } else {
                    vEndtime = str;
                }
                view.setDesc(str);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText(title)
                .setContentTextSize(22)
                .build();
        pv.show();
    }

    private void inputPeopleCout() {
        // Entries run from "0" to "99", so the tapped position i is the chosen count itself.
        final String[] items = new String[100];
        for (int i = 0; i < 100; i++) {
            items[i] = i + "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                manCout = i;
                // The label is rebuilt from manCout each time, so a repeated choice overwrites the
                // earlier one.
                mPartyPeopleManPublic.setText("男生" + manCout + "人/");
            }
        });
        builder.setTitle("男生人数");
        builder.show();
    }

    private void inputFamCout() {
        // Same 0 to 99 list as the male count; here the tapped position becomes famCout.
        final String[] items = new String[100];
        for (int i = 0; i < 100; i++) {
            items[i] = i + "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                famCout = i;
                mPartyPeopleCoutFamPublic.setText("女生" + famCout + "人");
            }
        });
        builder.setTitle("女生人数");
        builder.show();
    }

    private void selectlocation() {
        Intent intent = new Intent(this, selectLocationActivity.class);
        // The result comes back in onActivityResult under FLAG_LOCATION, with location, lat and
        // lng extras.
        startActivityForResult(intent, FLAG_LOCATION);
    }

    private void selectImage(final int FLAG) {
        // The pane cap of 6 matches maxSelectable(6) below.
        mPartyImagespaneviewPublic.setMaxcout(6);
        RxPermissions rxPermissions = new RxPermissions(this);
        // Camera and storage are requested together because capture(true) lets the picker take a
        // photo. RxPermissions emits true only when every requested permission is granted.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The captured photo uses a non-public directory, and the package name
                            // is given as the file provider authority. The picked paths return
                            // through onActivityResult under the given FLAG.
                            Matisse.from(publicPartyActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(6)
                                    .capture(true)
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
     * Checks run in a fixed order and stop at the first failure with its own toast: agreement
     * checkbox, type, title, start time, location, end time, note, images, budget. The gathering
     * field mPartyDescPublic and the people counts are not checked.
     */
    private boolean checkparams() {
        if (!mDemandReadPublic.isChecked()) {
            showToast(getString(R.string.tip_userpact));
            return false;
        }
        if(vType==-1)
        {
            showToast("类型不能为空");
            return false;
        }
        if(mPartyTitleEditPublic.getText().toString().equals(""))
        {
            showToast("标题不能为空");
            return false;
        }
        if(mPartyTimePublic.getDesc().equals(""))
        {
            showToast("开始时间不能为空");
            return false;
        }
        // location is null until the location screen returns a result, so both null and empty are
        // rejected.
        if(location==null||location.equals(""))
        {
            showToast("地址不能为空");
            return false;
        }
        if(mPartyStoptimePublic.getDesc().equals(""))
        {
            showToast("结束时间不能为空");
            return false;
        }
        if(mPartyNotePublic.getText().toString().equals(""))
        {
            showToast("公告不能为空");
            return false;
        }
        if(mPartyImagespaneviewPublic.getImages().size()==0)
        {
            showToast("图片不能为空");
            return false;
        }
        // -1 counts as "no budget chosen". vExpect starts at -1, so the check passes only after the
        // budget dialog has set an index.
        if(vExpect==-1)
        {
            showToast("预算不能为空");
            return false;
        }
        return true;
    }
    /**
     * Runs only after checkparams passes. The loading indicator shown here is dismissed on both
     * the network-failure path and the response path.
     */
    private void publiccccccccccccccccccccccccccccc() {
        if(!checkparams()) return;
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> url_localpath = mPartyImagespaneviewPublic.getImages();
                ArrayList<String> net_url = new ArrayList<>();
                // Local files are uploaded first; entries that are already remote URLs are kept as they are
                for (String str : url_localpath) {
                    File file = new File(str);
                    if (file.exists()) {
                        net_url.add(new utils().uploadfile_oss(str, BaseApplication.getInstance()));
                    } else {
                        net_url.add(str);
                    }
                }
                // The list is joined into one string because the images parameter is sent as a
                // single form field.
                final String picurl = utils.spliceString(net_url);

                HashMap<String, String> params = new HashMap<>();
                // checkparams has already rejected vType == -1 and vExpect == -1, so both lookups
                // use a position taken from the matching dialog.
                params.put("party_type_id", "" + nearPartyType.getData().get(vType).getParty_type_id());
                params.put("title", "" + mPartyTitleEditPublic.getText().toString());
                params.put("start_time", "" + mPartyTimePublic.getDesc());
                params.put("address", "" + location);
                params.put("lng", "" + lng);
                params.put("lat", "" + lat);
                params.put("male", "" + manCout);
                params.put("female", "" + famCout);
                params.put("party_expect_id", "" + partyExpect.getData().get(vExpect).getParty_expect_id());
                params.put("end_time", "" + mPartyStoptimePublic.getDesc());
                params.put("note", "" + mPartyNotePublic.getText().toString());
                params.put("gather_address", "" + mPartyDescPublic.getText().toString());
                params.put("images", "" + picurl);
                // The body sent is the params map built above. A null response is treated like the
                // earlier network failures.
                final String response = utils.poststring(Constant.hosturl + "/api/member/releaseParty", params);
                if (response == null) {
                    showNetworkError();
                    dismissLoading();
                    return;
                }
                // The toast and finish() touch the UI, so the response is handled back on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            showToast(jsonObject.getString("msg"));
                            // Only code 0 closes the screen. Any other code shows the server
                            // message and leaves the form filled so the user can try again.
                            if (jsonObject.getInt("code") == 0) {
                                finish();
                            }
                        } catch (Exception e) {
                            // A response that is not valid JSON, or lacks msg or code, is only
                            // logged. The loading indicator has already been dismissed.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent returns at once, so earlier location and image choices stay as they
        // were.
        if (data == null) return;
        switch (requestCode) {
            case FLAG_LOCATION:
                location = data.getStringExtra("location");
                lat = data.getStringExtra("lat");
                lng = data.getStringExtra("lng");
                mPartyLocationPublic.setDesc(location);
                break;
            case FLAG_IMAGES:
                // These local paths are what publiccccccccccccccccccccccccccccc later tests with
                // File.exists to decide which entries to upload.
                List<String> urls = Matisse.obtainPathResult(data);
                mPartyImagespaneviewPublic.setImages(urls);
                break;
            default:
                break;
        }
    }

    @Override
    public void authDone(identifyModel identifyModel, int FLAG) {
        super.authDone(identifyModel, FLAG);
        // FLAG 1 matches the authentication(1) call made by the submit tap.
        if (FLAG == 1) {
            // Any identify_status other than 1 sends the user to SafeActivity, and the form is not
            // submitted.
            if (identifyModel.getData().getIdentify_status() != 1) {
                showToast(getString(R.string.auth_toast), 4);
                startActivity(new Intent(this, SafeActivity.class));
            } else {
                publiccccccccccccccccccccccccccccc();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_party_amount:
                inputamount();
                break;
            case R.id.public_party_apply:
                authentication(1);
                break;
            case R.id.public_party_link:
                toWebView("/api/web/graphic.html?ids=znqbp", true);
                break;
            case R.id.public_party_location:
                selectlocation();
                break;
            case R.id.public_party_people_man:
                inputPeopleCout();
                break;
            case R.id.public_party_peopleCout_fam:
                inputFamCout();
                break;
            case R.id.public_party_stoptime:
                hideinputmether(mPartyTitleEditPublic);
                // The stop-time row passes 2, so the picker fills vEndtime and
                // mPartyStoptimePublic.
                inputtime(mPartyStoptimePublic, 2);
                break;
            case R.id.public_party_time:
                hideinputmether(mPartyTitleEditPublic);
                inputtime(mPartyTimePublic, 1);
                break;
            case R.id.public_party_type:
                inputtype();
                break;
        }
    }


}
