/*
 * Shows ten rows of the copy_item layout with nothing bound into them. The row count is fixed at
 * 10 whatever the list holds.
 */
package app.home.adapter2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;

import app.ui.base.BaseListAdapter;

import com.hjq.base.BaseAdapter;

public final class CopyItemAdapter extends BaseListAdapter<String> {
    public CopyItemAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CopyItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CopyItemHolder();
    }

    @Override
    public int getItemCount() {
        // Replaces the list size, so ten rows appear even when the list is empty or holds more
        // than ten strings.
        return 10;
    }

    public final class CopyItemHolder extends BaseAdapter<?>.ViewHolder {

        private CopyItemHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBindView(int position) {

        }
    }
}
