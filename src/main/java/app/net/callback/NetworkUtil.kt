/*
 * Reports connectivity through the application's ConnectivityManager; a missing application, a
 * missing service or no active network all give false, so callers treat any doubt as offline.
 */
package app.net.callback

import android.content.Context
import android.net.ConnectivityManager
import com.garlazo.kgc.manager.AppManager

/**
 * Whether the device has a network connection right now.
 */
class NetworkUtil {
    fun isNetworkConnected(): Boolean {
        val manager = AppManager.getInstance().getApplication()
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    companion object {
        val instance = NetworkUtil()
    }
}
