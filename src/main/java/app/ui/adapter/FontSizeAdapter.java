/*
 * Shows each FontSizeItem as a full-width, 48 dp TextView built in code, with its name centred and
 * coloured COLOR_SELECTED when the item is selected and COLOR_NORMAL otherwise. A tap passes the
 * item and its position to the FontSizeSelectListener. The adapter never changes which item is
 * selected, so the owner updates the flags and notifies the adapter to recolour the rows.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.lib.core.widget.editor.listener.FontSizeSelectListener;
import app.lib.core.widget.editor.model.FontSizeItem;
import app.lib.core.widget.editor.util.ViewUtil;

/**
 * The font size list: one row per size label, the size in use highlighted; a tap reports the size
 * to the listener.
 */
public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.FontSizeHolder> {

    /**
     * Parsed once when the class loads, so binding a row only sets an int colour.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#2F7BFF");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final List<FontSizeItem> items;
    private FontSizeSelectListener listener;

    public FontSizeAdapter(List<FontSizeItem> items) {
        this.items = items;
    }

    public void setListener(FontSizeSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FontSizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtil.dpToPx(parent.getContext(), 48)));
        view.setGravity(Gravity.CENTER);
        return new FontSizeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontSizeHolder holder, int position) {
        FontSizeItem item = items.get(position);
        holder.textView.setText(item.getName());
        holder.textView.setTextColor(item.isSelected() ? COLOR_SELECTED : COLOR_NORMAL);
        holder.textView.setOnClickListener(v -> {
            // The holder's position is taken at tap time because the bound position goes stale
            // after inserts or removals; NO_POSITION or no listener ignores the tap.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION && listener != null) {
                listener.onSelect(items.get(adapterPosition), adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    static final class FontSizeHolder extends RecyclerView.ViewHolder {

        final TextView textView;

        FontSizeHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
