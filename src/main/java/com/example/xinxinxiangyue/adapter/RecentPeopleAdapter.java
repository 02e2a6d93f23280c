/*
 * Builds a conversation list from TIMMessage objects, one row per message. Each bind turns the
 * message's first element into a preview string by its type and formats its timestamp. It also
 * asks the IM SDK asynchronously for the peer's profile, or the group's info, to fill in the name
 * and avatar. Because those answers arrive after binding, the holder remembers its bound message
 * and drops callbacks meant for a message it no longer shows. A tap builds a ChatInfo from the
 * conversation and hands it to BaseActivity.toIm when the context is one.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecentPeopleAdapter extends RecyclerView.Adapter<RecentPeopleAdapter.cHolder> {
    private Context context;
    private List<TIMMessage> list;
    /**
     * Holds the most recently inflated row, and each onCreateViewHolder overwrites it.
     */
    private View view;
    public RecentPeopleAdapter(Context con, List<TIMMessage> l) {
        context = con;
        list = l;
    }
    class cHolder extends RecyclerView.ViewHolder {
        ImageView RecentPeopleUserIcon;
        TextView RecentPeopleUserName,RecentPeopleuserDescription,RecentPeopleUserTime;
        /**
         * The layout's name colors, captured at creation and restored at the start of each bind to
         * undo the red used for errors and invalid rows.
         */
        ColorStateList defaultNameColors;
        /**
         * The message this holder currently shows. Async callbacks compare against it to detect
         * that the holder was reused.
         */
        TIMMessage boundMessage;
        public cHolder(View itemView) {
            super(itemView);
            RecentPeopleUserIcon=(ImageView)itemView.findViewById(R.id.RecentPeopleUserIcon);
            RecentPeopleUserName=(TextView)itemView.findViewById(R.id.RecentPeopleUserName);
            defaultNameColors=RecentPeopleUserName.getTextColors();
            RecentPeopleuserDescription=(TextView)itemView.findViewById(R.id.RecentPeopleuserDescription);
            RecentPeopleUserTime=(TextView)itemView.findViewById(R.id.RecentPeopleUserTime);
        }
    }
    @Override
    public cHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_people_list_recent,parent,false);
        return new cHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull cHolder holder,final  int position) {
        // Only element 0 decides the preview, and later elements are not read.
        TIMElem elem = list.get(position).getElement(0);
        String result;
        final TIMMessage boundMessage = list.get(position);
        // Set before any request starts, so replies to an earlier bind already see a different
        // message.
        holder.boundMessage = boundMessage;
        // Reset first because both the invalid path and the error callbacks paint the name red,
        // and the holder may be reused.
        holder.RecentPeopleUserName.setTextColor(holder.defaultNameColors);
        // A null element marks the row invalid. The preview and time are cleared and the click
        // listener removed before it returns.
        if (elem==null)
        {
            holder.RecentPeopleUserName.setText("无效会话");
            holder.RecentPeopleUserName.setTextColor(Color.RED);
            Glide.with(context).load(R.drawable.group5).into(holder.RecentPeopleUserIcon);
            holder.RecentPeopleuserDescription.setText("");
            holder.RecentPeopleUserTime.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        //获取消息第一个元素的类型
        switch (elem.getType()) {
            //文本
            case Text:
                //处理文本信息
                TIMTextElem e = (TIMTextElem) elem;
                // Only text elements show their own content, and the other listed types map to
                // fixed labels.
                result = e.getText();
                break;
            //图片
            case Image:
                result = "[图片消息]";
                break;
            case Sound:
                result = "[语音消息]";
                break;
            case Video:
                result = "[视频]";
                break;
            case File:
                result = "[文件]";
                break;
            case Location:
                result = "[位置]";
                break;
            case Face:
                result = "[表情]";
                break;
            case GroupSystem:
                result = "[群组系统]";
                break;
            case GroupTips:
                result = "[群组公告]";
                break;
            case SNSTips:
                result = "[SNS公告]";
                break;
            case ProfileTips:
                result = "[资料公告]";
                break;
            case Invalid:
                result = "[无效消息]";
                break;
            default:
                // Any element type not listed above gets the generic no-message label.
                result = "无消息";
                break;
        }
        // Two-digit month and day, then 24-hour time. The year is not shown.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
        // The timestamp is scaled by 1000 to the milliseconds SimpleDateFormat expects.
        long time = list.get(position).timestamp()*1000L;
        final TIMConversation conversation =list.get(position).getConversation();
        // Conversation types other than C2C and Group get no name or avatar lookup.
        switch (conversation.getType()) {
            case C2C:
                //C2C聊天
                ArrayList<String> l = new ArrayList<>();
                // For a one-to-one chat the peer is a user id, and its profile supplies the avatar
                // and nickname.
                l.add(conversation.getPeer());
                final cHolder finalHolder = holder;
                TIMFriendshipManager.getInstance().getUsersProfile(l, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                        // The holder now shows another message, so this late reply is ignored.
                        if (finalHolder.boundMessage != boundMessage) return;
                        // On failure the SDK's error text stands in for the name, in red.
                        finalHolder.RecentPeopleUserName.setText(s);
                        finalHolder.RecentPeopleUserName.setTextColor(Color.RED);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        if (finalHolder.boundMessage != boundMessage) return;
                        // Only the first profile is read, since exactly one id was requested.
                        Glide.with(context).load(timUserProfiles.get(0).getFaceUrl()).into(finalHolder.RecentPeopleUserIcon);
                        finalHolder.RecentPeopleUserName.setText(timUserProfiles.get(0).getNickName());
                    }
                });
                break;
            case Group:
                //群聊
                ArrayList<String> group = new ArrayList<>();
                // For a group the peer is a group id, and the group's face and name fill the row.
                group.add(conversation.getPeer());
                final cHolder finalVh = holder;
                TIMGroupManager.getInstance().getGroupInfo(group, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        if (finalVh.boundMessage != boundMessage) return;
                        finalVh.RecentPeopleUserName.setText(s);
                        finalVh.RecentPeopleUserName.setTextColor(Color.RED);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                        // The same reuse check as for one-to-one chats.
                        if (finalVh.boundMessage != boundMessage) return;
                        Glide.with(context).load(timGroupDetailInfoResults.get(0).getFaceUrl()).into(finalVh.RecentPeopleUserIcon);
                        finalVh.RecentPeopleUserName.setText(timGroupDetailInfoResults.get(0).getGroupName());
                    }
                });

        }

        // The preview and time are set right away, while the name and avatar wait for the
        // callbacks.
        holder.RecentPeopleuserDescription.setText(result);
        holder.RecentPeopleUserTime.setText(sdf.format(time));
        // Replaces any earlier listener, including the null one set for an invalid row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatInfo chatInfo=new ChatInfo();
                chatInfo.setId(conversation.getPeer());
                chatInfo.setType(conversation.getType());
                // With any other context type, the tap does nothing.
                if (context instanceof BaseActivity){
                    ((BaseActivity)context).toIm(chatInfo);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // One row per message in the list given at construction, which is read directly rather
        // than copied here.
        return list.size();
    }


}
