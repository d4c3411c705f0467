/*
 * When the delete request succeeds, removes the row at its captured position from
 * CreationAiAdapter; failures leave the list unchanged.
 */
package app.ai.adapter

import app.net.callback.ResultCallback

internal class DeleteResultCallback(
    private val mAdapter: CreationAiAdapter,
    private val position: Int
) : ResultCallback<String>() {
    override fun onSuccess(bean: String?) {
        mAdapter.remove(position)
    }

    override fun onFailure(code: Int, message: String?) {

    }
}
