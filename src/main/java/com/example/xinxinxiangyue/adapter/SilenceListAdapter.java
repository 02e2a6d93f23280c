/*
 * A plain RecyclerView adapter that lists members with avatar, name and a checkbox for
 * multi-select. Check state is kept per adapter position in mSelectedPositions. Both the checkbox
 * listener and row taps write to it, since a row tap toggles the checkbox. getSelectedItem walks
 * the data in order and returns the member accounts at checked positions.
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
import com.example.xinxinxiangyue.bean.silenceListModel;

import java.util.ArrayList;

public class SilenceListAdapter extends RecyclerView.Adapter<SilenceListAdapter.cHolder>{
    Context context;
    silenceListModel listModel;
    /**
     * Maps an index into listModel's data to its checked flag; a position never written reads as
     * false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public SilenceListAdapter(Context context, silenceListModel listModel) {
        this.context = context;
        this.listModel = listModel;
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }
    /**
     * Accounts come back in list order. For example, with rows 0 and 2 of three checked, the
     * result holds the accounts of rows 0 and 2. With nothing checked, the list is empty.
     */
    public ArrayList<String> getSelectedItem() {
        ArrayList<String> selection = new ArrayList<>();
        for (int i = 0; i < listModel.getData().size(); i++) {
            if (isItemChecked(i)) {
                selection.add(listModel.getData().get(i).getMember_Account());
            }
        }

        return selection;
    }
    @NonNull
    @Override
    public cHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_people_list_mini,parent,false);
        return new cHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull cHolder holder, final int position)
    {
        Glide.with(context).load(listModel.getData().get(position).getUser_icon()).into(holder.people_list_icon_mini);
        holder.people_list_name_mini.setText(listModel.getData().get(position).getUser_name());
        // a recycled holder still shows the previous row's check state
        holder.people_list_checkbox_mini.setOnCheckedChangeListener(null);
        // With the listener detached, restoring the stored state here writes nothing back into
        // mSelectedPositions.
        holder.people_list_checkbox_mini.setChecked(isItemChecked(position));
        holder.people_list_checkbox_mini.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
            {
                 // Unchecking stores an explicit false instead of deleting the entry; both read as
                 // unchecked.
                 if (checked){
                    mSelectedPositions.put(position,true);
                }else {
                     mSelectedPositions.put(position,false);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A row tap only flips the checkbox. The checkbox listener then records the
                // change, so taps on the row and on the box update state the same way.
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
        return listModel.getData().size();
    }

    /**
     * Looks up the avatar, name and checkbox once per inflated row and keeps them for later binds.
     */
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
