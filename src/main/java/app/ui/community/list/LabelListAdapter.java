/*
 * Binds label entities to single-text rows, each showing the label's name. The adapter adds no
 * state of its own beyond what BaseListAdapter holds.
 */
package app.ui.community.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.LabelListEntity;

import app.ui.base.BaseListAdapter;

import com.hjq.base.BaseAdapter;

public final class LabelListAdapter extends BaseListAdapter<LabelListEntity> {
    public LabelListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelViewHolder();
    }

    public final class LabelViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView tvLabelName;

        /**
         * The holder passes the row layout id to its superclass and looks up the name view once,
         * at creation.
         */
        private LabelViewHolder() {
            super(R.layout.select_label_item_layout);
            tvLabelName = findViewById(R.id.tv_label_name);
        }

        @Override
        public void onBindView(int position) {
            // Text is written only when the name is non-empty.
            if (!TextUtils.isEmpty(getItem(position).getName())) {
                tvLabelName.setText(getItem(position).getName());
            }
        }
    }
}
