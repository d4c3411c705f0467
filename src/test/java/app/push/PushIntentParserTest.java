package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.receiver.TPNSMessageReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageBean;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageContainerBean;
import com.garlazo.kgc.thirdpush.VIVOPushMessageReceiverImpl;
import com.google.gson.Gson;
import com.vivo.push.model.UPSNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification's payload, as the live screens write it, comes back as the offline message MainActivity routes on. */
@RunWith(RobolectricTestRunner.class)
public class PushIntentParserTest {

    @Test
    public void tappedNotificationGivesTheOfflineMessage() {
        OfflineMessageContainerBean container = new OfflineMessageContainerBean();
        container.entity = new OfflineMessageBean();
        container.entity.chatType = 1;
        String ext = new Gson().toJson(container);

        // the payload in the tapped notification's intent extras
        Intent tapped = new Intent().putExtra("android.intent.extra.KEY_EVENT", ext);
        assertEquals(1, PushIntentParser.parseIntent(tapped).chatType);

        // vivo opens the app without extras: the receiver keeps the clicked notification's payload for one parse
        UPSNotificationMessage clicked = new UPSNotificationMessage();
        clicked.getParams().put("ext", ext);
        new VIVOPushMessageReceiverImpl().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), clicked);
        assertEquals(1, PushIntentParser.parseIntent(new Intent()).chatType);
        assertNull(PushIntentParser.parseIntent(new Intent()));

        // an intent without the app's payload (not a Xiaomi or OPPO device here) opens nothing
        assertNull(PushIntentParser.parseIntent(new Intent().putExtra("from", "launcher")));
        assertNull(PushIntentParser.parseIntent(new Intent().putExtra("android.intent.extra.KEY_EVENT", "not json")));
    }

    /** A TPNS notification tapped with this custom content. */
    private static XGPushClickedResult clicked(String content) throws Exception {
        XGPushClickedResult result = new XGPushClickedResult();
        java.lang.reflect.Field field = XGPushClickedResult.class.getDeclaredField("activityName");
        field.setAccessible(true);
        field.set(result, content);
        return result;
    }

    @Test
    public void tappedTpnsNotificationHandsItsBannerToMain() throws Exception {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        TPNSMessageReceiver receiver = new TPNSMessageReceiver();

        // content that does not parse: the tap opens nothing
        receiver.onNotificationClickedResult(top, clicked("not json"));
        assertNull(shadowOf(top).getNextStartedActivity());

        // skip type 1: MainActivity is brought up, then handed the banner (the last started comes first)
        receiver.onNotificationClickedResult(top, clicked("{\"title\": \"新课上线\", \"skipType\": 1}"));
        Intent routed = shadowOf(top).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("push", routed.getStringExtra("flag"));
        assertEquals("新课上线", ((BannerData) routed.getSerializableExtra("object")).getTitle());
        assertEquals(MainActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }
}
