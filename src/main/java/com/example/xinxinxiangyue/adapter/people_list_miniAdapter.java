/*
 * Multi-select list of users from UserAttentionModel, each row with an avatar, name and checkbox.
 * Selection state lives in mSelectedPositions, keyed by row index rather than stored in the views,
 * so recycled rows are restored on bind. A row tap toggles the checkbox. The checkbox listener
 * writes the new state, and getSelectedItem maps checked indexes back to user id card values.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.UserAttentionModel;

import java.util.ArrayList;

public class people_list_miniAdapter extends RecyclerView.Adapter<people_list_miniAdapter.cHolder> {

    Context context;
    UserAttentionModel userAttentionModel;
    /**
     * Keyed by list index. If the data list is reordered or replaced, a stored check belongs to
     * whichever user now sits at that index. Missing keys read as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public people_list_miniAdapter(Context context, UserAttentionModel userAttentionModel) {
        this.context = context;
        this.userAttentionModel = userAttentionModel;
    }


    private boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for a key never set, so unseen rows count as
        // unchecked.
        return mSelectedPositions.get(position);
    }
    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * Walks indexes 0 to size-1 in order, so the result follows list order. For example, checks at
     * 0 and 2 return the id cards of entries 0 and 2. Checks stored beyond the current size are
     * ignored.
     */
    public ArrayList<String> getSelectedItem() {
        ArrayList<String> selectItems = new ArrayList<>();
        for (int i = 0; i < userAttentionModel.getData().size(); i++) {
            if (isItemChecked(i)) {
                String data = userAttentionModel.getData().get(i).getUser_id_card();
                selectItems.add(data);
            }
        }
        return selectItems;
    }



    @NonNull
    @Override
    public cHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_people_list_mini,parent,false);
        return new cHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final cHolder holder, final int position) {
        Glide.with(context).load(userAttentionModel.getData().get(position).getUser_icon()).into(holder.people_list_icon_mini);
        holder.people_list_name_mini.setText(userAttentionModel.getData().get(position).getUser_name());
        // The old listener is detached before restoring state. Otherwise setChecked on a recycled
        // row would fire the previous row's listener and write into another position's entry.
        holder.people_list_checkbox_mini.setOnCheckedChangeListener(null);
        holder.people_list_checkbox_mini.setChecked(isItemChecked(position));

        holder.people_list_checkbox_mini.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Unchecking stores false rather than deleting the key. Both read the same in
                    // isItemChecked and getSelectedItem.
                    mSelectedPositions.put(position,true);
                }else {
                    mSelectedPositions.put(position,false);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the stored state, not the view. setChecked then fires the listener
                // above, which updates the array, so all bookkeeping stays in one place.
                if (mSelectedPositions.get(position)){
                    holder.people_list_checkbox_mini.setChecked(false);
                }else {
                    holder.people_list_checkbox_mini.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userAttentionModel.getData().size();
    }

    class cHolder extends RecyclerView.ViewHolder{
        ImageView people_list_icon_mini;
        TextView people_list_name_mini;
        CheckBox people_list_checkbox_mini;
        public cHolder(@NonNull View itemView) {
            super(itemView);
            people_list_icon_mini = itemView.findViewById(R.id.people_list_icon_mini);
            people_list_name_mini = itemView.findViewById(R.id.people_list_name_mini);
            people_list_checkbox_mini = itemView.findViewById(R.id.people_list_checkbox_mini);
        }
    }

}
