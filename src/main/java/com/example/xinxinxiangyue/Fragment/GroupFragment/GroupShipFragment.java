/*
 * Lets the user choose which membership levels may join a group and returns the choice to the
 * calling fragment. The current setting is read from the serialized group info in the arguments
 * and ticks the matching checkboxes. The "all" box and the specific level boxes exclude each other
 * through one shared change listener. The confirm button packs the checked level codes into a
 * string list under "list" and returns it as fragment result 4.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.vipAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.groupInfoModel;
import com.example.xinxinxiangyue.bean.shipListModel;
import com.example.xinxinxiangyue.widget.AppActionBar;

import java.util.ArrayList;

public class GroupShipFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private RecyclerView mPeopleRecyclerViewSelect;
    private AppActionBar appActionBar;
    private CheckBox mAllVip,m1Vip,m2Vip,m3Vip,mCVip;
    private LinearLayout mRadiolayoutVip;
    private vipAdapter adapter;
    private int page = 1;
    private shipListModel shipList;
    private groupInfoModel.DataBean groupdata;
    private groupInfoModel groupInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments groupInfo stays null, and setdata then closes the screen.
        if (bundle == null){
           return;
        }else {
            groupInfo = (groupInfoModel) bundle.getSerializable("info");
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_groupship,container,false);
        initView(v);
        // setdata runs after initView because it ticks boxes that initView looks up and wires to
        // listeners.
        setdata();
        return v;
    }
    private void initView(View root) {
        mPeopleRecyclerViewSelect = root.findViewById(R.id.select_people_recyclerView);
        appActionBar = root.findViewById(R.id.vip_appactionbar);
        appActionBar.setTitle_text("设置入群成员会籍");
        appActionBar.setOnLeftClickListener(v -> {
            pop();
        });
        appActionBar.setRight_text("确定");
        appActionBar.setOnRightClickListener(new AppActionBar.OnRightClickListener() {
            @Override
            public void OnClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                // When "all" is checked the result is just ["0"], and the specific boxes are not
                // read.
                if (mAllVip.isChecked()){
                    list.add("0");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list",list);
                    setFragmentResult(4,bundle);
                    pop();
                    return;
                }
                if (m1Vip.isChecked()){
                    list.add("1");
                }
                if (m2Vip.isChecked()){
                    list.add("2");
                }
                if (m3Vip.isChecked()){
                    list.add("3");
                }
                // This box is sent as code "5"; the codes are "1", "2", "3" and "5", with "0" kept
                // for "all".
                if (mCVip.isChecked()){
                    list.add("5");
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list",list);
                // Both confirm paths return request code 4 with the list; with nothing checked the
                // list is empty.
                setFragmentResult(4,bundle);
                pop();
            }
        });


        mAllVip = root.findViewById(R.id.vip_all);
        m1Vip = root.findViewById(R.id.vip_1);
        m2Vip = root.findViewById(R.id.vip_2);
        m3Vip = root.findViewById(R.id.vip_3);

        mCVip = root.findViewById(R.id.vip_c);
        mRadiolayoutVip = root.findViewById(R.id.vip_radiolayout);


        // Listeners are set before setdata, so the boxes it ticks also run the exclusion logic.
        mAllVip.setOnCheckedChangeListener(this);
        m1Vip.setOnCheckedChangeListener(this);
        m2Vip.setOnCheckedChangeListener(this);
        m3Vip.setOnCheckedChangeListener(this);
        mCVip.setOnCheckedChangeListener(this);

    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // setChecked on other boxes fires this listener again for them, and Android fires it only
        // on a real state change, so the cascade stops. Trace: ticking "all" while level 1 is
        // checked unchecks level 1, whose callback unchecks "all". The final setChecked(isChecked)
        // here then ticks "all" again. The same restore keeps a ticked level box checked.
        if (buttonView.getId() == R.id.vip_all){
            m1Vip.setChecked(false);
            m2Vip.setChecked(false);
            m3Vip.setChecked(false);
            mCVip.setChecked(false);
            buttonView.setChecked(isChecked);
        }else {
            mAllVip.setChecked(false);
            buttonView.setChecked(isChecked);
        }
    }

    private void setdata() {
        if (groupInfo == null){
            pop();
            return;
        }
        if (groupInfo.getData() == null){
            pop();
            return;
        }

        // The stored setting is a comma-separated list of codes, for example "1,3", which ticks
        // levels 1 and 3.
        String[] items = groupInfo.getData().getGroup_vip().split(",");
        // A lone "0" means every level is allowed, so only "all" is ticked.
        if (items.length == 1 && items[0].equals("0")){
            mAllVip.setChecked(true);
            return;
        }
        for (int i = 0; i < items.length ; i++) {
            if (items[i].equals("1")){
                m1Vip.setChecked(true);
            }else if (items[i].equals("2")){
                m2Vip.setChecked(true);
            }else if (items[i].equals("3")){
                m3Vip.setChecked(true);
            }else if (items[i].equals("5")){
                mCVip.setChecked(true);
            }

        }
    }


}
