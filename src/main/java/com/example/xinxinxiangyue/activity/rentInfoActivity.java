/*
 * Shows the details of one rent listing and lets the viewer collect it, follow its publisher,
 * chat, share, see contact details or go on to place an order. onCreate binds the views and
 * listeners, reads the listing id from the launching intent, then calls getRentInfo. getRentInfo
 * posts that id with the device location. On a zero code it fills the views through setData and
 * records the publisher's id in userid. The parsed model kept in rentInfoDataMod is the state the
 * click handlers share, and most of them do nothing until it holds a loaded listing; an error
 * response closes the screen.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.TimeInfoModel;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.sharePopWindow;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class rentInfoActivity extends BaseActivity implements View.OnClickListener {


    private ImageView rentinfo_star_image;
    private LinearLayout rentinfoStar;
    private LinearLayout rentinfoZixun;
    private LinearLayout rentinfoShare, rentinfoTongxun;
    private TextView rentinfoYuyuebtn, rentinfoGuanzu;

    private TextView rentinfoRentTitle, rentinfoRentPrice, rentinfoRentAddress, rentinfoRentBrowse, rentinfoCreateTime, rentinfoJuli, rentinfoUserName, rentinfoUserProfession, rentinfoRentContnet, rentinfoRentNote;
    private ImageView rentinfoBackground, rentinfoUserIcon;

    /**
     * Last parsed listing response, null until getRentInfo succeeds. It is stored even when the
     * server code is non-zero, so a non-null value alone does not mean the views were filled;
     * isRentLoaded checks both.
     */
    private TimeInfoModel rentInfoDataMod;
    /**
     * Publisher id as a string, set only when the listing loads with code 0. It stays null
     * otherwise, which makes the follow button do nothing.
     */
    String userid;
    /**
     * Listing id from the "rentid" intent extra, sent by both getRentInfo and collect.
     */
    String rentid;
    String rent_type_id;
    /**
     * Read from the "rent_audit_id" extra; may be null when the launching intent lacks it.
     */
    String audit_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_info);
        // Views must be bound before registerListener attaches listeners to them.
        initView(savedInstanceState);
        registerListener();
        // Extras are read before getRentInfo because its request parameters use rentid and
        // audit_id.
        rentid=getIntent().getStringExtra("rentid");
        rent_type_id=getIntent().getStringExtra("rent_type_id");
        audit_id=getIntent().getStringExtra("rent_audit_id");
        getRentInfo();
    }

    private void getRentInfo() {
        // Element 0 is sent as lat and element 1 as lng, so the array returned by getLocation must
        // hold at least two entries.
        double[] lag = getLocation();
        PostRequest<TimeInfoModel> post = PostR.Post("/api/rent/getRentInfo").tag(this)
                .params("rent_id", rentid)
                .params("lat", String.valueOf(lag[0]))
                .params("lng", String.valueOf(lag[1]));
        // "rent_audit_id" is sent only when the intent carried a non-empty "rent_audit_id" extra.
        // A null or "" extra leaves the parameter out.
        if (audit_id!= null&&!audit_id.equals("")) {
            post.params("rent_audit_id", audit_id);
        }
        // JsonConvert parses the body into a TimeInfoModel before onSuccess runs.
        post.execute(new JsonConvert<TimeInfoModel>() {
            @Override
            public void onStart(Request<TimeInfoModel, ? extends Request> request) {
                super.onStart(request);
                // The loading indicator shown here is dismissed in both onError and onSuccess.
                showLoading();
            }

            @Override
            public void onError(Response<TimeInfoModel> response) {
                super.onError(response);
                dismissLoading();
                // A failed request closes the screen instead of leaving empty views.
                finish();
            }

            @Override
            public void onSuccess(Response<TimeInfoModel> response) {
                dismissLoading();
                rentInfoDataMod = response.body();
                if (rentInfoDataMod.getCode() == 0) {
                    // For example, a user_id of 42 becomes "42", the value later sent as to_uid by
                    // follow.
                    userid = String.valueOf(rentInfoDataMod.getData().getUser_id());
                    setData(rentInfoDataMod);
                } else {
                    // With a non-zero code only the server message appears; the views keep their
                    // layout defaults and userid stays null.
                    showToast(rentInfoDataMod.getMsg());
                }


            }
        });


    }

    /**
     * Fills every view from the loaded listing; it is called only for a response with code 0.
     */
    private void setData(TimeInfoModel data) {
        rentinfoRentTitle.setText(data.getData().getRent_title());
        // Prefixes the price with a currency sign, so a price of 80 shows as "¥80".
        rentinfoRentPrice.setText("¥" + data.getData().getRent_price());
        rentinfoRentAddress.setText(data.getData().getRent_address());
        rentinfoRentBrowse.setText("浏览" + data.getData().getRent_browse());
        // Formats create_time with the pattern "yyyy:MM:dd HH:mm", which puts colons between the
        // date parts as well as the time parts.
        rentinfoCreateTime.setText(utils.timeToString(data.getData().getCreate_time(), "yyyy:MM:dd HH:mm"));
        // The juli value is shown between a text prefix and the "km" suffix, e.g. 3.5 gives the
        // prefix followed by "3.5km".
        rentinfoJuli.setText("距离" + data.getData().getJuli() + "km");

        GlideEngine.loadimage(rentinfoUserIcon, data.getData().getUser_icon());

        // The first listing image becomes the header background; an empty list leaves the layout's
        // background in place.
        if (data.getData().getRent_images().size() > 0) {
            String url = data.getData().getRent_images().get(0);
            GlideEngine.loadimage(rentinfoBackground, url);
        }

        // A user_collect of 1 shows the pingjia_1 drawable, the same one collect() sets for state
        // 1; any other value keeps the layout's icon.
        if (data.getData().getUser_collect()==1) {
            rentinfo_star_image.setImageDrawable(getDrawable(R.drawable.pingjia_1));
        }

        // A user_follow of 1 sets the followed label; other values keep the layout's text, which
        // follow() may later change.
        if (data.getData().getUser_follow()==1) {
            rentinfoGuanzu.setText("已关注");

        }

        // A rent_status of 2 disables the order button, so its click never reaches onClick.
        if (data.getData().getRent_status()==2) {
            rentinfoYuyuebtn.setEnabled(false);
        }

        rentinfoUserName.setText(data.getData().getUser_name());
        rentinfoUserProfession.setText(data.getData().getUser_profession());

        rentinfoRentContnet.setText(data.getData().getRent_contnet());
        rentinfoRentNote.setText(data.getData().getRent_note());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rentinfoBackground = findViewById(R.id.rentinfo_background);
        rentinfoRentTitle = findViewById(R.id.rentinfo_rent_title);
        rentinfoRentPrice = findViewById(R.id.rentinfo_rent_price);
        rentinfoRentAddress = findViewById(R.id.rentinfo_rent_address);
        rentinfoRentBrowse = findViewById(R.id.rentinfo_rent_browse);
        rentinfoCreateTime = findViewById(R.id.rentinfo_create_time);
        rentinfoJuli = findViewById(R.id.rentinfo_juli);
        rentinfoUserIcon = findViewById(R.id.rentinfo_user_icon);
        rentinfoUserName = findViewById(R.id.rentinfo_user_name);
        rentinfoUserProfession = findViewById(R.id.rentinfo_user_profession);
        rentinfoGuanzu = findViewById(R.id.rentinfo_guanzu);
        rentinfoRentContnet = findViewById(R.id.rentinfo_rent_contnet);
        rentinfoRentNote = findViewById(R.id.rentinfo_rent_note);
        rentinfo_star_image = findViewById(R.id.rentinfo_star_image);
        rentinfoStar = findViewById(R.id.rentinfo_star);
        rentinfoZixun = findViewById(R.id.rentinfo_zixun);
        rentinfoShare = findViewById(R.id.rentinfo_share);
        rentinfoTongxun = findViewById(R.id.rentinfo_tongxun);
        rentinfoYuyuebtn = findViewById(R.id.rentinfo_yuyuebtn);
    }

    /**
     * Six views share this activity's onClick switch. The user icon and the address each get their
     * own listener.
     */
    @Override
    protected void registerListener() {
        rentinfoStar.setOnClickListener(this);
        rentinfoZixun.setOnClickListener(this);
        rentinfoShare.setOnClickListener(this);
        rentinfoTongxun.setOnClickListener(this);
        rentinfoYuyuebtn.setOnClickListener(this);
        rentinfoGuanzu.setOnClickListener(this);
        rentinfoUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a response has been stored, then opens the personalPage web
                // view with the publisher's user_id_card as "userpeer".
                if (rentInfoDataMod != null) {
                    Intent intent = new Intent(rentInfoActivity.this, webviewActivity.class);
                    intent.putExtra("url", Constant.hosturl + "/index.html#/personalPage");
                    intent.putExtra("userpeer", rentInfoDataMod.getData().getUser_id_card());
                    startActivity(intent);
                }
            }
        });

        rentinfoRentAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rentInfoDataMod != null) {
                    // Passes the listing's lat, lng and address to openMap; the tap does nothing
                    // before a response has been stored.
                    openMap(Double.valueOf(rentInfoDataMod.getData().getRent_lat()), Double.valueOf(rentInfoDataMod.getData().getRent_lng()), rentInfoDataMod.getData().getRent_address());
                }
            }
        });
    }

    /**
     * Toggles following the given user. On code 0 the response's "msg" field is itself an object
     * holding a message and a status. For example {"code":0,"msg":{"msg":"ok","status":1}} shows
     * "ok" and sets the followed label, and status 0 restores the unfollowed label. Other status
     * values leave the label as it is, a non-zero code toasts the top-level msg, and JSON errors
     * are only printed.
     */
    private void follow(String uid) {
        PostR.Post("/api/user/attention").tag(this)
                .params("to_uid", uid)
                .execute(new StringConvert() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONObject data = jsonObject.getJSONObject("msg");
                                showToast(data.getString("msg"));
                                int status = data.getInt("status");
                                switch (status) {
                                    case 0:
                                        rentinfoGuanzu.setText("关注");
                                        break;
                                    case 1:
                                        rentinfoGuanzu.setText("已关注");
                                        break;
                                }
                            } else {
                                showToast(jsonObject.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Toggles the collected state of this listing, sent as collect type "3" with the id from the
     * intent, so it works before the details load. The top-level msg is toasted before "data" is
     * read, so the message still appears if "data" is missing. A "data" of 1 sets the pingjia_1
     * drawable, 2 sets the star drawable, and any other value leaves the icon unchanged.
     */
    private void collect() {
        PostR.Post("/api/user/collect").tag(this)
                .params("user_collect_type", "3")
                .params("user_collect_each_id",rentid)
                .execute(new StringConvert() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            showToast(jsonObject.getString("msg"));
                            int code = jsonObject.getInt("data");
                            switch (code) {
                                case 1:
                                    rentinfo_star_image.setImageDrawable(getDrawable(R.drawable.pingjia_1));
                                    break;
                                case 2:
                                    rentinfo_star_image.setImageDrawable(getDrawable(R.drawable.star));
                                    break;


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Opens a one-to-one chat whose id is the publisher's user_id_card, converted to a string;
     * nothing happens before a response has been stored.
     */
    private void zixun() {
        if (rentInfoDataMod != null) {
            String data = String.valueOf(rentInfoDataMod.getData().getUser_id_card());

            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(data);
            chatInfo.setType(TIMConversationType.C2C);
            toIm(chatInfo);
        }
    }

    /**
     * True only when a response is stored and its code is 0, which are the conditions under which
     * setData ran.
     */
    private boolean isRentLoaded() {
        return rentInfoDataMod != null && rentInfoDataMod.getCode() == 0;
    }

    /**
     * Returns the first listing image URL, or null for an empty list. Callers use it as the share
     * image and the order cover, and check isRentLoaded first.
     */
    private String firstRentImage() {
        return rentInfoDataMod.getData().getRent_images().size() > 0 ? rentInfoDataMod.getData().getRent_images().get(0) : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rentinfo_star:
                collect();
                break;
            case R.id.rentinfo_zixun:
                zixun();
                break;
            case R.id.rentinfo_share:
                if (!isRentLoaded()) {
                    break;
                }
                // The popup is created for each share tap. Every platform receives the same title,
                // content and first image. The link carries the logged-in user's user_id_card from
                // getLoginData, not the publisher's.
                sharePopWindow sharePopWindow = new sharePopWindow(this);
                sharePopWindow.showPopupWindow(rentinfoShare);
                sharePopWindow.setOnitemClick(new sharePopWindow.onitemClick() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.share_weixin:
                                showShare(Wechat.NAME, rentInfoDataMod.getData().getRent_title(), null, rentInfoDataMod.getData().getRent_contnet(), firstRentImage(), Constant.hosturl + "/index.html#/registrationPage?user_id_cards=" + getLoginData().getData().getUser_id_card());
                                break;
                            case R.id.share_weixinPengyou:
                                showShare(WechatMoments.NAME, rentInfoDataMod.getData().getRent_title(), null, rentInfoDataMod.getData().getRent_contnet(), firstRentImage(), Constant.hosturl + "/index.html#/registrationPage?user_id_cards=" + getLoginData().getData().getUser_id_card());
                                break;
                            case R.id.share_weibo:
                                showShare(SinaWeibo.NAME, rentInfoDataMod.getData().getRent_title(), null, rentInfoDataMod.getData().getRent_contnet(), firstRentImage(), Constant.hosturl + "/index.html#/registrationPage?user_id_cards=" + getLoginData().getData().getUser_id_card());
                                break;
                            case R.id.share_qq:
                                showShare(QQ.NAME, rentInfoDataMod.getData().getRent_title(), null, rentInfoDataMod.getData().getRent_contnet(), firstRentImage(), Constant.hosturl + "/index.html#/registrationPage?user_id_cards=" + getLoginData().getData().getUser_id_card());
                                break;

                        }
                        // Dismisses the popup after any item tap, including ids that match no
                        // case.
                        sharePopWindow.dismiss();
                    }
                });

                break;
            case R.id.rentinfo_tongxun:
                if (!isRentLoaded()) {
                    break;
                }
                // A rent_show_contact of 1 only shows a toast; any other value opens the
                // communicationDetails web view with the phone and wechat values appended to the
                // URL query.
                if (rentInfoDataMod.getData().getRent_show_contact()==1) {
                    showToast("对方隐藏了联系方式");
                } else {
                    Intent intent = new Intent(this, webviewActivity.class);
                    intent.putExtra("url", Constant.hosturl + "/index.html#/communicationDetails?phone=" + rentInfoDataMod.getData().getRent_phone() + "&wechat=" + rentInfoDataMod.getData().getRent_wechat());
                    startActivity(intent);
                }
                break;
            case R.id.rentinfo_yuyuebtn:
                if (!isRentLoaded()) {
                    break;
                }
                // Hands the listing to createOrderActivity with type "4". The id is converted to a
                // string, while release_user_id is passed in the type its getter returns.
                Intent intent = new Intent(this, createOrderActivity.class);
                intent.putExtra("title", rentInfoDataMod.getData().getRent_title());
                intent.putExtra("cover", firstRentImage());
                intent.putExtra("category", rentInfoDataMod.getData().getRent_type_name());
                intent.putExtra("price", rentInfoDataMod.getData().getRent_price());
                intent.putExtra("type", "4");
                intent.putExtra("id", String.valueOf(rentInfoDataMod.getData().getRent_id()));
                intent.putExtra("release_user_id", rentInfoDataMod.getData().getUser_id());
                intent.putExtra("content", rentInfoDataMod.getData().getRent_contnet());
                startActivity(intent);
                break;
            case R.id.rentinfo_guanzu:
                // userid is null until the listing loads with code 0, so earlier taps do nothing.
                if (userid != null) {
                    follow(userid);
                }
                break;
        }
    }
}
