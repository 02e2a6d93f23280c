/*
 * A bottom popup with three linked NumberPickers for choosing a three-level place from the asset
 * city.json, which Gson parses into a CityBean cached in a field. getcity fills one picker level
 * from the cached data and resets it to index 0. Changing the first picker rebuilds the second and
 * third, and changing the second rebuilds the third. OK reads the three indices, passes the
 * matching beans to ValueSelect and dismisses the popup. Dismissal drops the cache, which is
 * parsed again on next use.
 */
package com.example.xinxinxiangyue.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.CityBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CityDialogView extends BasePopupWindow implements NumberPicker.Formatter {
    NumberPicker one, two, three;
    String[] str_one = null;
    String[] str_two = null;
    String[] str_three = null;

    TextView cancel;
    TextView ok;

    /**
     * Parsed data shared by getcity and the OK handler. It is null until first needed and again
     * after each dismiss.
     */
    CityBean cityBean;

    public CityDialogView(Context context) {
        super(context);
        // The popup width becomes the screen width only when the Context is an Activity; otherwise
        // the popup keeps its default width.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            setWidth(size.x);
        }
        one = findViewById(R.id.citydialogview_one);
        two = findViewById(R.id.citydialogview_two);
        three = findViewById(R.id.citydialogview_three);
        one.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Level two is rebuilt first and reset to 0, so the next call reads two.getValue()
                // as 0 and fills level three from the first entry of the new list.
                getcity(1, one.getValue(), 0);
                getcity(2, one.getValue(), two.getValue());
            }
        });
        two.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                getcity(2, one.getValue(), two.getValue());
            }
        });
        three.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        // Blocking descendant focus keeps the pickers' inner text fields from taking input, so
        // values change only by scrolling.
        one.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//一开始就禁止编辑
        two.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//一开始就禁止编辑
        three.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//一开始就禁止编辑
        // No wrap-around, so scrolling stops at the first and last names instead of looping.
        one.setWrapSelectorWheel(false);
        two.setWrapSelectorWheel(false);
        three.setWrapSelectorWheel(false);
        cancel = findViewById(R.id.citydialogview_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok = findViewById(R.id.citydialogview_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDismiss clears cityBean, so it is reparsed here when needed.
                if (cityBean == null) {
                    cityBean = new Gson().fromJson(getStringByAssets("city.json", getContext()), CityBean.class);
                }
                if (cityBean != null) {
                    // getcity sets each picker's maximum to its list size minus one, so each get()
                    // call here matches the name shown.
                    ValueSelect(cityBean.getData().get(one.getValue()),
                            cityBean.getData().get(one.getValue()).getList().get(two.getValue()),
                            cityBean.getData().get(one.getValue()).getList().get(two.getValue())
                                    .getList().get(three.getValue()));
                }
                dismiss();
            }
        });
        // Initial fill in level order: first the top level, then level 1 for the first top entry,
        // then level 2 for that entry's first child. Each later level depends on the data of the
        // picker before it.
        getcity(0, 0, 0);
        getcity(1, 0, 0);
        getcity(2, 0, 0);
    }

    /**
     * Receives the chosen entries of all three levels on OK. The body here is empty, so the choice
     * has no effect unless a subclass overrides it.
     */
    public void ValueSelect(CityBean.DataBean s1, CityBean.DataBean.ListBeanX s2, CityBean.DataBean.ListBeanX.ListBean s3) {

    }

    /**
     * Reads the whole asset into a byte array sized by available() and decodes it as UTF-8, with
     * the stream closed by try-with-resources. On IOException it prints the trace and returns an
     * empty string.
     */
    public String getStringByAssets(String name, Context context) {
        //输入流 输入  getAssets()输出资产
        try (InputStream inputStream = context.getAssets().open(name)) {
            //available返回输入储存器数据是字节
            byte[] bytes = new byte[inputStream.available()];
            //读取
            inputStream.read(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onDismiss() {
        // Drops the parsed data when the popup closes. Both getcity and OK parse it again when
        // they find null.
        cityBean = null;

        super.onDismiss();
    }

    /**
     * type picks the picker to fill: 0 for the top level, 1 for the children of top entry value_1,
     * 2 for the children of entry value_2 under it; other values do nothing. Each fill resets that
     * picker to index 0.
     */
    private void getcity(int type, int value_1, int value_2) {
        if (cityBean == null) {
            String json = getStringByAssets("city.json", getContext());
            cityBean = new Gson().fromJson(json, CityBean.class);
        }
        List<CityBean.DataBean> cases = cityBean.getData();
        //一
        if (type == 0) {
            str_one = new String[cases.size()];
            for (int cnout = 0; cnout < str_one.length; cnout++) {
                str_one[cnout] = cases.get(cnout).getName();
            }
            // Displayed values are cleared before the range changes. For example, if the new list
            // has 5 names and the old one had 3, setting the max to 4 while the 3-name array was
            // still attached would index past its end.
            one.setDisplayedValues(null);
            one.setMaxValue(str_one.length - 1);
            one.setDisplayedValues(str_one);
            one.setValue(0);
        }
        //二
        else if (type == 1) {
            str_two = new String[cases.get(value_1).getList().size()];
            for (int cnout = 0; cnout < str_two.length; cnout++) {
                str_two[cnout] = cases.get(value_1).getList().get(cnout).getName();
            }
            two.setDisplayedValues(null);
            two.setMaxValue(str_two.length - 1);
            two.setDisplayedValues(str_two);
            two.setValue(0);
        }
        //三
        else if (type == 2) {
            str_three = new String[cases.get(value_1).getList().get(value_2).getList().size()];
            for (int cnout = 0; cnout < cases.get(value_1).getList().get(value_2).getList().size(); cnout++) {
                str_three[cnout] = cases.get(value_1).getList().get(value_2).getList().get(cnout).getName();
            }
            three.setDisplayedValues(null);
            three.setMaxValue(str_three.length - 1);
            three.setDisplayedValues(str_three);
            three.setValue(0);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.citydialogview);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from below by the popup's own height and back out the same way, each over 300
        // ms.
        return getTranslateVerticalAnimation(getHeight(), 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, getHeight(), 300);
    }

    /**
     * Maps 0 to an empty string and any other value to its decimal digits.
     */
    @Override
    public String format(int value) {
        return value==0?"":String.valueOf(value);
    }
}
