/*
 * Small stand-in for the VerticalTabLayout library (q.rorbin) written for this project from the way
 * the app calls it; it is not the library's code.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same vertical tab strip under the library's full package name; all the work is done by
 * verticaltablayout.VerticalTabLayout.
 */
public class VerticalTabLayout extends verticaltablayout.VerticalTabLayout {

    public VerticalTabLayout(Context context) {
        super(context);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
