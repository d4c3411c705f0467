/*
 * Wraps a JavaScript editor page in a WebView and drives it through calls on the page's RE object.
 * Every command goes through exec, which queues it until onPageFinished reports the editor page
 * loaded, so setters may be called right after construction. The page talks back by navigating to
 * custom urls that EditorWebViewClient catches: the body's HTML is kept in contents for
 * getContent, style reports are parsed by onStateChange into EditorAction and Type lists for two
 * listeners, and focus changes go to the focus listener.
 */
package com.garlazo.kgc.widget.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.lib.core.widget.editor.listener.StyleChangeListener;
import app.lib.core.widget.editor.type.EditorAction;

/**
 * The article editor: a web view running assets/editor/editor.html (a contenteditable page).
 * Commands go to the page as RE.* calls; the page sends the content, the styles at the cursor and
 * its focus back as re-callback://, re-state:// and re-focus:// urls.
 */
public class RichEditor extends WebView {

    /** Told when the editor's body gains or loses focus. */
    public interface OnEditorFocusListener {
        void onFocusChange(boolean focused);
    }

    /** A style the page reports at the cursor (RichEditTextActivity's panel). */
    public enum Type {
        BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, BLOCKQUOTE, H1, H2, H3, H4, H5
    }

    /** Told the styles at the cursor whenever the page reports them. */
    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    private static final String SETUP_HTML = "file:///android_asset/editor/editor.html";
    private static final String CALLBACK_SCHEME = "re-callback://";
    private static final String STATE_SCHEME = "re-state://";
    private static final String FOCUS_SCHEME = "re-focus://";

    /**
     * False until the editor page finishes loading; while false, exec adds commands to pending
     * instead of running them.
     */
    private boolean isReady;
    private final List<String> pending = new ArrayList<>();
    private String contents;
    private StyleChangeListener styleChangeListener;
    private OnEditorFocusListener focusListener;
    private OnDecorationStateListener decorationStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new EditorWebViewClient());
        loadUrl(SETUP_HTML);
    }

    public void setStyleChangeListener(StyleChangeListener listener) {
        this.styleChangeListener = listener;
    }

    public void setOnEditorFocusListener(OnEditorFocusListener listener) {
        this.focusListener = listener;
    }

    /** Focus moving to the title counts as the body losing it. */
    public void setTitleEdit(View titleEdit) {
        titleEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && focusListener != null) {
                focusListener.onFocusChange(false);
            }
        });
    }

    /** The body as HTML, as the page last reported it. */
    public String getContent() {
        return contents;
    }

    public void setPlaceholder(String placeholder) {
        // The text is escaped for a single-quoted JavaScript string, so a placeholder such as it's
        // arrives intact.
        exec("javascript:RE.setPlaceholder('" + escape(placeholder) + "');");
    }

    /** Shows the page's title line with this hint. */
    public void setTitlePlaceholder(String placeholder) {
        exec("javascript:RE.setTitlePlaceholder('" + escape(placeholder) + "');");
    }

    public void hideTitle() {
        exec("javascript:RE.hideTitle();");
    }

    public void setHtml(String html) {
        contents = html;
        // The HTML is percent-encoded rather than escaped, so tags, quotes and line breaks survive
        // the string literal; contents is set at once, before the page reports back.
        exec("javascript:RE.setHtml('" + Uri.encode(html == null ? "" : html) + "');");
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        this.decorationStateListener = listener;
    }

    /** The page calls the "getFocus" JavaScript interface's showLL()/hiddenLL() when the body gains/loses focus. */
    public void enableFocusBridge() {
        exec("javascript:RE.enableFocusBridge();");
    }

    public void setStrikeThrough() {
        exec("javascript:RE.setStrikeThrough();");
    }

    /** Makes the block a heading of this level (1 to 5), or a paragraph again when off; the inline styles that are on are kept. */
    public void setHeading(int level, boolean on, boolean italic, boolean bold, boolean strikeThrough, boolean underline) {
        // The level and flags are written as JavaScript literals: setHeading(2, true, false, true,
        // false, false) sends RE.setHeading(2, true, false, true, false, false);.
        exec("javascript:RE.setHeading(" + level + ", " + on + ", " + italic + ", " + bold + ", " + strikeThrough + ", "
                + underline + ");");
    }

    /** Makes the block a quote, or a paragraph again when off; the inline styles that are on are kept. */
    public void setBlockquote(boolean on, boolean italic, boolean bold, boolean strikeThrough, boolean underline) {
        exec("javascript:RE.setBlockquote(" + on + ", " + italic + ", " + bold + ", " + strikeThrough + ", "
                + underline + ");");
    }

    public void insertHorizontalRule() {
        exec("javascript:RE.insertHorizontalRule();");
    }

    public void setEditorFontSize(int px) {
        // Sent as a CSS length: 16 becomes '16px'.
        exec("javascript:RE.setBaseFontSize('" + px + "px');");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Besides the view's own padding, the four values go to the page as CSS px lengths.
        exec("javascript:RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '"
                + bottom + "px');");
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The page gets the colour without alpha, as #RRGGBB.
        exec("javascript:RE.setBackgroundColor('" + convertHexColorString(color) + "');");
    }

    public void setFontSize(int fontSize) {
        // Unlike setEditorFontSize, the size is sent as a bare number with no unit.
        exec("javascript:RE.setFontSize('" + fontSize + "');");
    }

    public void setFontColor(int color) {
        exec("javascript:RE.setTextColor('" + convertHexColorString(color) + "');");
    }

    public void undo() {
        exec("javascript:RE.undo();");
    }

    public void redo() {
        exec("javascript:RE.redo();");
    }

    public void bold() {
        exec("javascript:RE.setBold();");
    }

    public void italic() {
        exec("javascript:RE.setItalic();");
    }

    public void underline() {
        exec("javascript:RE.setUnderline();");
    }

    public void orderedList() {
        exec("javascript:RE.setNumbers();");
    }

    public void justifyLeft() {
        exec("javascript:RE.setJustifyLeft();");
    }

    public void justifyCenter() {
        exec("javascript:RE.setJustifyCenter();");
    }

    public void justifyRight() {
        exec("javascript:RE.setJustifyRight();");
    }

    public void insertImage(String url) {
        exec("javascript:RE.insertImage('" + escape(url) + "');");
    }

    public void insertVideo(String url) {
        exec("javascript:RE.insertVideo('" + escape(url) + "');");
    }

    public void focusEditor() {
        requestFocus();
        exec("javascript:RE.focus();");
    }

    public void blurFocus() {
        clearFocus();
        exec("javascript:RE.blurFocus();");
    }

    /** Calls made before the page has loaded are kept and run once it has. */
    private void exec(String trigger) {
        if (isReady) {
            // The stored "javascript:" prefix is cut off, as evaluateJavascript takes bare script;
            // no result callback is used.
            evaluateJavascript(trigger.substring("javascript:".length()), null);
        } else {
            // Queued with the prefix and replayed through exec once the page is ready.
            pending.add(trigger);
        }
    }

    private static String escape(String text) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: a'b becomes a\'b. Null becomes an empty string.
        return text == null ? "" : text.replace("\\", "\\\\").replace("'", "\\'");
    }

    private static String convertHexColorString(int color) {
        // The alpha byte is masked off and the rest printed as six upper-case hex digits:
        // 0x80FF0000 gives #FF0000, 0xFF0000FF gives #0000FF.
        return String.format(Locale.ROOT, "#%06X", 0xFFFFFF & color);
    }

    private void onStateChange(String text) {
        // Upper-cased so items match enum names; the listeners still receive the text as the page
        // sent it.
        String state = text.toUpperCase(Locale.ENGLISH);
        List<EditorAction> types = new ArrayList<>();
        // Splits only on commas outside parentheses, as the lookahead skips a comma followed by a
        // ')' with no '(' before it: BOLD,X:RGB(0, 0, 255) gives BOLD and X:RGB(0, 0, 255).
        for (String item : state.split(",(?![^(]*\\))")) {
            String[] parts = item.split(":", 2);
            for (EditorAction action : EditorAction.values()) {
                if (action.name().equals(parts[0])) {
                    // An item without a value adds the action with whatever value it already
                    // holds; setValue writes to the enum constant itself, which all editors share.
                    if (parts.length > 1) {
                        // The page reports colours as rgb(r, g, b); the menu reads #rrggbb.
                        action.setValue(toHexColor(parts[1]));
                    }
                    types.add(action);
                }
            }
        }
        if (styleChangeListener != null) {
            styleChangeListener.onStyleChanged(text, types);
        }
        if (decorationStateListener != null) {
            List<Type> decorations = new ArrayList<>();
            // A plain comma split suffices here, as the pieces cut from inside rgb(...) never
            // equal a Type name; only the part before a colon is compared.
            for (String item : state.split(",")) {
                for (Type type : Type.values()) {
                    if (type.name().equals(item.split(":", 2)[0])) {
                        decorations.add(type);
                    }
                }
            }
            decorationStateListener.onStateChangeListener(text, decorations);
        }
    }

    private static String toHexColor(String value) {
        String v = value.trim();
        if (v.startsWith("RGB(") && v.endsWith(")")) {
            // The four characters of RGB( and the closing parenthesis are cut off: RGB(0, 128,
            // 255) gives 0, 128 and 255, and so #0080FF.
            String[] rgb = v.substring(4, v.length() - 1).split(",");
            return convertHexColorString(Color.rgb(Integer.parseInt(rgb[0].trim()),
                    Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim())));
        }
        return v;
    }

    private final class EditorWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the editor page counts: after any other url finishes loading the editor is not
            // ready and commands queue again.
            isReady = url.equalsIgnoreCase(SETUP_HTML);
            if (isReady) {
                // exec now runs each queued command at once, in the order it was made; the list is
                // cleared afterwards, as nothing is added to it while ready.
                for (String trigger : pending) {
                    exec(trigger);
                }
                pending.clear();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(CALLBACK_SCHEME)) {
                contents = Uri.decode(url.substring(CALLBACK_SCHEME.length()));
                return true;
            } else if (url.startsWith(STATE_SCHEME)) {
                onStateChange(Uri.decode(url.substring(STATE_SCHEME.length())));
                return true;
            } else if (url.startsWith(FOCUS_SCHEME)) {
                if (focusListener != null) {
                    // The text after the scheme is parsed as a boolean; anything other than true,
                    // in any case, counts as lost focus.
                    focusListener.onFocusChange(Boolean.parseBoolean(url.substring(FOCUS_SCHEME.length())));
                }
                return true;
            }
            // Other urls fall to the default, which lets this view load them; the editor then
            // stops being ready.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
