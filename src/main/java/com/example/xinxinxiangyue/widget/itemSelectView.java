/*
 * A selection sheet with cancel, confirm and title views plus a vertical list of strings. Each of
 * the three views forwards its click to an optional listener of its own interface, and does
 * nothing when none is set. setItem builds a fresh typeselectAdapter for the given strings on each
 * call. A PagerSnapHelper attached in the constructor makes the list settle on one item after
 * scrolling.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.typeselectAdapter;

import java.util.ArrayList;

public class itemSelectView extends LinearLayout{
    Context context;
    View view;
    TextView cancelBtn,enterBtn,titleView;
    RecyclerView recyclerView;
    private onCancelClickListener cancelClickListener;
    public interface onCancelClickListener{
        void onClick();
    }
    public void setCancelClickListener(onCancelClickListener listener){this.cancelClickListener = listener;}
    private onEnterClickListener enterClickListener;
    public interface onEnterClickListener{
        void onClick();
    }
    public void setEnterClickListener(onEnterClickListener listener){this.enterClickListener = listener;}

    private onTitleClickListener titleClickListener;
    public interface onTitleClickListener{
        void onClick();
    }
    public void setTitleClickListener(onTitleClickListener listener){
        this.titleClickListener = listener;
    }

    public void setItem(ArrayList<String> item)
    {
        // A new adapter and layout manager replace any earlier ones, so a second call swaps the
        // whole list. item goes straight to the adapter along with the row layout.
        typeselectAdapter adapter = new typeselectAdapter
                (R.layout.signtextview, item, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
    /**
     * This constructor inflates the layout and finds the views. setItem and the click wiring
     * depend on the recyclerView and buttons found here.
     */
    public itemSelectView(Context context) {
        super(context);
        this.context=context;
        // Inflated unattached and added last, after the views are found and wired.
        view = LayoutInflater.from(context).inflate(R.layout.layout_select,this,false);
        cancelBtn=view.findViewById(R.id.layoutSelect_cancel);
        enterBtn=view.findViewById(R.id.layoutSelect_enter);
        titleView = view.findViewById(R.id.layoutSelect_title);
        recyclerView = view.findViewById(R.id.layoutSelect_RecyclerView);
        initview();
        initListener();
        this.addView(view);

    }

    private void initListener() {
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the button be clicked before any listener is set.
                if (cancelClickListener!=null)
                {
                    cancelClickListener.onClick();
                }
            }
        });
        enterBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterClickListener!=null)
                {
                    enterClickListener.onClick();
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener!=null)
                {
                    titleClickListener.onClick();
                }
            }
        });
    }

    private void initview()
    {
        PagerSnapHelper snapHelper=new PagerSnapHelper();
        // PagerSnapHelper moves the nearest item to the centre once a scroll or fling ends.
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public itemSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
