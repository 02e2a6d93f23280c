/*
 * Takes a phone number for a third-party sign-up and checks it with utils.isPhoneNumber. A valid
 * number is added, with register set to true, to the same arguments bundle this fragment received,
 * and inputVerifyFragment is started with that bundle. Since the bundle is reused, every key it
 * already holds goes along to the next screen, which reads type, wxinfo and authcode from it.
 */
package com.example.xinxinxiangyue.Fragment.loginFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;

public class bindPhoneFragment extends BaseFragment implements View.OnClickListener {
    EditText bindedittext_phone;

    Button bindnext_btn;

    /**
     * Holds the arguments given to this fragment. onClick writes into this same object and passes
     * it on rather than building a new bundle.
     */
    Bundle args;

    AppActionBar appActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater. inflate(R.layout.fragment_bind_phone, container, false);

        appActionBar =view. findViewById(R.id.bindedittext_appactionbar);
        appActionBar.setOnLeftClickListener((v)->{
            pop();
        });

        bindnext_btn =view. findViewById(R.id.bindnext_btn);
        bindedittext_phone =view. findViewById(R.id.bindedittext_phone);
        bindnext_btn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
        if (id==R.id.bindnext_btn){
            String phone=bindedittext_phone.getText().toString();
            inputVerifyFragment inputVerifyFragment=new inputVerifyFragment();
            // An invalid number shows the phone-format message and stays on this screen. No next
            // fragment is started and args is left unchanged.
            if (new utils<>().isPhoneNumber(phone)){
                args.putBoolean("register",true);
                args.putString("phone",phone);
                inputVerifyFragment.setArguments(args);
                start(inputVerifyFragment);
            }else showToast(getString(R.string.phone));
        }
    }

}
