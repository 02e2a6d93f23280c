/*
 * Hosts a MyGroupFragment in the screen's frame container. initView adds the fragment only when no
 * instance is found, for example after the activity is recreated. Otherwise it shows the existing
 * instance, so there is never a second copy.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;

import com.example.xinxinxiangyue.Fragment.GroupFragment.MyGroupFragment;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;

public class xinyouMyGroupActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinyou_my_group);
		initView(savedInstanceState);
		registerListener();
	}



	@Override
	protected void initView(Bundle savedInstanceState) {
		MyGroupFragment mygroupFragment = findFragment(MyGroupFragment.class);
		if (mygroupFragment == null) {
			// 加载根Fragment
			loadRootFragment(R.id.mygroup_fragment_FrameLayout, new MyGroupFragment());
		} else {
			showHideFragment(mygroupFragment);
		}


	}

	@Override
	public void finish() {
		super.finish();
	}


	@Override
	protected void registerListener() {

	}

}
