/*
 * Shows a two-tab pager of rental listings and lets the user narrow it by a rent type picked from
 * a popup. onCreate binds the views and wires the type selector. It then calls init with selItem
 * 0, which builds fresh fragments, attaches them through the adapter and tab strip, and starts a
 * background fetch of the type list into renttimeTypeM. The type selector does nothing until that
 * fetch has stored a model. Picking an entry records its index in selItem, clears the fragment
 * list and runs init again with that entry's id.
 */
package com.example.xinxinxiangyue.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.Fragment.rentFragment.rent_jiage_Fragment;
import com.example.xinxinxiangyue.Fragment.rentFragment.rent_zuijin_Fragment;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.rentFragmentAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.renttimeTypeModel;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.typePopWindow;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class RentActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Pages handed to the adapter. init appends two fragments on every call, so the list must be
     * cleared before init runs again.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels, in the same order as the fragments appended in init.
     */
    private String[] titles = {"最近", "价格"};

    SlidingTabLayout rent_SlidingTabLayout;
    ViewPager rent_viewpager;

    TextView rent_tabtype;
    GridLayout rent_typegrid;
    /**
     * Rent type list from the server. It stays null until getrentTimeType has parsed a reply, and
     * the type popup rows are built from it.
     */
    renttimeTypeModel renttimeTypeM;

    private ImageView rentinfo_fabuBtn;

    /**
     * selItem is the index of the chosen type in renttimeTypeM's data and picks the highlighted
     * popup row. seleTab is the tab shown after each rebuild; nothing here changes it, so it stays
     * 0.
     */
    int selItem = 0,seleTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent);
        initView(savedInstanceState);
        setDarkStatusIcon(true);
        registerListener();
        // selItem starts at 0, and 0 is also the "no type" id for init, so the first build gives
        // the fragments no type argument.
        init(selItem);
    }

    /**
     * Builds both pages for a rent type id. An id of 0 leaves the fragments without arguments; any
     * other id is put under key "type" in a separate Bundle for each fragment. Each call also
     * fetches the type list again.
     */
    private void init(final int Rent_type_id) {
        rent_zuijin_Fragment rentZuijinFragment = new rent_zuijin_Fragment();
        rent_jiage_Fragment rentJiageFragment = new rent_jiage_Fragment();

        if (Rent_type_id != 0) {
            Bundle data = new Bundle();
            data.putInt("type", Rent_type_id);
            rentZuijinFragment.setArguments(data);

            Bundle data1 = new Bundle();
            data1.putInt("type", Rent_type_id);
            rentJiageFragment.setArguments(data1);
        }

        fragments.add(rentZuijinFragment);
        fragments.add(rentJiageFragment);
        rentFragmentAdapter mAdapter = new rentFragmentAdapter(fragments, getSupportFragmentManager());

        rent_viewpager.setAdapter(mAdapter);

        rent_SlidingTabLayout.setViewPager(rent_viewpager, titles);

        rent_SlidingTabLayout.setCurrentTab(seleTab);
        getrentTimeType();
    }

    /**
     * Posts with no parameters on a new thread. A null reply shows the network error and leaves
     * renttimeTypeM as it was. A parsed reply replaces the model even when its code is non-zero,
     * and in that case the server message is shown.
     */
    private void getrentTimeType() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String Url = Constant.hosturl + "/api/rent/getRentType";
                String poststring = utils.poststring(Url, null);
                if (poststring==null) {
                    showNetworkError();
                    return;
                }
                utils<renttimeTypeModel> const_u = new utils<>();
                renttimeTypeM = const_u.parseJson(poststring, renttimeTypeModel.class);

                if(renttimeTypeM.getCode() != 0) {
                    showToast(renttimeTypeM.getMsg());
                }
            }
        });
        thread.start();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rent_SlidingTabLayout = (SlidingTabLayout) findViewById(R.id.rent_SlidingTabLayout);
        rent_viewpager = (ViewPager) findViewById(R.id.rent_viewpager);
        rent_tabtype = (TextView) findViewById(R.id.rent_tabtype);
        rent_typegrid = (GridLayout) findViewById(R.id.rent_typegrid);

        rentinfo_fabuBtn = (ImageView) findViewById(R.id.rentinfo_fabuBtn);
        rentinfo_fabuBtn.setOnClickListener(this);
        rent_layer=findViewById(R.id.rent_layer);
    }
    /**
     * Overlay that fades to 0.5 alpha while the type popup is open and back to 0 when it is
     * dismissed.
     */
    View rent_layer;

    /**
     * Animates the view's alpha through the given values over 200 ms. For example, 0.0f then 0.5f
     * fades from clear to half opaque.
     */
    private void changedAlpha(View view,float... alpha){
        ObjectAnimator animator=ObjectAnimator.ofFloat(view,"alpha",alpha);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    protected void registerListener() {
        rent_tabtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the type list has arrived there is nothing to show, so the tap is ignored.
                if (renttimeTypeM == null) {
                    return;
                }

                changedAlpha(rent_layer,0.0f,0.5f);

                final typePopWindow popWindow = new typePopWindow(RentActivity.this);
                popWindow.showPopupWindow(rent_typegrid);

                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                // Caps the popup at half the display height, for example 960 px on a display 1920
                // px tall.
                popWindow.setMaxHeight(point.y/2);
                popWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        changedAlpha(rent_layer,0.5f,0.0f);
                    }
                });
                LinearLayout rent_typepanel = (LinearLayout) popWindow.findViewById(R.id.rent_typepanel);

                // Empties the panel so its rows come only from the current data.
                rent_typepanel.removeAllViews();
                for (int i = 0; i < renttimeTypeM.getData().size(); i++) {
                    View inflate = LayoutInflater.from(RentActivity.this).inflate(R.layout.layout_renttimetype_item, rent_typepanel, false);
                    // The row index is stored as the tag, so the click handler can tell which
                    // entry was picked.
                    inflate.setTag(i);
                    TextView renttimetype_itemtext = (TextView) inflate.findViewById(R.id.renttimetype_itemtext);
                    renttimetype_itemtext.setText(renttimeTypeM.getData().get(i).getRent_type_name());
                    // Only the row at selItem gets the highlight colour; the other rows keep the
                    // layout's colour.
                    if (selItem == i) {
                        renttimetype_itemtext.setTextColor(Color.parseColor("#4B9DFF"));
                    }

                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                            // The tag is the Integer set above; it is turned to text and parsed
                            // back.
                            int tag = Integer.valueOf(String.valueOf(v.getTag()));
                            selItem = tag;

                            // Clearing first keeps the list at exactly two fragments once init
                            // appends the new pair.
                            fragments.clear();
                            init(renttimeTypeM.getData().get(selItem).getRent_type_id());
                        }
                    });

                    rent_typepanel.addView(inflate);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the publish button is routed here; it opens publictimeActivity.
        switch (view.getId()){
            case R.id.rentinfo_fabuBtn:

                Intent intent=new Intent(RentActivity.this, publictimeActivity.class);
                startActivity(intent);

                break;
        }
    }
}
