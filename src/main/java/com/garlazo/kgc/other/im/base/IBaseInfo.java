package com.garlazo.kgc.other.im.base;

/** An item the chat or conversation list shows (a message, a conversation). */
public interface IBaseInfo {
}
