// Stand-in for ConstraintLayout 2.x's androidx.constraintlayout.utils.widget.ImageFilterView (the
// app links ConstraintLayout 1.1.3, whose resources aapt accepts; 2.x's are refused): only the
// members this app calls.
package androidx.constraintlayout.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view; the app uses it only as an ImageView (its filters and rounding are not used). */
public class ImageFilterView extends AppCompatImageView {

    public ImageFilterView(Context context) {
        super(context);
    }

    public ImageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
