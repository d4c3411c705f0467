/*
 * Runs the first registration step: the user picks a sex, an avatar, a birth date and an education
 * level, and types a nickname and an invitation code. These values sit in the activity's fields
 * until the next button sends them in one submitUserInfo call. The avatar goes through a media
 * permission request, image selection, square cropping and an upload, and the returned URL is
 * stored in head and posted with updateAvatar. Skip and a successful submit both open
 * RegisterTwoActivity and close this screen, while back only closes it.
 */
package com.garlazo.kgc.ui.activity.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import app.util.CommonUtil
import com.garlazo.kgc.common.DateUtil
import app.util.QiNiuUtil
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.net.callback.AnchorApi
import app.net.callback.NetCallback
import app.net.callback.RequestParams
import app.net.callback.ResultCallback
import app.net.callback.RxHelper
import com.garlazo.kgc.util.net.ServiceLocator
import app.net.callback.TextListener
import com.garlazo.kgc.common.view.MyTextViewLine
import com.garlazo.kgc.common.view.RoundProgressBar
import com.garlazo.kgc.common.view.TitleBar
import com.garlazo.kgc.other.im.utils.ImageUtil
import com.garlazo.kgc.ui.activity.media.ImageCropActivity
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity
import com.garlazo.kgc.ui.dialog.MessageDialog
import app.ui.dialog.EducationDialog
import com.garlazo.kgc.ui.dialog.DatePickerDialog
import com.hjq.base.BaseDialog
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionCallback
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 注册页面
 */
class RegisterOneActivity : AppActivity(){

    /**
     * Stays null until a date is picked, then holds it as yyyy-MM-dd and seeds the picker the next
     * time it opens.
     */
    private var birthday: String? = null
    /**
     * Stays -1 until a birth date is picked, and that -1 is what gets submitted if the user never
     * opens the picker.
     */
    private var age: Int = -1
    private val educationOptions = arrayListOf("高中", "大专", "本科", "硕士", "博士")
    private var education: String? = null
    /**
     * Set to the upload URL as soon as the upload completes, before updateAvatar answers, so it
     * keeps that URL even when the server rejects the image.
     */
    private var head: String? = null//用户头像
    /**
     * Defaults to "2"; the radio listener sets "2" for rbGirl and "1" for rbBoy and swaps the
     * header image to match.
     */
    private var sex: String = "2"

    companion object Launcher {
        /** 跳转到注册页面  */
        fun skipTo(activity: Activity) {
            activity.startActivity(Intent(activity, RegisterOneActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_one
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setBackImg(R.mipmap.icon_common_left_cancel)
        // Only the two known buttons change sex, so any other checked id leaves the current value
        // and image untouched.
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                findViewById<RadioButton>(R.id.rbGirl).id -> {
                    sex = "2"
                    findViewById<ImageView>(R.id.vTop).setImageResource(R.mipmap.bg_register_girl)
                }
                findViewById<RadioButton>(R.id.rbBoy).id -> {
                    sex = "1"
                    findViewById<ImageView>(R.id.vTop).setImageResource(R.mipmap.bg_register_boy)
                }
            }
        }
        // All five views go to the single onClick below, which tells them apart by comparing the
        // clicked view with each one.
        setOnClickListener(
            findViewById<ImageFilterView>(R.id.imgHeader),
            findViewById<MyTextViewLine>(R.id.myAge),
            findViewById<MyTextViewLine>(R.id.myEducation),
            findViewById<TextView>(R.id.tvNext),
            findViewById<ImageView>(R.id.imgSkip)
        )
    }

    override fun initData() {

    }

    /**
     * Closes the screen directly, without any confirmation or saving of the fields.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * 权限申请
     */
    private fun requestImagePermission(listener:TextListener) {
        // The hint panel is shown only while the media permissions are still missing, so it sits
        // beside the system prompt and is hidden again on every outcome below.
        findViewById<ConstraintLayout>(R.id.cl_hint).visibility=if (XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO")
        ) View.GONE  else View.VISIBLE


        XXPermissions.with(this)
            .permission("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO")
            .request(object : OnPermissionCallback {
                // 权限被拒绝
                override fun onDenied(permissions: List<String>, never:Boolean) {
                    // A denial hides the hint and goes straight to the tips dialog, whose cancel
                    // button closes the whole activity.
                    findViewById<ConstraintLayout>(R.id.cl_hint).visibility = View.GONE
                    showPermissionTips()
                }

                // 权限已授予，all 为是否全部授予
                override fun onGranted(permissions: List<String>, all:Boolean) {
                    // The listener runs only when every requested permission is granted; a partial
                    // grant is treated like a denial.
                    if (all){
                        findViewById<ConstraintLayout>(R.id.cl_hint).visibility = View.GONE
                        listener.onSuccess("success")
                    }else{
                        showPermissionTips()
                    }
                }
            })
    }
    /** 提示授权  */
    private fun showPermissionTips() {
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.common_permission_alert))
            .setMessage(
                getString(R.string.common_permission_fail_2)
            )
            .setConfirm(R.string.common_confirm)
            .setCancel(R.string.common_cancel)
            .setCanceledOnTouchOutside(false)
            .setListener(object :MessageDialog.VipRequestCallback{
                override fun onCancel(dialog: BaseDialog) {
                    // Cancelling the prompt ends registration here, because the activity finishes
                    // rather than just dismissing the dialog.
                    finish()
                }

                override fun onConfirm(dialog: BaseDialog) {
                    // Confirm sends the user to the system permission screen, and the avatar flow
                    // does not resume by itself afterwards.
                    XXPermissions.startPermissionActivity(this@RegisterOneActivity, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO")
                }
            }
            )
            .show()
    }

    /**
     * 点击图片进行切图
     */
    private fun cropImage(images:String) {
        // The 1 and 1 arguments ask for a square crop, which is then decoded to a bitmap and
        // handed to updateImage.
        ImageCropActivity.start(this, File(images), 1, 1, object : ImageCropActivity.OnCropListener {

            override fun onSucceed(fileUri: Uri, fileName: String) {
                val bitmap: Bitmap = ImageUtil.getBitmap(this@RegisterOneActivity, fileUri)
                updateImage(bitmap,fileName)
            }

            override fun onError(details: String) {
                toast(details)
            }
        })
    }



    /**
     * 上传图片
     */
    private fun updateImage(image: Bitmap, filename: String) {
        // The progress bar is shown on the first onName call, advanced through onPercent, and
        // hidden on both failure and completion.
        QiNiuUtil.getToken(filename, object : QiNiuUtil.UploadListen {
            override fun onName(percent: String) {
                findViewById<RoundProgressBar>(R.id.video_progress_bar).visibility = View.VISIBLE
            }

            override fun onFailure(filePath: String) {
                findViewById<RoundProgressBar>(R.id.video_progress_bar).visibility = View.GONE
                toast("上传失败")
            }

            override fun onPercent(percent: String, progress: Int) {
                findViewById<RoundProgressBar>(R.id.video_progress_bar).setProgress(progress)
            }

            override fun onCompletion(filePath: String, url: String) {
                head = url
                findViewById<RoundProgressBar>(R.id.video_progress_bar).visibility = View.GONE
                val requestParams = ServiceLocator.getInstance().create(RequestParams::class.java)
                // Only after the upload succeeds is the URL sent to the server as the avatar; the
                // image view is updated only when that request succeeds.
                RxHelper.getInstance().subscribe3(requestParams?.updateAvatar(head), object : NetCallback<String?>() {
                    override fun handleError(error: Int, msg: String) {
                        toast(msg)
                        // If the error text reports a failed image review, the header shows the
                        // violation placeholder instead of the rejected image.
                        if (msg.contains("图片审核未通过")){
                            findViewById<ImageFilterView>(R.id.imgHeader).setImageResource(R.mipmap.icon_head_wei_gui)
                        }
                        CommonUtil.logDebug("http_error_tag", "上传个人图片:$msg")
                    }
                    override fun handleData(user: String?) {
                        val imageFilterView: ImageFilterView = findViewById<ImageFilterView>(R.id.imgHeader)
                        ImageLoader.load(this@RegisterOneActivity, head, imageFilterView, 0)
                    }
                })
            }
        }, image, 2)
    }


    @SuppressLint("SimpleDateFormat")
    override fun onClick(view: View) {
        // Both text fields lose focus on every click, before the clicked view is checked.
        findViewById<EditText>(R.id.eInvitationCode).clearFocus()
        findViewById<EditText>(R.id.eNick).clearFocus()
        if (view == findViewById<ImageView>(R.id.imgSkip)) {//跳过
            // Skipping moves on to the second step without submitting anything entered here.
            RegisterTwoActivity.skipTo(this)
            finish()
        } else if (view == findViewById<ImageFilterView>(R.id.imgHeader)) {//选择头像
            requestImagePermission(object :TextListener{
                override fun onSuccess(result: String) {
                    if (result == "success"){
                        // Only the first selected item is cropped; it is passed on as a file path
                        // string.
                        ImageSelectActivity.start(this@RegisterOneActivity) { data ->
                            cropImage(data[0].toString())
                        }

                    }
                }
            })
        }
        else if (view == findViewById<MyTextViewLine>(R.id.myAge)) {//选择生日
            // With no birthday yet, the picker opens on 2000-01-01.
            DatePickerDialog.Builder(this)
                .setDate(
                    if (TextUtils.isEmpty(birthday)) "2000-01-01" else birthday
                )
                .setTitle("请选择出生日期")
                .setListener { _, year, month, day ->
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.YEAR, year)
                    // 日历中的月份从 0 开始
                    val monthIndex = month - 1
                    calendar.set(Calendar.MONTH, monthIndex)
                    calendar.set(Calendar.DAY_OF_MONTH, day)
                    // Picking 1998, 3, 15 gives monthIndex 2, so the Calendar is set to March and
                    // the stored birthday is "1998-03-15".
                    birthday = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                    // month arrives one-based from the picker and is shifted to a zero-based index
                    // before both Calendar and DateUtil.getAge, so getAge receives the same
                    // zero-based month; passing month unshifted would give an age one month off
                    // around birthdays.
                    age = DateUtil.getAge(year, monthIndex, day)
                    // The row shows the computed age, not the date, while the date itself stays in
                    // birthday for submission.
                    findViewById<MyTextViewLine>(R.id.myAge).setContent(age.toString())
                }
                .show()
        } else if (view == findViewById<MyTextViewLine>(R.id.myEducation)) {//选择学历
            // scrollToItem gets the last chosen option so that a reopened dialog starts there, and
            // a new pick replaces education and the row text.
            EducationDialog.EducationDialogBuilder(
                this,
                educationOptions
            )
                .setTitleText("请选择学历")
                .scrollToItem(education)
                .setOnPickListener {
                    education = it
                    findViewById<MyTextViewLine>(R.id.myEducation).setContent(it)
                }
                .show()
        } else if (view == findViewById<TextView>(R.id.tvNext)){//点击下一步提交个人信息并跳转
            // Sends whatever the fields hold at this moment, so unpicked values go as age -1 and
            // as null birthday, head or education, and this screen does no validation of its own.
            AnchorApi.submitUserInfo(
                age,
                birthday,
                head,
                education,
                findViewById<EditText>(R.id.eNick).text.toString(),
                sex,
                findViewById<EditText>(R.id.eInvitationCode).text.toString(),
                    object : ResultCallback<String?>() {
                    override fun onSuccess(result: String?) {
                        // Only a successful submit moves on to the second step and closes this
                        // screen.
                        RegisterTwoActivity.skipTo(this@RegisterOneActivity)
                        finish()
                    }

                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        // On failure the user stays here with every entered value kept, so the
                        // submit can be retried.
                        toast(errorMsg)
                    }

                })
        }
    }

}
