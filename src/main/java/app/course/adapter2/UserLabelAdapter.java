package app.course.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.UserLabelEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import e.b.n0;
import g.e.a.s.b;
import g.m.b.e_2;

/**
 * Adapter that shows one icon image per user label.
 */
public final class UserLabelAdapter extends BaseListAdapter<UserLabelEntity> {

    public UserLabelAdapter(Context context) {
        super(context);
    }

    @n0
    @Override
    public UserLabelViewHolder onCreateViewHolder(@n0 ViewGroup parent, int viewType) {
        return new UserLabelViewHolder();
    }

    public final class UserLabelViewHolder extends e_2<e_2<?>.e_3>.e_3 {
        private final ImageView labelImage = findViewById(R.id.iv_user_label);

        private UserLabelViewHolder() {
            super(R.layout.user_label_item_layout);
        }

        @Override
        public void e(int position) {
            // Both dimensions set to Integer.MIN_VALUE are passed to v0, and RGB_565 decoding is
            // preferred over ARGB_8888, halving bytes per pixel at the cost of transparency.
            GlideApp.with(getContext()).load(getItem(position).getIcon()).v0(Integer.MIN_VALUE, Integer.MIN_VALUE).C(b.PREFER_RGB_565).k1(labelImage);
        }
    }
}
