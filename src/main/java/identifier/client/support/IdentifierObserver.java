/*
 * Content observer that, on every change, passes the id type and value fixed at construction to
 * the client's notifyChange; with no client it only logs an error.
 */
package identifier.client.support;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {
    private static final String LOG_TAG = "VMS_IDLG_SDK_Observer";
    private IdentifierClient client;
    private int idType;
    private String idValue;

    public IdentifierObserver(IdentifierClient client, int type, String value) {
        // With no Handler, onChange is not posted and runs on the thread that delivers the
        // notification.
        super(null);
        this.client = client;
        this.idType = type;
        this.idValue = value;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (this.client != null) {
            this.client.notifyChange(this.idType, this.idValue);
        } else {
            Log.e(LOG_TAG, "mIdentifierIdClient is null");
        }
    }
}
