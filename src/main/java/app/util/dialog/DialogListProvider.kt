package app.util.dialog

import com.garlazo.kgc.bean.DialogBean

/**
 * 获取弹窗队列
 */
internal val dialogListProvider: () -> ArrayList<DialogBean> = { arrayListOf() }
