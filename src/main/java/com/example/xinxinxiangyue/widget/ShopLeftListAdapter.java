/*
 * Binds each category name into the given row layout. The row at index selected is white with red
 * text, and every other row is grey. A click stores the tapped position, rebinds all rows so the
 * old highlight clears, and then tells the listener. selected starts at 0, so the first category
 * is highlighted before any tap.
 */
package com.example.xinxinxiangyue.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.ShopTypeBean;

import java.util.List;

/**
 * Left pane of ShopSortDialog: the top-level shop categories; the selected row is highlighted.
 */
public class ShopLeftListAdapter extends RecyclerView.Adapter<ShopLeftListAdapter.Holder> {
    public interface OnItemClickListener {
        void OnClick(View view, int pos);
    }

    private final int layoutResId;
    private final List<ShopTypeBean.DataBean> data;
    private OnItemClickListener onItemClickListener;
    /**
     * This is an index into data, not an id, and nothing here changes it when data changes.
     */
    private int selected = 0;

    public ShopLeftListAdapter(int layoutResId, List<ShopTypeBean.DataBean> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.name.setText(data.get(position).getType_name());
        holder.itemView.setBackgroundColor(position == selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
        holder.name.setTextColor(position == selected ? Color.parseColor("#FF5A5F") : Color.parseColor("#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured from position, because the holder may
                // since have been bound to another row; NO_POSITION means the row is being
                // removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                selected = pos;
                // Rebinds every row because the previous index is not kept, so the old row cannot
                // be refreshed on its own.
                notifyDataSetChanged();
                if (onItemClickListener != null) onItemClickListener.OnClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.shopleft_item_name);
        }
    }
}
