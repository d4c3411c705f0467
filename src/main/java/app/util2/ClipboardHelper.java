package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardHelper {

    private static final ClipboardHelper INSTANCE = new ClipboardHelper();

    public static ClipboardHelper getInstance() {
        return INSTANCE;
    }

    private ClipboardHelper() {
    }

    /**
     * Puts the text the view shows on the clipboard; a null view is ignored.
     */
    public void copyToClipboard(TextView textView) {
        if (textView == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
    }
}
