package com.garlazo.kgc.other.im.modules.chat.layout.message.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.other.im.base.IBaseViewHolder;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageLayout;

/** A chat list item, with the listener for long taps and avatar taps. */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder implements IBaseViewHolder {

    private MessageLayout.OnItemLongClickListener onItemLongClickListener;

    public MessageBaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public MessageLayout.OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(MessageLayout.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }
}
