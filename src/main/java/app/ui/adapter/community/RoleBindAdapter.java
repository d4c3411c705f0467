/*
 * Lists games for role binding, with each row showing the game's cover picture with rounded
 * corners and its label name.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.GameListEntity;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

public final class RoleBindAdapter extends BaseListAdapter<GameListEntity> {

    public RoleBindAdapter(Context context) {
        super(context);
    }

    @Override
    public @NonNull RoleBindAdapter.RoleBindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoleBindAdapter.RoleBindViewHolder();
    }

    public final class RoleBindViewHolder extends ViewHolder{

        private final DrawableTextView gameName = findViewById(R.id.tv_role_game_name);
        private final ImageView avatar = findViewById(R.id.iv_role_bind_avatar);

        private RoleBindViewHolder() {
            super(R.layout.role_bind_item_layout);
        }

        @Override
        public void onBindView(int position) {
            // The 6dp radius is converted to pixels with the display metrics and cast to int, so
            // density 3.0 gives 18px and density 2.75 gives 16.5, truncated to 16. The
            // MultiTransformation wraps only this one RoundedCorners transform.
            GlideApp.with(getContext())
                    .load(getItem(position).getCoverPicture())
                    .transform(new MultiTransformation<>(new RoundedCorners(
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                                    getResources().getDisplayMetrics()))))
                    .into(avatar);
            // The row text is the entry's label name.
            gameName.setText(getItem(position).getLabelName());

        }
    }
}
