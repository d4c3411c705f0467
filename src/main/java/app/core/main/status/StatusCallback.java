package app.core.main.status;

/**
 * Callbacks about the soft keyboard of an input screen.
 */
public final class StatusCallback {

    private StatusCallback() {}

    /** Told when the soft keyboard closes and when its height changes. */
    public interface Listener {

        void onClosed();

        void onHeightChanged(int height);
    }
}
