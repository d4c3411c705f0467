package com.garlazo.kgc.common.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.home.widget.flow.CheckableFrameLayout;
import app.home.widget.flow.TagAdapter;
import app.home.widget.flow.TagHolder;

/**
 * A wrapping row of tags from a TagAdapter. Each tag sits in a CheckableFrameLayout; a tap checks
 * or unchecks it and tells the adapter with the tag's own view.
 */
public class TagFlowLayout extends TagHolder {

    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::buildTags);
        buildTags();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void buildTags() {
        removeAllViews();
        TagAdapter raw = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = raw.createTagView(this, i, raw.getItem(i));
            CheckableFrameLayout frame = new CheckableFrameLayout(getContext());
            ViewGroup.LayoutParams params = tagView.getLayoutParams();
            frame.setLayoutParams(params instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) params)
                    : generateDefaultLayoutParams());
            tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(tagView);
            int position = i;
            frame.setOnClickListener(v -> {
                frame.toggle();
                if (frame.isChecked()) {
                    raw.onSelected(position, frame.getContentView());
                } else {
                    raw.onUnselected(position, frame.getContentView());
                }
            });
            addView(frame);
        }
    }
}
