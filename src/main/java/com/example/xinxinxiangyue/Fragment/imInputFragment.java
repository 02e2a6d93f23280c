/*
 * Builds the extra-actions panel of the chat input from layout_im_othermsgtype. Six option views
 * each forward their click to a single shared listener. The receiver tells the options apart by
 * the View it is given. While no listener is set, clicks do nothing.
 */
package com.example.xinxinxiangyue.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.xinxinxiangyue.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;

public class imInputFragment extends BaseInputFragment {
    private LinearLayout mOtherImageLiaotian, mOtherVideoLiaotian, mOtherStarLiaotian, mOtherReadclearLiaotian, mOtherLocationLiaotian, mOtherHongbaoLiaotian;
    /**
     * Read at click time, so the listener can be set before or after the view is created.
     */
    private onItemClickListener cl;

    public interface onItemClickListener {
        void onClick(View v);
    }


    /**
     * Replacing the listener changes where clicks on all six options go; passing null silences
     * them.
     */
    public void setOnItemClickListener(onItemClickListener cl) {
        this.cl = cl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The panel is inflated without attaching it to the container; the base class decides
        // where it is placed.
        View view = inflater.inflate(R.layout.layout_im_othermsgtype, container, false);
        initView(view);
        return view;
    }

    /**
     * Each option gets its own click handler, and each passes its own view to cl. The receiver can
     * therefore branch on the view, for example on its id.
     */
    private void initView(View rootView) {
        mOtherImageLiaotian = (LinearLayout) rootView.findViewById(R.id.liaotian_other_image);
        mOtherImageLiaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded because cl stays null until setOnItemClickListener is called.
                if (cl != null) {
                    cl.onClick(view);
                }
            }
        });
        mOtherVideoLiaotian = (LinearLayout) rootView.findViewById(R.id.liaotian_other_video);
        mOtherVideoLiaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cl != null) {
                    cl.onClick(view);
                }
            }
        });

        mOtherStarLiaotian = (LinearLayout) rootView.findViewById(R.id.liaotian_other_star);
        mOtherStarLiaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cl != null) {
                    cl.onClick(view);
                }
            }
        });

        mOtherReadclearLiaotian = (LinearLayout) rootView.findViewById(R.id.liaotian_other_readclear);
        mOtherReadclearLiaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cl != null) {
                    cl.onClick(view);
                }
            }
        });
        mOtherLocationLiaotian = (LinearLayout) rootView.findViewById(R.id.liaotian_other_location);
        mOtherLocationLiaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cl != null) {
                    cl.onClick(view);
                }
            }
        });
        mOtherHongbaoLiaotian = (LinearLayout) rootView.findViewById(R.id.liaotian_other_hongbao);
        mOtherHongbaoLiaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cl != null) {
                    cl.onClick(view);
                }
            }
        });


    }

}
