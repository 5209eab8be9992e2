package viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ViewPagerIndicator's TitlePageIndicator (a strip showing the titles of a
 * ViewPager's pages), which is not served. TypefaceInflaterFactory only builds it from a layout tag;
 * this plain view takes its place.
 */
public class TitlePageIndicator extends View {
    /**
     * Unlike the library view, this ignores its indicator attributes.
     */
    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
