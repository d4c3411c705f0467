/*
 * Turns an RxJava Observer of HttpData into two callbacks for subclasses: handleData for
 * successful answers and handleError for server errors or failed calls. onNext sorts each answer
 * into success, expired token or error. An expired token instead opens the log-in screen and
 * clears the stored account, and neither callback is called. The subscription kept from
 * onSubscribe is disposed when the stream completes or fails.
 */
package app.net.callback

import android.content.Intent
import android.text.TextUtils
import com.garlazo.kgc.manager.AppManager
import com.garlazo.kgc.manager.UserManager
import app.util.CommonUtil
import com.tencent.mmkv.MMKV
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.ui.activity.login.LoginActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述 网络请求接口回调抽象类
 */
abstract class NetCallback<T> : Observer<HttpData<T>> {

    private var disposable: Disposable? = null

    override fun onSubscribe(disposable: Disposable) {
        this.disposable = disposable
    }

    override fun onNext(value: HttpData<T>) {
        if (value.isSuccess) {
            handleData(value.data)
        } else if(value.isTokenInvalid){
            // Only the first answer of an expired token signs out and opens the log-in; the other
            // requests it fails find nobody signed in.
            if (!UserManager.isLogin()) return
            val context= AppManager.getInstance().getApplication()
            val intent= Intent(context, LoginActivity::class.java)
            // The intent is started from the application context, which has no task of its own, so
            // NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            MMKV.defaultMMKV().removeValueForKey("custom_account")
            AppManager.getInstance().finishAllActivities(LoginActivity::class.java)
        }else {
            // TextUtils.isEmpty is also true for null, so handleError always gets a non-empty
            // message.
            val errorMessage = if (TextUtils.isEmpty(value.msg)) "空错误内容" else value.msg
            handleError(value.code, errorMessage)
        }
    }

    override fun onComplete() {
        if (null != disposable && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    override fun onError(e: Throwable) {
        if (null != disposable && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        e.message?.let { it1 -> CommonUtil.instance.logDebug("http_error_tag", it1) }
        // Every throwable, from the network or not, gets the same network error code. Only the
        // message changes with whether a connection is up.
        if (NetworkUtil.instance.isNetworkConnected()) {
            handleError(ErrorCode.instance.netErrorCode(), "连接超时，请稍后再试!")
        } else {
            handleError(ErrorCode.instance.netErrorCode(), "请您检查当前的网络是否正常?")
        }
    }

    /**
     * Http相关数据回调
     */
    abstract fun handleData(data: T?)

    /**
     * error回调
     */
    abstract fun handleError(errorCode: Int, error: String)
}
