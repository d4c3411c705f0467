/*
 * Click listener that closes its owning ChatFragment through finish; it is set on the chat title
 * bar's left button.
 */
package app.ui.fragment;

import android.view.View;

public final class ChatClickListener implements View.OnClickListener {
    
    public final ChatFragment owner;

    public ChatClickListener(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
