// Stand-in for XRichText (cn.droidlover.xrichtext.XRichText): a TextView showing HTML.
package cn.droidlover.xrichtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the HTML text and makes its links clickable; images are not loaded. */
public class XRichText extends TextView {
    public XRichText(Context context) {
        super(context);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void text(String text) {
        setText(Html.fromHtml(text));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
