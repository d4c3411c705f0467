/*
 * Lists the games of a sparring partner, with each game's authentication status shown as a badge.
 * The holder binds the game name, then maps applyStatus either to one of three fixed badge texts
 * or to a hidden badge.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.SparringListEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;

public final class SparringAuthGameAdapter extends BaseListAdapter<SparringListEntity.GameVoListBean> {

    public SparringAuthGameAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SparringAuthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SparringAuthHolder();
    }

    public final class SparringAuthHolder extends ViewHolder {
        private final TextView gameNameText;
        private final ShapeTextView authStatusView;

        private SparringAuthHolder() {
            super(R.layout.sparring_auth_game_item_layout);
            gameNameText = findViewById(R.id.tv_sparring_game_name);
            authStatusView = findViewById(R.id.shape_view_auth);
        }

        @Override
        public void onBindView(int position) {
            gameNameText.setText(getItem(position).getGameName());
            // A null status hides the badge, so a recycled view does not keep an earlier
            // item's status.
            if (getItem(position).getApplyStatus() != null) {
                // Statuses 2, 1 and 3 each show the badge with its own fixed text, and any other
                // number falls through to GONE. The null check around this chain has to come
                // first, because comparing a null Integer with an int would throw on unboxing.
                if (getItem(position).getApplyStatus() == 2) {
                    authStatusView.setVisibility(View.VISIBLE);
                    authStatusView.setText("已认证");
                } else if (getItem(position).getApplyStatus() == 1) {
                    authStatusView.setVisibility(View.VISIBLE);
                    authStatusView.setText("审核中");
                } else if (getItem(position).getApplyStatus() == 3) {
                    authStatusView.setVisibility(View.VISIBLE);
                    authStatusView.setText("已拒绝");
                } else {
                    authStatusView.setVisibility(View.GONE);
                }
            } else {
                authStatusView.setVisibility(View.GONE);
            }

        }
    }

}
