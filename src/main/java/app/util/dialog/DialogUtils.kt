package app.util.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.callback.TextListener
import app.ui.dialog.ImagePicker
import app.ui.dialog.UserAgreementDialog
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiDrawingWay
import com.garlazo.kgc.bean.DialogBean
import com.garlazo.kgc.common.net.ModelListener2
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction

/**
 * The app's pop-ups, shown one at a time.
 *
 * Every dialog shown from here is tracked: while one is up, [isDialogShowing] is true, and when the
 * last one closes the next [DialogBean] waiting in [dialogCache] is shown
 * ([ShowNextDialogCoroutine]). [showDialog] with only a bean puts it in that queue.
 *
 * Listeners hear a word: "ok" when the user confirms (or taps the picture) and "cancel" when the
 * user cancels or closes; menus report the chosen item. Several callers named the same dialog
 * differently, so some functions below are other names for one dialog.
 */
object DialogUtils {

    /** This object, for callers that reach it through an instance. */
    val instance: DialogUtils
        get() = this

    /** Whether a dialog shown from here is up. */
    var isDialogShowing = false

    /** Dialogs waiting for their turn, oldest first. */
    val dialogCache: ArrayList<DialogBean> = dialogListProvider()

    /** Dialogs shown from here that are still up, the newest last. */
    private val showingDialogs = ArrayList<BaseDialog>()

    // ---- the queue ----

    /** Queues the bean and shows it as soon as no other dialog from here is up. */
    fun showDialog(bean: DialogBean) {
        dialogCache.add(bean)
        ShowNextDialogCoroutine()
    }

    /** Shows a queued bean: its image with its title (a medal won, say) and one button. */
    fun showDialog(activity: Activity, bean: DialogBean) {
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(activity)
        builder.setContentView(R.layout.dialog_medal)
        builder.setAnimStyle(AnimAction.ANIM_SCALE)
        builder.findViewById<TextView>(R.id.tv_medal_title).text = bean.title
        ImageLoader.load(activity, bean.img, builder.findViewById<ImageView>(R.id.iv_medal_image), 0)
        builder.findViewById<View>(R.id.tv_medal_confirm).setOnClickListener { builder.dismiss() }
        track(builder.show())
    }

    /**
     * Closes the newest dialog shown from here for the activity of [context] (the choice in it
     * has been made), which lets the next queued dialog come up.
     */
    fun showNextDialog(context: Context) {
        val activity = activityOf(context)
        val top = showingDialogs.lastOrNull { activity == null || activityOf(it.context) === activity }
        if (top != null) {
            top.dismiss()
        } else {
            ShowNextDialogCoroutine()
        }
    }

    // ---- confirm dialogs ----

    fun showConfirmDialog(
        context: Context, title: String?, message: String?, listener: TextListener,
        confirm: String? = null, cancel: String? = null, cancelable: Boolean = true
    ) {
        showMessage(context, title, message, confirm, cancel, cancelable) { listener.onSuccess(it) }
    }

    fun showConfirmDialog(
        context: Context, title: String?, message: String?, listener: ModelListener2,
        confirm: String? = null, cancel: String? = null
    ) {
        showMessage(context, title, message, confirm, cancel, true) { listener.onSuccess(it) }
    }

    fun showConfirmDialog(context: Context, listener: TextListener, cancelable: Boolean, message: String?, confirm: String?) {
        showMessage(context, null, message, confirm, null, cancelable) { listener.onSuccess(it) }
    }

    /** Asks whether to remove a favourite; the listener hears only the confirm. */
    fun showConfirmDialog(context: Context, listener: TextListener) {
        showMessage(context, null, "确定要取消收藏吗？", null, null, true) {
            if (it == OK) {
                listener.onSuccess(it)
            }
        }
    }

    /** The same as [showConfirmDialog]. */
    fun showConfirm(
        context: Context, title: String?, message: String?, listener: TextListener,
        confirm: String? = null, cancel: String? = null, cancelable: Boolean = true
    ) {
        showMessage(context, title, message, confirm, cancel, cancelable) { listener.onSuccess(it) }
    }

    /** The same as [showConfirmDialog]. */
    fun showDialog(
        context: Context, title: String?, message: String?, listener: TextListener,
        confirm: String? = null, cancel: String? = null, cancelable: Boolean = true
    ) {
        showMessage(context, title, message, confirm, cancel, cancelable) { listener.onSuccess(it) }
    }

    /** The same as [showConfirmDialog]. */
    fun showTipDialog(
        context: Context, title: String?, message: String?, listener: TextListener,
        confirm: String? = null, cancel: String? = null
    ) {
        showMessage(context, title, message, confirm, cancel, true) { listener.onSuccess(it) }
    }

    /** The same as [showConfirmDialog]. */
    fun showTipsDialog(
        context: Context, title: String?, message: String?, listener: ModelListener2,
        confirm: String? = null, cancel: String? = null
    ) {
        showMessage(context, title, message, confirm, cancel, true) { listener.onSuccess(it) }
    }

    /** Asks to accept the user agreement and the privacy policy (links open them). */
    fun showAgreementDialog(context: Context, listener: TextListener, cancelable: Boolean) {
        val builder = UserAgreementDialog.UserAgreementDialogBuilder(context)
            .setTitle("用户协议与隐私政策")
            .setConfirm("同意")
            .setCancel("不同意")
            .setCancelable(cancelable)
            .setAgreementListener(object : UserAgreementDialog.UserAgreementListener {
                override fun onConfirm(dialog: BaseDialog?) = listener.onSuccess(OK)

                override fun onCancel(dialog: BaseDialog?) = listener.onSuccess(CANCEL)
            })
        track(builder.show())
    }

    // ---- home pop-ups from a DialogBean ----

    /** The bean's picture with a close button: a tap on the picture reports "ok". */
    fun showImageDialog(context: Context, bean: DialogBean, listener: TextListener) =
        showPicture(context, bean) { listener.onSuccess(it) }

    fun showImageDialog(context: Context, bean: DialogBean, listener: ModelListener2) =
        showPicture(context, bean) { listener.onSuccess(it) }

    fun showImageDialog(context: Context, bean: DialogBean, listener: (String) -> Unit) =
        showPicture(context, bean, listener)

    /** The same as [showImageDialog]. */
    fun showPicturePopup(context: Context, bean: DialogBean, listener: TextListener) =
        showPicture(context, bean) { listener.onSuccess(it) }

    /**
     * The bean's title, content and buttons (a cancel button only when the bean names one).
     */
    fun showTextDialog(context: Context, bean: DialogBean, listener: (String) -> Unit) =
        showText(context, bean, listener)

    /** The same as [showTextDialog]. */
    fun showContentDialog(context: Context, bean: DialogBean, listener: ModelListener2) =
        showText(context, bean) { listener.onSuccess(it) }

    /** The same as [showTextDialog]. */
    fun showDialog(context: Context, bean: DialogBean, listener: TextListener) =
        showText(context, bean) { listener.onSuccess(it) }

    /** The same as [showTextDialog]. */
    fun showTextPopup(context: Context, bean: DialogBean, listener: TextListener) =
        showText(context, bean) { listener.onSuccess(it) }

    // ---- bottom menus ----

    /** A menu of the given actions (e.g. "删除"); the listener hears the one tapped. */
    fun showActionDialog(context: Context, listener: ModelListener2, vararg actions: String) =
        showMenu(context, actions.toList()) { _, item -> listener.onSuccess(item) }

    /** The same as [showActionDialog]. */
    fun showTextInput(context: Context, listener: TextListener, vararg actions: String) =
        showMenu(context, actions.toList()) { _, item -> listener.onSuccess(item) }

    /** The same as [showActionDialog]. */
    fun verifyThen(context: Context, listener: TextListener, vararg actions: String) =
        showMenu(context, actions.toList()) { _, item -> listener.onSuccess(item) }

    /** The menu of a user's page: "私信", "举报" or "拉黑". */
    fun showMoreDialog(context: Context, listener: ModelListener2) =
        showMenu(context, listOf("私信", "举报", "拉黑")) { _, item -> listener.onSuccess(item) }

    /** What to publish: reports "text" or "video". */
    fun showCreateTypeDialog(context: Context, listener: TextListener) =
        showMenu(context, listOf("发布图文", "发布视频")) { position, _ ->
            listener.onSuccess(if (position == 0) "text" else "video")
        }

    /**
     * The AI drawing's sampling ways, the current [way] ticked; the listener hears the way
     * tapped, and the list closes.
     */
    fun showWayDialog(context: Context, way: String?, wayList: MutableList<AiDrawingWay>, listener: ModelListener2) {
        for (item in wayList) {
            item.isChecked = item.content == way
        }
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(context)
        builder.setContentView(R.layout.dialog_drawing_way)
        builder.setGravity(Gravity.BOTTOM)
        builder.setAnimStyle(AnimAction.ANIM_BOTTOM)
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        val listView = builder.findViewById<RecyclerView>(R.id.rv_way_list)
        listView.layoutManager = LinearLayoutManager(context)
        // A tap reports the way and then closes this list through showNextDialog.
        val onPick = object : TextListener {
            override fun onSuccess(rsp: String) = listener.onSuccess(rsp)
        }
        listView.adapter = DrawingWayAdapter(wayList, context, onPick, R.layout.item_drawing_way, wayList)
        track(builder.show())
    }

    // ---- internals ----

    private const val OK = "ok"
    private const val CANCEL = "cancel"

    private fun showMessage(
        context: Context, title: String?, message: String?, confirm: String?, cancel: String?,
        cancelable: Boolean, report: (String) -> Unit
    ) {
        val builder = MessageDialog.Builder(context)
            .setTitle(title ?: "")
            .setMessage(message ?: "")
            .setConfirm(if (confirm.isNullOrEmpty()) context.getString(R.string.common_confirm) else confirm)
            .setCancel(if (cancel.isNullOrEmpty()) context.getString(R.string.common_cancel) else cancel)
            .setCancelable(cancelable)
            .setListener(reporting(report))
        track(builder.show())
    }

    private fun showText(context: Context, bean: DialogBean, report: (String) -> Unit) {
        val confirm = bean.confirm
        val builder = MessageDialog.Builder(context)
            .setTitle(bean.title ?: "")
            .setMessage(bean.content ?: "")
            .setConfirm(if (confirm.isNullOrEmpty()) context.getString(R.string.common_confirm) else confirm)
            .setCancel(bean.cancel ?: "")
            .setListener(reporting(report))
        track(builder.show())
    }

    private fun showPicture(context: Context, bean: DialogBean, report: (String) -> Unit) {
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(context)
        builder.setContentView(R.layout.dialog_home_image)
        builder.setAnimStyle(AnimAction.ANIM_SCALE)
        val picture = builder.findViewById<ImageView>(R.id.iv_dialog_image)
        ImageLoader.load(activityOf(context), bean.picture, picture, 0)
        picture.setOnClickListener {
            builder.dismiss()
            report(OK)
        }
        builder.findViewById<View>(R.id.iv_dialog_close).setOnClickListener {
            builder.dismiss()
            report(CANCEL)
        }
        track(builder.show())
    }

    private fun showMenu(context: Context, items: List<String>, report: (Int, String) -> Unit) {
        val dialog = ImagePicker.Builder(context)
            .setList(items)
            .setCancel(context.getString(R.string.common_cancel))
            .setListener { _, position, item -> report(position, item.toString()) }
            .show()
        track(dialog)
    }

    private fun reporting(report: (String) -> Unit) = object : MessageDialog.OnListener {
        override fun onConfirm(dialog: BaseDialog?) = report(OK)

        override fun onCancel(dialog: BaseDialog?) = report(CANCEL)
    }

    /** Counts the dialog as up until it closes; the last one to close lets the queue move on. */
    private fun track(dialog: BaseDialog?) {
        if (dialog == null || showingDialogs.contains(dialog)) {
            return
        }
        showingDialogs.add(dialog)
        isDialogShowing = true
        dialog.addOnDismissListener { closed ->
            showingDialogs.remove(closed)
            if (showingDialogs.isEmpty()) {
                isDialogShowing = false
                ShowNextDialogCoroutine()
            }
        }
    }

    private fun activityOf(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}
