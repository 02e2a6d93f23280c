// Stand-in for the Tencent IM SDK (com.tencent.imsdk) group join options (TIMStore.apply honours them).
package com.tencent.imsdk;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_FORBID, TIM_GROUP_ADD_AUTH, TIM_GROUP_ADD_ANY
}
