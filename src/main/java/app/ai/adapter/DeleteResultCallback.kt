package app.ai.adapter

import app.net.ResponseListener

internal class DeleteResultCallback(
    private val mAdapter: CreationAiAdapter,
    private val position: Int
) : ResponseListener<String> {
    /**
     * The row is removed only after the server reports success. A failure leaves the list
     * unchanged.
     */
    override fun onSuccess(bean: String?) {
        mAdapter.remove(position)
        mAdapter.notifyItemRemoved(position)
    }

    override fun onFailure(code: Int, message: String?) {

    }
}
