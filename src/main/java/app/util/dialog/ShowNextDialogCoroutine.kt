/*
 * When no dialog is showing, takes the oldest queued DialogBean and shows it on the top activity
 * if its type is 1.
 */
package app.util.dialog

import com.garlazo.kgc.manager.AppManager
import com.garlazo.kgc.bean.DialogBean

/**
 * 读取下一条消息并且显示出来
 */

fun ShowNextDialogCoroutine() = DialogUtils.isDialogShowing.let {
    //如果当前弹窗没有显示并且队列中有消息
    if (!it && DialogUtils.dialogCache.size > 0) {
        val dialogBean: DialogBean = DialogUtils.dialogCache[0]
        // The bean is removed before the type and activity checks, so a bean that is not shown is
        // discarded.
        DialogUtils.dialogCache.removeAt(0)
        if (dialogBean.type == 1) {
            AppManager.getInstance().getTopActivity()?.apply {
                //显示弹窗
                DialogUtils.showDialog(this, dialogBean)
            }
        }
    }

}
