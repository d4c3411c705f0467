/*
 * Callback pair for one request: the parsed answer on success, else a message.
 */
package app.net.callback

import com.garlazo.kgc.http.model.HttpData

interface DataListener<T> {
    fun onSuccess(code: HttpData<T>)
    fun onFailure(errorMessage: String?)
}
