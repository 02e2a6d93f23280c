// Stand-in for MobSDK (com.mob): SDK set-up for ShareSDK; Mob's servers are outside, so there is nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
