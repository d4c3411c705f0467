/*
 * Shows a list of plain strings as label chips, one ShapeTextView per item. Every view type shares
 * the same holder, and each bind sets the chip text to the string at that position.
 */
package app.ui.community.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;

import app.ui.base.BaseListAdapter;

public final class DiscussCardLabelAdapter extends BaseListAdapter<String> {

    public DiscussCardLabelAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CardLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardLabelViewHolder();
    }

    public final class CardLabelViewHolder extends ViewHolder {

        private final ShapeTextView labelView;

        CardLabelViewHolder() {
            super(R.layout.discuss_card_label_item_layout);
            labelView = findViewById(R.id.tv_card_label);
        }

        @Override
        public void onBindView(int position) {
            // The item string is set as is; a null item leaves the chip empty.
            labelView.setText(getItem(position));
        }
    }

}
