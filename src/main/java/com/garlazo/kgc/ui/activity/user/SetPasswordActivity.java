/*
 * Changes the logged-in user's password. A verification code is sent to the phone number of the
 * current user, then submitted together with the new password. The code button (a countdown view)
 * and the submit button both require a password of at least six characters, and submitting also
 * requires a non-empty code. After a successful change, the saved "custom_account" value is
 * removed, the IM session is logged out, AppManager is asked to finish all activities and the
 * login screen is started. An eye icon toggles whether the password field masks its text.
 */
package com.garlazo.kgc.ui.activity.user;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.CountdownView;
import com.tencent.mmkv.MMKV;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.user.SendVerifyCodeByUpdateApi;
import com.garlazo.kgc.http.api.user.SetPasswordApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.base.IUIKitCallBack;
import com.garlazo.kgc.ui.activity.login.LoginActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.manager.AppManager;
import com.garlazo.kgc.manager.UserManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import timber.log.Timber;

public class SetPasswordActivity
        extends AppActivity {
    private EditText passwordInput;
    private EditText verifyCodeInput;
    private CountdownView countdownView;
    private ShapeTextView loginButton;
    private ImageView passwordToggleIcon;
    /**
     * True while the password is shown as plain text. initView sets it to match the transformation
     * it applies, and each tap on the eye icon flips it together with the field and the icon.
     */
    private boolean passwordVisible;

    /**
     * On failure the error is shown and the countdown that onClick has already started is stopped.
     */
    private void sendVerifyCode() {
        // The phone number comes from UserManager's current user, not from any input field, so the
        // code always goes to the logged-in account's number.
        EasyHttp.post(this)
                               .api(new SendVerifyCodeByUpdateApi().setPhone(
                                       UserManager.getInstance()
                                               .getUser()
                                               .getPhoneNumber()))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> httpdata) {
                        // On success the keyboard for the focused view is hidden and a hint toast
                        // is shown. The countdown started by onClick keeps running.
                        hideKeyboard(getCurrentFocus());
                        toast(R.string.common_code_send_hint);
                    }
                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        countdownView.stop();
                    }
                });
    }

    /**
     * Sends the current user's phone number along with the typed code and password exactly as
     * entered; neither is trimmed.
     */
    private void submitNewPassword() {
        EasyHttp.post(this)
                               .api(new SetPasswordApi().setPhone(
                                                               UserManager
                                                                       .getInstance()
                                                                       .getUser()
                                                                       .getPhoneNumber())
                                           .setCode(verifyCodeInput.getText()
                                                            .toString())
                                           .setPassword(passwordInput.getText()
                                                                .toString()))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> httpdata) {
                        toast("修改成功");
                        // The removal runs before logout and navigation, so the stored
                        // "custom_account" value is already gone when the login screen starts.
                        MMKV.defaultMMKV()
                                .removeValueForKey("custom_account");
                        // The IM logout result is only logged. The lines after this call run right
                        // away, without waiting for either callback.
                        IMKit.logout(new IUIKitCallBack() {
                            @Override
                            public void onError(String module,
                                          int errCode,
                                          String errMsg) {
                                Timber.i(
                                        "退出IM腾讯云失败" + errCode + errMsg);
                            }
                            @Override
                            public void onSuccess(Object data) {
                                Timber.i("退出IM腾讯云成功");
                            }
                        });
                        // AppManager is asked to finish all activities before the login screen is
                        // started, so the new login screen is started after that request.
                        AppManager.getInstance()
                                .finishAllActivities();
                        startActivity(new Intent(
                                SetPasswordActivity.this, LoginActivity.class));
                    }
                    @Override
                    public void onFail(Exception e) {
                        // Failure only shows the exception message. Both fields keep their text,
                        // so the user can retry.
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_count_phone_number)).setText(
                UserManager.getInstance()
                        .getUser()
                        .getPhoneNumber());
        verifyCodeInput = findViewById(R.id.et_verify);
        countdownView = findViewById(R.id.cv_verify_countdown);
        passwordToggleIcon = findViewById(R.id.iv_password);
        passwordInput = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.btn_login);
        setOnClickListener(countdownView, loginButton, passwordToggleIcon);
        // The password starts out visible, so passwordVisible starts as true.
        passwordInput.setTransformationMethod(
                HideReturnsTransformationMethod.getInstance());
        passwordVisible = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initData() {}

    @Override
    public void onClick(View v) {
        // The countdown starts only after the length check passes, right after the request is
        // sent, which lets sendVerifyCode's onFail stop it. A five-character password shakes the
        // field, shows the error and requests no code.
        if (v == countdownView) {
            if (passwordInput.getText()
                            .toString()
                            .length()
                < 6) {
                passwordInput.startAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.shake_anim));
                toast(R.string.common_password_input_error);
                return;
            }
            sendVerifyCode();
            countdownView.start();
        } else if (v == loginButton) {
            // The same six-character minimum is checked before the code, so a short password is
            // reported first even when the code is also empty.
            if (passwordInput.getText()
                            .toString()
                            .length()
                < 6) {
                passwordInput.startAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.shake_anim));
                toast(R.string.common_password_input_error);
                return;
            }
            // Only emptiness is checked here; any format rule for the code is left to the server's
            // response.
            if (verifyCodeInput.getText()
                            .toString()
                            .length()
                == 0) {
                verifyCodeInput.startAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.shake_anim));
                toast(R.string.common_code_input_hint);
                return;
            }
            submitNewPassword();
        } else if (v == passwordToggleIcon) {
            // Going from visible to masked switches to PasswordTransformationMethod and the done
            // icon. The other branch restores plain text and the show icon.
            if (passwordVisible) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod
                                                              .getInstance());
                passwordToggleIcon.setImageResource(R.drawable.login_pwd_done);
                passwordVisible = false;
            } else {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                                                              .getInstance());
                passwordToggleIcon.setImageResource(R.drawable.login_pwd_show);
                passwordVisible = true;
            }
        }
    }
}
