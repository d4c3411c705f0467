/*
 * Runnable that calls refresh() on the object in the owner's this$0 field each time it runs, and
 * does nothing else.
 */
package app.chat.layout.task;

import com.garlazo.kgc.other.im.modules.chat.base.AbsChatLayout$21;

public final class ChatLayoutRefreshTask implements Runnable {

    public final AbsChatLayout$21 owner;

    @Override
    public final void run() {
        this.owner.this$0.refresh();
    }

    public ChatLayoutRefreshTask(AbsChatLayout$21 owner) {
        this.owner = owner;
    }
}
