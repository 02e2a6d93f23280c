/*
 * Lists group members with an avatar, a display name and a checkbox, and keeps which positions are
 * checked in a SparseBooleanArray keyed by adapter position. In admin-selection mode, owners and
 * admins start checked, and every bind sets each row again from its role. getSelectedItem walks
 * the data in order and returns the accounts at checked positions. A row tap flips both the
 * checkbox and the stored flag, and the stored flag is what a rebound row is synced to.
 */
package com.example.xinxinxiangyue.adapter;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.helper.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class GroupPeopleListAdapter extends BaseQuickAdapter<groupMembersModel.DataBean, BaseViewHolder> {
    /**
     * When true, the role decides the checked state in the constructor and on each bind.
     */
    private boolean selectAdmin = false;
    /**
     * Maps position to checked. Positions never put read as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public GroupPeopleListAdapter(List<groupMembersModel.DataBean> data) {
        super(R.layout.layout_people_list_mini, data);
    }

    public GroupPeopleListAdapter(List<groupMembersModel.DataBean> data, boolean flag) {
        super(R.layout.layout_people_list_mini, data);
        selectAdmin = flag;
        if (selectAdmin) {
            // getData() already holds the list passed to super, so pre-checking works before any
            // row is bound.
            for (int i = 0; i < getData().size(); i++) {
                // The constant is compared first, so a null role is simply left unchecked here.
                if ("Owner".equals(getData().get(i).getRole()) || "Admin".equals(getData().get(i).getRole())) {
                    mSelectedPositions.put(i, true);
                }
            }
        }
    }

    private boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for a key that was never put.
        return mSelectedPositions.get(position);
    }
    public ArrayList<String> getSelectedItem() {
        ArrayList<String> list=new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (isItemChecked(i)) {
                // The result follows list order, so with members 0 and 2 checked it is [account0,
                // account2].
                list.add(getData().get(i).getMember_Account());
            }
        }
        return list;
    }

    @Override
    protected void convert(BaseViewHolder helper, groupMembersModel.DataBean item) {
        ImageView userIcon=helper.getView(R.id.people_list_icon_mini);
        TextView UserName=helper.getView(R.id.people_list_name_mini);
        CheckBox people_list_checkbox_mini=helper.getView(R.id.people_list_checkbox_mini);
        GlideEngine.loadimage(userIcon,item.getUser_icon());
        // The group name card is shown when it is non-empty; otherwise the user name is shown.
        if (!TextUtils.isEmpty(item.getNameCard())){
            UserName.setText(item.getNameCard());
        }else{
            UserName.setText(item.getUser_name());
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (people_list_checkbox_mini.isChecked()){
                    // The position is read at click time, so the flag lands on the row's current
                    // position.
                    mSelectedPositions.put(helper.getLayoutPosition(),false);
                    people_list_checkbox_mini.setChecked(false);
                }else{
                    mSelectedPositions.put(helper.getLayoutPosition(),true);
                    people_list_checkbox_mini.setChecked(true);
                }
            }
        });
        // This runs on every bind, so in this mode the role-based value replaces any earlier tap
        // on the row each time it is bound again.
        if (selectAdmin){
            if (item.getRole().equals("Owner")|| item.getRole().equals("Admin")){
                mSelectedPositions.put(helper.getLayoutPosition(),true);
                people_list_checkbox_mini.setChecked(true);
            }else{
                mSelectedPositions.put(helper.getLayoutPosition(),false);
                people_list_checkbox_mini.setChecked(false);
            }
        }
        // Syncs the reused checkbox to the stored flag, since the view may still show another
        // row's state.
        if (mSelectedPositions.get(helper.getLayoutPosition())){
            people_list_checkbox_mini.setChecked(true);
        }else{
            people_list_checkbox_mini.setChecked(false);
        }
    }
}
