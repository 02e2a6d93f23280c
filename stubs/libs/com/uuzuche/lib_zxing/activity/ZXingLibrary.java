// Stand-in for zxing-library (com.uuzuche.lib_zxing): display set-up for the scanner; nothing to set up here.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
