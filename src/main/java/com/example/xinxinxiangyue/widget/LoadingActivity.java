/*
 * Shows the loading layout and publishes the running instance through a static field that other
 * code can read.
 */
package com.example.xinxinxiangyue.widget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.xinxinxiangyue.R;

public class LoadingActivity extends AppCompatActivity {

    public static LoadingActivity loadingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingActivity = this;
        setContentView(R.layout.activity_loading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the field still points here, so a newer instance that has already
        // replaced it keeps its reference.
        if (loadingActivity == this) {
            loadingActivity = null;
        }
    }
}
