// Stand-in for zhy FlowLayout's com.zhy.view.flowlayout.TagFlowLayout: tags from a TagAdapter, toggled selected on click.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::bind);
        selected.clear();
        bind();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    private void bind() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(this, i, adapter.getItem(i));
            addView(view);
            if (selected.contains(i)) adapter.onSelected(i, view);
            else adapter.unSelected(i, view);
            // Taps toggle with no cap and no listeners; the library's TagFlowLayout also applies
            // setMaxSelectCount and calls OnTagClickListener and OnSelectListener.
            view.setOnClickListener(v -> {
                if (selected.remove(position)) {
                    adapter.unSelected(position, view);
                } else {
                    selected.add(position);
                    adapter.onSelected(position, view);
                }
            });
        }
    }
}
