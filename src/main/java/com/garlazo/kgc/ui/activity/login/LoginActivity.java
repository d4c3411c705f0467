/*
 * Runs a login screen with two routes. In the SMS route the user enters an 11-digit phone number,
 * requests a code and submits both to loginWithPassword. In the one-key route the app asks for
 * READ_PHONE_STATE, then builds and styles a PhoneNumberAuthHelper whose token listener passes the
 * carrier token to oneKeyLogin. Both requests end in onLoginSuccess, which stores the LoginEntity,
 * posts a login event, installs a global token header and opens MainActivity. The progress dialog
 * from showDialog is closed by the network callbacks, the token listener, a delayed hide in
 * startAuthToken and onResume.
 */
package com.garlazo.kgc.ui.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.CountdownView;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.garlazo.kgc.R;
import lib.app.core.config.AppConfig;
import com.garlazo.kgc.app.AppApplication;
import com.garlazo.kgc.bean.BaseEventMap;
import com.garlazo.kgc.http.api.LoginApi;
import com.garlazo.kgc.http.api.login.OneKeyLoginApi;
import com.garlazo.kgc.http.api.login.SendVerifyCodeApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;

import com.garlazo.kgc.aop.SingleClick;
import com.garlazo.kgc.app.AppActivity;
import app.util.dialog.DialogUtils;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.common.core.util.ThreadHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * desc   : 登录界面
 */
@SuppressWarnings("ConstantConditions")
public class LoginActivity extends AppActivity {

    private ShapeTextView mMachineNumberLogin;
    private TextView mAgentText;
    private TextView mPolicyText;

    private CheckBox mAgreementCheckBox;
    private ImageView mHintImage;
    private ConstraintLayout mHintLayout;

    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private CountdownView mCountdown;
    private TextView mLoginView;

    /**
     * Set to false the first time the phone field reaches exactly 11 characters. From then on the
     * watcher no longer changes the countdown's selected state, so the code button stays enabled
     * even if the number is later shortened.
     */
    private boolean mIsFirst = true;
    /**
     * Null until initAuthHelper runs, which only happens in the granted branch of the permission
     * request. The token listener and startAuthToken use it only after that assignment.
     */
    private PhoneNumberAuthHelper mAuthHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mMachineNumberLogin = findViewById(R.id.btn_machine_number_login);
        mAgentText = findViewById(R.id.tv_login_agent);
        mPolicyText = findViewById(R.id.tv_login_policy);
        mAgreementCheckBox = findViewById(R.id.login_check_box);
        mPhoneEdit = findViewById(R.id.et_login_phone);
        mCodeEdit = findViewById(R.id.et_verify);
        mCountdown = findViewById(R.id.tv_code);
        mLoginView = findViewById(R.id.tv_login);
        mHintImage = findViewById(R.id.img_hint);
        mHintLayout = findViewById(R.id.cl_hint);
        // Every click is routed to onClick. The password-login view has no field, so it is
        // registered by id and matched by id there.
        setOnClickListener(mMachineNumberLogin, mAgentText, mPolicyText, mAgreementCheckBox, mCountdown, mLoginView);
        setOnClickListener(R.id.tv_password_login);

        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, after ten digits the countdown stays unselected and ignores taps.
                // The eleventh digit selects it and clears mIsFirst.
                if (mIsFirst) {
                    if (editable.length() == 11) {
                        mIsFirst = false;
                        mCountdown.setSelected(true);
                    } else {
                        mCountdown.setSelected(false);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private void checkPhoneStatePermission() {
        // The hint layout is shown only while the permission is not yet held. The request below is
        // issued either way.
        if (XXPermissions.isGranted(this, Permission.READ_PHONE_STATE)) {
            mHintLayout.setVisibility(View.GONE);
        } else {
            mHintLayout.setVisibility(View.VISIBLE);
        }
        XXPermissions.with(this)
                .permission(Permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is true only when every requested permission was granted. A partial
                        // grant falls through to the settings dialog.
                        if (all) {
                            // This progress dialog is later closed by the token listener or by the
                            // one-second delayed hide in startAuthToken.
                            showDialog();
                            mHintLayout.setVisibility(View.GONE);
                            // Passes a fixed SDK info string to initAuthHelper. That call creates
                            // the helper, styles its page and immediately requests a login token
                            // with a 5000 ms timeout. The alliance SDK is initialised only after
                            // this.
                            initAuthHelper("szEtlYl+2OMMto5aEscctFRtRu6gmoOG8ixbIDN2wKgryLJmvDjoqMq4pRDh6y51veIezY/WLLI8rPhkm73HpJyH6drO08aUBG48cYlRPFTh2put6qOby2Vq86hWN9IWXX2hIRdP4dHRO1DX5KDFN9Cdvip/JuAqF+g1Kqyi/oi4Ku2K0O6cvyvEr7z9OlZ+uYE34/Iq82KoeYhGQtF1VW8+rLfOwlHdiL3phJmYPwb79diO0QW6bi/8XmBAirV4028n6De2yqelytyTlzyd/2a0ZOsvuTuaIhVrNcNVDP6=");
                            AppApplication.getInstance().initAllianceSdk();
                        } else {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Denial removes the hint and offers a dialog whose confirm button opens
                        // the app's permission settings.
                        mHintLayout.setVisibility(View.GONE);
                        showPermissionDialog();
                    }
                });
    }

    /**
     * 销毁授权页面
     */
    private void quitAuthPage() {
        //提前结束取号或授权页
        mAuthHelper.quitLoginPage();
    }

    /**
     * 触发登录
     */
    private void loginWithAuthToken(String token) {
        // This method runs on a ThreadHelper worker, reached through runOneKeyLogin. The server
        // request is issued first, and closing the carrier page is posted back to the UI thread.
        Timber.e("获取Token");
        oneKeyLogin(token);
        runOnUiThread(() -> mAuthHelper.quitLoginPage());
    }

    public void startAuthToken(int time) {
        // The progress dialog is closed one second later whether or not a token callback has
        // arrived. time is the timeout in milliseconds handed to getLoginToken.
        postDelayed(this::hideDialog, 1000);
        mAuthHelper.getLoginToken(this, time);
    }

    public void runOneKeyLogin(String token) {
        // Moves the token exchange off the listener's calling thread.
        ThreadHelper.execute(() -> {
            loginWithAuthToken(token);
        });
    }

    /**
     * The listener must exist before getInstance, which binds it. setAuthSDKInfo must be called
     * before configureAuthUi, because that method checks the environment and then requests a token
     * at once.
     */
    public void initAuthHelper(String secret) {
        TokenResultListener mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Only two codes are acted on: 600001 is just logged as the page being shown,
                    // and 600000 carries the token. Any other code in a success callback is
                    // ignored.
                    if ("600001".equals(tokenRet.getCode())) {
                        Timber.e("唤起授权页成功：%s", s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Timber.e("获取token成功");
                        runOneKeyLogin(tokenRet.getToken());
                        // Detaches the listener once a token has been handed off, so later
                        // callbacks from this helper are not handled here.
                        mAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the JSON cannot be parsed, a fresh LoginActivity is started on top of
                    // this one.
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void onTokenFailed(String s) {
                hideDialog();
                Timber.e("获取token失败：%s", s);
                mAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // The no-network toast appears for every failure code except these two, which
                    // fail silently.
                    if (!"700000".equals(tokenRet.getCode()) && !"600007".equals(tokenRet.getCode())) {
                        toast("暂无移动网络数据连接，请尝试其他登录方式");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(LoginActivity.class);
                }
                // Runs after any failure, including a parse failure, so the next one-key attempt
                // needs a new initAuthHelper call.
                mAuthHelper.setAuthListener(null);
            }
        };

        mAuthHelper = PhoneNumberAuthHelper.getInstance(getContext(), mTokenResultListener);

        mAuthHelper.getReporter().setLoggerEnable(true);

        mAuthHelper.setAuthSDKInfo(secret);
        configureAuthUi();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_password_login) {
            // The "from" extra tells VerifyCodeLoginActivity which screen opened it.
            startActivity(new Intent(this, VerifyCodeLoginActivity.class).putExtra("from", LoginActivity.class.getSimpleName()));
        } else if (view == mMachineNumberLogin) {
            checkPhoneStatePermission();
        } else if (view == mAgentText) {
            BrowserActivity.start(this, AppConfig.getHostUrl() + "user_agreement.html");
        } else if (view == mPolicyText) {
            BrowserActivity.start(this, AppConfig.getHostUrl() + "privacy_policy.html");
        } else if (view == mAgreementCheckBox) {
            // The hint image is visible exactly while the agreement box is unchecked.
            mHintImage.setVisibility(mAgreementCheckBox.isChecked() ? View.GONE : View.VISIBLE);
        } else if (view == mCountdown) {
            // The countdown only reacts once the watcher has selected it. It then checks the
            // length before the agreement, so a wrong number shakes the field without any dialog.
            if (mCountdown.isSelected()) {
                if (mPhoneEdit.getText().toString().length() != 11) {
                    mPhoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    toast(R.string.common_phone_input_error);
                    return;
                }

                if (mAgreementCheckBox.isChecked()) {
                    sendVerifyCode();
                } else {
                    // Code sending continues only if handlePolicyResult receives "ok".
                    DialogUtils.INSTANCE.showAgreementDialog(this, result -> handlePolicyResult(result), true);
                }
            }
        } else if (view == mLoginView) {
            // Submit checks three things in order: an 11-character phone, a non-empty code, then
            // the agreement. Only when all pass does it show the dialog, start the alliance SDK
            // and send the request.
            if (mPhoneEdit.getText().toString().length() != 11) {
                mPhoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            if (mCodeEdit.getText().toString().length() == 0) {
                mCodeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_code_input_hint);
                return;
            }

            if (!mAgreementCheckBox.isChecked()) {
                toast(getString(R.string.login_policy_tips));
            } else {
                showDialog();
                AppApplication.getInstance().initAllianceSdk();
                loginWithPassword();
            }
        }
    }

    /**
     * 登录成功处理处理
     */
    private void onLoginSuccess(LoginEntity data) {
        // Must run before the interceptor is installed, because the interceptor reads
        // UserManager.getToken() each time a request is built.
        UserManager.saveLoginEntity(data);

        EventBus.getDefault().post(new BaseEventMap.LoginMsg(1));

        // Replaces the global EasyHttp interceptor. Every later request gets a "token" header,
        // read at request time, so a later token change in UserManager is picked up.
        EasyConfig.getInstance().setInterceptor(new IRequestInterceptor() {
            // 在请求执行前回调
            @Override
            public void interceptArguments(@NonNull HttpRequest<?> api, @NonNull HttpParams params, @NonNull HttpHeaders headers) {
                headers.put("token", UserManager.getToken());
            }
        });
        startActivity(MainActivity.class);
        // Removes the login screen so that Back from MainActivity does not return here.
        finish();

    }

    private void sendVerifyCode() {
        // POSTs the phone number. On failure the exception message is shown as a toast.
        EasyHttp.post(this)
                .api(new SendVerifyCodeApi()
                        .setPhone(mPhoneEdit.getText().toString()))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Starts the resend countdown and reveals the submit button, which becomes
                        // visible only after a code has been sent.
                        mCountdown.start();
                        hideKeyboard(getCurrentFocus());
                        toast(R.string.common_code_send_hint);
                        mLoginView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 登录
     */
    private void loginWithPassword() {
        // GETs with phone and code. HttpCallback bound to this activity runs its own failure
        // handling before the dialog and keyboard are closed.
        EasyHttp.get(this)
                .api(new LoginApi()
                        .setPhone(mPhoneEdit.getText().toString())
                        .setCode(mCodeEdit.getText().toString()))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<LoginEntity>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        hideKeyboard(getCurrentFocus());
                    }

                    @Override
                    public void onSucceed(HttpData<LoginEntity> result) {
                        hideDialog();
                        hideKeyboard(getCurrentFocus());
                        // A success response without data closes the dialog but shows no toast and
                        // does not navigate.
                        if (result.getData() == null) {
                            return;
                        }
                        toast(R.string.common_login_success_hint);
                        onLoginSuccess(result.getData());
                    }
                });
    }

    private void oneKeyLogin(String token) {
        // Sends the carrier token to the server and treats a reply the same way loginWithPassword
        // does, except that it leaves the keyboard alone.
        EasyHttp.get(this)
                .api(new OneKeyLoginApi()
                        .setAccessToken(token))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<LoginEntity>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<LoginEntity> result) {
                        hideDialog();
                        // As in loginWithPassword, an empty payload leaves the user on this screen
                        // with no message.
                        if (result.getData() == null) {
                            return;
                        }
                        toast(R.string.common_login_success_hint);
                        onLoginSuccess(result.getData());
                    }
                });
    }

    /**
     * 现在调起授权页面
     */
    private void configureAuthUi() {
        /**设置授权页样式*/
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setStatusBarColor(
                        ContextCompat.getColor(getContext(), R.color.common_accent_color)
                )
                .setLightColor(true)
                .setNavColor(ContextCompat.getColor(getContext(), R.color.common_accent_color))
                .setLogoImgDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.launcher_ic))
                .setLogoHidden(false)
                .setAppPrivacyColor(
                        ContextCompat.getColor(getContext(), R.color.color_B9B9B9),
                        ContextCompat.getColor(getContext(), R.color.common_accent_color)
                )
                .setUncheckedImgDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.compound_normal_ic))
                .setCheckedImgDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.checkbox_checked_ic))
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.accent_color_bg_25dp))
                .create());

        //检测当前网络环境是否支持一键登录
        mAuthHelper.checkEnvAvailable();

        //开始拉起授权页
        startAuthToken(5000);
    }

    private void showPermissionDialog() {
        // Uses autoDismiss false, so confirming keeps the dialog open while the user visits
        // settings. Cancel has to dismiss it explicitly.
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.common_permission_alert))
                .setMessage(getString(R.string.common_permission_fail_2))
                // 确定按钮文本
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel)
                //设置点击按钮后不关闭对话框
                .setAutoDismiss(false)
                .setListener(new MessageDialog.VipRequestCallback() {

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Cancel dismisses the dialog and leaves the user on this screen.
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // 跳转到应用设置界面
                        XXPermissions.startPermissionActivity(LoginActivity.this, Permission.READ_PHONE_STATE);
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any progress dialog still showing when the screen returns to the foreground, for
        // example after the carrier page or the settings screen.
        if (isShowDialog())
            hideDialog();
    }

    private void handlePolicyResult(String action) {
        // Only the "ok" result checks the box and sends the code. Any other result leaves both
        // unchanged.
        if (action.equals("ok")) {
            mAgreementCheckBox.setChecked(true);
            sendVerifyCode();
        }
    }

}
