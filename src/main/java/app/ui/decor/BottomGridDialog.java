/*
 * Shows a color picker as a dialog pinned to the bottom of the screen, with the colors laid out in
 * a five-column grid. The constructor inflates the layout, so setTitle and setItems can be chained
 * before the dialog is shown. onCreate then attaches that view and stretches the window across the
 * full width at the bottom. Choosing a color passes it and its position to the registered
 * ColorSelectListener, then dismisses the dialog; the cancel text only dismisses.
 */
package app.ui.decor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import app.ui.adapter.ColorAdapter;
import app.lib.core.widget.editor.listener.ColorSelectListener;
import app.lib.core.widget.editor.model.ColorItem;

import java.util.List;

public class BottomGridDialog extends androidx.appcompat.app.AppCompatDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView cancelView;
    private RecyclerView recyclerView;

    private View contentView;

    private ColorAdapter adapter;
    private ColorSelectListener listener;

    public BottomGridDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        // The layout is inflated here rather than in onCreate, so titleView and recyclerView exist
        // as soon as the dialog is constructed.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This attaches the view built in the constructor, so any title or items set earlier
        // already show.
        setContentView(contentView);

        applyWindowStyle();
    }

    private void applyWindowStyle() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // If there is no window, the gravity, size and background steps are skipped, but tapping
        // outside still cancels because that was set first.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The theme's window background is replaced by a transparent one, so only the inflated
        // layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public BottomGridDialog setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public BottomGridDialog setItems(List<ColorItem> list) {
        setupList(list);
        return this;
    }

    public BottomGridDialog setOnItemClickListener(ColorSelectListener listener) {
        // The field is read only when an item is chosen, so this can be called before or after
        // setItems.
        this.listener = listener;
        return this;
    }

    private void initViews() {
        contentView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.module_editor_layout_bottom_list_dialog, null);

        titleView = contentView.findViewById(R.id.tv_bottom_dialog_title);
        cancelView = contentView.findViewById(R.id.tv_bottom_dialog_cancel);
        recyclerView = contentView.findViewById(R.id.rv_bottom_dialog_list);

        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bottom_dialog_cancel) {
            dismiss();
        }

    }

    private void setupList(List<ColorItem> list) {
        // GridSpacingDecoration reads the span count of 5 from this manager to decide which cells
        // are in the first and last rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new ColorAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getContext()));
        // The adapter reports to this inner listener, which forwards to the caller's listener when
        // one is set and always closes the dialog afterwards.
        adapter.setListener(new ColorSelectListener() {
            @Override
            public void onSelect(ColorItem item, int position) {
                if (listener != null) {
                    listener.onSelect(item,position);
                }
                dismiss();
            }
        });
    }
}
