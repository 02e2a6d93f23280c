/*
 * Hosts a NearGroupFragment in the screen's frame container. If findFragment returns an existing
 * instance, for example after recreation, that one is shown. A new fragment is loaded as root only
 * when none exists.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;

import com.example.xinxinxiangyue.Fragment.GroupFragment.NearGroupFragment;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;

public class xinyouNearGroupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinyou_ger_croup);
		initView(savedInstanceState);
		registerListener();

	}


	@Override
	protected void initView(Bundle savedInstanceState) {
		NearGroupFragment nearGroupFragment = findFragment(NearGroupFragment.class);
		if (nearGroupFragment == null) {
			// 加载根Fragment
			loadRootFragment(R.id.gergroup_fragment_FrameLayout, new NearGroupFragment());
		} else {
			showHideFragment(nearGroupFragment);
		}
	}

	@Override
	protected void registerListener() {

	}






}
