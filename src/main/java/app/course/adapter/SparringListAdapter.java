/*
 * Binds each sparring-partner entity to a list row showing a circle-cropped avatar, a game label,
 * the name with a sex icon, a sex-specific avatar background, a self-introduction, the first
 * game's hourly price and the hours served. The adapter holds only the keyword passed to its
 * constructor. Every view holder reads it on each bind, so one non-empty keyword puts the same
 * label on every row.
 */
package app.course.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.SparringListEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;

import com.hjq.base.BaseAdapter;

/**
 * 模块描述：陪练列表
 */
public final class SparringListAdapter extends BaseListAdapter<SparringListEntity> {

    /**
     * Search keyword, fixed for the adapter's lifetime. When it is empty or null, each row labels
     * itself with its own first game instead.
     */
    private final String keyword;

    public SparringListAdapter(Context context, String keyword) {
        super(context);
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public SparringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call builds a new holder that passes the row layout id to its superclass, so parent
        // and viewType are not used.
        return new SparringViewHolder();
    }

    public final class SparringViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final DrawableTextView tvName;
        private final ShapeTextView tvGame;
        private final ImageView ivAvatar;
        private final ImageView ivAvatarBg;
        private final ShapeTextView tvSignature;
        private final TextView tvPrice;
        private final TextView tvTime;

        private SparringViewHolder() {
            super(R.layout.sparring_list_item_layout);
            tvName = findViewById(R.id.tv_sparring_name);
            tvGame = findViewById(R.id.tv_sparring_game);
            ivAvatar = findViewById(R.id.iv_sparring_avatar);
            ivAvatarBg = findViewById(R.id.iv_sparring_avatar_bg);
            tvSignature = findViewById(R.id.tv_sparring_signature);
            tvPrice = findViewById(R.id.tv_sparring_price);
            tvTime = findViewById(R.id.tv_sparring_time);
        }

        @Override
        public void onBindView(int position) {
            // Only the first entry of the game list is used, both for the label here and for the
            // price further down.
            SparringListEntity entity = getItem(position);
            GlideApp.with(getContext())
                    .load(entity.getUserAvatar())
                    .circleCrop()
                    .into(ivAvatar);
            // With a keyword, the label shows the keyword verbatim. Without one, the label's
            // visibility follows whether the game list has any entries.
            if (TextUtils.isEmpty(keyword)) {
                if (!ListUtils.isEmpty(entity.getGameVoList())) {
                    tvGame.setVisibility(View.VISIBLE);
                    // An empty game name clears the label text.
                    if (!TextUtils.isEmpty(entity.getGameVoList().get(0).getGameName())) {
                        tvGame.setText(entity.getGameVoList().get(0).getGameName());
                    } else {
                        tvGame.setText("");
                    }
                } else {
                    tvGame.setVisibility(View.GONE);
                }
            } else {
                tvGame.setText(keyword);
            }
            tvName.setText(entity.getUserName());
            // A null sex clears both the name icon and the avatar background.
            if (entity.getUserSex() != null) {
                Drawable sex;
                // A sex of 1 picks the male icon and background. Any other non-null value, not
                // only 2, picks the female ones.
                if (entity.getUserSex() == 1) {
                    sex = getDrawable(R.drawable.icon_sparring_sex_man);
                } else {
                    sex = getDrawable(R.drawable.icon_sparring_sex_woman);
                }
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first. Without this the icon would have empty bounds and
                // would not show.
                sex.setBounds(0, 0, sex.getMinimumWidth(), sex.getMinimumHeight());
                tvName.setCompoundDrawables(null, null, sex,  null);

                GlideApp.with(getContext())
                        .load(entity.getUserSex() == 1 ? R.drawable.icon_sparring_man : R.drawable.icon_sparring_woman)
                        .into(ivAvatarBg);
            } else {
                tvName.setCompoundDrawables(null, null, null, null);
                // Clearing the Glide request cancels any load still pending from the row's
                // previous item, so an old background cannot arrive after the image has been
                // nulled.
                GlideApp.with(getContext()).clear(ivAvatarBg);
                ivAvatarBg.setImageDrawable(null);
            }
            // An empty or null introduction shows the fixed placeholder text instead.
            if (TextUtils.isEmpty(entity.getSelfIntroduction())) {
                tvSignature.setText("暂无个签显示");
            } else {
                tvSignature.setText(entity.getSelfIntroduction());
            }
            // The price is only written when a game exists; otherwise the view is cleared.
            if (!ListUtils.isEmpty(entity.getGameVoList())) {
                String priceTemp = TextSpanUtils.concat(entity.getGameVoList().get(0).getUnitPrice() + "C币/小时");
                // The highlighted range runs from 0 to length minus 5, stopping before the five
                // characters of "C币/小时". For example, a unit price of 30 gives "30C币/小时", 7
                // characters, so only positions 0 to 2, the digits, are highlighted, provided
                // concat returns the joined text unchanged.
                TextSpanUtils.setHighlightedText(getContext(), tvPrice, priceTemp, 1.2F, 0, priceTemp.length() - 5, R.color.color_FF4949, null);
            } else {
                tvPrice.setText("");
            }
            // A missing service time reads as 0 hours. Otherwise the raw value gets the hour
            // suffix, so "12" becomes "·\t已服务12小时".
            tvTime.setText(
                    TextSpanUtils.concat("·\t已服务", TextUtils.isEmpty(entity.getServiceTime()) ? "0小时" : entity.getServiceTime() + "小时")
            );
        }
    }
}
