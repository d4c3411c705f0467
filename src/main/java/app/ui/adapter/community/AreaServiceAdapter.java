/*
 * Shows each area-and-service entry as one SettingBar row, with the entry's name on the left and
 * its binding state on the right. onCreateViewHolder builds a holder from the item layout, and
 * onBindView fills it from getItem(position) each time a row is shown or reused.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.widget.layout.SettingBar;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.AreaAndServiceEntity;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;

public final class AreaServiceAdapter extends BaseListAdapter<AreaAndServiceEntity> {

    public AreaServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public @NonNull AreaServiceAdapter.AreaServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AreaServiceAdapter.AreaServiceViewHolder();
    }

    public final class AreaServiceViewHolder extends ViewHolder{

        private final SettingBar settingBar = findViewById(R.id.sb_select_service);

        private AreaServiceViewHolder() {
            super(R.layout.select_service_item_layout);
        }

        @Override
        public void onBindView(int position) {
            settingBar.setLeftText(getItem(position).getName());
            // TextUtils.isEmpty treats null and "" alike, so both show "未绑定". A game name "X"
            // gives "已绑定(" joined with "X)", that is "已绑定(X)".
            settingBar.setRightText(TextUtils.isEmpty(getItem(position).getGameName()) ? "未绑定" : TextSpanUtils.concat("已绑定(", getItem(position).getGameName() + ")"));
        }
    }
}
