/*
 * Fills the rows of a game-role list with a rounded game icon, the game name, the area name and
 * the role name from each AreaAndServiceEntity. Holders resolve their views once at creation and
 * rebind only from getItem, so a recycled row shows only the new item's data.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.AreaAndServiceEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class PersonGameRoleAdapter extends BaseListAdapter<AreaAndServiceEntity>{

    public PersonGameRoleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PersonGameRoleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonGameRoleHolder();
    }

    public final class PersonGameRoleHolder extends ViewHolder{
        private final ImageView iconImage;
        private final TextView gameNameText, roleNameText, areaText;
        private PersonGameRoleHolder(){
            super(R.layout.person_game_role_item_layout);
            iconImage = findViewById(R.id.iv_game_icon);
            gameNameText = findViewById(R.id.tv_game_name);
            roleNameText = findViewById(R.id.tv_game_role_name);
            areaText = findViewById(R.id.tv_game_area);
        }
        @Override
        public void onBindView(int position) {
            // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
            // bitmap that fills the view. The radius is 4dp converted to pixels and truncated by
            // the int cast: at a density of 2.625 this gives 10.5, which is stored as 10.
            GlideApp.with(getContext())
                    .load(getItem(position).getGamePicture())
                    .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))))
                    .into(iconImage);
            gameNameText.setText(getItem(position).getGameName());
            areaText.setText(getItem(position).getAreaName());
            // The role name comes from getName, while the game name above comes from getGameName.
            roleNameText.setText(getItem(position).getName());
        }
    }
}
