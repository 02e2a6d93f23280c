/*
 * Draws one dot per page into the given LinearLayout. As a ViewPager page-change listener, it
 * shows the select drawable on the current page's dot and the unselect drawable on every other
 * dot. The constructor fills both the layout and mImgList, which onPageSelected then indexes by
 * page.
 */
package com.example.xinxinxiangyue.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.example.xinxinxiangyue.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator implements ViewPager.OnPageChangeListener {

    private List<ImageView> mImgList;

    private int mPageCount;

    private int img_select ;
    private int img_unSelect;




    public PageIndicator(Context context, LinearLayout mSpLayout, int pageCount) {
        this.mPageCount = pageCount;

        this.mImgList = new ArrayList<>();

        img_select = R.drawable.indicator_select;
        img_unSelect = R.drawable.indicator_unselect;
        //create indicators according the amount of cover
        for (int i = 0; i < mPageCount; i++) {
            ImageView img = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(params);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            // Sizes and margins are raw pixel values, so the dots look smaller on denser screens.
            lp.height = 25;
            lp.width = 25;

            if (i == 0) {
                img.setBackgroundResource(img_select) ;
            } else {
                img.setBackgroundResource(img_unSelect);
            }

            mSpLayout.addView(img, lp);
            mImgList.add(img);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        for (int i = 0; i < mPageCount; i++) {

            // The modulo maps positions beyond the page count back onto the dots; for example,
            // position 7 with 3 pages lights dot 1. With zero pages the loop body never runs, so
            // no modulo by zero happens.
            if (position % mPageCount == i) {
                this.mImgList.get(i).setBackgroundResource(img_select);
            } else {
                this.mImgList.get(i).setBackgroundResource(img_unSelect);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
