package com.example.xinxinxiangyue.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay auth call: the map gives resultStatus and result; result is a
 * "key=value&key=value" string holding result_code, auth_code and user_id.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String user_id;

    /** removeBrackets strips the quotes that may wrap each value in result. */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) return;
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) value = value.replaceAll("^\"|\"$", "");
            if (key.equals("result_code")) resultCode = value;
            else if (key.equals("auth_code")) authCode = value;
            else if (key.equals("user_id")) user_id = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUser_id() {
        return user_id;
    }
}
