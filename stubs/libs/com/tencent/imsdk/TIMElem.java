// Stand-in for the Tencent IM SDK (com.tencent.imsdk) message element; sound and video elements are plain TIMElems with a file path.
package com.tencent.imsdk;

public class TIMElem {
    private final TIMElemType type;
    private String path;

    public TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
