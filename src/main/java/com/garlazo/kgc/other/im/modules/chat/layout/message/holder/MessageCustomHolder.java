package com.garlazo.kgc.other.im.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.garlazo.kgc.R;

/** The item of a custom message: the app's view goes into the bubble (msg_content_fl) or replaces the item. */
public class MessageCustomHolder extends MessageBaseHolder implements ICustomMessageViewGroup {

    private final List<View> mItemChildren = new ArrayList<>();

    public MessageCustomHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void addMessageItemView(View view) {
        if (itemView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) itemView;
            if (mItemChildren.isEmpty()) {
                for (int i = 0; i < root.getChildCount(); i++) {
                    mItemChildren.add(root.getChildAt(i));
                }
            }
            root.removeAllViews();
            detach(view);
            root.addView(view);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        if (!mItemChildren.isEmpty() && itemView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) itemView;
            root.removeAllViews();
            for (View child : mItemChildren) {
                root.addView(child);
            }
            mItemChildren.clear();
        }
        View content = itemView.findViewById(R.id.msg_content_fl);
        ViewGroup frame = content instanceof ViewGroup ? (ViewGroup) content
                : itemView instanceof ViewGroup ? (ViewGroup) itemView : null;
        if (frame != null) {
            frame.removeAllViews();
            detach(view);
            frame.addView(view);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
