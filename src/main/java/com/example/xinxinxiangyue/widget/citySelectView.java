/*
 * A city picker panel: the constructor inflates one layout holding the current-city label, a
 * recent-cities grid, a hot-cities grid, the full city list and a letter index panel, and the host
 * fills each part through setters with adapters and data. Clicks on the current city, a hot city
 * or a full-list row all end in the one onSelect callback, which receives name, latitude,
 * longitude and initial. The full list, its decoration and the index panel share first_city and
 * name_city, which are parallel lists indexed by adapter position. Call setSelectCity_index before
 * setSelectCity_allAdapter, and set the hot data before any hot row can be clicked.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.HotAreaModel;
import com.example.xinxinxiangyue.bean.ProvinceListModel;

import java.util.ArrayList;

public class citySelectView extends FrameLayout {
    Context cxt;
    RelativeLayout relativeLayout;
    //所在城市
    private TextView selectCity_current;
    //上次所在城市list
    private RecyclerView selectCity_beforeList;
    //热门
    private RecyclerView selectCity_hotList;
    //全部
    private RecyclerView selectCity_all;
    //索引
    private LinearLayout selectCity_indexPanel;

    onSelectItemListener selectItemListener;
    HotAreaModel HotIndex;
    ProvinceListModel provinceListModel;
    ArrayList<String> first_city=new ArrayList<>();
    ArrayList<String> name_city=new ArrayList<>();
    /**
     * Letters the index panel may offer, in order; only those found in first_city get a view.
     */
    final String[] az={"A","B","C","D","E","F","G","H","I",
            "J","K","L","M","N","O","P","Q","R","S","T","U",
            "V","W","X","Y","Z"};
    //关于选择item
    public interface onSelectItemListener {
        /**
         * Receives the chosen city's name, latitude, longitude and initial; a click on the
         * current-city label reports all four as null.
         */
        void onSelect(String name,String lat,String lng,String first);
    }

    public void setOnselectItemListener(onSelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    public citySelectView(Context context)
    {
        super(context);
        cxt=context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so that initView can find the child views on the tree
        // before it is added as the only child at the end of the constructor.
        relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.layout_city_select_view, this, false);
        initView();
        initLiseener();
        this.addView(relativeLayout);
    }
    private void initView() {
        selectCity_current = relativeLayout.findViewById(R.id.selectCity_current);
        selectCity_beforeList = relativeLayout.findViewById(R.id.selectCity_beforeList);
        selectCity_hotList = relativeLayout.findViewById(R.id.selectCity_hotList);
        selectCity_all = relativeLayout.findViewById(R.id.selectCity_all);
        selectCity_indexPanel = relativeLayout.findViewById(R.id.selectCity_indexPanel);

    }
    private void initLiseener() {
        selectCity_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectItemListener!=null){
                    selectItemListener.onSelect(null,null,null,null);
                }
            }
        });
    }
    public void setSelectHotCity_index(HotAreaModel hotCity){
        // Read by adapter position when a hot-city row is clicked, so it must hold the same items
        // in the same order as the hot adapter.
        HotIndex = hotCity;
    }
   /**
    * index and city must be parallel to the full-list adapter, so entry i gives the initial and
    * name of row i. Each call appends letter views to the panel without removing earlier ones.
    */
   public void setSelectCity_index(ArrayList<String> index,ArrayList<String> city,ProvinceListModel model)
    {
        first_city = index;
        name_city = city;
        provinceListModel = model;
        for (int i=0;i<az.length;i++)
        {
            if (index.contains(az[i].toUpperCase()))
            {
                TextView textView = new TextView(cxt);
                textView.setText(az[i]);
                textView.setClickable(true);
                textView.setFocusable(true);
                // Copies the loop index into a variable the listener can capture, because the loop
                // variable itself is not effectively final.
                int ii = i;
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        for (int i=0;i<first_city.size();i++)
                        {
                            // indexOf gives the first row with this initial. For example, with
                            // first_city [A, A, B], touching B scrolls to row 2.
                            int position = first_city.indexOf(az[ii]);
                            selectCity_all.scrollToPosition(position);
                        }
                        // Returning false leaves the touch unconsumed, so the view's own click
                        // handling still runs.
                        return false;
                    }
                });
                selectCity_indexPanel.addView(textView);
            }
        }
    }

    /**
     * 设置所在城市
     * @param city
     */
    public void setSelectCity_current(String city) {
        selectCity_current.setText(city);
    }

    /**
     * 设置上次所在城市列表Adapter
     * @param adapter beforeListAdapter
     */
    public void setSelectCity_beforeListAdapter(BaseQuickAdapter adapter) {
        selectCity_beforeList.setAdapter(adapter);
        // In a horizontal grid the span count sets the number of rows, so recent cities fill four
        // rows and scroll sideways.
        GridLayoutManager manager=new GridLayoutManager(cxt,4,GridLayoutManager.HORIZONTAL,false);
        selectCity_beforeList.setLayoutManager(manager);
    }

    /**
     * 设置热门城市列表adapter
     * @param hotListAdapter
     */
    public void setSelectCity_hotListAdapter(BaseQuickAdapter hotListAdapter) {
        GridLayoutManager manager=new GridLayoutManager(cxt,4);
        // Each call adds another decoration, and RecyclerView sums decoration offsets, so repeated
        // calls widen the gaps. The 25 and 16 are raw pixels.
        selectCity_hotList.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left=25;
                outRect.top=16;
            }
        });
        selectCity_hotList.setAdapter(hotListAdapter);
        selectCity_hotList.setLayoutManager(manager);
        hotListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectItemListener!=null){
                    // Looks up the clicked row in HotIndex by position, so HotIndex must be set
                    // before the first click.
                    selectItemListener.onSelect(HotIndex.getData().get(position).getName(),HotIndex.getData().get(position).getLat(),HotIndex.getData().get(position).getLng(),HotIndex.getData().get(position).getFirst());
                }
            }
        });
    }

    /**
     * 设置全部城市列表adapter
     * @param allListAdapter
     */
    public void setSelectCity_allAdapter(BaseQuickAdapter allListAdapter) {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(cxt);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        selectCity_all.setAdapter(allListAdapter);
        selectCity_all.setLayoutManager(linearLayoutManager);
        // The decoration is given the first_city list held at this moment. If setSelectCity_index
        // has not run yet, it gets the initial empty list rather than the real one.
        selectCity_all.addItemDecoration(new RecyclerViewItemDeco(cxt,first_city));
        allListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectItemListener!=null){
                    String lat = "";
                    String lng = "";
                    // Linear search by name over provinceListModel. A later match overwrites an
                    // earlier one, and with no match lat and lng stay empty strings while the name
                    // and initial are still reported.
                    for (int i=0;i<provinceListModel.getData().size();i++)
                    {
                        if (provinceListModel.getData().get(i).getName().equals(name_city.get(position)))
                        {
                            lat = provinceListModel.getData().get(i).getLat();
                            lng = provinceListModel.getData().get(i).getLng();
                        }
                    }
                    selectItemListener.onSelect(name_city.get(position),lat,lng,first_city.get(position));
                }
            }
        });

    }



}
