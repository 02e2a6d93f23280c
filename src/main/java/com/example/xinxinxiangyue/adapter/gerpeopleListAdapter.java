/*
 * Shows nearby people; each row has an avatar, sex icon, name, description, distance and VIP badge
 * taken from the model's data list. That list is captured once in the constructor, and every bind
 * and count reads the captured list. Tapping a row builds a one-to-one (C2C) ChatInfo keyed by the
 * user's id card value. It is passed to BaseActivity.toIm when the context is a BaseActivity.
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
import com.example.xinxinxiangyue.bean.gerpeopleModel;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.List;

public class gerpeopleListAdapter extends RecyclerView.Adapter<gerpeopleListAdapter.CHolder> {
    gerpeopleModel gerpeople;
    /**
     * Taken from gerpeople.getData() at construction. If the model later swaps in a different
     * list, this adapter keeps showing the old one.
     */
    List<gerpeopleModel.DataBean> beanList;
    Context context;

    public gerpeopleListAdapter(Context context,gerpeopleModel gerpeople) {
        this.gerpeople = gerpeople;
        beanList = gerpeople.getData();
        this.context = context;
    }

    @Override
    public CHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_people_list,parent,false);
        return new CHolder(view);
    }

    @Override
    public void onBindViewHolder(CHolder holder, int position) {

        Glide.with(context).load(beanList.get(position).getUser_icon()).into(holder.userIcon);

        // Sex code 1 shows the male icon and 2 shows the female icon; any other value hides the
        // icon. Every branch sets visibility, because a recycled row would otherwise keep the
        // previous person's state.
        switch (beanList.get(position).getUser_sex()){
            case 1:
                holder.UserSex.setImageDrawable(this.context.getDrawable(R.drawable.male));
                holder.UserSex.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.UserSex.setImageDrawable(this.context.getDrawable(R.drawable.female1));
                holder.UserSex.setVisibility(View.VISIBLE);
                break;
             default:
                holder.UserSex.setVisibility(View.GONE);
                break;
        }
         holder.userName.setText(beanList.get(position).getUser_name());

        holder.userDescription.setText(beanList.get(position).getUser_description());

       // The distance is rendered as its String.valueOf form followed by "/km".
       String juli = String.valueOf(beanList.get(position).getJuli());

        holder.Userjuli.setText(juli+"/km");
        holder.gerpeople_item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ChatInfo chat = new ChatInfo();
                // C2C marks a one-to-one conversation, unlike the Group type used by the group
                // list adapters.
                chat.setType(TIMConversationType.C2C);
                chat.setId(beanList.get(position).getUser_id_card());
                // Without a BaseActivity host there is no toIm to call, so the tap is ignored.
                if (context instanceof BaseActivity){
                    ((BaseActivity)(context)).toIm(chat);
                }
            }
        });
        // VIP levels 1 to 3 map to the v1 to v3 badges and level 4 maps to the pro badge. Any
        // other level clears the image, so a recycled row drops the badge of the person shown
        // before.
        switch (beanList.get(position).getUser_vip()){
            case 1:
                holder.UserLevel.setImageDrawable(this.context.getDrawable(R.drawable.vip_v1));
                break;
            case 2:
                holder.UserLevel.setImageDrawable(this.context.getDrawable(R.drawable.vip_v2));
                break;
            case 3:
                holder.UserLevel.setImageDrawable(this.context.getDrawable(R.drawable.vip_v3));
                break;
            case 4:
                holder.UserLevel.setImageDrawable(this.context.getDrawable(R.drawable.vip_pro));
                break;
            default:
                holder.UserLevel.setImageDrawable(null);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Caches the row's views; the ids come from layout_people_list.
     */
    class CHolder extends RecyclerView.ViewHolder{

        ImageView userIcon;
        ImageView UserLevel;
        ImageView UserSex;
        TextView userName;
        TextView userDescription;
        TextView Userjuli;
        RelativeLayout gerpeople_item;


        public CHolder(View itemView) {
            super(itemView);
            userIcon=itemView.findViewById(R.id.gerpeopleUserIcon);
            UserLevel=itemView.findViewById(R.id.gerpeopleUserLevel);
            UserSex=itemView.findViewById(R.id.gerpeopleUserSex);
            userName=itemView.findViewById(R.id.gerpeopleUserName);
            userDescription=itemView.findViewById(R.id.gerpeopleuserDescription);
            Userjuli=itemView.findViewById(R.id.gerpeopleUserjuli);
            gerpeople_item=itemView.findViewById(R.id.gerpeople_item);

        }
    }
}
