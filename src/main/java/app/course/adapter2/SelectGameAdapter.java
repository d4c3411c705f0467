/*
 * Binds GameVoListBean items into a selectable list in which each row shows a game name and a
 * checkbox image chosen from checkedStates by row position.
 */
package app.course.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.SparringListEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

public class SelectGameAdapter extends BaseListAdapter<SparringListEntity.GameVoListBean> {

    /**
     * The caller supplies this map and the adapter keeps it by reference, not as a copy. Changes
     * the caller makes to it appear on the next bind of the affected rows.
     */
    private final SparseBooleanArray checkedStates;
    private final String selectedId;

    public SelectGameAdapter(@NonNull Context context, SparseBooleanArray checkedStates, String selectedId) {
        super(context);
        this.checkedStates = checkedStates;
        this.selectedId = selectedId;
    }

    @Override
    @NonNull
    public SelectGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder is built on the select game item layout; viewType is ignored.
        return new SelectGameViewHolder();
    }

    public final class SelectGameViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView nameView;
        private final ImageView checkBox;


        public SelectGameViewHolder() {
            super(R.layout.select_game_item_layout);
            nameView = findViewById(R.id.tv_select_name);
            checkBox = findViewById(R.id.cb_select);
        }

        @Override
        public void onBindView(int position) {
            SparringListEntity.GameVoListBean gameVoListBean = getItem(position);
            nameView.setText(gameVoListBean.getGameName());
            if (TextUtils.equals(selectedId, gameVoListBean.getGameId())) {
                checkBox.setBackground(getDrawable(R.drawable.checkbox_checked_ic));
            }

            // SparseBooleanArray.get returns false for keys that were never put, so a row counts
            // as checked only if its position was stored as true. State is keyed by position
            // rather than game id, so reordering the list moves the checks with the positions.
            if (checkedStates.get(position)) {
                checkBox.setBackground(getDrawable(R.drawable.checkbox_checked_ic));
            } else {
                // Both branches set the background, so a recycled row never keeps the checked
                // image from an earlier item.
                checkBox.setBackground(getDrawable(R.drawable.compound_normal_ic));
            }

        }
    }
}
