/*
 * Binds a list of ColorItem to round ColorCircleView swatches built in code, each 36 dp square,
 * showing the item's colour and whether it is selected. A tap passes the item and its current
 * position to the ColorSelectListener. The adapter never changes the selection itself, so the
 * owner updates the items' flags and notifies the adapter to redraw the ticks.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.widget.editor.widget.ColorCircleView;

import java.util.List;

import app.lib.core.widget.editor.listener.ColorSelectListener;
import app.lib.core.widget.editor.model.ColorItem;
import app.lib.core.widget.editor.util.ViewUtil;

/**
 * The font colour palette: a round swatch per colour, ticked on the one in use; a tap reports the
 * colour to the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private final List<ColorItem> items;
    private ColorSelectListener listener;

    public ColorAdapter(List<ColorItem> items) {
        this.items = items;
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ColorCircleView view = new ColorCircleView(parent.getContext());
        int size = ViewUtil.dpToPx(parent.getContext(), 36);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        ColorItem item = items.get(position);
        holder.circleView.setColor(item.getColor());
        holder.circleView.setChecked(item.isSelected());
        holder.circleView.setOnClickListener(v -> {
            // The position is read when the tap happens, because the position seen at binding goes
            // stale after inserts or removals. NO_POSITION, or no listener set, drops the tap.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION && listener != null) {
                listener.onSelect(items.get(adapterPosition), adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    static final class ColorHolder extends RecyclerView.ViewHolder {

        final ColorCircleView circleView;

        ColorHolder(ColorCircleView view) {
            super(view);
            circleView = view;
        }
    }
}
