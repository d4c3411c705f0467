package com.garlazo.kgc.other.im.base;

/** An extra action of the chat input bar that a chat controller contributes. */
public interface IBaseAction {
}
