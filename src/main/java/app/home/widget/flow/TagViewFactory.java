/*
 * Builds one centred 12sp TextView per tag, with right and bottom margins so that neighbouring
 * tags in a flowing layout keep a gap. INSTANCE holds no state.
 */
package app.home.widget.flow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Makes the text view of one tag: its name on the item's selected or unselected colour. */
public final class TagViewFactory {

    public static final TagViewFactory INSTANCE = new TagViewFactory();

    private TagViewFactory() {
    }

    public TextView createView(Context context, TagItem item, boolean selected) {
        TextView view = new TextView(context);
        // The value is 6dp in pixels, e.g. 18px at density 3. It serves as the margin and the
        // vertical padding, and doubled as the horizontal padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, padding, padding);
        view.setLayoutParams(params);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setText(item.name);
        // Either the caller's selected flag or the item's own select flag picks the selected
        // colours; an empty colour string keeps the view's default background.
        String background = selected || item.select ? item.bgSelected : item.bgUnSelected;
        if (!TextUtils.isEmpty(background)) {
            // The string must be a form Color.parseColor reads, such as #RRGGBB, or it throws
            // IllegalArgumentException.
            view.setBackgroundColor(Color.parseColor(background));
        }
        view.setTextColor(selected || item.select ? Color.WHITE : Color.parseColor("#FF333333"));
        return view;
    }
}
