/*
 * Holds the server root URL, read on first use of the object, and three timeout values.
 */
package app.net.callback

import app.util.CommonUtil
import com.garlazo.kgc.R

/**
 * 网络请求超时时间
 */
object NetConfig {

    val rootUrl: String = CommonUtil.getStringValue(R.string.base_server_url_debug, R.string.base_server_url)
    const val connTimeout = 60L
    const val readTimeout = 60L
    const val writeTimeout = 60L

}
