/*
 * Lists the groups the current user belongs to, with icon, name, introduction, member count and
 * the user's own role in each group. The role text comes from each entry's self info: Owner shows
 * 群主, Admin shows 管理员, and any other role shows nothing. Tapping a row opens the group chat
 * through BaseActivity.toIm with no join check.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.mygroupListModel;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class mygroupListAdapter extends RecyclerView.Adapter<mygroupListAdapter.CHolder> {
   Context context ;
   /**
    * Row source. getData() is re-read for every bind and for the item count.
    */
   mygroupListModel mygroupListM;

    public mygroupListAdapter(Context context,mygroupListModel mygroupListM) {
        this.context = context;
        this.mygroupListM = mygroupListM;
    }

    @Override
    public CHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares layout_group_list with gergroupListAdapter, so the holder finds the same view
        // ids.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_group_list,parent,false);
        return new CHolder(view);
    }

    @Override
    public void onBindViewHolder(CHolder holder, int position) {

        Glide.with(context).load(mygroupListM.getData().get(position).getFaceUrl()).into(holder.mygroup_itemGroupIcon);
        holder.mygroup_itemGroupName.setText(mygroupListM.getData().get(position).getName());
        holder.mygroup_itemGroupDesc.setText(mygroupListM.getData().get(position).getIntroduction());
        // For example, a member count of 8 shows as "8人".
        holder.mygroup_itemGroupChildCount.setText(mygroupListM.getData().get(position).getMemberNum()+"人");
//        获取自己在群内的身份角色
  String role = mygroupListM.getData().get(position).getSelfInfo().getRole();
  // The comparison is exact and case sensitive, and a null role would throw here.
  if (role.equals("Owner")){
      holder.mygroup_itemGroupshenfen.setText("群主");
  }else if (role.equals("Admin")){
      holder.mygroup_itemGroupshenfen.setText("管理员");
  }else {
      // Clearing the text is needed because this view may be recycled from an owner or admin row.
      holder.mygroup_itemGroupshenfen.setText("");
  }

  holder.mygroup_item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          ChatInfo chatInfo = new ChatInfo();
          // The group id is taken from the bound position when the row is tapped.
          chatInfo.setId(mygroupListM.getData().get(position).getGroupId());
          chatInfo.setType(TIMConversationType.Group);//聊天类型
          //  聊天界面,透传参数，需要聊天群聊的id
          if (context instanceof BaseActivity){
              ((BaseActivity) context).toIm(chatInfo);
          }

      }
  });
    }

    @Override
    public int getItemCount() {
        return mygroupListM.getData().size();
    }

   /**
    * Caches the row's views once per inflated row.
    */
   class CHolder extends RecyclerView.ViewHolder{

      ImageView mygroup_itemGroupIcon;
      TextView mygroup_itemGroupName;
      TextView mygroup_itemGroupChildCount;
      TextView mygroup_itemGroupDesc;
      TextView mygroup_itemGroupshenfen;
      RelativeLayout mygroup_item;

        public CHolder(View itemView) {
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
