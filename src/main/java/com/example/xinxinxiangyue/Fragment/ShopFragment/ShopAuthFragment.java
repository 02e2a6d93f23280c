/*
 * Collects a shop owner's identity, shop and licence details and submits them as a new shop
 * application or as an edit of an existing one. Click handlers open the camera, a Matisse image
 * picker, a location picker and a shop-type popup, and their results come back through
 * onActivityResult or the popup callback into plain fields. In edit mode, getinfo fills those same
 * fields and views from the server, using the check_id read from the hosting ShopActivity. submint
 * checks the required fields, uploads on a pool thread any value that is still a local file path,
 * and then builds the request inside a Runnable handed to post.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.ShopActivity;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.ShopAuthInfoBean;
import com.example.xinxinxiangyue.bean.ShopStatus;
import com.example.xinxinxiangyue.bean.ShopTypeBean;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.ImagesPaneView;
import com.example.xinxinxiangyue.widget.ShopSortDialog;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ShopAuthFragment extends BaseFragment {
    private EditText mAuthUsernameShop;
    private EditText mAuthUseridShop;
    private EditText mAuthUserphoneShop;
    private ImageView mAuthPhotofrontShop;
    private ImageView mAuthPhotobackShop;
    private EditText mAuthShopnameShop;
    private itemView mAuthTypeShop;
    private itemView mAuthAddressShop;
    private ImagesPaneView mAuthYyzzShop;
    private ImagesPaneView mAuthQtzzShop;
    private TextView mAuthEnterShop;
    private AppActionBar mAuthAppactionbarShop;

    private String frontimg;
    private String backimg;
    /**
     * Pending camera output path, shared by both ID-card buttons; onActivityResult cases 3 and 4
     * read it, so only the most recent capture request is tracked.
     */
    private String photo;
    /**
     * Address text; submint checks only this field for the location, and lat, lng, area, province
     * and city arrive with it from the same source.
     */
    private String location;
    private String lat;
    private String lng;
    private String area;
    private String province;
    private String city;
    private String yyzz;
    /**
     * Stays null unless the host is a ShopActivity with a non-null shopStatus.
     */
    private String check_id;
    /**
     * Optional other-qualification images: local paths from the picker, or the list getinfo
     * returns; null means none was chosen.
     */
    private List<String> qtzz;
    /**
     * Chooses both the submit endpoint and whether onActivityCreated loads the existing
     * application.
     */
    private boolean isedit = false;
    private String shopTypeName;
    private String shopTypeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_auth, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isedit comes only from the arguments and falls back to false when there are none.
        if (getArguments() != null) {
            isedit = getArguments().getBoolean("isedit", false);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ShopActivity) {
            ShopStatus shopStatus = ((ShopActivity) (activity)).shopStatus;
            // check_id is read here, before getinfo, because getinfo sends it as its only
            // parameter.
            if (shopStatus != null) check_id = String.valueOf(shopStatus.getData().getCheck_id());
        }
        // Runs after check_id is set; otherwise the applyInfo request would carry a null check_id.
        if (isedit) getinfo();
    }

    private void initView(View view) {
        mAuthUsernameShop = (EditText) view.findViewById(R.id.shop_auth_username);
        mAuthUseridShop = (EditText) view.findViewById(R.id.shop_auth_userid);
        mAuthUserphoneShop = (EditText) view.findViewById(R.id.shop_auth_userphone);
        mAuthPhotofrontShop = (ImageView) view.findViewById(R.id.shop_auth_photofront);
        mAuthPhotofrontShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes to photo; onActivityResult case 3 takes it as frontimg only once
                // the file exists. The timestamp gives each capture its own file in the cache
                // directory.
                photo = utils.getCacheDataPath(BaseApplication.getInstance()) + "/" + System.currentTimeMillis() + ".png";
                selectimage(3, photo);
            }
        });
        mAuthPhotobackShop = (ImageView) view.findViewById(R.id.shop_auth_photoback);
        mAuthPhotobackShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the front button but with request code 4; because both buttons
                // share photo, the later tap overwrites the earlier pending path.
                photo = utils.getCacheDataPath(BaseApplication.getInstance()) + "/" + System.currentTimeMillis() + ".png";
                selectimage(4, photo);
            }
        });
        mAuthShopnameShop = (EditText) view.findViewById(R.id.shop_auth_shopname);
        mAuthTypeShop = (itemView) view.findViewById(R.id.shop_auth_type);
        mAuthTypeShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getshoptype();
            }
        });
        mAuthAddressShop = (itemView) view.findViewById(R.id.shop_auth_address);
        mAuthAddressShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 5 returns location, lat, lng, area, province and city as string
                // extras, which onActivityResult case 5 copies into the fields.
                Intent intent = new Intent(baseactivity, selectLocationActivity.class);
                startActivityForResult(intent, 5);
            }
        });
        mAuthYyzzShop = (ImagesPaneView) view.findViewById(R.id.shop_auth_yyzz);
        // One slot matches maxSelectable(1) below and case 1 reading only result.get(0).
        mAuthYyzzShop.setMaxcout(1);
        mAuthYyzzShop.setAddImagesClickListener(new ImagesPaneView.AddImagesClickListener() {
            @Override
            public void OnClick(View view) {
                selectImage(1, 1);
            }
        });
        mAuthQtzzShop = (ImagesPaneView) view.findViewById(R.id.shop_auth_qtzz);
        mAuthQtzzShop.setAddImagesClickListener(new ImagesPaneView.AddImagesClickListener() {
            @Override
            public void OnClick(View view) {
                // The limit of six is set on each tap, before the picker opens with the same
                // maximum.
                mAuthQtzzShop.setMaxcout(6);
                selectImage(2, 6);
            }
        });
        mAuthEnterShop = (TextView) view.findViewById(R.id.shop_auth_enter);
        mAuthEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submint();
            }
        });
        mAuthAppactionbarShop = (AppActionBar) view.findViewById(R.id.shop_auth_appactionbar);
        mAuthAppactionbarShop.setOnLeftClickListener(new AppActionBar.OnLeftClickListener() {
            @Override
            public void OnClick(View v) {
                // Closes the host activity without saving anything entered.
                if (baseactivity != null) {
                    baseactivity.finish();
                }
            }
        });
    }

    /**
     * Fetches the category tree on every tap and shows it in a ShopSortDialog; a code of 0 means
     * success, and any other code shows the server message instead.
     */
    private void getshoptype() {
        PostR.Post("/api/shop/getType")
                .tag(this)
        .execute(new JsonConvert<ShopTypeBean>() {
            @Override
            public void onError(Response<ShopTypeBean> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<ShopTypeBean> response) {
                ShopTypeBean shopTypeBean = response.body();
                if (shopTypeBean.getCode() == 0) {
                    ShopSortDialog ShopSortDialog = new ShopSortDialog(baseactivity, shopTypeBean) {
                        @Override
                        public void OnEnterClickListener(ShopTypeBean.DataBean.SubBean mselectShopSort) {
                            // The chosen sub-category supplies both the display name and the id
                            // that submint requires; the id is stored as a string for the request
                            // parameter.
                            super.OnEnterClickListener(mselectShopSort);
                            shopTypeName = mselectShopSort.getType_name();
                            shopTypeId = String.valueOf(mselectShopSort.getShop_type_id());
                            mAuthTypeShop.setDesc(shopTypeName);
                        }
                    };
                    // The popup spans the full default display width.
                    ShopSortDialog.setWidth(baseactivity.getWindowManager().getDefaultDisplay().getWidth());
                    ShopSortDialog.showPopupWindow();
                } else {
                    showToast(shopTypeBean.getMsg());
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first empty value, so one toast is shown per tap; other
     * qualifications, lat, lng and area are not checked.
     */
    private void submint() {
        if (TextUtils.isEmpty(mAuthUsernameShop.getText().toString())) {
            showToast("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAuthUseridShop.getText().toString())) {
            showToast("身份证号不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAuthUserphoneShop.getText().toString())) {
            showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(frontimg)) {
            showToast("身份证正面不能为空");
            return;
        }
        if (TextUtils.isEmpty(backimg)) {
            showToast("身份证反面不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAuthShopnameShop.getText().toString())) {
            showToast("店铺名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(location)) {
            showToast("位置不能为空");
            return;
        }
        if (TextUtils.isEmpty(shopTypeId)) {
            showToast("店铺分类不能为空");
            return;
        }
        if (TextUtils.isEmpty(yyzz)) {
            showToast("营业执照不能为空");
            return;
        }
        // The loading view stays up until the submit request's onError or onSuccess; nothing
        // dismisses it between the uploads and the request.
        showLoading();
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                utils mutils = new utils();
                // A value counts as local only if a file exists at that path; server values loaded
                // by getinfo fail this test and are sent unchanged.
                File frontimgfile = new File(frontimg);
                if (frontimgfile.exists()) {
                    // The field is overwritten with what uploadfile_oss returns, so the request
                    // carries that value in place of the path.
                    frontimg = mutils.uploadfile_oss(frontimg, baseactivity);
                }
                File backimgfile = new File(backimg);
                if (backimgfile.exists()) {
                    backimg = mutils.uploadfile_oss(backimg, baseactivity);
                }
                File yyzzfile = new File(yyzz);
                if (yyzzfile.exists()) {
                    yyzz = mutils.uploadfile_oss(yyzz, baseactivity);
                }
                // Stays empty when no other qualifications were chosen; the aptitude parameter is
                // still sent.
                String qtzzstr = "";
                if (qtzz != null) {
                    ArrayList<String> mqtzz = new ArrayList<>();
                    for (int i = 0; i < qtzz.size(); i++) {
                        File mqtzzfile = new File(qtzz.get(i));
                        if (mqtzzfile.exists()) {
                            mqtzz.add(mutils.uploadfile_oss(qtzz.get(i), baseactivity));
                        } else {
                            // not a local file: already uploaded, keep it
                            mqtzz.add(qtzz.get(i));
                        }
                    }
                    // The per-item values keep their original order, with uploaded results and
                    // kept entries mixed as they came.
                    qtzzstr = utils.spliceString(mqtzz);
                }
                // An effectively final copy is needed for the anonymous Runnable below to capture
                // it.
                String finalQtzzstr = qtzzstr;
                // The EditText values are read inside this Runnable, not on the pool thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Both endpoints get the same parameter set; only isedit decides which one
                        // is called.
                        PostR.Post(isedit ? "/api/shop/editApply" : "/api/shop/shopApply")
                                .tag(this)
                                .params("phone", mAuthUserphoneShop.getText().toString())
                                .params("user_name", mAuthUsernameShop.getText().toString())
                                .params("idcard_number", mAuthUseridShop.getText().toString())
                                .params("idcard_img_front", frontimg)
                                .params("idcard_img_back", backimg)
                                .params("shop_name", mAuthShopnameShop.getText().toString())
                                .params("address", location)
                                .params("lng", lng)
                                .params("lat", lat)
                                .params("area", area)
                                .params("province", province)
                                .params("city", city)
                                .params("license", yyzz)
                                .params("aptitude", finalQtzzstr)
                                .params("check_id", check_id)
                                .params("shop_type_id", shopTypeId)
                                .execute(new StringConvert() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // On failure the loading view is hidden and no message is shown.
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                // Loading is dismissed first, so it is hidden even if parsing
                                // below throws.
                                dismissLoading();
                                try {
                                    JsonParser parser = new JsonParser();//解析
                                    JsonObject object = parser.parse(response.body()).getAsJsonObject();
                                    // A code of 0 shows a success toast and closes the activity;
                                    // any other code shows the server's msg. A malformed body or
                                    // missing key is caught below, printed and otherwise ignored.
                                    if (object.get("code").getAsInt() == 0) {
                                        showToast("提交成功");
                                        if (baseactivity != null) {
                                            baseactivity.finish();
                                        }
                                    } else {
                                        showToast(object.get("msg").getAsString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Loads the stored application for check_id and copies every value into the same fields the
     * pickers fill, so an unchanged form resubmits the server values as they are.
     */
    private void getinfo() {
        PostR.Post("/api/shop/applyInfo")
                .tag(this)
                .params("check_id", check_id)
                .execute(new JsonConvert<ShopAuthInfoBean>() {
            @Override
            public void onStart(Request<ShopAuthInfoBean, ? extends Request> request) {
                super.onStart(request);
                // Loading shows when the request starts and is dismissed on both error and
                // success.
                showLoading();
            }

            @Override
            public void onError(Response<ShopAuthInfoBean> response) {
                super.onError(response);
                dismissLoading();
            }

            @Override
            public void onSuccess(Response<ShopAuthInfoBean> response) {
                dismissLoading();
                ShopAuthInfoBean shopAuthInfoBean = response.body();
                if (shopAuthInfoBean.getCode() == 0) {
                    mAuthUserphoneShop.setText(shopAuthInfoBean.getData().getPhone());
                    mAuthUsernameShop.setText(shopAuthInfoBean.getData().getUser_name());
                    mAuthUseridShop.setText(shopAuthInfoBean.getData().getIdcard_number());
                    // These hold server values rather than local paths, so submint uploads them
                    // again only if a file exists at that path.
                    frontimg = shopAuthInfoBean.getData().getIdcard_img_front();
                    backimg = shopAuthInfoBean.getData().getIdcard_img_back();
                    mAuthShopnameShop.setText(shopAuthInfoBean.getData().getShop_name());
                    area = shopAuthInfoBean.getData().getArea();
                    province = shopAuthInfoBean.getData().getProvince();
                    city = shopAuthInfoBean.getData().getCity();
                    location = shopAuthInfoBean.getData().getAddress();
                    lng = shopAuthInfoBean.getData().getLng();
                    lat = shopAuthInfoBean.getData().getLat();
                    yyzz = shopAuthInfoBean.getData().getLicense();
                    // The server list becomes qtzz directly; a new pick in case 2 replaces it
                    // entirely.
                    qtzz = shopAuthInfoBean.getData().getAptitude_list();
                    shopTypeId = String.valueOf(shopAuthInfoBean.getData().getShop_type_id());
                    shopTypeName = shopAuthInfoBean.getData().getType_name();
                    Glide.with(ShopAuthFragment.this)
                            .load(frontimg)
                            .thumbnail(0.3f)
                            .into(mAuthPhotofrontShop);
                    Glide.with(ShopAuthFragment.this)
                            .load(backimg)
                            .thumbnail(0.3f)
                            .into(mAuthPhotobackShop);
                    // The licence pane gets its single image through addImages, while the
                    // qualification pane takes the whole list through setImages.
                    mAuthYyzzShop.addImages(yyzz);
                    mAuthQtzzShop.setImages(qtzz);
                    mAuthAddressShop.setDesc(location);
                    mAuthTypeShop.setDesc(shopTypeName);
                } else showToast(shopAuthInfoBean.getMsg());
            }
        });
    }

    /**
     * Requests camera and storage-read access first; RxPermissions emits true only when both are
     * granted. Matisse then delivers the chosen JPEG or PNG paths to onActivityResult under
     * requestcode, and in-picker capture goes through a non-public CaptureStrategy whose authority
     * is the app package name.
     */
    private void selectImage(int requestcode, int count) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    Matisse.from(ShopAuthFragment.this)
                            .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                            .imageEngine(new MyImageEngine())
                            .maxSelectable(count)
                            .capture(true)
                            .theme(R.style.Matisse_Zhihu)
                            .captureStrategy(new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                            .forResult(requestcode);
                } else {
                    showToast(getString(R.string.nopermission));
                }
            }
        });
    }

    /**
     * Differs from selectImage only in letter case: it launches the system camera directly with no
     * permission request, and the camera writes to path through EXTRA_OUTPUT as a file Uri.
     */
    private void selectimage(int requestcode, String path) {
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        startActivityForResult(intent, requestcode);
    }

    /**
     * resultCode is not checked. Cases 3 and 4 rely on the capture file existing, and a missing
     * file (a cancelled capture) leaves the preview and the photo field unchanged. Cases 1, 2 and
     * 5 return on a null Intent, which has the same effect as break because nothing follows the
     * switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                Bitmap bitmap;
                // An IOException here, such as the file not being found, breaks out before
                // frontimg is set.
                try (FileInputStream frontin = new FileInputStream(photo)) {
                    // Decoded here and handed to Glide as a Bitmap, so the preview shows the file
                    // just written to photo.
                    bitmap = BitmapFactory.decodeStream(frontin);//转换为Bitmap
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                // frontimg changes only after the file opened, so a failed capture keeps any
                // earlier or server value.
                frontimg = photo;
                Glide.with(this)
                        .load(bitmap)
                        .thumbnail(0.3f)
                        .into(mAuthPhotofrontShop);
                break;
            // Mirrors case 3 for the back of the ID card, setting backimg and its preview.
            case 4:
                Bitmap backbitmap;
                try (FileInputStream backin = new FileInputStream(photo)) {
                    backbitmap = BitmapFactory.decodeStream(backin);//转换为Bitmap
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                backimg = photo;
                Glide.with(this)
                        .load(backbitmap)
                        .thumbnail(0.3f)
                        .into(mAuthPhotobackShop);
                break;
            case 1:
                if (data == null) return;
                // Matisse returns file paths; with a maximum of one, the first entry is the
                // licence.
                List<String> result = Matisse.obtainPathResult(data);
                mAuthYyzzShop.setImages(result);
                yyzz = result.get(0);
                break;
            case 2:
                if (data == null) return;
                List<String> qtzzresult = Matisse.obtainPathResult(data);
                mAuthQtzzShop.setImages(qtzzresult);
                // The new selection replaces the whole list, including entries loaded by getinfo.
                qtzz = qtzzresult;
                break;
            case 5:
                if (data == null) return;
                // Each value comes from a string extra, and any missing extra leaves that field
                // null; only location is later required by submint.
                location = data.getStringExtra("location");
                lat = data.getStringExtra("lat");
                lng = data.getStringExtra("lng");
                area = data.getStringExtra("area");
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                mAuthAddressShop.setDesc(location);
                break;
        }
    }
}
