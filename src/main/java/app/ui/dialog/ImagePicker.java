/*
 * Builds a bottom-anchored, full-width dialog from a layout holding a column of choices and a
 * cancel button. setList inflates one row per item, and each row's tap goes to onItemClick with
 * that row's index. onItemClick closes the menu, then reports the index and the original item
 * object to the listener. The cancel button reaches onClick, which only closes the menu. When the
 * dialog shows, the listener's onStart runs; its default hands off to
 * ImagePickerHelper.dispatchStart, which does nothing.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlazo.kgc.R;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom menu: a column of choices (e.g. "从相册中选取") over a cancel button. A tap on a choice
 * closes the menu and reports its position and item.
 */
public final class ImagePicker {

    private ImagePicker() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout itemLayout;
        private final TextView cancelView;
        /**
         * The original objects are kept so onItemClick can pass back the item itself, not its
         * displayed text; setList replaces them each time.
         */
        private final List<Object> items = new ArrayList<>();

        @Nullable
        private PickClickListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.image_picker_dialog);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            itemLayout = findViewById(R.id.ll_picker_items);
            cancelView = findViewById(R.id.tv_picker_cancel);
            // This routes taps on the cancel button to onClick below.
            setOnClickListener(cancelView);
            // The listener is read when the dialog shows, not when it is built, so setListener may
            // be called after the constructor and onStart still fires.
            addOnShowListener(dialog -> {
                if (listener != null) {
                    listener.onStart(dialog);
                }
            });
        }

        public Builder setList(String... items) {
            return setList(Arrays.asList(items));
        }

        /** Each item shows as its {@code toString()}. */
        public Builder setList(List<?> list) {
            // Both the data and the rows are cleared first, so a second setList replaces the menu
            // rather than appending to it. An empty list leaves only the cancel button.
            items.clear();
            items.addAll(list);
            itemLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < items.size(); i++) {
                TextView itemView = (TextView) inflater.inflate(R.layout.image_picker_item, itemLayout, false);
                itemView.setText(String.valueOf(items.get(i)));
                // Each row gets its own final copy of the loop index, so a tap on the third row
                // reports position 2.
                final int position = i;
                itemView.setOnClickListener(v -> onItemClick(position));
                itemLayout.addView(itemView);
            }
            return this;
        }

        /** An empty text hides the cancel button. */
        public Builder setCancel(CharSequence text) {
            cancelView.setText(text);
            cancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(PickClickListener listener) {
            this.listener = listener;
            return this;
        }

        private void onItemClick(int position) {
            // The dialog is fetched before dismiss and then handed to the listener, which runs
            // after the menu has been told to close.
            BaseDialog dialog = getDialog();
            dismiss();
            if (listener != null) {
                listener.onPickClick(dialog, position, items.get(position));
            }
        }

        @Override
        public void onClick(View view) {
            // Only the cancel button is routed here; item rows have their own listeners.
            if (view == cancelView) {
                dismiss();
            }
        }
    }

    public interface PickClickListener {

        /** A choice was tapped; the menu has closed. */
        void onPickClick(BaseDialog dialog, int position, Object item);

        /** The menu has appeared. */
        default void onStart(BaseDialog dialog) {
            // The default start handling is the helper's empty method, so implementers only need
            // onPickClick.
            ImagePickerHelper.dispatchStart(this, dialog);
        }
    }
}
