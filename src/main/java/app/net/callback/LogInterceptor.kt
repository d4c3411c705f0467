/*
 * Logs each HTTP exchange in debuggable builds. After the request proceeds, it copies the response
 * body without consuming it and joins that copy with the URL, headers and request body. The text
 * then goes through JsonText and is written to Logcat in pieces under one tag. The response always
 * goes back to the chain as it came, and any failure while building the log is printed and
 * skipped.
 */
package app.net.callback

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.util.Log
import com.garlazo.kgc.manager.AppManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.StandardCharsets

class LogInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // The request has already proceeded, so non-debuggable builds return the real response
        // with no extra reads.
        if (!isDebuggable()) {
            return response
        }

        try {
            val source = response.body!!.source()
            // Loading the whole body into the source's buffer and reading a clone leaves the
            // original bytes for whoever reads the response next.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source.buffer.clone()

            val reqParams = bodyToString(request)

            val sb = StringBuilder()
            sb.append(" \n")
                .append("----------------------------发送请求----------------------------\n")
                .append(request.url.toString())
                .append("\n请求头：\n")
                .append(request.headers.toString())
                .append("\n请求参数：\n")
                .append(reqParams)
                .append("\n返回数据：\n")
                .append(buffer.readString(StandardCharsets.UTF_8))
                .append("\n")
                .append("----------------------------完成----------------------------\n ")
            logChunked(JsonText.format(sb.toString()))

        }catch (e:Exception){
            // A missing body or a failed read only skips this log entry, and the response is still
            // returned below.
            e.printStackTrace()
        }

        return response
    }

    companion object {
        private fun isDebuggable(): Boolean {
            val context = AppManager.getInstance().getApplication()
            // The flag comes from the running application's info, so the check follows how the
            // installed package was built.
            return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }

        private fun bodyToString(request: Request): String {
            return try {
                // A GET has no body, so nothing is written and the parameters are logged as empty.
                val copy = request.newBuilder().build()
                val buffer = Buffer()
                // Writing into a fresh Buffer reads out the request body's bytes, and an
                // IOException here logs the parameters as the word error.
                copy.body?.writeTo(buffer)
                buffer.readUtf8()
            } catch (e: IOException) {
                "error"
            }

        }

        @SuppressLint("LogNotTimber")
        @Synchronized
        fun logChunked(s: String?) {
            // Null and empty strings log nothing. Example: 7000 characters log as pieces of 3072,
            // 3072 and 856. Synchronized stops two calls of this method from interleaving their
            // pieces.
            s?.let {
                val tag = "http_log"
                if (it.isNotEmpty()) {
                    if (it.length > 3072) {
                        // print the text in pieces of at most maxLength characters
                        val maxLength = 3072
                        var strContent = it
                        while (strContent.length > maxLength) {
                            val subText = strContent.substring(0, maxLength)
                            // Drop only the leading piece that was just taken.
                            strContent = strContent.substring(maxLength)
                            Log.i(tag, " \n$subText")
                        }
                        // The remainder, never longer than 3072 characters, is logged last.
                        Log.i(tag, " \n$strContent")
                    } else {
                        Log.i(tag, it)
                    }
                }

            }


        }
    }


}
