/*
 * Binds each entry of a rentDataModel's data list to a row inflated from layout_renttime_list,
 * showing image, user name, title, time, price, address and distance. The adapter holds the model
 * by reference and reads getData() on every bind and count, so that list must be non-null and the
 * adapter must be notified after it changes. Taps on the whole row and taps on the reservation
 * text both go to one onItemClick callback, set through setonItemClick, which receives the whole
 * model plus the row position.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.rentDataModel;
import com.example.xinxinxiangyue.helper.GlideEngine;

public class rentListAdapter extends RecyclerView.Adapter<rentListAdapter.cHolder> {
    Context context;
    rentDataModel dataModel;

    public rentListAdapter(Context context, rentDataModel dataModel) {
        this.context = context;
        this.dataModel = dataModel;
    }

    /**
     * Optional listener that stays null until setonItemClick is called; both click handlers check
     * for null, so taps before that are ignored.
     */
    private rentListAdapter.onItemClick click;

    public void setonItemClick(rentListAdapter.onItemClick click) {
        this.click = click;
    }

    @Override
    public cHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's root parameters are resolved against it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_renttime_list, parent, false);
        return new rentListAdapter.cHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull cHolder holder, final int position) {
        GlideEngine.loadimage(holder.rent_list_usericon,dataModel.getData().get(position).getRent_images());
        holder.rent_list_username.setText(dataModel.getData().get(position).getUser_name());
        holder.rent_list_userdesc.setText(dataModel.getData().get(position).getRent_title());
        holder.rent_list_usertime.setText(dataModel.getData().get(position).getString_time());
        // Price and distance are built by plain string concatenation, so a price of 30 shows as
        // ¥30 and a distance of 2.5 shows as the fixed label, then 2.5, then km.
        holder.rent_list_userjiage.setText("¥" + dataModel.getData().get(position).getRent_price());
        holder.rent_list_userlocation.setText(dataModel.getData().get(position).getRent_address());
        holder.rent_list_userjuli.setText("距离" + dataModel.getData().get(position).getJuli() + "km");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // The callback gets the position captured when this row was bound, not one
                    // read at tap time.
                    click.onClick(dataModel, position);
                }
            }
        });
        holder.rent_list_useryuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClick(dataModel, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return dataModel.getData().size();
    }

    /**
     * The holder looks up each child view once per inflated row, so later binds reuse those
     * references instead of calling findViewById again.
     */
    class cHolder extends RecyclerView.ViewHolder {

        ImageView rent_list_usericon;
        TextView rent_list_username, rent_list_userdesc, rent_list_usertime, rent_list_userjiage, rent_list_userlocation,
                rent_list_useryuyue,rent_list_userjuli;

        public cHolder(@NonNull View itemView) {
            super(itemView);
            rent_list_usericon = itemView.findViewById(R.id.rent_list_usericon);
            rent_list_username = itemView.findViewById(R.id.rent_list_username);
            rent_list_userdesc = itemView.findViewById(R.id.rent_list_userdesc);
            rent_list_usertime = itemView.findViewById(R.id.rent_list_usertime);
            rent_list_userjiage = itemView.findViewById(R.id.rent_list_userjiage);
            rent_list_useryuyue = itemView.findViewById(R.id.rent_list_useryuyue);
            rent_list_userlocation = itemView.findViewById(R.id.rent_list_userlocation);
            rent_list_userjuli = itemView.findViewById(R.id.rent_list_userjuli);
        }
    }

    public interface onItemClick {
        void onClick(rentDataModel dataModel,int position);
    }
}
