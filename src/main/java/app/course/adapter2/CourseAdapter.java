/*
 * Binds CourseCommonEntity items into course cards with a rounded cover image, a maximum-people
 * tag, the title, a prefixed brief and a price area. The price area has two modes, chosen by
 * whether a preferential price is present. With a preferential price, the row shows an icon beside
 * that price, and also shows the original price struck through when one exists. Without a
 * preferential price, the original price moves into the preferential view. The strike-through flag
 * is cleared before the price branch runs, so only rows that take the struck-through path end up
 * with it.
 */
package app.course.adapter2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class CourseAdapter extends BaseListAdapter<CourseCommonEntity> {

    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new holder on the single course item layout is returned for every call; viewType is
        // not consulted.
        return new CourseViewHolder();
    }

    public final class CourseViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView coverView;
        private final ShapeTextView maxPersonView;
        private final DrawableTextView nameView;
        private final TextView introView;
        private final TextView originalPriceView;
        private final DrawableTextView preferentialPriceView;

        private CourseViewHolder() {
            super(R.layout.course_item_layout);
            coverView = findViewById(R.id.iv_course_cover);
            maxPersonView = findViewById(R.id.tv_course_max_person);
            nameView = findViewById(R.id.tv_course_name);
            introView = findViewById(R.id.tv_course_intro);
            originalPriceView = findViewById(R.id.tv_original_price);
            preferentialPriceView = findViewById(R.id.tv_preferential_price);
        }

        @Override
        public void onBindView(int position) {
            CourseCommonEntity courseCommonEntity = getItem(position);
            // The cover is center-cropped first and then rounded, so the corners are cut on the
            // final cropped bitmap. Cropping after rounding could trim the rounded corners away.
            // The 5dp radius is converted to pixels for the current screen, e.g. 10 pixels at
            // density 2.0, and the cast drops any fraction.
            GlideApp.with(getContext()).load(courseCommonEntity.getCover()).transform(
                    new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                    .into(coverView);
            // The people count is turned into a string with its unit suffix appended. It is then
            // passed, after a fixed prefix, to TextSpanUtils.concat.
            maxPersonView.setText(TextSpanUtils.concat("最多", courseCommonEntity.getPeopleNum() + "人"));
            nameView.setText(courseCommonEntity.getTitle());
            // The brief goes after a fixed label prefix, so the row shows the label even when the
            // brief is empty.
            introView.setText(TextSpanUtils.concat("课程简介：", courseCommonEntity.getBrief()));
            // Without a preferential price, the original price goes into the preferential view and
            // the original price view is cleared. The icon is removed so a recycled row does not
            // keep the one from an earlier item.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // TextUtils.isEmpty treats null and "" the same way, so a missing preferential price
            // and an empty one both take this branch.
            if (TextUtils.isEmpty(courseCommonEntity.getPreferentialPrice())) {
                preferentialPriceView.setCompoundDrawables(null, null, null, null);
                originalPriceView.setText("");
                preferentialPriceView.setText(TextSpanUtils.concat(courseCommonEntity.getOriginalPrice(), "C币"));
            } else {
                Drawable drawable = getDrawable(R.drawable.icon_preferential_drawable);
                // The bounds must be set before setCompoundDrawables below, because that call uses
                // the drawable's existing bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // The badge is sized 50dp wide by 15dp high from dimension resources, which makes
                // it wider than it is tall. getDimension gives pixels as a float, and each value
                // is truncated to int.
                preferentialPriceView.setDrawableWidth((int) getResources().getDimension(R.dimen.dp50));
                preferentialPriceView.setDrawableHeight((int) getResources().getDimension(R.dimen.dp15));
                preferentialPriceView.setCompoundDrawables(drawable, null, null, null);
                preferentialPriceView.setText(TextSpanUtils.concat(courseCommonEntity.getPreferentialPrice(), "C币"));
                // The original price is added only when the item has one. As a result, the
                // struck-through value appears beside the preferential price only for items that
                // carry both prices.
                if (!TextUtils.isEmpty(courseCommonEntity.getOriginalPrice())) {
                    originalPriceView.setText(TextSpanUtils.concat(courseCommonEntity.getOriginalPrice(), "C币"));
                    // Strike-through is added to the existing paint flags; it is cleared at the
                    // start of each bind.
                    originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

            }

        }
    }
}
