// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.config) configuration holder.
package com.tencent.qcloud.tim.uikit.config;

import com.tencent.imsdk.TIMSdkConfig;

/**
 * Unlike the kit's class, this stub stores these without getters.
 */
public class TUIKitConfigs {
    private TIMSdkConfig sdkConfig;
    private CustomFaceConfig customFaceConfig;
    private GeneralConfig generalConfig;

    public void setSdkConfig(TIMSdkConfig config) {
        sdkConfig = config;
    }

    public void setCustomFaceConfig(CustomFaceConfig config) {
        customFaceConfig = config;
    }

    public void setGeneralConfig(GeneralConfig config) {
        generalConfig = config;
    }
}
