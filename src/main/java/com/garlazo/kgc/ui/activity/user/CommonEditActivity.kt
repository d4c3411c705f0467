/*
 * A single screen edits one of three profile values: the nickname (type 0), the major (type 1) or
 * the signature (type 2), chosen by the "type" extra and prefilled from the "name" extra. The
 * nickname and major are saved through AnchorApi.updateUserInfo, and the signature through an
 * EasyHttp UpdateSignatureApi request. Either way, success puts the new text in the "flag" extra,
 * sets RESULT_OK and finishes. A nickname or major save also sends userInfo to V2TIMManager and
 * posts a LoginMsg(2) event.
 */
package com.garlazo.kgc.ui.activity.user

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.http.api.user.UpdateSignatureApi
import com.garlazo.kgc.http.model.HttpData
import app.util.JudgeUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.hjq.http.EasyHttp
import kotlinx.android.synthetic.main.activity_common_edit.*

class CommonEditActivity : AppActivity() {

    // Only the nickname is written into it before it is pushed to the chat profile.
    private var userInfo //用户信息
            : V2TIMUserFullInfo? = V2TIMUserFullInfo()

    /*
  * 编辑类型
  *
  * 个性签名  专业 昵称*/
    private var editType = 0 //0 昵称 1 专业 2 个性签名
    // Holds the "name" extra, which is used only to prefill the input.
    private var initialName: String? = "" //初始化数据

    /*编辑签名*/
    private fun updateSignature(signature: String) {
        // On success the trimmed signature is sent back to the caller. The request result data is
        // not read.
        EasyHttp.post(this)
            .api(UpdateSignatureApi().setSignature(signature))
            .request(object : com.hjq.http.listener.HttpCallback<HttpData<String?>>(this) {
                override fun onSucceed(data: HttpData<String?>) {
                    val intent = Intent()
                    intent.putExtra("flag", signature)
                    // The caller reads the new text from "flag".
                    setResult(RESULT_OK, intent)
                    finish()
                }

                // A failure toasts the exception message and leaves the screen open.
                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }
            })
    }



    /*昵称和简介保存*/
    private fun saveInfo(nickName: String?, professional: String?) {

        // onClick sends exactly one of nickName or professional with text in it and passes "" for
        // the other. The remaining arguments are fixed empty strings and -1.
        AnchorApi.instance.updateUserInfo(
            "",
            "",
            "",
            "",
            professional,
            "",
            "",
            -1,
            "",
            nickName,
            "",
            object : ResultCallback<String?>() {
                override fun onSuccess(result: String?) {
                    if (userInfo != null) {
                        userInfo!!.nickname = nickName
                    }
                    // Both outcomes of the chat profile update are ignored, and the screen
                    // finishes without waiting for it.
                    V2TIMManager.getInstance()
                        .setSelfInfo(userInfo, object : V2TIMCallback {
                            override fun onSuccess() {

                            }

                            override fun onError(code: Int, desc: String) {

                            }
                        })
                    val intent = Intent()
                    // Type 1 returns the major, and every other type returns the nickname.
                    intent.putExtra("flag", if (editType == 1) professional else nickName)
                    setResult(RESULT_OK, intent)
                    finish()
                    // finish() does not stop this method, so the event is still posted after it.
                    org.greenrobot.eventbus.EventBus.getDefault().post(BaseEventMap.LoginMsg(2))


                }

                override fun onFailure(code: Int, msg: String?) {
                    toast(msg)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_edit
    }

    override fun initView() {
        // With the extras missing, the type defaults to 0 (nickname) and the name to null.
        editType = intent.getIntExtra("type", 0)
        initialName = intent.getStringExtra("name")

        // Only the signature prefill goes into editS2. The other types share editS1.
        if (JudgeUtil.instance.isNotEmpty(initialName)) {
            if (editType != 2) {
                editS1.setText(initialName)
            } else {
                editS2.setText(initialName)
            }
        }

        // The major is limited to 20 characters. The nickname gets no length filter here.
        if (editType == 1) {
            title_bar?.setTitle("专业")
            editS1.setHint("20个字符以内")
            editS1.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(20)
            )
        }

        // The signature mode hides editS1 and shows editS2 along with its character counter views.
        if (editType == 2) {
            title_bar?.setTitle("个性签名")

            editS1.visibility = View.GONE
            editS2.visibility = View.VISIBLE
            tvInput.visibility = View.VISIBLE
            tvCount.visibility = View.VISIBLE

            editS2.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // tvInput shows the current character count after every change.
                    tvInput.text = s?.length.toString()
                }

                override fun beforeTextChanged(
                    char: CharSequence?,
                    index: Int,
                    pos: Int,
                    size: Int,
                ) {

                }

                override fun onTextChanged(
                    char: CharSequence?,
                    index: Int,
                    pos: Int,
                    size: Int,
                ) {

                }
            })
            // The prefill happened before the watcher was attached, so the count for the prefilled
            // text is set here once.
            tvInput.text = editS2.text.length.toString()
        }
        setOnClickListener(tvSave)


    }

    override fun initData() {

    }


    override fun onClick(view: View) {
        // Each type checks its trimmed text before saving. Any other editType value does nothing.
        if (view == tvSave) {
            when (editType) {
                0 -> {
                    if (JudgeUtil.instance.isNotEmpty(editS1.text.toString().trim()))
                        saveInfo(
                            editS1.text.toString().trim(),
                            ""
                        )
                    else
                        toast("昵称不能为空")
                }
                1 -> {
                    if (JudgeUtil.instance.isNotEmpty(editS1.text.toString().trim()))
                        saveInfo(
                            "",
                            editS1.text.toString().trim()
                        )
                    else
                        toast("专业名称不能为空")
                }
                2 -> {
                    if (JudgeUtil.instance.isNotEmpty(editS2.text.toString().trim()))
                        updateSignature(editS2.text.toString().trim())
                    else
                        toast("个性签名不能为空")
                }
            }
        }
    }

}
