/*
 * Runs a rich-text editing screen: a RichEditor view plus a bottom toolbar whose font-style and
 * color panels send formatting commands to the editor and highlight the chosen option. Formatting
 * state is kept in two flag sets. The toggles track each highlight, and the public *Active flags
 * are passed to the editor's heading and blockquote calls. Taps flip these flags locally, and the
 * editor's decoration callback rewrites them from the styles it reports. Page script shows or
 * hides the toolbar through JsBridge. In introduction mode the screen preloads the description
 * extra and returns the edited content on back.
 */
package com.garlazo.kgc.common.appraisal.richeditor;

import com.garlazo.kgc.widget.editor.RichEditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlazo.kgc.R;

import com.garlazo.kgc.app.AppActivity;
import app.text.support.builder.StringBuilders;
import app.util.JudgeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ids registered in initView are dispatched by id in onClick. All toolbar state lives in the
 * fields below and is changed only on the main thread: either in onClick, in the decoration
 * callback, or through the runOnUiThread blocks in JsBridge.
 */
public class RichEditTextActivity extends AppActivity {

    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;

    /**
     * Header label. It is only given new text in introduction mode.
     */
    private TextView subtitleView;

    private TextView extraTextView;

    /**
     * True when the launching intent carried activities=true. It makes initView switch to the
     * introduction setup, and it makes back return the edited content as a result instead of
     * closing normally.
     */
    private boolean activityMode;

    /**
     * Confirm button. Its text is changed only in introduction mode.
     */
    private Button confirmButton;

    private RichEditor editor;

    /**
     * Bottom toolbar row. JsBridge calls from page script show and hide it, and hiding it also
     * collapses whichever panel is open.
     */
    private LinearLayout quickBottomLayout;
    /**
     * The icons of these two buttons switch between the normal and checked drawables to show
     * whether their panel is open.
     */
    private ImageButton fontButton;
    private ImageButton colorButton;

    /**
     * Panel of eight color swatches. A swatch container gets the R.color.color_F5F5F5 background
     * while its color is the selected font color, and white otherwise.
     */
    private LinearLayout colorLayout;
    private RelativeLayout grayColorLayout;
    private RelativeLayout blackColorLayout;
    private RelativeLayout beigeColorLayout;
    private RelativeLayout redColorLayout;
    private RelativeLayout orangeColorLayout;
    private RelativeLayout yellowColorLayout;
    private RelativeLayout greenColorLayout;
    private RelativeLayout blueColorLayout;

    /**
     * Font-style panel with bold, italic, underline, strikethrough, blockquote and five heading
     * levels. Its options are highlighted the same way as the color swatches.
     */
    private LinearLayout fontLayout;
    private RelativeLayout boldLayout;
    private RelativeLayout italicLayout;
    private RelativeLayout underlineLayout;
    private RelativeLayout strikethroughLayout;
    private RelativeLayout blockquoteLayout;
    private RelativeLayout heading1Layout;
    private RelativeLayout heading2Layout;
    private RelativeLayout heading3Layout;
    private RelativeLayout heading4Layout;
    private RelativeLayout heading5Layout;

    /**
     * Each toggle records whether its font-style option is highlighted. onClick reads the toggle
     * to decide whether a tap turns the option on or off, so every toggle must stay in step with
     * the background set on its matching layout.
     */
    private boolean boldToggle;
    private boolean italicToggle;
    private boolean underlineToggle;
    private boolean strikethroughToggle;
    /**
     * After any handler in this class, at most one of blockquoteToggle and heading1Toggle to
     * heading5Toggle is set, because every branch that sets one of them clears the other five.
     */
    private boolean blockquoteToggle;
    private boolean heading1Toggle;
    private boolean heading2Toggle;
    private boolean heading3Toggle;
    private boolean heading4Toggle;
    private boolean heading5Toggle;

    /**
     * Public mirrors of the inline styles, passed as arguments to setBlockquote and setHeading.
     * Every place that changes a toggle also sets its Active twin to the same value.
     */
    public boolean boldActive;
    public boolean italicActive;
    public boolean underlineActive;
    public boolean strikethroughActive;
    /**
     * Passed as the block-format flag to setBlockquote and setHeading, and starts as true. A tap
     * on an unhighlighted blockquote or heading sets it to true, and a tap on the highlighted one
     * sets it to false.
     */
    public boolean blockFormatActive = true;

    /**
     * One flag per color swatch. A tap sets its own swatch's flag, or clears it if it was already
     * set, and then clears the other seven, so at most one flag is true.
     */
    private boolean grayColorActive;
    private boolean blackColorActive;
    private boolean beigeColorActive;
    private boolean redColorActive;
    private boolean orangeColorActive;
    private boolean yellowColorActive;
    private boolean greenColorActive;
    private boolean blueColorActive;

    /**
     * Value of the qid extra, or 0 when the extra is absent.
     */
    private long questionId;

    /**
     * HTML received through the description extra, or null when the extra is absent. It is loaded
     * into the editor only in introduction mode and only when it is non-empty.
     */
    private String description;

    /**
     * Obtained in onCreate from the system input-method service.
     */
    private InputMethodManager inputMethodManager;
    private boolean linkInserted;

    private AlertDialog alertDialog;

    private Dialog dialog;

    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Collects the src values of img tags in the given HTML, in document order. The outer
     * pattern's greedy .* lets one match run from the first <img to the end of the last tag
     * holding src on that line, so the inner loop separates the values. Example: for <img
     * src="a.png"><img src="b.png"> the outer match is the whole string, and the inner pattern
     * yields a.png and then b.png. Because . does not cross line breaks, tags on different lines
     * become separate outer matches. HTML without any img tag gives an empty list.
     */
    private ArrayList<String> extractImageSrcs(String htmlContent) {
        ArrayList<String> images = new ArrayList<>();
        String regexImg = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        // Only the outer pattern ignores case. The inner src pattern is compiled without that
        // flag, so only a lowercase src attribute contributes a value.
        Pattern patternImg = Pattern.compile(regexImg, Pattern.CASE_INSENSITIVE);
        Matcher matcherImg = patternImg.matcher(htmlContent);
        while (matcherImg.find()) {
            // 获取到匹配的<img />标签中的内容
            String strImg = matcherImg.group();
            // 开始匹配<img />标签中的src
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(strImg);
            // The inner pattern loops instead of taking one match because a single outer match can
            // hold several img tags, as in the example above.
            while (m.find()){
                images.add(m.group(1));
            }
        }
        // Returns a fresh list on each call. Repeated src values are kept as duplicates, in the
        // order found.
        return images;
    }

    /**
     * Layout for this screen. Every id looked up in initView and passed to setOnClickListener has
     * to exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    /**
     * Reads the launch extras. getLongExtra and getBooleanExtra fall back to 0 and false, and
     * getStringExtra returns null, when the key is missing. This must run before initView, which
     * branches on activityMode and reads description.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        questionId = intent.getLongExtra("qid", 0);
        activityMode = intent.getBooleanExtra("activities", false);
        description = intent.getStringExtra("description");
    }

    /**
     * Nothing is loaded here. All setup for this screen happens in onCreate, through
     * readIntentExtras and then initView.
     */
    @Override
    public void initData() {

    }

    public class JsBridge {

        @JavascriptInterface
        public void showLL() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    quickBottomLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void hiddenLL() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    quickBottomLayout.setVisibility(View.GONE);
                    // Each panel is checked separately. Opening one panel in onClick closes the
                    // other, so at most one of these branches does work.
                    if (fontLayout.getVisibility() == View.VISIBLE) {
                        fontButton.setImageResource(R.drawable.richeditor_font_style_normal);
                        fontLayout.setVisibility(View.GONE);
                    }
                    if (colorLayout.getVisibility() == View.VISIBLE) {
                        colorButton.setImageResource(R.drawable.richeditor_font_color_normal);
                        colorLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    @Override
    public void initView() {
        // All view lookups come first, because the click registration, the decoration listener and
        // the introduction-mode block below all use these fields.
        subtitleView = findViewById(R.id.tv_mubiao_name);
        confirmButton = findViewById(R.id.btn_send_weibo);
        quickBottomLayout = findViewById(R.id.rl_quick_bottom);

        fontButton = findViewById(R.id.btn_font);
        colorButton = findViewById(R.id.btn_color);
        colorLayout = findViewById(R.id.ll_layout_color);
        // The swatch containers are named after their colors. Their ids carry the same hex names
        // as the color resources that onClick applies for each swatch.
        grayColorLayout = findViewById(R.id.action_color_D8D8D8);
        blackColorLayout = findViewById(R.id.action_color_000000);
        beigeColorLayout = findViewById(R.id.action_color_E4C499);
        redColorLayout = findViewById(R.id.action_color_FE2C23);
        yellowColorLayout = findViewById(R.id.action_color_FFD900);
        orangeColorLayout = findViewById(R.id.action_color_FF9900);
        blueColorLayout = findViewById(R.id.action_color_2086D5);
        greenColorLayout = findViewById(R.id.action_color_24B234);

        fontLayout = findViewById(R.id.ll_layout_font);
        boldLayout = findViewById(R.id.action_bold);
        italicLayout = findViewById(R.id.action_italic);
        underlineLayout = findViewById(R.id.action_underline);
        strikethroughLayout = findViewById(R.id.action_strikethrough);
        blockquoteLayout = findViewById(R.id.action_blockquote);
        heading1Layout = findViewById(R.id.action_heading1);
        heading2Layout = findViewById(R.id.action_heading2);
        heading3Layout = findViewById(R.id.action_heading3);
        heading4Layout = findViewById(R.id.action_heading4);
        heading5Layout = findViewById(R.id.action_heading5);
        // Each formatting option has two clickable ids, a btn_ one and an action_ one, and onClick
        // handles both through shared case labels. The font, color, link and parting-line buttons
        // have one id each. An id left out of this list never reaches onClick.
        setOnClickListener(R.id.btn_bold, R.id.action_bold, R.id.btn_italic, R.id.action_italic, R.id.btn_underline,
                R.id.action_underline, R.id.btn_strikethrough, R.id.action_strikethrough, R.id.btn_blockquote,
                R.id.action_blockquote, R.id.btn_heading1, R.id.action_heading1, R.id.btn_heading2, R.id.action_heading2,
                R.id.btn_heading3, R.id.action_heading3, R.id.btn_heading4, R.id.action_heading4, R.id.btn_heading5,
                R.id.action_heading5, R.id.btn_color_D8D8D8, R.id.action_color_D8D8D8, R.id.btn_color_000000,
                R.id.action_color_000000, R.id.btn_color_E4C499, R.id.action_color_E4C499, R.id.btn_color_FE2C23,
                R.id.action_color_FE2C23, R.id.btn_color_FF9900, R.id.action_color_FF9900, R.id.btn_color_FFD900,
                R.id.action_color_FFD900, R.id.btn_color_24B234, R.id.action_color_24B234, R.id.btn_color_2086D5,
                R.id.action_color_2086D5, R.id.btn_font, R.id.btn_color, R.id.btn_link, R.id.btn_parting_line);

        // The editor gets separate placeholders for the title field and the body.
        editor = findViewById(R.id.et_weibocontent);
        editor.setTitlePlaceholder("请填写标题");
        editor.setPlaceholder("请填写内容");
        // Registers JsBridge under the JavaScript name getFocus. Page script can then call
        // getFocus.showLL() and getFocus.hiddenLL() to show or hide the toolbar.
        editor.addJavascriptInterface(new JsBridge(), "getFocus");
        editor.enableFocusBridge();

        // Each time the editor reports the styles at the current position, this callback rewrites
        // both flag sets and every style highlight from that report. This overrides whatever the
        // local taps in onClick assumed. The types list is only read, never modified.
        editor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                // Inline styles are independent: each of bold, italic, underline and strikethrough
                // is on exactly when its type is in the list. Example: a report of [BOLD, H2]
                // turns bold on and highlights boldLayout, while italic, underline and
                // strikethrough are set to false with white backgrounds.
                if (types.contains(RichEditor.Type.BOLD)) {
                    // R.color.color_F5F5F5 marks an active option and white marks an inactive one,
                    // the same convention that onClick uses.
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, boldLayout);
                    boldToggle = true;
                    boldActive = true;
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, boldLayout);
                    boldToggle = false;
                    boldActive = false;
                }
                if (types.contains(RichEditor.Type.ITALIC)) {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, italicLayout);
                    italicToggle = true;
                    italicActive = true;
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, italicLayout);
                    italicToggle = false;
                    italicActive = false;
                }
                if (types.contains(RichEditor.Type.UNDERLINE)) {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, underlineLayout);
                    underlineToggle = true;
                    underlineActive = true;
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, underlineLayout);
                    underlineToggle = false;
                    underlineActive = false;
                }
                if (types.contains(RichEditor.Type.STRIKETHROUGH)) {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, strikethroughLayout);
                    strikethroughToggle = true;
                    strikethroughActive = true;
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, strikethroughLayout);
                    strikethroughToggle = false;
                    strikethroughActive = false;
                }
                // Block formats are checked in the fixed order blockquote, then H1 to H5. A branch
                // that finds its type clears the toggles and highlights of the other five. If the
                // list held both BLOCKQUOTE and H2, the later H2 branch clears blockquoteToggle
                // and whitens its layout, so only H2 ends up highlighted.
                if (types.contains(RichEditor.Type.BLOCKQUOTE)) {
                    blockquoteToggle = true;
                    heading1Toggle = false;
                    heading2Toggle = false;
                    heading3Toggle = false;
                    heading4Toggle = false;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading5Layout);
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, blockquoteLayout);
                    blockquoteToggle = false;
                    blockFormatActive = false;
                }
                // Same exclusive pattern as the blockquote branch, for H1.
                if (types.contains(RichEditor.Type.H1)) {
                    blockquoteToggle = false;
                    heading1Toggle = true;
                    heading2Toggle = false;
                    heading3Toggle = false;
                    heading4Toggle = false;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, heading1Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading5Layout);
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading1Layout);
                    heading1Toggle = false;
                    blockFormatActive = false;
                }
                // Same exclusive pattern, for H2.
                if (types.contains(RichEditor.Type.H2)) {
                    blockquoteToggle = false;
                    heading1Toggle = false;
                    heading2Toggle = true;
                    heading3Toggle = false;
                    heading4Toggle = false;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, heading2Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading5Layout);
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading2Layout);
                    heading2Toggle = false;
                    blockFormatActive = false;
                }
                // Same exclusive pattern, for H3.
                if (types.contains(RichEditor.Type.H3)) {
                    blockquoteToggle = false;
                    heading1Toggle = false;
                    heading2Toggle = false;
                    heading3Toggle = true;
                    heading4Toggle = false;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, heading3Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading5Layout);
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading3Layout);
                    heading3Toggle = false;
                    blockFormatActive = false;
                }
                // Same exclusive pattern, for H4.
                if (types.contains(RichEditor.Type.H4)) {
                    blockquoteToggle = false;
                    heading1Toggle = false;
                    heading2Toggle = false;
                    heading3Toggle = false;
                    heading4Toggle = true;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, heading4Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading5Layout);
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading4Layout);
                    heading4Toggle = false;
                    blockFormatActive = false;
                }
                // H5 is checked last, so when it is reported its branch decides the final block
                // toggles, even if another block type appears in the same list.
                if (types.contains(RichEditor.Type.H5)) {
                    blockquoteToggle = false;
                    heading1Toggle = false;
                    heading2Toggle = false;
                    heading3Toggle = false;
                    heading4Toggle = false;
                    heading5Toggle = true;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.color_F5F5F5, heading5Layout);
                } else {
                    StringBuilders.setBackgroundColorRes(RichEditTextActivity.this, R.color.white, heading5Layout);
                    heading5Toggle = false;
                    blockFormatActive = false;
                }
            }
        });

        // Introduction mode relabels the header and the confirm button, drops the title field,
        // loads any existing description and puts the focus in the editor.
        if (activityMode) {
            confirmButton.setText("确定");
            subtitleView.setText("活动介绍");
            editor.hideTitle();
            // setHtml is skipped when JudgeUtil reports the description as empty, for example when
            // the extra was not supplied. In that case the editor starts without preloaded HTML.
            if (JudgeUtil.instance.isNotEmpty(description)) {
                editor.setHtml(description);
            }
            // Focus is requested whether or not a description was loaded.
            editor.focusEditor();
        }

    }

    @Override
    public void onBackPressed() {
        // In introduction mode, back hands the edited content to the caller with RESULT_OK instead
        // of using the default back behavior. Outside that mode, the base class handles back as
        // usual.
        if (activityMode) {
            handleBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Hands the edited introduction back to the caller under the extra it came in with. */
    private void handleBack() {
        // setResult is called before finish so the result is attached when the activity closes.
        // RESULT_OK is sent even when nothing was edited.
        setResult(RESULT_OK, new Intent().putExtra("description", editor.getContent()));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The service is fetched here, before initView runs, along with the extras read next.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The extras must be read before initView, which uses activityMode and description to
        // choose the introduction setup and the preloaded content.
        readIntentExtras();
        initView();
    }

    /**
     * Dispatches each toolbar tap by view id. Style and color taps first flip the local flags and
     * highlights and then send the matching command to the editor. The decoration callback in
     * initView can later overwrite these flags from what the editor reports.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the btn_ and action_ ids land here. The flag pair and highlight flip, and then
            // editor.italic() is sent in either direction, so the same command both turns the
            // style on and turns it off.
            case R.id.btn_italic:
            case R.id.action_italic:
                if (italicToggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, italicLayout);
                    italicToggle = false;
                    italicActive = false;
                } else {
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, italicLayout);
                    italicToggle = true;
                    italicActive = true;
                }
                editor.italic();
                break;
            // Same flip-then-command pattern as italic, using editor.underline().
            case R.id.btn_underline:
            case R.id.action_underline:
                if (underlineToggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, underlineLayout);
                    underlineToggle = false;
                    underlineActive = false;
                } else {
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, underlineLayout);
                    underlineToggle = true;
                    underlineActive = true;
                }
                editor.underline();
                break;
            // Same flip-then-command pattern, using editor.setStrikeThrough().
            case R.id.btn_strikethrough:
            case R.id.action_strikethrough:
                if (strikethroughToggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, strikethroughLayout);
                    strikethroughToggle = false;
                    strikethroughActive = false;
                } else {
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, strikethroughLayout);
                    strikethroughToggle = true;
                    strikethroughActive = true;
                }
                editor.setStrikeThrough();
                break;
            // Same flip-then-command pattern, using editor.bold(). The heading cases below can
            // also clear the bold flags.
            case R.id.btn_bold:
            case R.id.action_bold:
                if (boldToggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, boldLayout);
                    boldToggle = false;
                    boldActive = false;
                } else {
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, boldLayout);
                    boldToggle = true;
                    boldActive = true;
                }
                editor.bold();
                break;
            // Turning blockquote on clears every heading toggle and highlight. Turning it off only
            // touches its own state, and unlike the heading cases it leaves bold alone.
            case R.id.btn_blockquote:
            case R.id.action_blockquote:
                if (blockquoteToggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, blockquoteLayout);
                    blockquoteToggle = false;
                    blockFormatActive = false;
                } else {
                    blockquoteToggle = true;
                    heading1Toggle = false;
                    heading2Toggle = false;
                    heading3Toggle = false;
                    heading4Toggle = false;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading5Layout);
                }

                // setBlockquote receives the new blockFormatActive first, then italic, bold,
                // strikethrough and underline in that order. This order differs from the order in
                // which the fields are declared.
                editor.setBlockquote(blockFormatActive, italicActive, boldActive, strikethroughActive, underlineActive);
                break;
            // Tapping the highlighted heading turns the block format off and also clears bold.
            // Example: with bold and H1 highlighted, a tap sets heading1Toggle, blockFormatActive
            // and boldActive to false, then calls setHeading(1, false, italicActive, false,
            // strikethroughActive, underlineActive). Tapping an unhighlighted heading selects it
            // and clears blockquote and the other headings, but leaves bold as it was.
            case R.id.action_heading1:
            case R.id.btn_heading1:
                if (heading1Toggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading1Layout);
                    heading1Toggle = false;
                    blockFormatActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, boldLayout);
                    boldToggle = false;
                    boldActive = false;
                } else {
                    blockquoteToggle = false;
                    heading1Toggle = true;
                    heading2Toggle = false;
                    heading3Toggle = false;
                    heading4Toggle = false;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, heading1Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading5Layout);
                }

                // The first argument is the heading level. The same call is made whether the
                // heading was just switched on or off, and blockFormatActive tells the editor
                // which.
                editor.setHeading(1, blockFormatActive, italicActive, boldActive, strikethroughActive, underlineActive);
                break;
            // Same as the heading 1 case, with level 2 passed to setHeading.
            case R.id.action_heading2:
            case R.id.btn_heading2:
                if (heading2Toggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading2Layout);
                    heading2Toggle = false;
                    blockFormatActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, boldLayout);
                    boldToggle = false;
                    boldActive = false;
                } else {
                    blockquoteToggle = false;
                    heading1Toggle = false;
                    heading2Toggle = true;
                    heading3Toggle = false;
                    heading4Toggle = false;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, heading2Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading5Layout);
                }

                editor.setHeading(2, blockFormatActive, italicActive, boldActive, strikethroughActive, underlineActive);
                break;
            // Same as the heading 1 case, with level 3.
            case R.id.action_heading3:
            case R.id.btn_heading3:
                if (heading3Toggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading3Layout);
                    heading3Toggle = false;
                    blockFormatActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, boldLayout);
                    boldToggle = false;
                    boldActive = false;
                } else {
                    blockquoteToggle = false;
                    heading1Toggle = false;
                    heading2Toggle = false;
                    heading3Toggle = true;
                    heading4Toggle = false;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, heading3Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading5Layout);
                }

                editor.setHeading(3, blockFormatActive, italicActive, boldActive, strikethroughActive, underlineActive);
                break;
            // Same as the heading 1 case, with level 4.
            case R.id.action_heading4:
            case R.id.btn_heading4:
                if (heading4Toggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading4Layout);
                    heading4Toggle = false;
                    blockFormatActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, boldLayout);
                    boldToggle = false;
                    boldActive = false;
                } else {
                    blockquoteToggle = false;
                    heading1Toggle = false;
                    heading2Toggle = false;
                    heading3Toggle = false;
                    heading4Toggle = true;
                    heading5Toggle = false;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, heading4Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading5Layout);
                }

                editor.setHeading(4, blockFormatActive, italicActive, boldActive, strikethroughActive, underlineActive);
                break;
            // Same as the heading 1 case, with level 5.
            case R.id.action_heading5:
            case R.id.btn_heading5:
                if (heading5Toggle) {
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading5Layout);
                    heading5Toggle = false;
                    blockFormatActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, boldLayout);
                    boldToggle = false;
                    boldActive = false;
                } else {
                    blockquoteToggle = false;
                    heading1Toggle = false;
                    heading2Toggle = false;
                    heading3Toggle = false;
                    heading4Toggle = false;
                    heading5Toggle = true;
                    blockFormatActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, blockquoteLayout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading1Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading2Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading3Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.white, heading4Layout);
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, heading5Layout);
                }

                editor.setHeading(5, blockFormatActive, italicActive, boldActive, strikethroughActive, underlineActive);
                break;
            // Tapping the selected swatch restores the R.color.gray_31 font color and clears its
            // highlight, while tapping any other swatch applies that swatch's color. Either way,
            // the other seven flags and highlights are cleared afterwards, so at most one swatch
            // is marked. Example: with red selected, tapping gray applies color_D8D8D8 and sets
            // gray's flag, then clears red's flag and background.
            case R.id.action_color_D8D8D8:
            case R.id.btn_color_D8D8D8:
                if (grayColorActive) {
                    editor.setFontColor(getResources().getColor(R.color.gray_31));
                    grayColorActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, grayColorLayout);
                } else {
                    editor.setFontColor(getResources().getColor(R.color.color_D8D8D8));
                    grayColorActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, grayColorLayout);
                }
                blackColorActive = false;
                beigeColorActive = false;
                redColorActive = false;
                orangeColorActive = false;
                yellowColorActive = false;
                greenColorActive = false;
                blueColorActive = false;
                StringBuilders.setBackgroundColorRes(this, R.color.white, blackColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, beigeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, redColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, orangeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, yellowColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, greenColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blueColorLayout);
                break;
            // Same toggle as the gray swatch, for color_000000.
            case R.id.action_color_000000:
            case R.id.btn_color_000000:
                if (blackColorActive) {
                    editor.setFontColor(getResources().getColor(R.color.gray_31));
                    blackColorActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, blackColorLayout);
                } else {
                    editor.setFontColor(getResources().getColor(R.color.color_000000));
                    blackColorActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, blackColorLayout);
                }
                grayColorActive = false;
                beigeColorActive = false;
                redColorActive = false;
                orangeColorActive = false;
                yellowColorActive = false;
                greenColorActive = false;
                blueColorActive = false;
                StringBuilders.setBackgroundColorRes(this, R.color.white, grayColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, beigeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, redColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, orangeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, yellowColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, greenColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blueColorLayout);
                break;
            // Same toggle as the gray swatch, for color_E4C499.
            case R.id.action_color_E4C499:
            case R.id.btn_color_E4C499:
                if (beigeColorActive) {
                    editor.setFontColor(getResources().getColor(R.color.gray_31));
                    beigeColorActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, beigeColorLayout);
                } else {
                    editor.setFontColor(getResources().getColor(R.color.color_E4C499));
                    beigeColorActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, beigeColorLayout);
                }
                grayColorActive = false;
                blackColorActive = false;
                redColorActive = false;
                orangeColorActive = false;
                yellowColorActive = false;
                greenColorActive = false;
                blueColorActive = false;
                StringBuilders.setBackgroundColorRes(this, R.color.white, grayColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blackColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, redColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, orangeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, yellowColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, greenColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blueColorLayout);
                break;
            // Same toggle as the gray swatch, for color_FE2C23.
            case R.id.action_color_FE2C23:
            case R.id.btn_color_FE2C23:
                if (redColorActive) {
                    editor.setFontColor(getResources().getColor(R.color.gray_31));
                    redColorActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, redColorLayout);
                } else {
                    editor.setFontColor(getResources().getColor(R.color.color_FE2C23));
                    redColorActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, redColorLayout);
                }
                grayColorActive = false;
                blackColorActive = false;
                beigeColorActive = false;
                orangeColorActive = false;
                yellowColorActive = false;
                greenColorActive = false;
                blueColorActive = false;
                StringBuilders.setBackgroundColorRes(this, R.color.white, grayColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blackColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, beigeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, orangeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, yellowColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, greenColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blueColorLayout);
                break;
            // Same toggle as the gray swatch, for color_FF9900.
            case R.id.action_color_FF9900:
            case R.id.btn_color_FF9900:
                if (orangeColorActive) {
                    editor.setFontColor(getResources().getColor(R.color.gray_31));
                    orangeColorActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, orangeColorLayout);
                } else {
                    editor.setFontColor(getResources().getColor(R.color.color_FF9900));
                    orangeColorActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, orangeColorLayout);
                }
                grayColorActive = false;
                blackColorActive = false;
                beigeColorActive = false;
                redColorActive = false;
                yellowColorActive = false;
                greenColorActive = false;
                blueColorActive = false;
                StringBuilders.setBackgroundColorRes(this, R.color.white, grayColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blackColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, beigeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, redColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, yellowColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, greenColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blueColorLayout);
                break;
            // Same toggle as the gray swatch, for color_FFD900.
            case R.id.action_color_FFD900:
            case R.id.btn_color_FFD900:
                if (yellowColorActive) {
                    editor.setFontColor(getResources().getColor(R.color.gray_31));
                    yellowColorActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, yellowColorLayout);
                } else {
                    editor.setFontColor(getResources().getColor(R.color.color_FFD900));
                    yellowColorActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, yellowColorLayout);
                }
                grayColorActive = false;
                blackColorActive = false;
                beigeColorActive = false;
                redColorActive = false;
                orangeColorActive = false;
                greenColorActive = false;
                blueColorActive = false;
                StringBuilders.setBackgroundColorRes(this, R.color.white, grayColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blackColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, beigeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, redColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, orangeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, greenColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blueColorLayout);
                break;
            // Same toggle as the gray swatch, for color_24B234.
            case R.id.action_color_24B234:
            case R.id.btn_color_24B234:
                if (greenColorActive) {
                    editor.setFontColor(getResources().getColor(R.color.gray_31));
                    greenColorActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, greenColorLayout);
                } else {
                    editor.setFontColor(getResources().getColor(R.color.color_24B234));
                    greenColorActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, greenColorLayout);
                }
                grayColorActive = false;
                blackColorActive = false;
                beigeColorActive = false;
                redColorActive = false;
                orangeColorActive = false;
                yellowColorActive = false;
                blueColorActive = false;
                StringBuilders.setBackgroundColorRes(this, R.color.white, grayColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blackColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, beigeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, redColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, orangeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, yellowColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blueColorLayout);
                break;
            // Same toggle as the gray swatch, for color_2086D5.
            case R.id.action_color_2086D5:
            case R.id.btn_color_2086D5:
                if (blueColorActive) {
                    editor.setFontColor(getResources().getColor(R.color.gray_31));
                    blueColorActive = false;
                    StringBuilders.setBackgroundColorRes(this, R.color.white, blueColorLayout);
                } else {
                    editor.setFontColor(getResources().getColor(R.color.color_2086D5));
                    blueColorActive = true;
                    StringBuilders.setBackgroundColorRes(this, R.color.color_F5F5F5, blueColorLayout);
                }
                grayColorActive = false;
                blackColorActive = false;
                beigeColorActive = false;
                redColorActive = false;
                orangeColorActive = false;
                yellowColorActive = false;
                greenColorActive = false;
                StringBuilders.setBackgroundColorRes(this, R.color.white, grayColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, blackColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, beigeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, redColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, orangeColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, yellowColorLayout);
                StringBuilders.setBackgroundColorRes(this, R.color.white, greenColorLayout);
                break;

            // Opens or closes the font-style panel. Opening it first closes the color panel and
            // resets that icon, so at most one panel is visible. Only opening runs
            // playShowAnimation, while closing hides the panel at once.
            case R.id.btn_font:
                if (fontLayout.getVisibility() == View.VISIBLE) {
                    fontButton.setImageResource(R.drawable.richeditor_font_style_normal);
                    fontLayout.setVisibility(View.GONE);
                } else {
                    if (colorLayout.getVisibility() == View.VISIBLE) {
                        colorButton.setImageResource(R.drawable.richeditor_font_color_normal);
                        colorLayout.setVisibility(View.GONE);
                    }
                    fontButton.setImageResource(R.drawable.richeditor_font_style_checked);
                    fontLayout.setVisibility(View.VISIBLE);
                    playShowAnimation(fontLayout);
                }
                break;
            // Mirror of the font-panel case, with the roles of the two panels swapped.
            case R.id.btn_color:
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorButton.setImageResource(R.drawable.richeditor_font_color_normal);
                    colorLayout.setVisibility(View.GONE);
                } else {
                    if (fontLayout.getVisibility() == View.VISIBLE) {
                        fontButton.setImageResource(R.drawable.richeditor_font_style_normal);
                        fontLayout.setVisibility(View.GONE);
                    }
                    colorButton.setImageResource(R.drawable.richeditor_font_color_checked);
                    colorLayout.setVisibility(View.VISIBLE);
                    playShowAnimation(colorLayout);
                }
                break;
            case R.id.btn_link:
                insertLink();
                break;
            // Adds a horizontal rule through the editor without changing any toolbar flag or
            // highlight.
            case R.id.btn_parting_line:
                editor.insertHorizontalRule();
                break;
        }
    }

    private void insertLink() {
    }

    /**
     * Fades the panel from 40% to full opacity while scaling it from half to full size. The pivot
     * is the panel's left edge (x fraction 0) and its vertical middle (y fraction 0.5). Example: a
     * 300 px wide panel starts 150 px wide, anchored on its left, and grows to the right.
     */
    private void playShowAnimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Passing false keeps each child animation's own interpolator. The duration set on the set
        // is applied to both children, so the fade and the scale each last 500 ms.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(500);
        view.startAnimation(animationSet);
    }
}
