/*
 * Uploads a local file or a Bitmap to Qiniu cloud storage. getToken asks the server for an upload
 * token and a file name for the given key, and reports that name through onName. It then calls
 * upload, which sends either the file at that path or the bitmap's JPEG bytes under the server
 * name. Progress and results reach the UploadListen callbacks only while isFlush is true, and the
 * SDK's cancellation check reads isCancel. All uploads share one UploadManager.
 */
package app.util

import android.graphics.Bitmap
import app.net.callback.NetCallback
import app.net.callback.RequestParams
import app.net.callback.RxHelper
import com.garlazo.kgc.util.net.ServiceLocator
import app.util2.TextSpanUtils
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.persistent.FileRecorder
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.garlazo.kgc.http.response.RoomTokenEntity
import org.json.JSONObject
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

object QiNiuUtil {
    /**
     * Built on the first upload and then reused, so the recorder, timeouts and zone of that first
     * configuration apply to every later upload.
     */
    private var uploadManager: UploadManager? = null


    /**
     * Read by the cancellation check of every upload; nothing in this object resets it.
     */
    var isCancel = false //上传是否取消
    /**
     * getToken sets it to true. While it is false, progress and result callbacks are dropped
     * without telling the listener.
     */
    var isFlush = true//是否回调上传进度和结果

    interface UploadListen {
        fun onCompletion(path: String, url: String)//成功返回网络图片地址
        fun onPercent(path: String, percent: Int)
        fun onName(path: String)
        fun onFailure(path: String)
    }

    /**
     * Encodes at JPEG quality 100 in memory.
     */
    private fun getByte(bm: Bitmap): ByteArray? {
        val os = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, os)
        return os.toByteArray()
    }

    /**
     * @param type 1 本地文件上传；2图片上传
     */
    private fun upload(token: String, keyName: String, file: String, showName: String, listen: UploadListen, bitmap: Bitmap?, type: Int = 1) {
        var recorder: FileRecorder? = null
        // If the recorder cannot be created, the error is logged and the upload goes on with a
        // null recorder.
        try {
            recorder = FileRecorder("civ/directory")
        } catch (e1: Exception) {
            Timber.e(e1.toString())
        }
        val config = Configuration.Builder()
                .connectTimeout(90)
                .useHttps(true)
                .responseTimeout(90)
                .recorder(recorder)
                .zone(lib.app.core.config.AppConfig.getUploadZone())
                .build()
        if (null == uploadManager) uploadManager = UploadManager(config)

        // Type 1 reads the file at the given path. Any other type sends the bitmap's bytes, or
        // null data when bitmap is null.
        if (type == 1)
            uploadManager?.put(File(file), keyName, token, { key: String?, respInfo: ResponseInfo, response: JSONObject? ->
                onFileResult(listen, keyName, showName, key, respInfo, response)
            }, UploadOptions(null, null, true, { key, percent -> onFileProgress(listen, keyName, key, percent) }) { isFileCancelled() })
        else
            uploadManager?.put(bitmap?.let { getByte(it) }, keyName, token, { key: String?, respInfo: ResponseInfo, response: JSONObject? ->
                onBitmapResult(listen, keyName, showName, key, respInfo, response)
            }, UploadOptions(null, null, true, { key, percent -> onBitmapProgress(listen, keyName, key, percent) }) { isBitmapCancelled() })

    }

    /**
     * On success it reports the server key and the showName URL; otherwise it calls onFailure with
     * the server key. The key the SDK returns is only logged.
     */
    private fun onFileResult(listen: UploadListen, keyName: String, showName: String, path: String?, respInfo: ResponseInfo, response: JSONObject?) {
        if (isFlush) {
            if (respInfo.isOK) {//状态是否是成功，如果是成功，可查看jsonObject 文件名称，文件大小等 信息
                listen.onCompletion(keyName, showName)
                CommonUtil.logDebug("QI_NIU_TAG", "七牛云上传成功  path = $path  showName = $showName respInfo = $respInfo ")

            } else listen.onFailure(keyName)

        }
    }

    private fun onFileProgress(listen: UploadListen, keyName: String, path: String?, percent: Double) {
        if (isFlush) {
            CommonUtil.logDebug("QI_NIU_TAG", "七牛云上传中  path = $path  进度 = $percent")
            // The SDK gives a fraction, so 0.425 becomes 42 after truncation.
            listen.onPercent(keyName, (percent * 100).toInt())
        }
    }

    private fun isFileCancelled() = isCancel

    private fun onBitmapResult(listen: UploadListen, keyName: String, showName: String, path: String?, respInfo: ResponseInfo, response: JSONObject?) {
        if (isFlush) {
            if (respInfo.isOK) {//状态是否是成功，如果是成功，可查看jsonObject 文件名称，文件大小等 信息
                listen.onCompletion(keyName, showName)
                CommonUtil.logDebug("QI_NIU_TAG", "七牛云上传成功  path = $path  showName = $showName respInfo = $respInfo ")

            } else listen.onFailure(keyName)

        }
    }

    private fun onBitmapProgress(listen: UploadListen, keyName: String, path: String?, percent: Double) {
        if (isFlush) {
            CommonUtil.logDebug("QI_NIU_TAG", "七牛云上传中  path = $path  进度 = $percent")
            listen.onPercent(keyName, (percent * 100).toInt())
        }
    }

    private fun isBitmapCancelled() = isCancel

    /**
     * 生成随机文件名称
     */
    fun getRandomName(): String {
        val uuid = UUID.randomUUID()
        var keyName = "$uuid${System.currentTimeMillis()}.png"
        return keyName
    }

    fun getToken(key: String, listen: UploadListen, bitmap: Bitmap?, type: Int = 1) {
        isFlush = true
        val requestParams = ServiceLocator.getInstance().create(RequestParams::class.java)
        RxHelper.getInstance().subscribe3(requestParams?.getRoomToken(key), object : NetCallback<RoomTokenEntity>() {
            override fun handleData(entity: RoomTokenEntity?) {
                // A null entity ends the request without any callback to the listener.
                if (entity != null) {
                    CommonUtil.logDebug("QI_NIU_TAG", "七牛云获取token成功  文件名 = ${entity.fileName}")
                    val name = entity.fileName
                    listen.onName(name)
                    // showName is built by TextSpanUtils.concat from the domain and the file name,
                    // and the listener receives it as the uploaded file's URL.
                    upload(entity.token, name, key, TextSpanUtils.concat(entity.domain, entity.fileName), listen, bitmap, type)
                }
            }

            override fun handleError(errorCode: Int, error: String) {
                // A token failure is logged and reported to the listener's onFailure.
                CommonUtil.logDebug("QI_NIU_TAG", "七牛云获取token失败  error = $error ")
                // Unlike upload failures, this reports the caller's key rather than a server file
                // name.
                listen.onFailure(key)
            }
        })
    }
}
