package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.LoginApi;
import com.garlazo.kgc.http.api.community.AddCommentApi;
import com.garlazo.kgc.http.api.community.GetCommentListApi;
import com.garlazo.kgc.http.api.login.PasswordLoginApi;
import com.garlazo.kgc.http.api.login.SendVerifyCodeApi;
import com.garlazo.kgc.http.api.user.SendVerifyCodeByUpdateApi;
import com.garlazo.kgc.http.api.user.SetPasswordApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.model.TokenException;
import com.garlazo.kgc.http.response.community.ArticleCommentListEntity;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.manager.UserManager;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lib.app.core.config.AppConfig;

/** The app's own API classes, through EasyHttp as the app sets it up, reach the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    private BackendServer server;

    /** Collects one callback; the listener's type argument is what EasyHttp parses into. */
    static class Outcome<T> implements OnHttpListener<T> {
        T result;
        Exception failure;
        boolean done;

        @Override
        public void onSucceed(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFail(Exception e) {
            failure = e;
            done = true;
        }

        Outcome<T> await() throws InterruptedException {
            for (int i = 0; i < 250 && !done; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("callback arrived", done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // the application's start path installs EasyConfig on its own thread: let it finish
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith("com.garlazo.kgc.app.AppApplication")) {
                    thread.join(10_000);
                    break;
                }
            }
        }
        EasyConfig config = null;
        for (int i = 0; i < 200 && config == null; i++) {
            try {
                config = EasyConfig.getInstance();
            } catch (IllegalStateException notYet) {
                Thread.sleep(50);
            }
        }
        assertNotNull("EasyConfig initialised", config);
        server = new BackendServer();
        AppConfig.setHostUrl(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig.setHostUrl(null);
    }

    private static <T> Outcome<T> get(Object api, Outcome<T> outcome) throws InterruptedException {
        if (api instanceof String) {
            EasyHttp.get(ApplicationLifecycle.getInstance()).api((String) api).request(outcome);
        } else {
            EasyHttp.get(ApplicationLifecycle.getInstance()).api((com.hjq.http.config.IRequestApi) api).request(outcome);
        }
        return outcome.await();
    }

    private static <T> Outcome<T> post(com.hjq.http.config.IRequestApi api, Outcome<T> outcome) throws InterruptedException {
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(api).request(outcome);
        return outcome.await();
    }

    /** What VerifyCodeLoginActivity.finishLogin does with the login answer. */
    private static void signIn(LoginEntity login) {
        UserManager.saveLoginEntity(login);
        EasyConfig.getInstance().setInterceptor(new IRequestInterceptor() {
            @Override
            public void interceptArguments(@NonNull HttpRequest<?> request, @NonNull HttpParams params, @NonNull HttpHeaders headers) {
                headers.put("token", UserManager.getToken());
            }
        });
    }

    @Test
    public void codeLoginThenUserDataComeFromTheStoredUser() throws Exception {
        post(new SendVerifyCodeApi().setPhone("13800000001"), new Outcome<HttpData<String>>() {});
        String code = server.sentCode("login", "13800000001");
        assertNotNull(code);

        LoginEntity login = get(new LoginApi().setPhone("13800000001").setCode(code),
                new Outcome<HttpData<LoginEntity>>() {}).result.getData();
        assertFalse(login.getToken().isEmpty());
        assertEquals("林小夏", login.getUser().getNickname());
        assertEquals("10001", login.getUser().getUserId());
        assertTrue(login.getMember().isFlag());

        signIn(login);
        UserEntity me = get(ApiServer.getUserData, new Outcome<HttpData<UserEntity>>() {}).result.getData();
        assertEquals("13800000001", me.getPhoneNumber());
        assertEquals("128", me.getFansNum());

        // the other seed user signs in with a password
        LoginEntity other = get(new PasswordLoginApi().setPhone("13900000002").setPassword("pass6789"),
                new Outcome<HttpData<LoginEntity>>() {}).result.getData();
        assertEquals("阿杰", other.getUser().getNickname());
    }

    @Test
    public void anAddedCommentShowsInTheNextPage() throws Exception {
        post(new SendVerifyCodeApi().setPhone("13900000002"), new Outcome<HttpData<String>>() {});
        signIn(get(new LoginApi().setPhone("13900000002").setCode(server.sentCode("login", "13900000002")),
                new Outcome<HttpData<LoginEntity>>() {}).result.getData());

        List<ArticleCommentListEntity> before = get(new GetCommentListApi().setArticleId("502").setPage(1).setLimit(20),
                new Outcome<HttpData<List<ArticleCommentListEntity>>>() {}).result.getData();
        assertEquals(3, before.size());

        Outcome<HttpData<String>> added = post(new AddCommentApi().setArticleId("502").setContent("新来的评论").setType(1),
                new Outcome<HttpData<String>>() {});
        assertNull(added.failure);

        List<ArticleCommentListEntity> page2 = get(new GetCommentListApi().setArticleId("502").setPage(2).setLimit(2),
                new Outcome<HttpData<List<ArticleCommentListEntity>>>() {}).result.getData();
        assertEquals(2, page2.size());
        ArticleCommentListEntity mine = page2.get(1);
        assertEquals("新来的评论", mine.getContent());
        assertEquals("阿杰", mine.getUserName());
        assertEquals(added.result.getData(), mine.getId());
        // another article's comments are filtered out
        assertEquals(6, get(new GetCommentListApi().setArticleId("501").setPage(1).setLimit(20),
                new Outcome<HttpData<List<ArticleCommentListEntity>>>() {}).result.getData().size());
    }

    @Test
    public void refusalsReachOnFail() throws Exception {
        post(new SendVerifyCodeApi().setPhone("13800000001"), new Outcome<HttpData<String>>() {});
        String code = server.sentCode("login", "13800000001");
        String wrong = code.equals("000000") ? "111111" : "000000";
        Outcome<HttpData<LoginEntity>> bad = get(new LoginApi().setPhone("13800000001").setCode(wrong),
                new Outcome<HttpData<LoginEntity>>() {});
        assertEquals("验证码错误", bad.failure.getMessage());

        Outcome<HttpData<String>> unknown = get("nowhere/atAll", new Outcome<HttpData<String>>() {});
        assertTrue(unknown.failure.getMessage().contains("nowhere/atAll"));

        // nobody signed in: the user-data call answers "token invalid"
        Outcome<HttpData<UserEntity>> noToken = get(ApiServer.getUserData, new Outcome<HttpData<UserEntity>>() {});
        assertTrue(noToken.failure instanceof TokenException);

        // the comment write needs a user too
        Outcome<HttpData<String>> anonymous = post(new AddCommentApi().setArticleId("502").setContent("x").setType(1),
                new Outcome<HttpData<String>>() {});
        assertTrue(anonymous.failure instanceof TokenException);
    }

    @Test
    public void passwordResetAndRegistrationChangeTheStoredUsers() throws Exception {
        post(new SendVerifyCodeByUpdateApi().setPhone("13700000003"), new Outcome<HttpData<String>>() {});
        Outcome<HttpData<String>> reset = post(new SetPasswordApi().setPhone("13700000003")
                .setCode(server.sentCode("password", "13700000003")).setPassword("newpass1"), new Outcome<HttpData<String>>() {});
        assertNull(reset.failure);
        assertEquals("Momo", get(new PasswordLoginApi().setPhone("13700000003").setPassword("newpass1"),
                new Outcome<HttpData<LoginEntity>>() {}).result.getData().getUser().getNickname());

        // an unknown phone signs up with its code and comes back as a new user
        post(new SendVerifyCodeApi().setPhone("13600000004"), new Outcome<HttpData<String>>() {});
        LoginEntity fresh = get(new LoginApi().setPhone("13600000004").setCode(server.sentCode("login", "13600000004")),
                new Outcome<HttpData<LoginEntity>>() {}).result.getData();
        assertEquals("new", fresh.getUserType());
        assertEquals("13600000004", fresh.getUser().getPhoneNumber());
        assertEquals(4, server.getEngine().records("users").size());
    }
}
