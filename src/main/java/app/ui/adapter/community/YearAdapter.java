/*
 * Lists era choices as text rows with an icon on the left, and takes the selection from a
 * caller-owned SparseBooleanArray keyed by position. Each bind restyles the container and text as
 * checked or unchecked. It then picks an icon by searching the name for a two-digit substring and
 * attaches it to the text view.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.EraEntity;

import app.ui.base.BaseListAdapter;

public class YearAdapter extends BaseListAdapter<EraEntity> {

    private final SparseBooleanArray checked;

    public YearAdapter(@NonNull Context context, SparseBooleanArray checked) {
        super(context);
        this.checked = checked;
    }

    @Override
    public @NonNull YearAdapter.YearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YearAdapter.YearViewHolder();
    }

    public final class YearViewHolder extends ViewHolder{

        private final DrawableTextView yearText = findViewById(R.id.tv_year_item);
        private final ShapeFrameLayout container = findViewById(R.id.layout_year_item);

        public YearViewHolder() {
            super(R.layout.year_item_layout);
        }

        @Override
        public void onBindView(int position) {
            yearText.setText(getItem(position).getName());
            // A checked row gets an FFEFD9 fill with an accent outline and text; other rows get a
            // matching F5F7F9 fill and outline with 5C5668 text.
            if(checked.get(position)){
                container.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_FFEFD9))
                        .setStrokeColor(getColor(R.color.common_accent_color))
                        .intoBackground();
                yearText.setTextColor(getColor(R.color.common_accent_color));
            }else{
                container.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_F5F7F9))
                        .setStrokeColor(getColor(R.color.color_F5F7F9))
                        .intoBackground();
                yearText.setTextColor(getColor(R.color.color_5C5668));
            }
            // Pick the era icon from the digits in the name, falling back to the last one
            Drawable drawable;
            // The checks run in order and the first match wins: "1980s" gets icon_80, and a name
            // containing both "00" and "05" gets icon_00. A name with none of these substrings
            // also gets icon_10. getName() must not be null here.
            if(getItem(position).getName().contains("80")){
                drawable = getDrawable(R.drawable.icon_80);
            }else if(getItem(position).getName().contains("90")){
                drawable = getDrawable(R.drawable.icon_90);
            }else if(getItem(position).getName().contains("00")){
                drawable = getDrawable(R.drawable.icon_00);
            }else if(getItem(position).getName().contains("05")){
                drawable = getDrawable(R.drawable.icon_05);
            }else if(getItem(position).getName().contains("10")){
                drawable = getDrawable(R.drawable.icon_10);
            }else{
                drawable = getDrawable(R.drawable.icon_10);
            }
            // setCompoundDrawables draws using the bounds already on the drawable, so the bounds
            // are set first, to the drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The dp25 dimension in pixels is given to DrawableTextView's own drawable width and
            // height before the drawable is set.
            yearText.setDrawableWidth((int) getResources().getDimension(R.dimen.dp25));
            yearText.setDrawableHeight((int) getResources().getDimension(R.dimen.dp25));
            yearText.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
