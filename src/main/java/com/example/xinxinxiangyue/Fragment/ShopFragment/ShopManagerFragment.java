/*
 * Loads and edits a shop's profile. Once the activity is created, it posts to
 * /api/shop/editShopPage and fills the name, icon, event, intro, address and type views, plus the
 * private location and type fields, from the reply. Tapping the type row fetches the type list and
 * opens a ShopSortDialog whose choice overwrites the type fields. Tapping the address row or the
 * icon starts a location picker (request code 2) or an image picker (request code 1), and their
 * results arrive in onActivityResult. The right action-bar button runs submintinfo, which uploads
 * a locally picked icon on a background pool, posts every field to /api/shop/editShop and pops the
 * fragment when the server answers code 0.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.ShopInfoBean;
import com.example.xinxinxiangyue.bean.ShopTypeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.ImageViewButton;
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
import java.util.EnumSet;
import java.util.List;

public class ShopManagerFragment extends BaseFragment {

    private AppActionBar mManagerAppactionbarShop;
    private ImageViewButton mIconShopManager;
    private EditText mNameShopManager;
    private EditText mHuodongShopManager;
    private EditText mDescShopManager;
    private itemView mAddressShopManager;
    private EditText mAddressInfoShopManager;
    private itemView mTypeShopManager;
    /**
     * icon holds either the server URL loaded by getinfo or a local file path picked in
     * onActivityResult (request code 1); submintinfo uploads it only in the local case. province,
     * city and area come from getinfo and are replaced by the location result (request code 2).
     */
    private  String icon,location,lat,lng,province,city,area,shopTypeName,shopTypeId;

    /**
     * The arguments Bundle is left empty, and the fragment takes all its starting data from the
     * network in getinfo.
     */
    public static ShopManagerFragment newInstance() {
        ShopManagerFragment fragment = new ShopManagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned Bundle is not kept, and no field depends on it.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_shop_manager, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mManagerAppactionbarShop = (AppActionBar) view.findViewById(R.id.shop_manager_appactionbar);
        mManagerAppactionbarShop.setOnLeftClickListener(new AppActionBar.OnLeftClickListener() {
            @Override
            public void OnClick(View v) {
                // Leaves the screen without sending anything, so edits made since getinfo are not
                // saved.
                pop();
            }
        });

        mManagerAppactionbarShop.setOnRightClickListener(new AppActionBar.OnRightClickListener() {
            @Override
            public void OnClick(View v) {
            // This button is the only path that sends the edited values to the server.
            submintinfo();
            }
        });

        mAddressShopManager = (itemView) view.findViewById(R.id.shopManager_address);
        mAddressShopManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(baseactivity, selectLocationActivity.class);
               // Request code 2 routes the result to the case 2 branch of onActivityResult, which
               // replaces location, lat, lng, province, city and area together.
               startActivityForResult(intent, 2);
            }
        });

        mAddressInfoShopManager = (EditText) view.findViewById(R.id.shopManager_addressInfo);

        mTypeShopManager = (itemView) view.findViewById(R.id.shopManager_type);
        mTypeShopManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type list is fetched again on every tap, because no copy of it is kept.
                getshoptype();
            }
        });

        mDescShopManager = (EditText) view.findViewById(R.id.shopManager_desc);

        mHuodongShopManager = (EditText) view.findViewById(R.id.shopManager_huodong);

        mNameShopManager = (EditText) view.findViewById(R.id.shopManager_name);

        mIconShopManager = (ImageViewButton) view.findViewById(R.id.shopManager_icon);
        mIconShopManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument doubles as the request code read by case 1 of
                // onActivityResult. The second is the selection limit, so the result holds one
                // path.
                selectImage(1, 1);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after onCreateView has created the views, because the success callback writes
        // straight into them.
        getinfo();
    }

    //获取信息
    private void getinfo(){
        PostRequest request = PostR.Post("/api/shop/editShopPage").tag(this);
        request.execute(new JsonConvert<ShopInfoBean>() {
            @Override
            public void onStart(Request<ShopInfoBean, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<ShopInfoBean> response) {
                // Failure only reaches the superclass handler. The form stays empty and icon stays
                // null, so submintinfo refuses to save until an image is picked.
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<ShopInfoBean> response) {
                ShopInfoBean shopInfoBean = response.body();
                // Code 0 means success. Any other code shows the server's msg and leaves every
                // field as it was.
                if(shopInfoBean.getCode()==0){
                    icon= shopInfoBean.getData().getShop_img();
                    location = shopInfoBean.getData().getAddress();
                    lat = shopInfoBean.getData().getLat();
                    lng = shopInfoBean.getData().getLng();
                    province = shopInfoBean.getData().getProvince();
                    city = shopInfoBean.getData().getCity();
                    area = shopInfoBean.getData().getArea();
                    shopTypeName = shopInfoBean.getData().getType_name();
                    // Kept as text because submintinfo sends it back as the shop_type_id
                    // parameter.
                    shopTypeId = String.valueOf(shopInfoBean.getData().getType_id());
                    mTypeShopManager.setDesc(shopTypeName);
                    mNameShopManager.setText(shopInfoBean.getData().getShop_name());
                    // icon now holds the server's value. submintinfo sends it back unchanged
                    // unless it names an existing local file.
                    GlideEngine.loadimage(mIconShopManager,icon);
                    mHuodongShopManager.setText(shopInfoBean.getData().getEvent());
                    mDescShopManager.setText(shopInfoBean.getData().getIntro());
                    mAddressShopManager.setDesc(location);
                    mAddressInfoShopManager.setText(shopInfoBean.getData().getDetail_address());
                }else{
                    showToast(shopInfoBean.getMsg());
                }
            }
        });
    }

    //获取商铺分类
    private void getshoptype(){
        PostRequest request = PostR.Post("/api/shop/getType").tag(this);
        request.execute(new JsonConvert<ShopTypeBean>() {

            @Override
            public void onError(Response<ShopTypeBean> response) {
                super.onError(response);
                // On failure the dialog is not shown, and the generic network error appears
                // instead.
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<ShopTypeBean> response) {
                ShopTypeBean shopTypeBean = response.body();
                if(shopTypeBean.getCode()==0){
                    // Anonymous subclass, so the chosen sub-type lands in this fragment. Only
                    // shopTypeName, shopTypeId and the type row change; the location fields stay
                    // as they were.
                    ShopSortDialog shopSortDialog = new ShopSortDialog(baseactivity,shopTypeBean){
                        @Override
                        public void OnEnterClickListener(ShopTypeBean.DataBean.SubBean resultBean) {
                            super.OnEnterClickListener(resultBean);
                            shopTypeName =resultBean.getType_name();
                            shopTypeId = String.valueOf(resultBean.getShop_type_id());
                            mTypeShopManager.setDesc(shopTypeName);
                        }
                    };
                    // The popup is set to the full display width before it is shown.
                    shopSortDialog.setWidth(baseactivity.getWindowManager().getDefaultDisplay().getWidth());
                    shopSortDialog.showPopupWindow();
                }else {
                    showToast(shopTypeBean.getMsg());
                }
            }
        });
    }

    private void selectImage(final int FLAG, final int max) {
        RxPermissions rxPermission = new RxPermissions(this);
        // Both permissions are requested together, and the Boolean is true only when every one is
        // granted. Otherwise the picker never opens and a toast explains why.
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // capture(true) adds a camera option, and the CaptureStrategy passes
                            // the app package name as the authority for captured files.
                            Matisse.from(ShopManagerFragment.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(max)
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

    private void submintinfo(){
        // icon is null until getinfo succeeds or an image is picked. Without this check, the File
        // constructor below would throw on null.
        if(icon==null){
            showToast("店铺头像不能为空");
            return;
        }
        // The work runs on a pool because uploadfile_oss returns its result directly, so the call
        // blocks until the upload finishes.
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                utils utils = new utils<>();
                // 判断头像是必须要上传的，因为头像数据可以是从URL获取到的
                if (new File(icon).exists()) {
                    // Example: an unchanged icon from getinfo that is not a file on the device
                    // skips this step. A path returned by the picker is an existing file, so it is
                    // replaced by the upload's return value.
                    icon = utils.uploadfile_oss(icon,baseactivity);
                }
                // The request is built inside post, after the upload step has finished, so
                // shop_img carries the replaced icon value, and the EditText contents are read at
                // that moment.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The location values come from getinfo or the latest location pick. area
                        // is sent twice: as area and as user_short_address.
                        PostRequest request = PostR.Post("/api/shop/editShop")
                                .params("shop_name",mNameShopManager.getText().toString())
                                .params("shop_img",icon)
                                .params("event",mHuodongShopManager.getText().toString())
                                .params("intro",mDescShopManager.getText().toString())
                                .params("address",location)
                                .params("lng",lng)
                                .params("lat",lat)
                                .params("area",area)
                                .params("city",city)
                                .params("province",province)
                                .params("detail_address",mAddressInfoShopManager.getText().toString())
                                .params("shop_type_id",shopTypeId)
                                .params("user_short_address",area)
                                .tag(this);
                        // The loading indicator spans the request: it is shown in onStart and
                        // dismissed in both onError and onSuccess.
                        request.execute(new StringConvert(){
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                dismissLoading();
                                JsonParser jsonParser = new JsonParser();
                                // The body is parsed by hand. msg is shown for every reply, and
                                // only code 0 closes the screen.
                                JsonObject jsonObject = jsonParser.parse(response.body()).getAsJsonObject();
                                showToast(jsonObject.get("msg").getAsString());
                                if(jsonObject.get("code").getAsInt()==0){
                                   pop();
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves every field as it was. resultCode is not checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                List<String> imgUrl = Matisse.obtainPathResult(data);
                // Only the first path is taken, and the picker allows one. This local path
                // replaces any earlier server value, which makes submintinfo upload it.
                icon=imgUrl.get(0);
                GlideEngine.loadimage(mIconShopManager, icon);
                break;
            case 2:
               // getStringExtra gives null for a missing extra, so an absent key clears that
               // field.
               location = data.getStringExtra("location");
               lat = data.getStringExtra("lat");
               lng = data.getStringExtra("lng");
               province = data.getStringExtra("province");
               city = data.getStringExtra("city");
               area = data.getStringExtra("area");
               mAddressShopManager.setDesc(location);
                break;
        }
    }
}
