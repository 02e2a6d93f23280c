/*
 * Single-choice list of AMap PoiItem results, each row showing title, snippet and a checkbox. map
 * holds the checked position, and checkedPosition mirrors it, with -1 meaning none. Checking a row
 * clears the rest and refreshes the whole list so other boxes uncheck. Every change is then
 * reported to onChceckChangedListener. The onBind flag marks checkbox changes made by binding
 * itself, so that path skips the refresh.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.example.xinxinxiangyue.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class poisLocation_listAdapter extends RecyclerView.Adapter<poisLocation_listAdapter.cHandler> {

    /**
     * Cleared before each put, so a check always leaves exactly one entry.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private int checkedPosition = -1;// 未选中
    /**
     * True only while onBindViewHolder restores a checkbox. The checkbox listener uses it to avoid
     * notifying the adapter from inside a bind.
     */
    private boolean onBind;
    /**
     * Invoked without a null check on every checkbox change, including ones made during binding.
     * It must therefore be set before the list shows any rows.
     */
    public onChceckChangedListener onChceckChangedListener;
    Context context;
    ArrayList<PoiItem> pois;
    public poisLocation_listAdapter(Context context, ArrayList<PoiItem> pois) {
        this.context = context;
        this.pois = pois;
    }

    public void setOnChceckChangedListener(poisLocation_listAdapter.onChceckChangedListener onChceckChangedListener) {
        this.onChceckChangedListener = onChceckChangedListener;
    }

    @NonNull
    @Override
    public cHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_selsectlocation,parent ,false);
        return new cHandler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final cHandler holder, final int position) {
        holder.location_list_title.setText(pois.get(position).getTitle());
        holder.location_list_info.setText(pois.get(position).getSnippet());

        // Attached before the state is restored, so a setChecked during bind reaches this row's
        // listener with this position, not a recycled row's old one.
        holder.location_list_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Clearing first keeps one selection. For example, checking row 4 while row 1
                    // is selected leaves {4=true} and checkedPosition 4.
                    map.clear();
                    map.put(position, true);
                    checkedPosition = position;
                } else {
                    // 这里采用移除选中位置的方式，默认map只有一个值
                    map.remove(position);
                    // 全局key=position刚刚被移除
                    if (map.size() == 0) {
                        checkedPosition = -1;
                    }
                }
                // 视图刷新，清除可能的重复
                if (!onBind) {
                    notifyDataSetChanged();
                }
                // Reported even for bind-time changes. For example, a recycled box reset from
                // checked to unchecked still calls onchanged with this position.
                onChceckChangedListener.onchanged(position);
            }
        });
        // 设置每一个item的状态
        onBind = true;
        if (map != null && map.containsKey(position)) {
            holder.location_list_checkbox.setChecked(true);
        } else {
            holder.location_list_checkbox.setChecked(false);
        }
        onBind = false;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap routes through the checkbox, so the listener above does all selection
                // bookkeeping and refresh, exactly as a direct checkbox tap would.
                if (map == null || !map.containsKey(position)){
                    holder.location_list_checkbox.setChecked(true);
                }else {
                    holder.location_list_checkbox.setChecked(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    class cHandler extends RecyclerView.ViewHolder{
        TextView location_list_title;
        TextView location_list_info;
        CheckBox location_list_checkbox;
        public cHandler(@NonNull View itemView) {
            super(itemView);
            location_list_title = itemView.findViewById(R.id.location_list_title);
            location_list_info= itemView.findViewById(R.id.location_list_info);
            location_list_checkbox= itemView.findViewById(R.id.location_list_checkbox);
        }
    }

    public interface onChceckChangedListener{
        void onchanged(int position);
    }

}
