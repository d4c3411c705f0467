/*
 * Static shortcuts: each method obtains an IdentifierClient through getInstance(context) on every
 * call and returns what the matching client method returns, with no checks or caching of its own.
 */
package identifier.client.support;

import android.content.Context;

public class IdentifierHelper {

    public static String getValue(Context context, String action){
        return IdentifierClient.getInstance(context).getValue(action);
    }

    public static boolean isSupported(Context context) {
        return IdentifierClient.getInstance(context).isSupported();
    }

    public static String getOaid(Context context) {
        return IdentifierClient.getInstance(context).getOaid();
    }

    public static String getValueFor(Context context, String packageName) {
        return IdentifierClient.getInstance(context).getValueFor(packageName);
    }

    public static String getVaid(Context context) {
        return IdentifierClient.getInstance(context).getVaid();
    }
}
