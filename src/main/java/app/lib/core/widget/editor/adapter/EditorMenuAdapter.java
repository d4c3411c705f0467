/*
 * Shows the materials panel as a RecyclerView list. onCreateViewHolder inflates
 * module_editor_item_material, and the ViewHolder looks up its icon and label views once.
 * onBindViewHolder fills them from the MaterialItem at that position and sends taps to the
 * listener set through setOnMaterialClickListener.
 */
package app.lib.core.widget.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import java.util.List;

import app.lib.core.widget.editor.listener.MaterialClickListener;
import app.lib.core.widget.editor.model.MaterialItem;

/**
 * The entries of the editor's materials panel, icon over label; a tap is passed to the listener.
 */
public class EditorMenuAdapter extends RecyclerView.Adapter<EditorMenuAdapter.ViewHolder> {

    /**
     * The caller's list is kept as given, so later changes to it show only after the caller calls
     * a notify method.
     */
    private final List<MaterialItem> items;
    private MaterialClickListener listener;

    public EditorMenuAdapter(List<MaterialItem> items) {
        this.items = items;
    }

    public void setOnMaterialClickListener(MaterialClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_editor_item_material, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MaterialItem item = items.get(position);
        holder.iconView.setImageResource(item.getIcon());
        holder.nameView.setText(item.getName());
        // The listener is read when the tap happens, not at bind time, so one set after binding
        // still gets taps; with none set a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMaterialClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconView;
        final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in the inflated layout, or the fields are null and binding
            // fails.
            iconView = itemView.findViewById(R.id.iv_editor_material_icon);
            nameView = itemView.findViewById(R.id.tv_editor_material_name);
        }
    }
}
