/*
 * Edits a vertical list of price rows, each inflated from one item layout with title, price and
 * unit fields plus add and delete buttons. Each row and its delete button share an integer tag
 * from a growing counter, and a delete click uses that tag to find the row to remove. The
 * constructors start with one blank row that shows only its add button, while rows added by that
 * button or by setPriceList show only delete. getPriceList reads the fields back in child order
 * and keeps only rows whose three fields are all filled in.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.xinxinxiangyue.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditPriceView extends LinearLayout {

    private Context context;
    /**
     * Reused by getPriceList, which clears and refills it on every call and returns this same
     * list.
     */
    private List<PriceBean> list = new ArrayList<>();
    /**
     * Next tag to hand out; it is never decremented on delete, so tags stay unique among the rows
     * still shown.
     */
    private int nextTag = 0;

    public EditPriceView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        addPrice(null);
    }

    public EditPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        addPrice(null);
    }

    /**
     * A null bean gives the blank starter row with add visible; a non-null bean fills the three
     * fields from it and shows delete instead.
     */
    private void addPrice(PriceBean priceBean){
        View priceView = LayoutInflater.from(context).inflate(R.layout.edit_price_item,this,false);
        // The tag comes from a counter that only grows, so the first row is 0, the next 1, and so on.
        int index = nextTag++;
        priceView.setTag(index);
        addView(priceView);

        View editPrice_add = priceView.findViewById(R.id.editPrice_add);
        View editPrice_del = priceView.findViewById(R.id.editPrice_del);
        // Same value as the row's tag, so delPrice can match the clicked button to its row.
        editPrice_del.setTag(index);

        if (priceBean != null){
            EditText editPrice_title= priceView.findViewById(R.id.editPrice_title);
            EditText editPrice_price= priceView.findViewById(R.id.editPrice_price);
            EditText editPrice_unit= priceView.findViewById(R.id.editPrice_unit);

            editPrice_title.setText(priceBean.getTitle());
            editPrice_price.setText(priceBean.getPrice());
            editPrice_unit.setText(priceBean.getUnit());

            editPrice_add.setVisibility(GONE);
            editPrice_del.setVisibility(VISIBLE);

        }else {
            editPrice_add.setVisibility(VISIBLE);
            editPrice_del.setVisibility(GONE);
        }
        editPrice_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty but non-null bean makes the new row show delete rather than add, so
                // only the starter row offers add.
                addPrice(new PriceBean());
            }
        });
        editPrice_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delPrice(v);
            }
        });
    }

    private void delPrice(View v){
        // Compares the row tag with the clicked button's tag by Integer value: after rows 0 and 1
        // are gone, a click on tag 2 still finds its row at whatever child index it now has.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag().equals(v.getTag())){
                removeViewAt(i);
            }
        }
    }

    /**
     * Appends one filled row per bean after the rows already present, including the blank starter
     * row.
     */
    public void setPriceList(List<PriceBean> priceList){
        for (int i = 0; i < priceList.size(); i++) {
            addPrice(priceList.get(i));
        }
    }

    public List<PriceBean> getPriceList(){
        list.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View priceView = getChildAt(i);
            EditText editPrice_title= priceView.findViewById(R.id.editPrice_title);
            EditText editPrice_price= priceView.findViewById(R.id.editPrice_price);
            EditText editPrice_unit= priceView.findViewById(R.id.editPrice_unit);
            // Guards against children that lack any of the three fields.
            if (editPrice_title != null &&
                    editPrice_price != null &&
                    editPrice_unit != null) {
                PriceBean priceBean = new PriceBean();
                String title = editPrice_title.getText().toString();
                String price = editPrice_price.getText().toString();
                String unit = editPrice_unit.getText().toString();
                // A row with any field empty, for example a title and price but no unit, is left
                // out of the result.
                if (!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(price)&&!TextUtils.isEmpty(unit)) {
                    priceBean.setTitle(title);
                    priceBean.setPrice(price);
                    priceBean.setUnit(unit);
                    list.add(priceBean);
                }
            }

        }
        return list;
    }

    /**
     * Holds one row's title, price and unit as plain strings; being Serializable, it can be put
     * into a Bundle or Intent extra.
     */
    public static class PriceBean implements Serializable{
        private String title;
        private String price;
        private String unit;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
