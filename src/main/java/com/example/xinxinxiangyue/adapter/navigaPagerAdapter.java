/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each view is attached to the container when
 * its page is created and detached when the page is destroyed.
 */
package com.example.xinxinxiangyue.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class navigaPagerAdapter extends PagerAdapter {
    private ArrayList<View> viewLists;

    public navigaPagerAdapter(ArrayList<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which lets isViewFromObject compare by
        // identity. A view can have only one parent, so each view may appear in the list only
        // once.
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list and is added again when its page comes
        // back.
        container.removeView(viewLists.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
