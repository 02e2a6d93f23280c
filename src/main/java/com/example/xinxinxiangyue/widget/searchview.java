/*
 * Search box view that inflates an EditText layout and takes an optional hint and text from XML
 * attributes. Editor actions, such as the keyboard's enter, are forwarded to OnEnterDown, which
 * subclasses can override.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;

public class searchview extends RelativeLayout  {
    EditText editText;

    /**
     * This constructor builds the same children as the attrs constructor, with no attributes set.
     */
    public searchview(Context context ) {
        this(context, null);
    }

    public searchview(Context context, AttributeSet attrs ) {
        super(context, attrs);
        // Inflated with no parent, then added as this view's child with addView once the
        // attributes have been applied.
        View view = LayoutInflater.from(context).inflate(R.layout.search_view_layout,null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.searchview);
        editText = view.findViewById(R.id.searchview_textbox);
        // A null value means unset, and the layout's own value is kept.
        String hint = typedArray.getString(R.styleable.searchview_hint);
        String text = typedArray.getString(R.styleable.searchview_text);
        if(hint!=null)editText.setHint(hint);
        if(text!=null)editText.setText(text);
        setlistener();
        typedArray.recycle();
        addView(view);
    }
    private void setlistener(){
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                OnEnterDown(textView,id,event);
                // Returning false leaves the action unconsumed, so the EditText's default handling
                // still runs after the hook.
                return false;
            }
        });
    }
    /**
     * Empty hook called for every editor action. Overriding it is how a subclass reacts to the
     * search key.
     */
    public void OnEnterDown(TextView textView, int id, KeyEvent event){

    }
    public String get_Hint(){
        return editText.getHint().toString();
    }
    public String get_Text(){
        return editText.getText().toString();
    }
    /**
     * Null is ignored and leaves the current hint; set_text treats null the same way.
     */
    public void set_hint(String s){
        if(s!=null)editText.setHint(s);
    }
    public void set_text(String s){
        if(s!=null)editText.setText(s);
    }
}
