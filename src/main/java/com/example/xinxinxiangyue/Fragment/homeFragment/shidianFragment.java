/*
 * Fragment that only inflates the fragment_shidian layout; it adds nothing to lazy initialization
 * and loads no data.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseFragment;

public class shidianFragment extends BaseFragment {
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shidian, container, false);
    }


}
