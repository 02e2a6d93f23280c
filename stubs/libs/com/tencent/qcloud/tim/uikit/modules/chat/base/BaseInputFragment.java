// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.chat.base) base of the input "more" panel.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import androidx.fragment.app.Fragment;

public abstract class BaseInputFragment extends Fragment {
}
