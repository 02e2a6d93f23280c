// Stand-in for ms banner (com.ms.banner.holder.BannerViewHolder): makes the page view for one banner item.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder {
    View createView(Context context, int position, Object data);
}
