/*
 * A fragment that shows HTML passed in through its arguments. newInstance stores the "content" and
 * "from" strings in a Bundle, and initData parses "content" into the TextView when the fragment's
 * data is loaded.
 */
package app.client.core.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;

import app.ui.base.BaseListFragment;

/** A detail tab that shows a course's rich-text (HTML) introduction. */
public class RichTextFragment extends BaseListFragment<AppActivity> {

    public static RichTextFragment newInstance(String content, String from) {
        RichTextFragment fragment = new RichTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rich_text;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        String content = getString("content");
        TextView textView = findViewById(R.id.tv_rich_text);
        // Missing content shows an empty text. FROM_HTML_MODE_LEGACY separates block-level
        // elements with blank lines.
        textView.setText(content == null ? "" : Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
    }
}
