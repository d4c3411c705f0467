/*
 * Builds a centered announcement dialog from an ad entity and reports the user's button choice to
 * a listener. The constructor reads the announcement's content, showButton and dialogType values
 * to choose between a horizontal two-button row and a vertical three-button column, and sets the
 * horizontal labels. All five buttons share one click handler, which dismisses the dialog first
 * and then maps the pressed view to onWatch, onNotShow or onCancel. For the horizontal buttons it
 * decides by their current label text, so the labels set in the constructor also act as the
 * routing state.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.widget.view.SmartTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.AdEntity;

import com.garlazo.kgc.aop.SingleClick;
import com.hjq.base.BaseDialog;

public final class AdTextDialog {
    /**
     * Callback for the three outcomes; each one is invoked only after the dialog has been
     * dismissed.
     */
    public interface AdTextDialogListener {


        void onWatch();

        void onNotShow();

        void onCancel();



    }

    public static final class AdTextDialogBuilder
            extends BaseDialog.Builder<AdTextDialogBuilder> {
        private final TextView watchButtonVertical;
        private final TextView notShowButtonVertical;
        private final TextView cancelButtonVertical;
        private final SmartTextView watchButtonHorizontal;
        private final SmartTextView notShowButtonHorizontal;
        /**
         * Stays null unless setListener is called, and in that case a click only dismisses the
         * dialog.
         */
        private AdTextDialogListener listener;

        public AdTextDialogBuilder(Context context, AdEntity adEntity) {
            super(context);
            setContentView(R.layout.dialog_text_layout);
            setGravity(Gravity.CENTER);
            TextView contentView = findViewById(R.id.tv_ad_content);
            LinearLayout linearLayoutHorizontal = findViewById(R.id.layout_horizontal);
            LinearLayout linearLayoutVertical = findViewById(R.id.layout_vertical);
            //水平按钮布局
            watchButtonHorizontal = findViewById(R.id.btn_to_watch_horizontal);
            notShowButtonHorizontal = findViewById(R.id.btn_not_show_horizontal);
            View line = findViewById(R.id.v_ui_line);
            //垂直按钮布局
            watchButtonVertical = findViewById(R.id.btn_to_watch_vertical);
            notShowButtonVertical = findViewById(R.id.btn_not_show_vertical);
            cancelButtonVertical = findViewById(R.id.btn_cancel_vertical);
            // With a null entity or announcement, no text, label or visibility is changed here.
            if (adEntity!=null && adEntity.getDataAnnounce()!=null){
                if (!TextUtils.isEmpty(adEntity.getDataAnnounce().getContent())){
                    contentView.setText(adEntity.getDataAnnounce().getContent());
                }
                // A null showButton is treated like 0. The horizontal row shows a "我知道了" watch
                // button, and clicking it later resolves to onCancel because its label is not
                // "去查看".
                if (adEntity.getDataAnnounce().getShowButton()==null||adEntity.getDataAnnounce().getShowButton()==0){
                    linearLayoutHorizontal.setVisibility(View.VISIBLE);
                    watchButtonHorizontal.setText("我知道了");
                    // Only dialogType 2 relabels the second horizontal button to "不再提醒", which
                    // routes to onNotShow. Otherwise the divider is hidden and the second button
                    // keeps its text from the layout.
                    if (adEntity.getDataAnnounce().getDialogType()!=null && adEntity.getDataAnnounce().getDialogType()==2){
                        notShowButtonHorizontal.setText("不再提醒");
                    }else {
                        line.setVisibility(View.GONE);
                    }
                }else {
                    // With a nonzero showButton but a null dialogType, this code makes neither
                    // button layout visible.
                    if (adEntity.getDataAnnounce().getDialogType()!=null){
                        if (adEntity.getDataAnnounce().getDialogType()==2){
                            //垂直布局
                            linearLayoutVertical.setVisibility(View.VISIBLE);
                        }else {
                            linearLayoutHorizontal.setVisibility(View.VISIBLE);
                            // These labels make the horizontal watch button route to onWatch and
                            // the second button route to onCancel.
                            watchButtonHorizontal.setText("去查看");
                            notShowButtonHorizontal.setText("取消");
                        }
                    }
                }
            }
            // All five buttons are registered, even though only one layout is made visible for a
            // given announcement.
            setOnClickListener(watchButtonHorizontal, notShowButtonHorizontal, watchButtonVertical, notShowButtonVertical, cancelButtonVertical);
        }


        public AdTextDialogBuilder setListener(AdTextDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == watchButtonVertical) {
                dismiss();
                if (listener != null) {
                    listener.onWatch();
                }
            } else if (v == cancelButtonVertical) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            } else if (v == notShowButtonVertical) {
                dismiss();
                if (listener != null) {
                    listener.onNotShow();
                }
            } else if (v == watchButtonHorizontal) {
                dismiss();
                // Routing depends on the label set in the constructor: "去查看" calls onWatch, and
                // any other text, such as "我知道了", calls onCancel.
                if (android.text.TextUtils.equals(watchButtonHorizontal.getText(), "去查看")) {
                    if (listener!=null){
                        listener.onWatch();
                    }
                }else {
                    if (listener!=null){
                        listener.onCancel();
                    }
                }
            } else if (v == notShowButtonHorizontal) {
                dismiss();
                // Only the "不再提醒" label calls onNotShow. "取消", or the unchanged text from the
                // layout, calls onCancel.
                if (android.text.TextUtils.equals(notShowButtonHorizontal.getText(), "不再提醒")) {
                    if (listener!=null){
                        listener.onNotShow();
                    }
                }else {
                    if (listener!=null){
                        listener.onCancel();
                    }
                }
            }
        }
    }
}
