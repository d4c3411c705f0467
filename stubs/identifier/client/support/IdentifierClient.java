// Stand-in for the device identifier service's client (the OEM's OAID/VAID provider): plain, the JVM has no
// such service, so it reports itself unsupported and returns no identifiers.
package identifier.client.support;

import android.content.Context;

public class IdentifierClient {

    private static IdentifierClient instance;

    public static synchronized IdentifierClient getInstance(Context context) {
        if (instance == null) instance = new IdentifierClient();
        return instance;
    }

    public boolean isSupported() {
        return false;
    }

    public String getValue(String action) {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getVaid() {
        return null;
    }

    public String getValueFor(String packageName) {
        return null;
    }

    public void notifyChange(int type, String value) {
    }
}
