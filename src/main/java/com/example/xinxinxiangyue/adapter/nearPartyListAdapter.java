/*
 * Binds each party in a nearPartyListModel's data list to a row showing an image, title, address,
 * distance, formatted time and head count. Tapping a row opens PartyInfoActivity for that party.
 * The adapter reads getData() again on every bind and every count, so the list must be non-null,
 * and the number of rows always follows its current size.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.PartyInfoActivity;
import com.example.xinxinxiangyue.bean.nearPartyListModel;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.utils.utils;

public class nearPartyListAdapter extends RecyclerView.Adapter<nearPartyListAdapter.cHolder> {

    Context context;
    /**
     * Supplies every row. Entries are looked up by adapter position, so each data index matches a
     * row index.
     */
    nearPartyListModel nearPartyListMod;

    public nearPartyListAdapter(Context context, nearPartyListModel nearPartyListMod) {
        this.context = context;
        this.nearPartyListMod = nearPartyListMod;
    }

    @NonNull
    @Override
    public cHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_nearparty_list,parent,false);
        return new cHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final cHolder holder, final int position) {
        // Each field fetches getData().get(position) again. The same position is captured by the
        // click listener below, so after the list changes, the row must be rebound before its
        // click opens the right party.
        GlideEngine.loadRoundImage(holder.nearpartyListIcon, nearPartyListMod.getData().get(position).getParty_images());
        holder.nearpartyListTitle.setText(nearPartyListMod.getData().get(position).getParty_title());
        holder.nearpartyListLocation.setText(nearPartyListMod.getData().get(position).getParty_address());
        // The raw distance value is shown with a unit suffix. For example, a juli of 1.5 displays
        // as "1.5km".
        holder.nearpartyListJuli.setText(nearPartyListMod.getData().get(position).getJuli()+"km");
        // The party time goes through utils.timeToString with a dotted date plus 24-hour time
        // pattern.
        holder.nearpartyListTime.setText(utils.timeToString(nearPartyListMod.getData().get(position).getParty_time(),"yyyy.MM.dd HH:mm"));
        // Shows joined people over total people. For example, 3 and 10 give "3/10人参加聚会".
        holder.nearpartyListPeopleCount.setText(nearPartyListMod.getData().get(position).getParty_people()+"/"+nearPartyListMod.getData().get(position).getTotal_people()+"人参加聚会");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PartyInfoActivity.class);
                // Concatenating with "" turns the id into a String, so PartyInfoActivity must read
                // party_id as a String extra, not an int.
                intent.putExtra("party_id", ""+nearPartyListMod.getData().get(position).getParty_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return nearPartyListMod.getData().size();
    }

    /**
     * Looks up the six child views once per inflated row, so binding a recycled row does not
     * search the view tree again.
     */
    class cHolder extends RecyclerView.ViewHolder{
        ImageView nearpartyListIcon;
        TextView nearpartyListTitle;
        TextView nearpartyListLocation;
        TextView nearpartyListJuli;
        TextView nearpartyListTime;
        TextView nearpartyListPeopleCount;
        public cHolder(@NonNull View itemView) {
            super(itemView);
            nearpartyListIcon = itemView.findViewById(R.id.nearparty_list_icon);
            nearpartyListTitle = itemView.findViewById(R.id.nearparty_list_title);
            nearpartyListLocation = itemView.findViewById(R.id.nearparty_list_location);
            nearpartyListJuli = itemView.findViewById(R.id.nearparty_list_juli);
            nearpartyListTime = itemView.findViewById(R.id.nearparty_list_time);
            nearpartyListPeopleCount = itemView.findViewById(R.id.nearparty_list_peopleCount);
        }
    }
}
