/*
 * Renders games as chips whose selected look comes from each GameBean's own isSelect flag rather
 * than from a separate array. Selected chips use an FFEFD9 fill with an accent outline and text.
 * Others use an F5F7F9 fill and outline, so no border shows, with 5C5668 text.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.BasicInfoEntity;

import app.ui.base.BaseListAdapter;

public class GameAdapter extends BaseListAdapter<BasicInfoEntity.GameBean> {

    public GameAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public @NonNull GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameViewHolder();
    }

    public final class GameViewHolder extends ViewHolder{

        private final ShapeTextView nameView = findViewById(R.id.tv_game_name);

        public GameViewHolder() {
            super(R.layout.game_item_layout);
        }

        @Override
        public void onBindView(int position) {
            if(getItem(position).isSelect()){
                nameView.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.color_FFEFD9))
                        .setStrokeColor(getColor(R.color.common_accent_color))
                        .intoBackground();
                nameView.setTextColor(getColor(R.color.common_accent_color));
            }else{
                // Every colour is reset here, so a holder reused from a selected game does not
                // keep the accent style.
                nameView.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.color_F5F7F9))
                        .setStrokeColor(getColor(R.color.color_F5F7F9))
                        .intoBackground();
                nameView.setTextColor(getColor(R.color.color_5C5668));
            }
            // A null or empty game name shows as "", so the chip never keeps a name from the item
            // it showed before.
            nameView.setText(TextUtils.isEmpty(getItem(position).getGameName()) ? "" : getItem(position).getGameName());
        }
    }
}
