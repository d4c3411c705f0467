/*
 * Shows the VIP membership page as web content inside a BrowserView and links it to native
 * screens. initView loads the host URL plus the member-page path, sending the user's token as a
 * request header. It also registers JsBridge under the name "Android" so the page's scripts can
 * call toWallet and updateStatus. toWallet passes a code string to navigate, which maps known
 * codes to native activities and ignores the rest, while updateStatus marks the stored login's
 * membership flag and saves it. Separately, initData fetches a customer-service id that the
 * service button needs before it can open a chat.
 */
package com.garlazo.kgc.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.GetServiceTypeApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.ui.activity.AboutUsActivity;
import com.garlazo.kgc.ui.activity.FeedBackActivity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.college.HistoryVideoActivity;
import com.garlazo.kgc.ui.activity.college.NoteActivity;
import com.garlazo.kgc.ui.activity.college.PrivateCourseActivity;
import com.garlazo.kgc.ui.activity.college.SmallCourseActivity;
import com.garlazo.kgc.ui.activity.college.VideoCenterActivity;
import com.garlazo.kgc.ui.activity.competition.MyCompetitionActivity;
import com.garlazo.kgc.ui.activity.team.CreateTeamActivity;
import com.garlazo.kgc.ui.activity.team.TeamSearchActivity;
import com.garlazo.kgc.ui.activity.user.EditInfoActivity;
import com.garlazo.kgc.ui.activity.user.RoleBindActivity;
import com.garlazo.kgc.widget.BrowserView;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.common.view.CommonSkip;
import com.garlazo.kgc.manager.UserManager;
import app.util2.ChatNavigator;
import app.util2.TextSpanUtils;

import java.util.HashMap;

public final class VipActivity extends AppActivity {

    private DrawableTextView serviceButton;

    /**
     * requestServiceId fills this only with a non-empty value. While it is null, the service
     * button shows a toast instead of opening a chat.
     */
    private String serviceId;

    // 布局
    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    // 初始化数据
    @Override
    public void initData() {
        requestServiceId();
    }

    // 初始化控件
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        BrowserView browserView = findViewById(R.id.vip_browser_view);
        // The header map applies only to the first loadUrl call. Pages loaded later through the
        // WebViewClient use view.loadUrl(url), which sends no headers.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", UserManager.getToken());
        browserView.getSettings().setUseWideViewPort(false);
        browserView.getSettings().setLoadWithOverviewMode(true); // 设置WebView是否使用预览模式加载界面
        // Page scripts reach the bridge object as window.Android, and only methods annotated
        // @JavascriptInterface can be called from them.
        browserView.addJavascriptInterface(new JsBridge(), "Android");
        browserView.getSettings().setJavaScriptEnabled(true);
        browserView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with these scheme prefixes go to the system as a VIEW intent, so another
                // installed app handles them.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                // Every other URL is also reported as handled, so the WebView does not navigate to
                // it at all.
                return true;
            }
        });
        // The target is the configured host URL joined with the member-page path, and the token
        // header travels with this request.
        browserView.loadUrl(TextSpanUtils.concat(lib.app.core.config.AppConfig.getHostUrl(), "dataMemberPrice/toMemberPage"), headers);
        // 初始化按钮面板
        serviceButton = findViewById(R.id.btn_vip_service);
        setOnClickListener(serviceButton);
    }

    @Override
    public void onClick(View view) {
        if (view == serviceButton) {
            // serviceId stays null until requestServiceId succeeds, so a tap before that, or after
            // a failed request, ends here.
            if (TextUtils.isEmpty(serviceId)) {
                toast("客服正忙，请稍后重试");
                return;
            }
            ChatNavigator.getInstance().startServiceChat(1, serviceId, "客服", true, false);
        }
    }

    /**
     * Methods called from page script run on a WebView thread rather than the UI thread. toWallet
     * forwards the code string unchanged to navigate.
     */
    public class JsBridge {
        @JavascriptInterface
        public void toWallet(String type) {
            VipActivity.this.navigate(type);
        }

        /**
         * Reads the cached login, sets its member flag to true and saves it back, so later reads
         * through UserManager see the updated flag.
         */
        @JavascriptInterface
        public void updateStatus() {
            LoginEntity user = UserManager.getLoginEntity();
            user.getMember().setFlag(true);
            UserManager.saveLoginEntity(user);
        }
    }

    /**
     * Maps a code string from the page to a screen, grouping codes that share a target. For
     * example, "107" and "108" both open the notify screen. Unknown codes reach the default case
     * and do nothing.
     */
    private void navigate(String type) {
        switch (type) {
            case "103": {
                startActivity(VideoCenterActivity.class);
                break;
            }
            case "104": {
                startActivity(SmallCourseActivity.class);
                break;
            }
            case "106": {
                startActivity(PrivateCourseActivity.class);
                break;
            }
            case "107":
            case "108": {
                CommonSkip.INSTANCE.skipToNotify(this);
                break;
            }
            case "109": {
                startActivity(MyWalletActivity.class);
                break;
            }
            case "110": {
                startActivity(OrderCenterActivity.class);
                break;
            }
            case "112": {
                startActivity(RoleBindActivity.class);
                break;
            }
            case "113": {
                startActivity(EditInfoActivity.class);
                break;
            }
            case "114": {
                startActivity(FeedBackActivity.class);
                break;
            }
            case "115": {
                startActivity(AboutUsActivity.class);
                break;
            }
            case "116":
            case "201":
            case "301":
            case "401": {
                // Four codes share this jump to MainActivity, all with the same fixed arguments.
                MainActivity.Companion.skipTo(this, 0, 0, "");
                break;
            }
            case "117": {
                // Opens another instance of this same page on top of the current one.
                startActivity(VipActivity.class);
                break;
            }
            case "118": {
                startActivity(MyCompetitionActivity.class);
                break;
            }
            case "203": {
                startActivity(HistoryVideoActivity.class);
                break;
            }
            case "204": {
                startActivity(NoteActivity.class);
                break;
            }
            case "402": {
                startActivity(CreateTeamActivity.class);
                break;
            }
            case "403": {
                // The "from" extra tells the team search screen that it was opened from this page,
                // using this class's simple name.
                startActivity(new Intent(this, TeamSearchActivity.class)
                        .putExtra("from", VipActivity.class.getSimpleName())
                );
                break;
            }
            default: {
                break;
            }
        }
    }

    private void requestServiceId() {
        // Requests the service id with type "5". Only a non-empty result is stored, and a failure
        // leaves serviceId unchanged.
        com.hjq.http.EasyHttp.get(this)
                .api(new GetServiceTypeApi().setType("5"))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (!TextUtils.isEmpty(result.getData())) {
                            serviceId = result.getData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
