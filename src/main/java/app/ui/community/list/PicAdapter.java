package app.ui.community.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlazo.kgc.R;

import e.b.n0;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import g.e.a.s.MultiTransformation;
import g.e.a.s.r.d.e0;
import g.e.a.s.r.d.l_2;

/**
 * Grid of image URLs, shown with at most nine cells however many URLs are supplied.
 */
public final class PicAdapter extends BaseListAdapter<String> {

    public PicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Only the count is capped, and the data is kept. Positions 0 to 8 are bound, so items
        // after the ninth are never shown.
        if (getData().size() > 9) {
            return 9;
        }
        return super.getItemCount();
    }

    @n0
    @Override
    public PicViewHolder onCreateViewHolder(@n0 ViewGroup parent, int viewType) {
        return new PicViewHolder();
    }

    public final class PicViewHolder extends e_3 {
        private final ImageView imageView;

        private PicViewHolder() {
            super(R.layout.pic_item_layout);
            imageView = findViewById(R.id.iv_article_img_item);
        }

        @Override
        public void e(int position) {
            // Corners are rounded by 5 dp converted to pixels for this screen, for example 15 px
            // at density 3.0. The rounding is applied after the l_2 transformation.
            GlideApp.with(getContext()).load(getItem(position))
                    .transform(new MultiTransformation<>(new l_2()
                    , new e0((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
            ).into(imageView);
        }
    }
}
