/*
 * Binds a list of fan visit records to rows that show a nickname, an avatar, a sex icon and the
 * visit time. The adapter only creates holders. Each holder looks up its four views once in its
 * constructor and refills them from getItem on every bind, so all per-row state lives in the views
 * it sets.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.FansEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

public final class FansVisitAdapter extends BaseListAdapter<FansEntity> {
    public FansVisitAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FansVisitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FansVisitHolder();
    }

    public final class FansVisitHolder extends ViewHolder {
        private final TextView nameText, timeText;
        private final ImageView avatarImage, sexImage;

        private FansVisitHolder() {
            super(R.layout.user_visit_item_layout);

            nameText = findViewById(R.id.tv_visit_name);
            timeText = findViewById(R.id.tv_visit_time);
            avatarImage = findViewById(R.id.iv_visit_avatar);
            sexImage = findViewById(R.id.iv_visit_sex);
        }

        @Override
        public void onBindView(int position) {
            FansEntity visitEntity = getItem(position);
            nameText.setText(visitEntity.getNickname());
            GlideApp.with(getContext())
                    .asBitmap()
                    .load(visitEntity.getAvatar())
                    .into(avatarImage);
            // Glide shows the placeholder when the model is null, so this puts the chosen icon
            // into the view and replaces any earlier request on it. A sex of 1 picks the man icon,
            // and any other sex value picks the women icon.
            GlideApp.with(getContext()).load((Object) null).placeholder(getItem(position).getSex() == 1? getDrawable(R.drawable.icon_article_man) :
                    getDrawable(R.drawable.icon_article_women)).into(sexImage);
            timeText.setText(visitEntity.getVisitDate());

        }
    }
}
