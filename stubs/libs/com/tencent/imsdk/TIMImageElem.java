// Stand-in for the Tencent IM SDK (com.tencent.imsdk) image element: its one image is the file it was built from.
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> l = new ArrayList<>();
        if (getPath() != null) l.add(new TIMImage(getPath()));
        return l;
    }
}
