/*
 * Binds LiveInfoEntity items into rows that show a brief and a rounded course cover, and hides the
 * cover view when an item has no cover URL.
 */
package app.course.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.LiveInfoEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class LiveAdapter extends BaseListAdapter<LiveInfoEntity> {

    public LiveAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public LiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same live item layout, so viewType is ignored.
        return new LiveViewHolder();
    }

    public final class LiveViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView briefView;
        private final ImageView coverView;

        private LiveViewHolder() {
            super(R.layout.relevance_live_item_layout);
            briefView = findViewById(R.id.tv_live_brief);
            coverView = findViewById(R.id.iv_live_cover);
        }

        @Override
        public void onBindView(int position) {
            // isEmpty also covers null, so a null brief is shown as empty text. The else branch
            // also clears any text left on a recycled row by an earlier item.
            if (!TextUtils.isEmpty(getItem(position).getBrief())){
                briefView.setText(getItem(position).getBrief());
            }else {
                briefView.setText("");
            }
            if (!TextUtils.isEmpty(getItem(position).getCourseCover())){
                // The view is made visible again here because an earlier item bound to this
                // recycled row may have set it to GONE.
                coverView.setVisibility(View.VISIBLE);
                // The cover is loaded with two transformations chained in MultiTransformation, the second given a
                // 13dp size converted to pixels for the current screen density.
                GlideApp.with(getContext()).load(getItem(position).getCourseCover()).transform(
                        new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()))))
                                .into(coverView);
            }else {
                // GONE rather than INVISIBLE, so the missing cover takes no space in the row.
                coverView.setVisibility(View.GONE);
            }

        }
    }
}
