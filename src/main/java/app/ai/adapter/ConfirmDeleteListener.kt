/*
 * Deletes a confirmed creation: it acts only when the dialog reports exactly "ok", then hands the
 * delete result to DeleteResultCallback.
 */
package app.ai.adapter

import app.net.callback.AnchorApi
import app.net.callback.TextListener
import com.garlazo.kgc.bean.CreationData

internal class ConfirmDeleteListener(
    private val itemBen: CreationData,
    private val mAdapter: CreationAiAdapter,
    private val position: Int
) : TextListener {
    override fun onSuccess(text: String) {
        if ("ok" == text) {
            // Items with a null creationId are skipped, and no request is sent.
            itemBen.creationId?.let {
                AnchorApi.deleteCreation(
                    it,
                    DeleteResultCallback(mAdapter, position)
                )
            }
        }
    }
}
