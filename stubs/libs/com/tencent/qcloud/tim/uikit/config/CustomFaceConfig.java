// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.config) custom emoji configuration (none here).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
