/*
 * Runs one screen in three modes, chosen in initView from the "from" value: password login when it
 * equals LoginActivity's simple name, password reset when it equals this class's simple name, and
 * verification-code login otherwise. The chosen mode is kept in loginMode, and onClick uses it to
 * decide which checks run and which request is sent through EasyHttp. A successful login goes
 * through finishLogin, which stores the user, announces the login, adds the token header to later
 * requests and opens MainActivity. The forget-password link and a successful reset each relaunch
 * this activity in the other mode and close the current one.
 */
package com.garlazo.kgc.ui.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.CountdownView;
import com.garlazo.kgc.R;
import lib.app.core.config.AppConfig;
import com.garlazo.kgc.bean.BaseEventMap;
import com.garlazo.kgc.http.api.LoginApi;
import com.garlazo.kgc.http.api.login.PasswordLoginApi;
import com.garlazo.kgc.http.api.login.SendVerifyCodeApi;
import com.garlazo.kgc.http.api.user.SendVerifyCodeByUpdateApi;
import com.garlazo.kgc.http.api.user.SetPasswordApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;

import androidx.annotation.NonNull;

import com.garlazo.kgc.aop.SingleClick;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.manager.UserManager;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 验证码登录界面
 */
public class VerifyCodeLoginActivity extends AppActivity {


    private ImageView ivClose;

    private EditText etPhone;
    private EditText etVerifyCode;
    private CountdownView cvVerifyCountdown;

    private ImageView ivPasswordToggle;
    private EditText etPassword;
    private TextView tvForgetPassword;


    private ShapeTextView btnLogin;

    private CheckBox cbAgreement;

    private TextView tvLoginAgent;
    private TextView tvLoginPolicy;

    /**
     * Mode flag: -1 until initView runs, then 0 for code login, 1 for password reset and 2 for
     * password login; onClick tests it on every button press.
     */
    private Integer loginMode = -1;

    /**
     * Starts false, so the password field begins masked; only the eye icon flips it, and the
     * field's transformation and icon are switched together with it.
     */
    private boolean passwordVisible;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_code_login;
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_top_title);
        ivClose = findViewById(R.id.btn_login_close);
        etPhone = findViewById(R.id.et_login_phone);
        ShapeLinearLayout layoutVerify = findViewById(R.id.layout_verify_code);
        etVerifyCode = findViewById(R.id.et_verify);
        cvVerifyCountdown = findViewById(R.id.cv_verify_countdown);

        ShapeLinearLayout layoutPassword = findViewById(R.id.layout_new_password);
        ivPasswordToggle = findViewById(R.id.iv_password);
        etPassword = findViewById(R.id.et_login_password);
        tvForgetPassword = findViewById(R.id.btn_forget_password);


        btnLogin = findViewById(R.id.btn_login);
        cbAgreement = findViewById(R.id.login_check_box);
        tvLoginAgent = findViewById(R.id.tv_login_agent);
        tvLoginPolicy = findViewById(R.id.tv_login_policy);

        // The first branch that matches sets the mode and which layouts show; no "from" value, an
        // empty one or an unknown one all fall through to code login.
        if (!TextUtils.isEmpty(getString("from")) &&
                TextUtils.equals(getString("from"), LoginActivity.class.getSimpleName())) {
            //密码登录
            layoutPassword.setVisibility(View.VISIBLE);
            tvForgetPassword.setVisibility(View.VISIBLE);

            layoutVerify.setVisibility(View.GONE);

            tvTitle.setText("密码登录");

            // In password mode the code row is hidden, so only phone, password and agreement are
            // checked before sending.
            loginMode = 2;
        } else if (!TextUtils.isEmpty(getString("from")) &&
                TextUtils.equals(getString("from"), VerifyCodeLoginActivity.class.getSimpleName())) {
            //忘记密码
            layoutPassword.setVisibility(View.VISIBLE);
            // Reset mode reuses the same password field for the new password; the code row keeps
            // the visibility it has in the layout.
            etPassword.setHint(getString(R.string.common_password_input_new));
            tvTitle.setText("忘记密码");
            loginMode = 1;

            btnLogin.setText("确定修改");
        } else {
            //验证码登录
            tvTitle.setText("验证码登录");
            loginMode = 0;
        }


        // 设置点击监听
        setOnClickListener(cvVerifyCountdown, ivClose, tvLoginAgent, tvLoginPolicy, btnLogin, tvForgetPassword, ivPasswordToggle);
    }

    @Override
    public void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Views are matched by identity, and each branch returns, so at most one action runs per
        // click.
        if (view == ivClose) {
            finish();
            return;
        }

        if (view == cvVerifyCountdown) {
            // 检查输入
            if (etPhone.getText().toString().length() != 11) {
                etPhone.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // No code is requested until the agreement box is checked, and the countdown starts
            // right after the request is sent, before any reply; a failed send stops it again.
            if (cbAgreement.isChecked()) {
                //处于忘记密码状态
                if (loginMode == 1) {
                    // Reset mode uses a separate endpoint for its code; code login and password
                    // login both use the plain one.
                    requestUpdateVerifyCode();
                } else {
                    requestVerifyCode();
                }
                cvVerifyCountdown.start();
            } else {
                toast(getString(R.string.login_policy_tips));
            }
            return;
        }

        if (view == btnLogin) {
            if (etPhone.getText().toString().length() != 11) {
                etPhone.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // A code must be typed in modes 0 and 1; the agreement box is then checked only for
            // code login, while a reset only needs the box for requesting its code.
            if (loginMode == 0 || loginMode == 1) {
                if (etVerifyCode.getText().toString().length() == 0) {
                    etVerifyCode.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    toast(R.string.common_code_input_hint);
                    return;
                }

                if (loginMode == 0) {
                    if (cbAgreement.isChecked()) {
                        loginByVerifyCode();
                    } else {
                        toast(getString(R.string.login_policy_tips));
                    }
                }

                if (loginMode == 1) {
                    // The new password only has to be non-empty; no length or strength rule is
                    // applied here.
                    if (etPassword.getText().toString().length() == 0) {
                        etPassword.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                        toast(R.string.common_password_input);
                        return;
                    }
                    resetPassword();
                }
            }

            // Password login skips the code check entirely, and the agreement box is checked only
            // after the password is present.
            if (loginMode == 2) {
                if (etPassword.getText().toString().length() == 0) {
                    etPassword.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    toast(R.string.common_password_input);
                    return;
                }
                // 检查同意协议
                if (cbAgreement.isChecked()) {
                    loginByPassword();
                } else {
                    toast(getString(R.string.login_policy_tips));
                }
            }
            return;
        }

        if (view == tvLoginAgent) {
            // The page name is appended straight to the host URL, with no separator added between
            // them.
            BrowserActivity.start(this, AppConfig.getHostUrl() + "user_agreement.html");
            return;
        }

        if (view == tvLoginPolicy) {
            BrowserActivity.start(this, AppConfig.getHostUrl() + "privacy_policy.html");
            return;
        }

        if (view == tvForgetPassword) {
            // Relaunches this same screen in reset mode and finishes the current one, so Back does
            // not return to the password login.
            startActivity(new Intent(this, VerifyCodeLoginActivity.class)
                    .putExtra("from", VerifyCodeLoginActivity.class.getSimpleName()));
            finish();
            return;
        }

        if (view == ivPasswordToggle) {
            if (!passwordVisible) {
                // HideReturnsTransformationMethod shows the characters as plain text, and
                // PasswordTransformationMethod masks them again.
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivPasswordToggle.setImageResource(R.drawable.login_pwd_show);
                passwordVisible = true;
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivPasswordToggle.setImageResource(R.drawable.login_pwd_done);
                passwordVisible = false;
            }
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // Sends only the typed phone number; the response body is not read, and success is shown
        // through a toast.
        EasyHttp.post(this)
                .api(new SendVerifyCodeApi()
                        .setPhone(etPhone.getText().toString()))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Runs only on success; onFail shows the error and stops the countdown.
                        hideKeyboard(getCurrentFocus());
                        toast(R.string.common_code_send_hint);
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        cvVerifyCountdown.stop();
                    }
                });
    }

    /**
     * 请求修改密码的验证码
     */
    private void requestUpdateVerifyCode() {
        // Same flow as requestVerifyCode, differing only in the API object, so both share the
        // countdown and error handling.
        EasyHttp.post(this)
                .api(new SendVerifyCodeByUpdateApi()
                        .setPhone(etPhone.getText().toString()))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideKeyboard(getCurrentFocus());
                        toast(R.string.common_code_send_hint);
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        cvVerifyCountdown.stop();
                    }
                });
    }

    /**
     * 使用验证码登录
     */
    private void loginByVerifyCode() {
        // Sends phone and code as a GET request; the callback is bound to this activity through
        // HttpCallback, and each of its branches hides the dialog and the keyboard.
        EasyHttp.get(this)
                .api(new LoginApi()
                        .setPhone(etPhone.getText().toString())
                        .setCode(etVerifyCode.getText().toString()))
                .request(new HttpCallback<HttpData<LoginEntity>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        // The base class handles the failure first; the dialog and keyboard are
                        // then closed here.
                        super.onFail(e);
                        hideDialog();
                        hideKeyboard(getCurrentFocus());
                    }

                    @Override
                    public void onSucceed(HttpData<LoginEntity> data) {
                        hideDialog();
                        hideKeyboard(getCurrentFocus());
                        // A successful reply without a login entity ends quietly, leaving the user
                        // on this screen with no message.
                        if (data.getData() == null)
                            return;
                        // 登录成功
                        toast(R.string.common_login_success_hint);
                        finishLogin(data.getData());
                    }
                });
    }

    /**
     * 使用密码登录
     */
    private void loginByPassword() {
        // Same shape as loginByVerifyCode but with a POST carrying phone and password, ending in
        // the same finishLogin step.
        EasyHttp.post(this)
                .api(new PasswordLoginApi()
                        .setPhone(etPhone.getText().toString())
                        .setPassword(etPassword.getText().toString()))
                .request(new HttpCallback<HttpData<LoginEntity>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        hideKeyboard(getCurrentFocus());
                    }

                    @Override
                    public void onSucceed(HttpData<LoginEntity> data) {
                        hideDialog();
                        hideKeyboard(getCurrentFocus());
                        if (data.getData() == null)
                            return;
                        // 登录成功
                        toast(R.string.common_login_success_hint);
                        finishLogin(data.getData());
                    }
                });
    }

    private void finishLogin(LoginEntity data) {
        // The entity is saved first, so the token the interceptor reads is already stored before
        // any later request is built.
        UserManager.saveLoginEntity(data);
        // Subscribers learn of the login through an event carrying the value 1.
        EventBus.getDefault().post(new BaseEventMap.LoginMsg(1));

        // 之后的请求都带上 token 请求头
        EasyConfig.getInstance()
                .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void interceptArguments(@NonNull HttpRequest<?> httpRequest, @NonNull HttpParams params, @NonNull HttpHeaders headers) {
                        // UserManager.getToken() is called on every request rather than captured
                        // once, so a later change to the stored token is picked up.
                        headers.put("token", UserManager.getToken());
                    }
                });


        // Finishing after starting MainActivity keeps this screen off the back stack.
        startActivity(MainActivity.class);
        finish();
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // Sends phone, code and the new password together; the response body is not read.
        EasyHttp.post(this)
                .api(new SetPasswordApi()
                        .setPhone(etPhone.getText().toString())
                        .setCode(etVerifyCode.getText().toString())
                        .setPassword(etPassword.getText().toString()))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("修改成功");
                        // After a reset the screen reopens in password-login mode, so the new
                        // password can be used at once.
                        startActivity(new Intent(VerifyCodeLoginActivity.this, VerifyCodeLoginActivity.class)
                                .putExtra("from", LoginActivity.class.getSimpleName()));
                        finish();
                    }

                    // A failed reset leaves the screen as it was and shows the error.
                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }


}
