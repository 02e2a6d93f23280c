/*
 * An edit box for dialogs with an optional length counter. The limit given to the constructor
 * decides, once in initView, whether the counter shows and whether a length filter caps entry. A
 * text watcher then rewrites the counter as current/limit on every change. The m-prefixed
 * accessors wrap the inner EditText for callers.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;

public class dialogEdittextView extends RelativeLayout {
    EditText dialogedittext_edittext;
    TextView dialogedittext_textCout;
    View view;
    /**
     * 0 means no limit and a hidden counter. A negative value takes neither branch of initView, so
     * the counter keeps its inflated visibility and no filter is added.
     */
    private int inputCout=0;

    public dialogEdittextView(Context context,int input) {
        super(context);
        inputCout=input;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext, this, false);
        dialogedittext_edittext=view.findViewById(R.id.dialogedittext_edittext);
        dialogedittext_textCout=view.findViewById(R.id.dialogedittext_textCout);
        initView();
        initListener();
        this.addView(view);
    }

    private void initView() {
        if (inputCout==0)
        {
            dialogedittext_textCout.setVisibility(GONE);
        }
        else if (inputCout>0)
        {
            dialogedittext_textCout.setVisibility(VISIBLE);
            dialogedittext_textCout.setText("0/"+inputCout);
            InputFilter.LengthFilter lengthFilter=new InputFilter.LengthFilter(inputCout);
            // The filter caps both typed and pasted text at the limit. setFilters replaces any
            // filters the layout declared.
            dialogedittext_edittext.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    public void setinpyttype(int type)
    {
        if (dialogedittext_edittext!=null)
            dialogedittext_edittext.setInputType(type);
    }

    public void msetHint(String hint)
    {
        if (dialogedittext_edittext!=null)
            dialogedittext_edittext.setHint(hint);
    }
    public String mgetHint(){
        return dialogedittext_edittext!=null?dialogedittext_edittext.getHint().toString():"";
    }
    public String mgetText()
    {
        return dialogedittext_edittext!=null? dialogedittext_edittext.getText().toString():"";
    }
    public void msetText(String text){
        if (dialogedittext_edittext!=null) {
            dialogedittext_edittext.setText(text);
            // Moves the cursor to the end of the new text instead of leaving it at the start.
            dialogedittext_edittext.setSelection(dialogedittext_edittext.getText().length());
        }
    }
    private void initListener() {
        dialogedittext_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 0 means no length limit
                if (inputCout>0 && dialogedittext_edittext.getText().length()>inputCout)
                    msetText(s.toString().substring(0,inputCout));
                // For example, a limit of 20 with 5 characters shows 5/20. With limit 0 the text
                // is still written, but the counter is hidden.
                dialogedittext_textCout.setText(dialogedittext_edittext.getText().length()+"/"+inputCout);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialogedittext_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false lets the default editor action handling proceed.
                return false;
            }
        });
    }
}
