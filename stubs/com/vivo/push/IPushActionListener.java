// Stand-in for the vivo push SDK's com.vivo.push.IPushActionListener: plain stand-in, only what this app uses.
package com.vivo.push;

/** The result of a push client call; state 0 means success. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
