/*
 * Lets the user pick how others may join a group and hands the choice back to the fragment that
 * opened it. The group info arrives as the serialized "info" argument; onCreateView builds the
 * views, wires the listeners and then pre-selects the radio button that matches the group's join
 * type. The radio listener turns the checked button into selectmode, and the confirm button
 * returns it under "mode" with result code 1 before closing.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.groupInfoModel;
import com.example.xinxinxiangyue.widget.AppActionBar;

public class JoinModeFragment extends BaseFragment {


    private groupInfoModel groupInfo;

    private AppActionBar appActionBar;

    private RadioGroup mRadioGroupJoinmode;
    private RadioButton mRadio1Joinmode;
    private RadioButton mRadio2Joinmode;
    private RadioButton mRadio3Joinmode;

    /**
     * Server join-type code for the current choice; 0 means nothing is chosen yet and blocks
     * confirming.
     */
    int selectmode = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments groupInfo stays null, and setInfoData then closes the fragment.
        if (getArguments() == null) {
            return;
        }
        groupInfo = (groupInfoModel) getArguments().getSerializable("info");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joinmode, container, false);
        initView(view);
        // Must run after initView: check() below fires the listener registered there, so
        // selectmode starts equal to the group's current mode.
        setInfoData(groupInfo);
        return view;
    }

    private void setInfoData(groupInfoModel groupInfo) {
        if (groupInfo == null) {
            pop();
            return;
        }
        int joinmode = groupInfo.getData().getGroup_join_type();
        // Buttons and codes are in different orders: code 1 is Radio2, code 2 is Radio1 and code 3
        // is Radio3. For example, a type of 2 checks Radio1, whose listener sets selectmode back
        // to 2. Any other value checks nothing and leaves selectmode at 0.
        if (joinmode == 1) {
            mRadioGroupJoinmode.check(R.id.joinmode_Radio2);//选中
        } else if (joinmode == 2) {
            mRadioGroupJoinmode.check(R.id.joinmode_Radio1);//选中
        } else if (joinmode == 3) {
            mRadioGroupJoinmode.check(R.id.joinmode_Radio3);//选中
        }
    }

    private void initView(View view) {
        appActionBar = view.findViewById(R.id.joinmode_appactionbar);
        mRadioGroupJoinmode = view.findViewById(R.id.joinmode_RadioGroup);

        appActionBar.setTitle_text("设置入群方式");
        appActionBar.setRight_text("确定");
        appActionBar.setOnLeftClickListener(v -> {
            pop();
        });
        appActionBar.setOnRightClickListener(new AppActionBar.OnRightClickListener() {
            @Override
            public void OnClick(View view) {
                // Reached when no button is checked, including when the group's type matched none
                // of them.
                if (selectmode == 0) {
                    showToast("未选择");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("mode", selectmode);
                setFragmentResult(1, bundle);
                pop();
            }
        });
        mRadioGroupJoinmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Inverse of the mapping in setInfoData, so the result carries the same codes that
                // the group info uses.
                if (checkedId == R.id.joinmode_Radio1) {
                    selectmode = 2;
                } else if (checkedId == R.id.joinmode_Radio2) {
                    selectmode = 1;
                } else if (checkedId == R.id.joinmode_Radio3) {
                    selectmode = 3;
                }
            }
        });

        mRadio1Joinmode = view.findViewById(R.id.joinmode_Radio1);
        mRadio2Joinmode = view.findViewById(R.id.joinmode_Radio2);
        mRadio3Joinmode = view.findViewById(R.id.joinmode_Radio3);
    }

}
