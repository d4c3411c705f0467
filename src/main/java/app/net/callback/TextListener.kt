package app.net.callback

/**
 *
 * 描述 String类型的callback
 */
interface TextListener {
    /**
     * Http请求成功回调
     * @param rsp 返回数据
     */
    fun onSuccess(rsp: String)

}
