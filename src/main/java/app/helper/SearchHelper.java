package app.helper;

/**
 * Search-input helpers.
 */
public final class SearchHelper {

    private SearchHelper() {}

    /**
     * Told when the input's state changes and when it is cleared (the input dialogs close then).
     */
    public interface ClearCallback {

        void onStateChange(int state);

        void onClear();
    }
}
