// Stand-in for Matisse 0.5 (com.zhihu.matisse.MimeType): the file types the picker offers.
package com.zhihu.matisse;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    MP4("video/mp4", "mp4");

    private final String mimeTypeName;
    private final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    /** True if the path ends with one of this type's extensions (case ignored). */
    public boolean matches(String path) {
        String lower = path.toLowerCase(java.util.Locale.ROOT);
        for (String ext : extensions) {
            if (lower.endsWith("." + ext)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
