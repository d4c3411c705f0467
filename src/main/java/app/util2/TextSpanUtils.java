/*
 * Static helpers that style part of a TextView's text by colour, relative size or a clickable
 * span, plus small checks and formatters for phone numbers, passwords, times, dates, percentages
 * and version strings. The span helpers work on character offsets, and setSpan throws if start or
 * end falls outside the text.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppApplication;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TextSpanUtils {
    /**
     * 给TextView中多余的字符设置不同的颜色、大小以及点击
     *
     * @param relSize   字体大小占比
     */
    public static void setHighlightedText(Context context, TextView textView, String text, float relSize, int start, int end, int color, OnLinkClickListener listener) {
        // Colour, size and the optional click handler all cover the same [start, end) range.
        SpannableString highlightSpan = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context, color));
        highlightSpan.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(relSize);
        highlightSpan.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (listener != null) {
            highlightSpan.setSpan(new ClickableLinkSpan(listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(highlightSpan);
        // A transparent highlight hides the pressed-link background, and LinkMovementMethod is
        // what delivers taps to the ClickableSpan.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setSuffixHighlightedText(Context context, TextView textView, String text, int suffixLength, float relSize, OnLinkClickListener listener) {
        // The suffix is the last suffixLength characters: for "Agree to terms" with suffixLength
        // 5, start is 14 - 5 = 9, so "terms" takes the accent colour and relSize.
        setHighlightedText(context, textView, text, relSize, (text.length() - suffixLength), text.length(), R.color.common_accent_color, listener);

    }

    public static void setSuffixClickableText(Context context, TextView textView, String text,
                                              int suffixLength, OnLinkClickListener listener) {
        // Same as the suffix highlight but at the normal size, a relative size of 1.
        setHighlightedText(context, textView, text, 1.00f, (text.length() - suffixLength), text.length(), R.color.common_accent_color, listener);
    }

    public static void setTextSizeRange(TextView textView, String text,
                                        float relSize, int start, int end) {
        SpannableString sizaSpan = new SpannableString(text);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(relSize);
        sizaSpan.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(sizaSpan);
        // Sets the same highlight colour and movement method as the clickable helpers, though this
        // method adds no clickable span.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public static class ClickableLinkSpan extends ClickableSpan {
        private OnLinkClickListener listener;

        public ClickableLinkSpan(OnLinkClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // setHighlightedText attaches this span only when a listener is given.
            listener.onLinkClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets the underline only and leaves the text colour alone, so the link colour is not
            // applied and the ForegroundColorSpan colour stays visible.
            ds.setUnderlineText(true);
        }
    }

    public interface OnLinkClickListener {
        void onLinkClick();
    }

    public static boolean isPhoneNumber(String phone) {
        // Accepts exactly eleven digits with a leading 1, and throws when phone is null.
        String rex = "^1\\d{10}$";
        return phone.matches(rex);
    }

    public static boolean isValidPassword(String password) {
        // Accepts eight or more letters or digits, and the lookaheads reject text made only of
        // digits or only of letters: "abc12345" passes, while "12345678" and "abcdefgh" fail.
        String rex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,}$";
        return password.matches(rex);
    }

    public static String formatTime(long duration) {
        // Formats in the device's default time zone, so 5,400,000 ms shows as 01:30 only under UTC
        // and as 09:30 under UTC+8.
        return new SimpleDateFormat("HH:mm").format(new Date(duration));
    }

    //将一个textview中的多余的文字设置为不同的颜色
    public static CharSequence highlightTextColor(Context context, String text, String extraText, int extraSize, int extraColor) {
        // Returns an empty string when either input is empty or text is not inside extraText, and
        // styles only the first occurrence of text.
        if (TextUtils.isEmpty(extraText) || TextUtils.isEmpty(text)) return "";
        if (!extraText.contains(text)) return "";
        int start = extraText.indexOf(text);
        int end = start + text.length();
        SpannableString cs = new SpannableString(extraText);
        // extraSize is a dimension resource id, which TextSizeSpan resolves to pixels at draw
        // time.
        cs.setSpan(new TextSizeSpan(extraSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new ForegroundColorSpan(context.getResources().getColor(extraColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return cs;
    }

    public static class TextSizeSpan extends CharacterStyle {
        private final int textSizeResId;

        public TextSizeSpan(int textSizeResId) {
            this.textSizeResId = textSizeResId;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // The dimension is looked up on every draw through the application context, so the
            // span needs no Context of its own.
            tp.setTextSize(AppApplication.getAppContext().getResources().getDimensionPixelSize(textSizeResId));
        }
    }

    //将一个textview中的多余的文字设置为不同的大小
    public static CharSequence highlightTextSize(String text, String extraText, int extraSize) {

        // Uses the same empty-string and first-occurrence rules as highlightTextColor but applies
        // only the size.
        if (TextUtils.isEmpty(extraText) || TextUtils.isEmpty(text)) return "";
        if (!extraText.contains(text)) return "";
        int start = extraText.indexOf(text);
        int end = start + text.length();
        SpannableString cs = new SpannableString(extraText);
        cs.setSpan(new TextSizeSpan(extraSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return cs;
    }

    public static String formatPercent(float d) {
        NumberFormat nf = java.text.NumberFormat.getPercentInstance();
        // The percent format multiplies by 100, so 0.1234f shows as 12.3% in a locale such as US
        // English.
        nf.setMaximumFractionDigits(1);
        return nf.format(d);
    }

    public static boolean isEmptyOrNull(String imagesUrl) {
        // Also treats blank text and the literal word null, with spaces around it, as empty.
        return (imagesUrl == null || imagesUrl.trim().equals("") || imagesUrl.trim().equals("null"));
    }

    public static String concat(String... str) {
        StringBuilder sb = new StringBuilder();
        for (String s : str) {
            // StringBuilder appends a null element as the text "null".
            sb.append(s);
        }
        return sb.toString();
    }

    public static SpannableStringBuilder appendAndHighlight(Context context, String s1, String s2, int highlightColorRes) {
        String newString = s1 + s2;

        // Takes the first occurrence of s2 in the combined string: with s1 "ab" and s2 "b" the
        // colour starts at index 1, inside s1.
        int startIndex = newString.indexOf(s2);
        int endIndex = startIndex + s2.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(newString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context, highlightColorRes));
        // Exclusive-inclusive lets text later appended at endIndex in this builder take the colour
        // too.
        builder.setSpan(colorSpan, startIndex, endIndex, android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    public static SpannableStringBuilder highlightText(Context context, String text, String s2, int highlightColorRes) {
        // When s2 does not occur, startIndex is -1 and setSpan throws IndexOutOfBoundsException.
        int startIndex = text.indexOf(s2);
        int endIndex = startIndex + s2.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context, highlightColorRes));
        builder.setSpan(colorSpan, startIndex, endIndex, android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    public static boolean isGreaterThan(int lh, int rh) {
        return lh > rh;
    }

    public static boolean isDigitsOnly(String str) {
        // The star also matches an empty string, which therefore counts as digits only.
        return str.matches("^[0-9]*$");
    }

    public static boolean isVersionGreater(String current, String latest) {
        if (TextUtils.isEmpty(latest) || TextUtils.isEmpty(current)) return false;
        // Removes the dots and compares the remaining strings character by character: current
        // "1.2.3" against latest "1.3.0" compares "123" with "130", so latest is greater.
        String currentV = current.replace(".", "");
        String latestV = latest.replace(".", "");
        int compare = latestV.compareTo(currentV);
        return compare > 0;
    }

    // 在集合中取出第一个元素
    public static String getFirstItem(String targetStr) {
        // Returns the text before the first comma, or the whole string when there is no comma; an
        // empty input returns an empty string.
        String[] split = targetStr.split(",");
        List<String> arrayList = new ArrayList<>(Arrays.asList(split));
        return arrayList.get(0);
    }

    public static String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return "";
        // Longer numbers drop their first three characters before masking: "+8612345678901"
        // becomes "12345678901" and then "123****8901".
        if (phoneNumber.length() > 11) {
            String number = phoneNumber.substring(3);
            return number.substring(0, 3) + "****" + number.substring((number.length() - 4), number.length());
        } else {
            return phoneNumber.subSequence(0, 3) + "****" + phoneNumber.subSequence(phoneNumber.length() - 4, phoneNumber.length());

        }
    }

    public static String formatDate(long duration) {
        // Formats the date as year-month-day in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(duration));
    }
}
