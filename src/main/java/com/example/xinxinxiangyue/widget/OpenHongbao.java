/*
 * Reads the bag id and the group and self flags from the launching intent and sets the activity
 * result at once. "Open" posts the id to the group or one-to-one detail endpoint. A reply with
 * code 0 opens the detail screen. Any other code, an unparsable body or a network error shows a
 * toast instead, and the dialog finishes after every reply.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.HongBaoInfoActivity;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Dialog shown when a red bag bubble is tapped (extras isgroup, red_id, isself). "Open" asks the
 * server for the bag, which claims a share for someone other than the sender, then shows
 * HongBaoInfoActivity. The result always carries red_id and isself so the bubble is redrawn.
 */
public class OpenHongbao extends AppCompatActivity {
    private boolean isgroup;
    private String red_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_hongbao);
        isgroup = getIntent().getBooleanExtra("isgroup", false);
        red_id = getIntent().getStringExtra("red_id");
        boolean isself = getIntent().getBooleanExtra("isself", false);
        // This is set before any button is pressed, so close, back and both reply paths all finish
        // with this same result.
        setResult(RESULT_OK, new Intent().putExtra("red_id", red_id).putExtra("isself", isself));
        ((TextView) findViewById(R.id.openhongbao_title)).setText(isself ? "你发出的芯票红包" : "你收到一个芯票红包");
        findViewById(R.id.openhongbao_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.openhongbao_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled first so a second tap cannot send another request while
                // the first is pending; the dialog finishes on every reply, so it is never
                // re-enabled.
                v.setEnabled(false);
                open();
            }
        });
    }

    private void open() {
        // isgroup picks the endpoint: group bags go to groupRedDetail, one-to-one bags go to
        // userRedDetail.
        PostR.<String>Post(isgroup ? "/api/group/groupRedDetail" : "/api/group/userRedDetail").tag(this)
                .params("id", red_id).execute(new StringConvert() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject body;
                try {
                    body = new JSONObject(response.body());
                } catch (Exception e) {
                    // An unparsable body becomes an empty object, so optInt yields the -1 default
                    // and the toast branch runs.
                    body = new JSONObject();
                }
                if (body.optInt("code", -1) == 0) {
                    startActivity(new Intent(OpenHongbao.this, HongBaoInfoActivity.class)
                            .putExtra("red_id", red_id).putExtra("isgroup", isgroup));
                } else {
                    // Shows the server's msg, and falls back to the generic network text when the
                    // body has no msg field.
                    Toast.makeText(OpenHongbao.this, body.optString("msg", "网络连接失败，请稍后再试"), Toast.LENGTH_SHORT).show();
                }
                // Finishes after both outcomes, so a failed open also closes the dialog.
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(OpenHongbao.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
