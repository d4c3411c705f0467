package com.garlazo.kgc.other.im.base;

/** A view holder the chat list gets from a chat controller. */
public interface IBaseViewHolder {
}
