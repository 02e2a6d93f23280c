/*
 * Runs a keyword search when the editor's action key is pressed and fills three lists, for
 * services (skills), goods and demands. It does this with three separate POST requests sent one
 * after another without waiting, each carrying the same page, latitude, longitude and key.
 * onCreate must find the views in initView before registerListener attaches listeners to them.
 * Each successful response builds a fresh adapter for its own list, so a new search replaces the
 * old rows rather than adding to them. The three requests finish independently, and any one that
 * succeeds makes the result container visible.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.CommodityListAdapter;
import com.example.xinxinxiangyue.adapter.DemandListAdapter;
import com.example.xinxinxiangyue.adapter.SkillListAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.CommodityListBean;
import com.example.xinxinxiangyue.bean.DemandListBean;
import com.example.xinxinxiangyue.bean.SkillListBean;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class xiangyueSearchActivity extends BaseActivity {

	private ImageView    xiangyueSearchBack,xiangyueSearchEditclear;
	private EditText     xiangyueSearchEdittext;

	private TextView     xiangyueSearchNearserverViewmore,xiangyueSearchNearcommodityViewmore,xiangyueSearchNeardemandsViewmore;

	private RecyclerView xiangyueSearchNearserverList,xiangyueSearchNearcommodityList,xiangyueSearchNeardemandsList;

	/**
	 * Page number sent with all three searches; nothing in this class changes it, so each search
	 * asks for page 1.
	 */
	int page=1;

	private RelativeLayout mSearchNearserverTitleXiangyue,mSearchNeargoodsTitleXiangyue,mSearchNeardemandsTitleXiangyue;
	private CommodityListAdapter commodityListAdapter;
	private SkillListAdapter skillListAdapter;
	private DemandListAdapter demandListAdapter;

	/**
	 * Wraps the three result sections; each successful search response sets it to VISIBLE.
	 */
	private LinearLayout  xiangyue_search_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiangyue_search);

		// Views must be looked up before registerListener uses them, or the listener calls would
		// hit null fields.
		initView(savedInstanceState);
		registerListener();
		setDarkStatusIcon(true);
	}


	@Override
	protected void initView(Bundle savedInstanceState) {
		xiangyueSearchBack        = (ImageView) findViewById(R.id.xiangyue_search_back);
		xiangyueSearchEdittext    = (EditText) findViewById(R.id.xiangyue_search_edittext);
		xiangyueSearchEditclear    = (ImageView) findViewById(R.id.xiangyue_search_editclear);

		xiangyueSearchNearserverViewmore     = (TextView) findViewById(R.id.xiangyue_search_nearserver_viewmore);
		xiangyueSearchNearserverList         = (RecyclerView) findViewById(R.id.xiangyue_search_nearserver_list);

		xiangyueSearchNearcommodityViewmore  = (TextView) findViewById(R.id.xiangyue_search_nearcommodity_viewmore);
		xiangyueSearchNearcommodityList      = (RecyclerView) findViewById(R.id.xiangyue_search_nearcommodity_list);

		xiangyueSearchNeardemandsViewmore    = (TextView) findViewById(R.id.xiangyue_search_neardemands_viewmore);
		xiangyueSearchNeardemandsList        = (RecyclerView) findViewById(R.id.xiangyue_search_neardemands_list);

		// Nested scrolling is turned off for all three lists so they do not scroll on their own
		// inside the page.
		xiangyueSearchNearserverList.setNestedScrollingEnabled(false);
		xiangyueSearchNearcommodityList.setNestedScrollingEnabled(false);
		xiangyueSearchNeardemandsList.setNestedScrollingEnabled(false);

		mSearchNearserverTitleXiangyue = findViewById(R.id.xiangyue_search_nearserver_title);
		mSearchNeargoodsTitleXiangyue = findViewById(R.id.xiangyue_search_neargoods_title);
		mSearchNeardemandsTitleXiangyue = findViewById(R.id.xiangyue_search_neardemands_title);

        xiangyue_search_content = findViewById(R.id.xiangyue_search_content);
	}

	@Override
	protected void registerListener() {

		xiangyueSearchBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		xiangyueSearchEditclear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text starts no search, because searches only start from the editor
				// action listener.
				xiangyueSearchEdittext.getText().clear();
			}
		});

		// Search runs only for non-empty text.
		xiangyueSearchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// A null event comes from an IME action such as the search key; for a hardware
				// Enter, only ACTION_DOWN passes, so the down and up of one press do not search
				// twice.
				if((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
						&& !TextUtils.isEmpty(xiangyueSearchEdittext.getText().toString())){
					// The keyboard is hidden before the requests start so it does not cover the
					// results.
					hideinputmether(xiangyueSearchEdittext);
					search(xiangyueSearchEdittext.getText().toString());
					// Consumed, so the editor does not follow up with an Enter key that searches again.
					return true;
				}else{
					return false;
				}
			}
		});

	}


	/**
	 * Sends three independent requests for the same key; the shared tag on each lets OkGo handle
	 * all of them together under this activity.
	 */
	private void search(String key){
		// Index 0 is sent as "lat" and index 1 as "lng" in all three requests below.
		double[] doubles = getLocation();

		PostR.Post("/api/demand/searchDemand")
				.tag(this)
				.params("page", page)
				.params("lat", String.valueOf(doubles[0]))
				.params("lng", String.valueOf(doubles[1]))
				.params("key", key)
				.execute(new JsonConvert<DemandListBean>() {
					@Override
					public void onStart(Request<DemandListBean, ? extends Request> request) {
						super.onStart(request);
						// Each request shows the loading indicator on start and dismisses it on
						// success or error.
						showLoading();
					}

					@Override
					public void onError(Response<DemandListBean> response) {
						super.onError(response);
						dismissLoading();
						showNetworkError();
					}

					@Override
					public void onSuccess(Response<DemandListBean> response) {
						dismissLoading();
						DemandListBean demandListBean = response.body();
						// A code of 0 means success; any other code shows the server message and
						// leaves the list's current adapter as it was.
						if (demandListBean.getCode() == 0) {
							xiangyue_search_content.setVisibility(View.VISIBLE);
							// A new adapter is built per search, which drops rows from any earlier
							// search.
							demandListAdapter = new DemandListAdapter(R.layout.xiangyue_neardemand, demandListBean.getData());
							if (demandListBean.getData().size() == 0) {
								// With zero results, a "no data" footer is added so the section
								// shows a placeholder instead of going blank.
								demandListAdapter.addFooterView(LayoutInflater.from(xiangyueSearchActivity.this).inflate(R.layout.notdatafooter, null, false));
							}
							xiangyueSearchNeardemandsList.setLayoutManager(new LinearLayoutManager(xiangyueSearchActivity.this));
							xiangyueSearchNeardemandsList.setAdapter(demandListAdapter);

						} else {
							showToast(demandListBean.getMsg());
						}


					}
				});


		PostR.Post("/api/goods/searchGoods")
				.tag(this)
				.params("page", page)
				.params("lat", String.valueOf(doubles[0]))
				.params("lng", String.valueOf(doubles[1]))
				.params("key", key)
				.execute(new JsonConvert<CommodityListBean>() {
					@Override
					public void onStart(Request<CommodityListBean, ? extends Request> request) {
						super.onStart(request);
						showLoading();
					}

					@Override
					public void onError(Response<CommodityListBean> response) {
						super.onError(response);
						dismissLoading();
						showNetworkError();
					}

					@Override
					public void onSuccess(Response<CommodityListBean> response) {
						dismissLoading();
						CommodityListBean commodityListBean = response.body();
						if (commodityListBean.getCode() == 0) {
							xiangyue_search_content.setVisibility(View.VISIBLE);
							commodityListAdapter = new CommodityListAdapter(R.layout.xiangyue_commodity, commodityListBean.getData());
							if (commodityListBean.getData().size() == 0) {
								commodityListAdapter.addFooterView(LayoutInflater.from(xiangyueSearchActivity.this).inflate(R.layout.notdatafooter, null, false));
							}
							xiangyueSearchNearcommodityList.setLayoutManager(new LinearLayoutManager(xiangyueSearchActivity.this));
							xiangyueSearchNearcommodityList.setAdapter(commodityListAdapter);
						} else {
							showToast(commodityListBean.getMsg());
						}
					}
				});


		PostR.Post("/api/skills/searchSkills")
				.tag(this)
				.params("page", page)
				.params("lat", String.valueOf(doubles[0]))
				.params("lng", String.valueOf(doubles[1]))
				.params("key", key)
				.execute(new JsonConvert<SkillListBean>() {
					@Override
					public void onStart(Request<SkillListBean, ? extends Request> request) {
						super.onStart(request);
						showLoading();
					}

					@Override
					public void onError(Response<SkillListBean> response) {
						super.onError(response);
						dismissLoading();
						showNetworkError();
					}

					@Override
					public void onSuccess(Response<SkillListBean> response) {
						dismissLoading();
						SkillListBean skillListBean = response.body();
						if (skillListBean.getCode() == 0) {
							xiangyue_search_content.setVisibility(View.VISIBLE);
							skillListAdapter = new SkillListAdapter(R.layout.layout_skill_list, skillListBean.getData());
							skillListAdapter.setOnShareClickListener(new SkillListAdapter.OnShareClickListener() {
								@Override
								public void OnClick(View v, int position) {
									// Reads the tapped item from the adapter's data at click time
									// and passes its shop id, shop name and skill cover to
									// shopShare.
									shopShare(skillListAdapter.getData().get(position).getShop_id(), skillListAdapter.getData().get(position).getShop_name(), skillListAdapter.getData().get(position).getSkills_cover());
								}
							});

							if (skillListBean.getData().size() == 0) {
								skillListAdapter.addFooterView(LayoutInflater.from(xiangyueSearchActivity.this).inflate(R.layout.notdatafooter, null, false));
							}
							// Skill results go into the nearby-services list, the first of the
							// three sections.
							xiangyueSearchNearserverList.setLayoutManager(new LinearLayoutManager(xiangyueSearchActivity.this));
							xiangyueSearchNearserverList.setAdapter(skillListAdapter);
						} else {
							showToast(skillListBean.getMsg());
						}
					}
				});
	}
	
	
}
