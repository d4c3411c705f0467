package com.garlazo.kgc.common.appraisal.richeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlazo.kgc.R;
import com.garlazo.kgc.widget.editor.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.4, the second screen: an activity's introduction is loaded into the editor, styled from the
 * panels, edited on the page and handed back on Back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RichEditTextActivityTest.RecordingWebView.class)
public class RichEditTextActivityTest {

    /** The web view's shadow, keeping every script sent to the page (the JVM runs none). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    public void anIntroductionIsEditedAndHandedBack() {
        String description = "<p>周末 <b>开黑</b>赛</p>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichEditTextActivity.class)
                .putExtra("activities", true).putExtra("description", description);
        RichEditTextActivity activity = Robolectric.buildActivity(RichEditTextActivity.class, intent).setup().get();
        assertEquals("活动介绍", ((TextView) activity.findViewById(R.id.tv_mubiao_name)).getText().toString());
        RichEditor editor = activity.findViewById(R.id.et_weibocontent);
        RecordingWebView page = Shadow.extract(editor);
        // the editor page (a web page the JVM can't run) reports it has loaded
        page.getWebViewClient().onPageFinished(editor, "file:///android_asset/editor/editor.html");
        assertTrue(page.scripts.contains("RE.setHtml('" + Uri.encode(description) + "');"));
        // the page tells the bridge its body has focus: the quick-format bar shows
        ((RichEditTextActivity.JsBridge) page.getJavascriptInterface("getFocus")).showLL();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_quick_bottom).getVisibility());

        activity.findViewById(R.id.btn_bold).performClick();
        assertEquals("RE.setBold();", page.getLastEvaluatedJavascript());
        assertHighlighted(activity, R.id.action_bold, true);
        activity.findViewById(R.id.btn_color).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_layout_color).getVisibility());
        activity.findViewById(R.id.action_color_FE2C23).performClick();
        assertEquals("RE.setTextColor('#FE2C23');", page.getLastEvaluatedJavascript());
        assertHighlighted(activity, R.id.action_color_FE2C23, true);

        // the page reports the styles at the cursor, then the edited body
        page.getWebViewClient().shouldOverrideUrlLoading(editor, "re-state://" + Uri.encode("h2,forecolor:rgb(254, 44, 35)"));
        assertHighlighted(activity, R.id.action_heading2, true);
        assertHighlighted(activity, R.id.action_bold, false);
        String edited = description + "<p><font color=\"#fe2c23\"><b>报名从速</b></font></p>";
        page.getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(edited));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(edited, shadowOf(activity).getResultIntent().getStringExtra("description"));
    }

    private static void assertHighlighted(Activity activity, int id, boolean highlighted) {
        int colour = ContextCompat.getColor(activity, highlighted ? R.color.color_F5F5F5 : R.color.white);
        assertEquals(colour, ((ColorDrawable) activity.findViewById(id).getBackground()).getColor());
    }
}
