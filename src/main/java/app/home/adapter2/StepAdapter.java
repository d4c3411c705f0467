/*
 * Builds a step indicator in which each item is a drawable resource ID for a step icon, followed
 * by an arrow. The step held in selectedPosition gets a fixed highlighted icon for positions 0 to
 * 4 and a selected arrow, and the last step hides its arrow. setSelectedPosition refreshes only
 * the old and new rows.
 */
package app.home.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import app.ui.base.BaseListAdapter;

import com.hjq.base.BaseAdapter;

public final class StepAdapter extends BaseListAdapter<Integer> {
    private int selectedPosition = 0;

    public StepAdapter(Context context) {
        super(context);
    }

    public static int selectedOf(StepAdapter adapter) {
        return adapter.selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    @NonNull
    public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StepHolder();
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        // For example, moving from step 1 to step 3 rebinds rows 1 and 3. Row 1 goes back to its
        // list icon and the unselected arrow, and row 3 takes the step-four icon.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    /**
     * {@link RecyclerView.Adapter}
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no item animator, the icon swaps from a selection change appear at once instead of
        // animating.
        recyclerView.setItemAnimator(null);
    }

    public final class StepHolder extends BaseAdapter<?>.ViewHolder {
        private final ImageView stepIconView;
        private final ImageView lineView;


        private StepHolder() {
            super(R.layout.step_tab_item_layout);
            stepIconView = findViewById(R.id.iv_step);
            lineView = findViewById(R.id.iv_step_arrow);
        }

        /**
         * {@link BaseAdapter<>.ViewHolder}
         */
        @Override
        public void onBindView(int position) {
            // Every row first takes its own item drawable. The branches below replace it only for
            // the selected row at positions 0 to 4, so a selected row at position 5 or later keeps
            // its list icon.
            stepIconView.setImageResource(StepAdapter.this.getItem(position));
            if (selectedOf(StepAdapter.this) == position && position == 0) {
                stepIconView.setImageResource(R.drawable.icon_step_one);
            } else if (selectedOf(StepAdapter.this) == position && position == 1) {
                stepIconView.setImageResource(R.drawable.icon_step_two);
            } else if (selectedOf(StepAdapter.this) == position && position == 2) {
                stepIconView.setImageResource(R.drawable.icon_step_three);
            } else if (selectedOf(StepAdapter.this) == position && position == 3) {
                stepIconView.setImageResource(R.drawable.icon_step_four);
            } else if (selectedOf(StepAdapter.this) == position && position == 4) {
                stepIconView.setImageResource(R.drawable.icon_step_five);
            }
            if (selectedOf(StepAdapter.this) == position) {
                lineView.setImageResource(R.drawable.icon_step_arrow_select);
            } else {
                lineView.setImageResource(R.drawable.icon_step_arrow_unselect);
            }
            // The last row hides its arrow with GONE, so the arrow takes no space; with 5 items,
            // for example, row 4 has no arrow. The check uses the item count at bind time.
            if (position == StepAdapter.this.getItemCount() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
