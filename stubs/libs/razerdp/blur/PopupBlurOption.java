// Stand-in for BasePopup 2.x (razerdp.blur.PopupBlurOption): blur settings of a popup's backdrop.
package razerdp.blur;

/** Nothing is blurred here: the radius is accepted and ignored; the duration times the backdrop fade-in. */
public class PopupBlurOption {
    private long blurInDuration = 300;

    public PopupBlurOption setBlurInDuration(long duration) {
        blurInDuration = duration;
        return this;
    }

    public PopupBlurOption setBlurRadius(float radius) {
        return this;
    }

    public long getBlurInDuration() {
        return blurInDuration;
    }
}
