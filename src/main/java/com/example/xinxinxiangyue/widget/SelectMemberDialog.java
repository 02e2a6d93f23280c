/*
 * Builds a multi-choice list popup and loads the members on a background thread with a blocking
 * post. The parsed model is handed to the main thread, which fills members and names in step, so
 * list row i is members.get(i). On OK the checked rows are mapped back through that list and
 * passed to SelectItemValue after the popup is dismissed. A caller receives the picks by
 * overriding that method.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.LoginModel;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.utils.utils;

import java.util.ArrayList;
import java.util.HashMap;

import razerdp.basepopup.BasePopupWindow;

/**
 * Picks group members for an @-mention: lists the group's members (the signed-in user left out)
 * and hands the checked ones to SelectItemValue on "OK".
 */
public class SelectMemberDialog extends BasePopupWindow {
    /**
     * Holds only the members shown, in list order; the signed-in user is skipped here as in the
     * names, so indexes match the adapter rows.
     */
    private final ArrayList<groupMembersModel.DataBean> members = new ArrayList<>();
    private final ListView list;

    public SelectMemberDialog(Context context, final String groupId) {
        super(context);
        list = findViewById(R.id.selectmember_list);
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.selectmember_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.selectmember_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<groupMembersModel.DataBean> picked = new ArrayList<>();
                // With CHOICE_MODE_MULTIPLE this maps row positions to their checked state; the
                // null check covers a list with no such state.
                SparseBooleanArray checked = list.getCheckedItemPositions();
                // Walks members rather than the sparse array, so an OK pressed before the list has
                // loaded picks nothing.
                for (int i = 0; i < members.size(); i++) {
                    if (checked != null && checked.get(i)) picked.add(members.get(i));
                }
                dismiss();
                // The popup is dismissed before the callback runs, and the callback is skipped
                // when nothing is checked.
                if (!picked.isEmpty()) SelectItemValue(picked);
            }
        });
        // poststring blocks on the network, so it runs off the main thread. The result is posted
        // back because the toast and the adapter must be set on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("group_num", groupId);
                params.put("type", "2");
                final groupMembersModel model = new utils<groupMembersModel>().parseJson(
                        utils.poststring(Constant.hosturl + "/api/group/getGroupMembers", params), groupMembersModel.class);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showMembers(model);
                    }
                });
            }
        }).start();
    }

    private void showMembers(groupMembersModel model) {
        if (model == null || model.getCode() != 0 || model.getData() == null) {
            // A null model means the request or the parse failed; otherwise the server's msg
            // explains the non-zero code.
            Toast.makeText(getContext(), model == null ? "网络连接失败，请稍后再试" : model.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        LoginModel login = utils.getLoginData();
        String self = login == null || login.getData() == null ? null : login.getData().getUser_id_card();
        ArrayList<String> names = new ArrayList<>();
        for (groupMembersModel.DataBean m : model.getData()) {
            // Compares the stored login's user_id_card with each member's account; with no stored
            // login, no member is skipped.
            if (self != null && self.equals(m.getMember_Account())) continue;
            members.add(m);
            // Prefers the member's group name card and falls back to the user name when the card
            // is empty.
            names.add(TextUtils.isEmpty(m.getNameCard()) ? m.getUser_name() : m.getNameCard());
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_select_member_dialog);
    }

    /**
     * Called with the checked members (never empty); IMActivity overrides it to insert the
     * mentions.
     */
    public void SelectItemValue(ArrayList<groupMembersModel.DataBean> value) {
    }
}
