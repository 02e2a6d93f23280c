/*
 * Shows nearby parties in three tabs under a horizontal list of party types loaded from the
 * server. init builds the pages, replacing all three fragments with new ones that carry the
 * selected typeid in their arguments. onCreate builds them with 0 before the types arrive. Tapping
 * a type updates the typeid field and calls init again, keeping the same tab selected.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.xinxinxiangyue.Fragment.NearPartyFragment.NearParty_zuiduoFragment;
import com.example.xinxinxiangyue.Fragment.NearPartyFragment.NearParty_zuijinFragment;
import com.example.xinxinxiangyue.Fragment.NearPartyFragment.NearParty_zuikuaiFragment;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.fragmentPagerAdapter;
import com.example.xinxinxiangyue.adapter.nearPartyTypeAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.nearPartyTypeModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

/**
 * Nearby parties: a row of party types over three tabs (nearest, soonest, most people). Picking a
 * type rebuilds the tabs with that "typeid"; picking it again goes back to all types (0).
 */
public class NearPartyActivity extends BaseActivity {
    private AppActionBar mAppActionBar;
    private RecyclerView mTypeList;
    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    private final String[] titles = {"最近", "最快", "最多"};
    /**
     * The current pages, kept so init can remove them before adding new ones.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * 0 means no type filter; any other value is the id of the selected type.
     */
    private int typeid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_party);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
        // Builds the unfiltered pages at once, so the tabs appear without waiting for the type
        // request.
        init(0);
        getPartyType();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAppActionBar = (AppActionBar) findViewById(R.id.near_party_appactionbar);
        mTypeList = (RecyclerView) findViewById(R.id.near_party_typelist);
        mTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTab = (SlidingTabLayout) findViewById(R.id.near_party_tab);
        mViewPager = (ViewPager) findViewById(R.id.near_party_viewpager);
        // Keeps all three pages alive.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void registerListener() {
        mAppActionBar.setOnLeftClickListener((View v) -> finish());
        mAppActionBar.setOnRightClickListener((View v) -> jumpTo(publicPartyActivity.class));
    }

    /**
     * The old pages are removed at once, otherwise the pager adapter would find them again by tag
     * and keep showing the previous type.
     */
    private void init(int typeid) {
        // Read before the adapter is replaced, so the same tab can be selected again after the
        // rebuild.
        int current = mViewPager.getCurrentItem();
        if (!fragments.isEmpty()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commitNow();
            // Cleared, so the list only holds the pages the newest adapter shows.
            fragments.clear();
        }
        fragments.add(new NearParty_zuijinFragment());
        fragments.add(new NearParty_zuikuaiFragment());
        fragments.add(new NearParty_zuiduoFragment());
        for (Fragment fragment : fragments) {
            Bundle bundle = new Bundle();
            bundle.putInt("typeid", typeid);
            // Every page gets the same typeid before the adapter attaches it.
            fragment.setArguments(bundle);
        }
        mViewPager.setAdapter(new fragmentPagerAdapter(fragments, getSupportFragmentManager()));
        mTab.setViewPager(mViewPager, titles);
        // On the first call current is 0, so the first tab shows.
        mTab.setCurrentTab(current);
    }

    private void getPartyType() {
        PostRequest<nearPartyTypeModel> request = PostR.Post("/api/party/getPartyType");
        request.tag(this);
        request.execute(new JsonConvert<nearPartyTypeModel>() {
            @Override
            public void onError(Response<nearPartyTypeModel> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<nearPartyTypeModel> response) {
                nearPartyTypeModel body = response.body();
                if (body.getCode() != 0) {
                    showToast(body.getMsg());
                    return;
                }
                nearPartyTypeAdapter adapter = new nearPartyTypeAdapter(NearPartyActivity.this, body);
                adapter.setItemClick((party_type_id, position) -> {
                    // Tapping the active type clears the filter: with typeid 3, tapping 3 gives 0
                    // and tapping 5 gives 5; from 0, tapping 3 gives 3.
                    typeid = typeid == party_type_id ? 0 : party_type_id;
                    // Every tap rebuilds all three pages, including when the filter returns to 0.
                    init(typeid);
                });
                mTypeList.setAdapter(adapter);
            }
        });
    }
}
