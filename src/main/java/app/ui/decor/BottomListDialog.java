/*
 * Shows a font-size picker as a dialog pinned to the bottom of the screen, with the sizes in a
 * single vertical list. The constructor inflates the layout, so setTitle and setItems can be
 * chained before the dialog is shown. onCreate then attaches that view and stretches the window
 * across the full width at the bottom. Choosing a size passes it and its position to the
 * registered FontSizeSelectListener, then dismisses the dialog; the cancel text only dismisses.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import app.ui.adapter.FontSizeAdapter;
import app.lib.core.widget.editor.listener.FontSizeSelectListener;
import app.lib.core.widget.editor.model.FontSizeItem;

import java.util.List;

public class BottomListDialog extends androidx.appcompat.app.AppCompatDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView cancelView;
    private RecyclerView recyclerView;

    private View contentView;

    private FontSizeAdapter adapter;
    private FontSizeSelectListener listener;

    public BottomListDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        // The layout is inflated here rather than in onCreate, so the title and list views exist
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

    public BottomListDialog setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public BottomListDialog setItems(List<FontSizeItem> list) {
        setupList(list);
        return this;
    }

    public BottomListDialog setOnItemClickListener(FontSizeSelectListener listener) {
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

    private void setupList(List<FontSizeItem> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This draws a 1 dp line below each row, inset 10 dp on the left and 0 dp on the right.
        // Because the attr flag is true, the color argument is treated as a color resource and
        // resolved when drawing. drawLast is false, so the last row gets neither a gap nor a line.
        recyclerView.addItemDecoration(new DividerItemDecoration(1.0F, R.color._f0f0f0, 10.0F, 0.0F, true, false, true));
        adapter = new FontSizeAdapter(list);
        recyclerView.setAdapter(adapter);
        // The adapter reports to this inner listener, which forwards to the caller's listener when
        // one is set and always closes the dialog afterwards.
        adapter.setListener(new FontSizeSelectListener() {
            @Override
            public void onSelect(FontSizeItem item, int position) {
                if (listener != null) {
                    listener.onSelect(item,position);
                }
                dismiss();
            }
        });
    }
}
