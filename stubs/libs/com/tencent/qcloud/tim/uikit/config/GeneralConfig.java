// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.config) general configuration (defaults only).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
