/*
 * Shows a list of groups; each row has the group's icon, name, member count, distance and
 * introduction, all read by position from the model's data list given at construction. Tapping a
 * row builds a Group ChatInfo from the group id. If the hosting context is a BaseActivity, a
 * joined group (join value 1) opens the chat directly and any other group opens the group info
 * screen.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.groupInfoActivity;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.gergroupListModel;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class gergroupListAdapter extends RecyclerView.Adapter<gergroupListAdapter.cHolder> {

    private Context context;
    /**
     * Row source. Every bind and getItemCount call reads getData() from it again, so the list it
     * returns must stay in step with any notify call made on this adapter.
     */
    private gergroupListModel gergroupListMod;

    public gergroupListAdapter(Context context, gergroupListModel gergroupListMod) {
        this.context = context;
        this.gergroupListMod = gergroupListMod;
    }

    @Override
    public cHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself. The layout is
        // shared with mygroupListAdapter, which is where the ids looked up in cHolder come from.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_group_list,parent,false);
        return new cHolder(view);
    }

    @Override
    public void onBindViewHolder(cHolder holder, int position) {
        Glide.with(context).load(gergroupListMod.getData().get(position).getFaceUrl()).into(holder.mygroup_itemGroupIcon);
        holder.mygroup_itemGroupName.setText(gergroupListMod.getData().get(position).getName());
        // The member count gets the 人 suffix; for example, 25 members show as "25人".
        holder.mygroup_itemGroupChildCount.setText(gergroupListMod.getData().get(position).getMemberNum()+"人");
        // The distance goes into the shenfen view as the value's string form followed by "km".
        String juli_km = gergroupListMod.getData().get(position).getJuli() + "km";
        holder.mygroup_itemGroupshenfen.setText(juli_km);
        holder.mygroup_itemGroupDesc.setText(gergroupListMod.getData().get(position).getIntroduction());
        holder.mygroup_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                // The group id is read at click time, using the position captured when the row was
                // bound.
                chatInfo.setId(gergroupListMod.getData().get(position).getGroupId());
                //  聊天界面,透传参数，需要聊天群聊的id
                if (context instanceof BaseActivity){

                    // A join value of 1 goes straight to the chat. Any other value opens
                    // groupInfoActivity with the group id under the "peer" extra. A context that
                    // is not a BaseActivity makes the tap do nothing.
                    if (gergroupListMod.getData().get(position).getJoin()==1){
                        ((BaseActivity) context).toIm(chatInfo);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(context, groupInfoActivity.class);
                        intent.putExtra("peer",gergroupListMod.getData().get(position).getGroupId());
                        ((BaseActivity) context).startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gergroupListMod.getData().size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
    class cHolder extends RecyclerView.ViewHolder{

        ImageView mygroup_itemGroupIcon;
        TextView mygroup_itemGroupName;
        TextView mygroup_itemGroupChildCount;
        TextView mygroup_itemGroupDesc;
        TextView mygroup_itemGroupshenfen;
        RelativeLayout mygroup_item;


        public cHolder(View itemView) {
            super(itemView);
            mygroup_itemGroupIcon=itemView.findViewById(R.id.mygroup_itemGroupIcon);
            mygroup_itemGroupName=itemView.findViewById(R.id.mygroup_itemGroupName);
            mygroup_itemGroupChildCount=itemView.findViewById(R.id.mygroup_itemGroupChildCount);
            mygroup_itemGroupDesc=itemView.findViewById(R.id.mygroup_itemGroupDesc);
            mygroup_itemGroupshenfen=itemView.findViewById(R.id.mygroup_itemGroupshenfen);
            mygroup_item=itemView.findViewById(R.id.mygroup_item);

        }
    }
}
