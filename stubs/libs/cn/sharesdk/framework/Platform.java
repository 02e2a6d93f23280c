// Stand-in for ShareSDK (cn.sharesdk.framework): a share target; sharing itself is done by outside apps.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
