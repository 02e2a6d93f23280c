/*
 * Collects a new group's icon, place and name, creates the group on the server, then lets the user
 * pick friends and invites them. Picking an icon checks permissions, opens the Matisse picker,
 * crops the image and uploads it to OSS. Only a successful upload sets iconpath, and the next
 * button needs it along with a non-empty location and name. The location field can also be filled
 * from selectLocationActivity. After creation the returned group number goes into peer,
 * SelectPeopleFragment_multi opens for result 1, and its "people" list is sent to the invite
 * endpoint.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.OSS;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.createGroupModel;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.ossConfig;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class creategroupFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the location picker. The click handler passes the literal 2, which equals
     * this value.
     */
    final int request_code_location=2;
    ImageView creategroup_addicon,creategroup_other;
    EditText creategroup_inputlocation,creategroup_inputname;
    Button creategroup_nextbtn;
    AppActionBar appActionBar;
    /**
     * The remote address built from ossConfig.name plus the uploaded object name, not the local
     * file path. It is sent as the group cover.
     */
    String iconpath;
    /**
     * Set from the creation response. inviteGroupMember does nothing while this is still null.
     */
    String peer;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_creategroup,container,false);
        creategroup_addicon=v.findViewById(R.id.creategroup_addicon);
        creategroup_inputlocation=v.findViewById(R.id.creategroup_inputlocation);
        creategroup_other=v.findViewById(R.id.creategroup_other);
        creategroup_inputname=v.findViewById(R.id.creategroup_inputname);
        creategroup_nextbtn=v.findViewById(R.id.creategroup_nextbtn);
        appActionBar=v.findViewById(R.id.creategroup_appactionbar);
        appActionBar.setOnLeftClickListener(view -> {
            pop();
        });
        registerListener();
        return v;
    }

    private void registerListener(){
        creategroup_addicon.setOnClickListener(this);
        creategroup_other.setOnClickListener(this);
        creategroup_nextbtn.setOnClickListener(this);
    }

    private void createGroup(String address,String cover,String name,String lat,String lng){
        PostR.Post("/api/member/createGroup")
                .tag(this)
                .params("address",address)
                .params("cover",cover)
                .params("name",name)
                .params("lat",lat)
                .params("lng",lng)
                .execute(new JsonConvert<createGroupModel>() {
                    @Override
                    public void onStart(Request<createGroupModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<createGroupModel> response) {
                        dismissLoading();
                        createGroupModel m=response.body();
                        // The server message is shown for success and failure codes alike.
                        showToast(m.getMsg());
                        if (m.getCode()==0){
                            //成功后跳转到下一步选择好友
                            peer=m.getData().getGroup_num();
                            Bundle b=new Bundle();
                            b.putString("peer",peer);

                            SelectPeopleFragment_multi f=new SelectPeopleFragment_multi();
                            f.setArguments(b);
                            // The picked friends come back through onFragmentResult. That is a
                            // separate channel from the activity result that also uses request
                            // code 1 for the image picker.
                            startForResult(f,1);
                        }
                    }

                    @Override
                    public void onError(Response<createGroupModel> response) {
                        super.onError(response);
                        dismissLoading();
                        showToast("创建群组失败");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.creategroup_nextbtn:{
                //创建群组
                String inputname=creategroup_inputname.getText().toString();
                String inputlocation=creategroup_inputlocation.getText().toString();
                // Checks run in the order icon, location, name. The first one that fails shows its
                // toast and stops creation.
                if (iconpath==null||iconpath.equals("")){
                    showToast("请选择群组图片");
                    return;
                }
                if (inputlocation.equals("")){
                    showToast("请输入一个位置");
                    return;
                }
                if (inputname.equals("")){
                    showToast("请输入一个名称");
                    return;
                }
                // Index 0 is sent as lat and index 1 as lng.
                double[] location=getLocation(getContext());
                createGroup(inputlocation,iconpath,inputname,String.valueOf(location[0]),String.valueOf(location[1]));
            }break;
            case R.id.creategroup_addicon:{
                RxPermissions rxPermissions=new RxPermissions(this);
                // RxPermissions emits true only when both camera and storage access are granted.
                rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean){
                                    // Allows exactly one JPEG or PNG, with camera capture. The
                                    // pick returns to onActivityResult with request code 1.
                                    Matisse.from(creategroupFragment.this)
                                            .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                            .imageEngine(new MyImageEngine())
                                            .maxSelectable(1)
                                            .capture(true)
                                            .theme(R.style.Matisse_Zhihu)
                                            .captureStrategy(new CaptureStrategy(false,BaseApplication.getInstance().getPackageName()))
                                            .forResult(1);
                                }else{
                                    showToast(getString(R.string.nopermission));
                                }
                            }
                        });
            }break;
            case R.id.creategroup_other:{
                Intent intent=new Intent();
                intent.setClass(baseactivity, selectLocationActivity.class);
                startActivityForResult(intent,2);
            }
        }
    }

    private void uploadFile(String filepath){
        // The OSS upload runs on the shared single-thread pool, off the main thread.
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OSS oss=new utils<OSS>().initOSS(getContext());
                String objectName=utils.getOSSObjectName("image.png");
                boolean up=new utils<Boolean>().upload_oss(objectName,filepath,oss);

                // On failure iconpath keeps its earlier value, so if no upload has succeeded yet
                // the next button still refuses to create the group.
                if (up){
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // iconpath is set on the main thread together with the preview, so the
                            // click handler sees it only after the fields are enabled.
                            iconpath=ossConfig.name+objectName;
                            GlideEngine.loadimage(creategroup_addicon,iconpath);
                            creategroup_nextbtn.setEnabled(true);
                            creategroup_inputlocation.setEnabled(true);
                            creategroup_inputname.setEnabled(true);
                        }
                    });
                }else{
                    showNetworkError();
                }
            }
        });
    }

    private void inviteGroupMember(ArrayList<String> list){
        if (peer==null){
            return;
        }

        PostR.Post("/api/group/inviteUserJoinGroup")
                .tag(this)
                .params("group_num",peer)
                .params("user_id_cards", utils.spliceString(list))
                .execute(new StringConvert() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoading();
                        // Any request error closes the screen even though the group has already
                        // been created.
                        pop();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        dismissLoading();

                        try {
                            JSONObject o=new JSONObject(response.body());
                            showToast(o.getString("msg"));
                            // The screen closes only on code 0; other codes show the message and
                            // stay open.
                            if (o.getInt("code")==0){
                                pop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle args) {
        super.onFragmentResult(requestCode, resultCode, args);
        // If the member picker closed without returning a bundle, this screen closes too.
        if (args==null){
            pop();
            return;
        }
        if (requestCode==1){
            //邀請成員
            ArrayList<String> people = args.getStringArrayList("people");
            // Choosing nobody closes the screen without calling the invite endpoint, and the group
            // stays created.
            if (people==null||people.size()==0){
                pop();
                return;
            }
            inviteGroupMember(people);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or location screen returns no data and is ignored.
        if (data==null){
            return;
        }
        if (requestCode==1){
            // maxSelectable(1) makes the first path the only one. It is cropped before being
            // uploaded.
            List<String> s = Matisse.obtainPathResult(data);
            String filepath=s.get(0);
            filepath=utils.corpimage(filepath);
            uploadFile(filepath);
        }else if (request_code_location==requestCode){
            // The "location" extra replaces whatever was typed in the location field.
            String location = data.getStringExtra("location");
            creategroup_inputlocation.setText(location);
        }
    }
}
