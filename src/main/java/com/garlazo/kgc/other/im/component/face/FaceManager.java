package com.garlazo.kgc.other.im.component.face;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.common.net.ModelListener2;
import com.garlazo.kgc.manager.AppManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoji of the comment input: each is a picture in the app's assets under {@code emoji/},
 * named by its code ("[name].png"); text holding such codes is shown with the pictures in place.
 */
public final class FaceManager {

    private static final String FOLDER = "emoji";
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static Map<String, Emoji> emojis;

    private FaceManager() {}

    /** All emoji, in the order of their files. */
    public static ArrayList<Emoji> getEmojiList() {
        return new ArrayList<>(load().values());
    }

    /** True when the text is the code of an emoji. */
    public static boolean isFaceChar(String text) {
        return load().containsKey(text);
    }

    /**
     * Puts the text into the field with its emoji codes shown as pictures; while typing the cursor
     * goes to the end.
     */
    public static void handleEmojiText(EditText editText, String text, boolean typing) {
        editText.setText(withFaces(editText, text));
        if (typing) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Shows a comment in the view: its content (emoji as pictures), then in small grey print the
     * time line and the delete action. A tap on the delete action gives "ok" to the listener, a
     * tap elsewhere on the text "item".
     */
    public static void showComment(Context context, TextView view, String content, String time, String del,
                         ModelListener2 listener) {
        SpannableStringBuilder text = withFaces(view, content == null ? "" : content);
        text.append("\n");
        int start = text.length();
        text.append(time == null ? "" : time);
        int delStart = text.length();
        text.append(del == null ? "" : del);
        int small = (int) (view.getTextSize() * 0.85f);
        text.setSpan(new AbsoluteSizeSpan(small), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.GRAY), start, delStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new Tap(listener, "item", Color.GRAY), 0, delStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text.length() > delStart) {
            text.setSpan(new Tap(listener, "ok", Color.rgb(0x57, 0x6B, 0x95)), delStart, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
    }

    private static SpannableStringBuilder withFaces(TextView view, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = CODE.matcher(text);
        int size = (int) (view.getTextSize() * 1.2f);
        while (matcher.find()) {
            Emoji emoji = load().get(matcher.group());
            if (emoji == null || emoji.getIcon() == null) {
                continue;
            }
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), emoji.getIcon());
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private static synchronized Map<String, Emoji> load() {
        if (emojis != null) {
            return emojis;
        }
        emojis = new LinkedHashMap<>();
        AssetManager assets = AppManager.getInstance().getApplication().getAssets();
        try {
            String[] files = assets.list(FOLDER);
            for (String file : files == null ? new String[0] : files) {
                try (InputStream in = assets.open(FOLDER + "/" + file)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    Emoji emoji = new Emoji();
                    emoji.setFilter(file.substring(0, file.lastIndexOf('.') < 0 ? file.length() : file.lastIndexOf('.')));
                    emoji.setIcon(bitmap);
                    emojis.put(emoji.getFilter(), emoji);
                }
            }
        } catch (IOException ignored) {
            // no emoji folder: the panel stays empty
        }
        return emojis;
    }

    private static final class Tap extends ClickableSpan {

        private final ModelListener2 listener;
        private final String answer;
        private final int color;

        Tap(ModelListener2 listener, String answer, int color) {
            this.listener = listener;
            this.answer = answer;
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onSuccess(answer);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            if (!"item".equals(answer)) {
                paint.setColor(color);
            }
            paint.setUnderlineText(false);
        }
    }
}
