/*
 * Renders each party type from nearPartyTypeModel as a Glide-loaded icon plus a name. Taps are
 * passed to an optional onTypeItemClick callback with the type id and the row index. The callback
 * is read at tap time, so taps before setItemClick do nothing, and replacing it needs no rebind.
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

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.nearPartyTypeModel;

public class nearPartyTypeAdapter extends RecyclerView.Adapter<nearPartyTypeAdapter.cHolder> {

    Context context;
    nearPartyTypeModel nearPartyTypeMod;
    /**
     * Null until setItemClick is called. The null check in the click handler makes an unset
     * callback a silent no-op.
     */
    private onTypeItemClick itemClick;

    public void setItemClick(onTypeItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public nearPartyTypeAdapter(Context context, nearPartyTypeModel nearPartyTypeMod) {
        this.context = context;
        this.nearPartyTypeMod = nearPartyTypeMod;
    }



    @NonNull
    @Override
    public cHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_nearpart_type,parent,false);
        return new cHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull cHolder holder, final int position) {
        // Glide.with(context) ties the image request to that context's lifecycle. The load is
        // cancelled when the context goes away.
        Glide.with(context).load(nearPartyTypeMod.getData().get(position).getParty_type_icon()).into(holder.nearParty_icon);
        holder.nearParty_title.setText(nearPartyTypeMod.getData().get(position).getParty_type_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick!=null){
                    // Id and position come from the same bind-time index, so the receiver gets a
                    // matching pair as long as the row was bound after the last data change.
                    itemClick.onClick(nearPartyTypeMod.getData().get(position).getParty_type_id(),position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return nearPartyTypeMod.getData().size();
    }

    class cHolder extends RecyclerView.ViewHolder{
        ImageView nearParty_icon;
        TextView nearParty_title;
        public cHolder(@NonNull View itemView) {
            super(itemView);
            nearParty_icon = itemView.findViewById(R.id.nearParty_icon);
            nearParty_title = itemView.findViewById(R.id.nearParty_title);
        }
    }



    /**
     * The callback receives the tapped entry's party_type_id and the bind-time row index of that
     * entry.
     */
    public interface onTypeItemClick{
        void onClick(int party_type_id, int position);
    }
}
