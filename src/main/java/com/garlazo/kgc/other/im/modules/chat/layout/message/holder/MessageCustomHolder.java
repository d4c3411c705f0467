package com.garlazo.kgc.other.im.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;

/** The item of a custom message: the app's view goes into the bubble (msg_content_fl) or replaces the item. */
public class MessageCustomHolder extends MessageBaseHolder implements ICustomMessageViewGroup {

    public MessageCustomHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void addMessageItemView(View view) {
        if (itemView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) itemView;
            root.removeAllViews();
            detach(view);
            root.addView(view);
        }
    }

    @Override
    public void addMessageContentView(View view) {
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
