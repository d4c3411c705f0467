/*
 * Binds the orders of a sparring provider into cards on the same layout as the order centre, with
 * the sparring section and the operate row always shown. Each bind first fills the title, status
 * icon, tip, state notice and the operate and give-up buttons from getStatus(). It then fills the
 * times, remark, avatar, name and order id, and finally the payment icon and price from
 * getPayType(). Tapping the order id copies it to the clipboard, and the connect button opens a
 * chat with the order's user.
 */
package app.wallet.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.SparringUserOrderEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ChatNavigator;
import app.util2.TextSpanUtils;
import com.hjq.toast.ToastUtils;

/**
 * Keeps no fields of its own. Every value shown comes from the entity bound at each position.
 */
public final class SparringOrderAdapter extends BaseListAdapter<SparringUserOrderEntity> {

    public SparringOrderAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SparringOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SparringOrderHolder();
    }

    /**
     * Holds the card's views, looked up once. Each onBindView call sets them again for the entity
     * at that position.
     */
    public final class SparringOrderHolder extends ViewHolder {

        private final ImageView mIvStateIcon;
        private final TextView mTvOrderName;
        private final TextView mTvTips;
        private final TextView mTvSubmitTime;
        private final TextView mTvPayTime;
        private final TextView mTvAcceptTime;
        private final TextView mTvStartTime;
        private final TextView mTvEndTime;
        private final TextView mTvRemark;
        private final ImageView mIvAvatar;
        private final TextView mTvName;
        private final DrawableTextView mTvPrice;
        private final DrawableTextView mTvOrderId;
        private final TextView mTvOrderState;
        private final ShapeTextView mTvConnect;
        private final ShapeTextView mTvOperate;
        private final ShapeTextView mTvGiveUp;

        private final LinearLayout mLayoutSparringInfo;
        private final RelativeLayout mLayoutOperate;

        /**
         * Looks up the same view ids as OrderCenterAdapter, plus the operate row and the connect,
         * operate and give-up buttons.
         */
        private SparringOrderHolder() {
            super(R.layout.sparring_order_item_layout);
            mIvStateIcon = findViewById(R.id.iv_sparring_order_state);
            mTvOrderName = findViewById(R.id.tv_sparring_order_name);
            mTvTips = findViewById(R.id.tv_sparring_order_tips);
            mTvSubmitTime = findViewById(R.id.tv_sparring_submit_time);
            mTvPayTime = findViewById(R.id.tv_sparring_pay_time);
            mLayoutSparringInfo = findViewById(R.id.layout_sparring_info);
            mLayoutOperate = findViewById(R.id.layout_order_operate);
            mTvOrderState = findViewById(R.id.tv_sparring_order_state);
            mTvAcceptTime = findViewById(R.id.tv_sparring_accept_time);
            mTvStartTime = findViewById(R.id.tv_sparring_start_time);
            mTvEndTime = findViewById(R.id.tv_sparring_end_time);
            mTvRemark = findViewById(R.id.tv_sparring_remark_content);
            mIvAvatar = findViewById(R.id.iv_sparring_avatar);
            mTvName = findViewById(R.id.tv_sparring_name);
            mTvPrice = findViewById(R.id.tv_sparring_order_price);
            mTvOrderId = findViewById(R.id.tv_sparring_order_id);
            mTvConnect = findViewById(R.id.btn_sparring_order_connect);
            mTvOperate = findViewById(R.id.btn_sparring_order_operate);
            mTvGiveUp = findViewById(R.id.btn_sparring_order_give_up);
        }

        @Override
        public void onBindView(int index) {

            // Both sections are made visible on every bind, because every item on this list is a
            // sparring order and nothing here hides them.
            mLayoutSparringInfo.setVisibility(View.VISIBLE);
            mLayoutOperate.setVisibility(View.VISIBLE);
            // The entity for this position. Its status, times and payment fields are all read
            // below, so it must be non-null.
            SparringUserOrderEntity sparringUserOrderEntity = getItem(index);
            // The title reads as the fixed prefix, then getDataUserName(), then getBuyHour() and
            // the hours unit, joined by dashes.
            mTvOrderName.setText(TextSpanUtils.concat("电竞陪练—", sparringUserOrderEntity.getDataUserName() + "—" + sparringUserOrderEntity.getBuyHour() + "小时"));

            // 订单状态
            if (sparringUserOrderEntity.getStatus() != null) {
                // Code 5 gets the close icon, the refund text, a red notice and a grey "订单关闭"
                // button. It hides the give-up button here, because the check below sits only in
                // the else branch.
                if (sparringUserOrderEntity.getStatus() == 5) {
                    mIvStateIcon.setImageDrawable(getDrawable(R.drawable.icon_sparring_order_close));
                    mTvTips.setText("退款成功");
                    mTvOrderState.setText("超时未接单，系统自动退款");
                    mTvOrderState.setTextColor(getColor(R.color.color_FF4949));
                    // The grey background marks the closed order's button. The same grey is used
                    // for codes 4 and 7 below.
                    mTvOperate.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_B9B9B9)).intoBackground();
                    mTvOperate.setText("订单关闭");
                    mTvGiveUp.setVisibility(View.GONE);
                } else {
                    // Any code other than 5 gets the success icon, including 7. Only the tip text
                    // sets a refused order apart.
                    mIvStateIcon.setImageDrawable(getDrawable(R.drawable.icon_sparring_order_success));
                    // The tip is "订单被拒" for code 7 and "交易成功" for every other code except 5, such
                    // as 1 to 4.
                    if (sparringUserOrderEntity.getStatus() == 7) {
                        mTvTips.setText("订单被拒");
                    } else {
                        mTvTips.setText("交易成功");
                    }

                    // Codes 1 to 4 and 7 each set both the notice and the operate button. Codes 1
                    // to 3 get the accent-coloured button, while 4 and 7 get grey like code 5.
                    // Other codes set neither.
                    if (sparringUserOrderEntity.getStatus() == 1) {
                        mTvOperate.getShapeDrawableBuilder().setSolidColor(getColor(R.color.common_accent_color)).intoBackground();
                        mTvOperate.setText("立即接单");
                        mTvOrderState.setTextColor(getColor(R.color.color_FF4949));
                        mTvOrderState.setText(TextSpanUtils.concat("30分钟后未接单，订单关闭，系统将自动退款"));
                    } else if (sparringUserOrderEntity.getStatus() == 2) {
                        // Codes 2 and 3 label the button with the next service step, "开始服务" and
                        // then "结束服务".
                        mTvOrderState.setText("已接单");
                        mTvOrderState.setTextColor(getColor(R.color.color_333333));
                        mTvOperate.getShapeDrawableBuilder().setSolidColor(getColor(R.color.common_accent_color)).intoBackground();
                        mTvOperate.setText("开始服务");
                    } else if (sparringUserOrderEntity.getStatus() == 3) {
                        mTvOrderState.setText("服务中");
                        mTvOrderState.setTextColor(getColor(R.color.color_333333));
                        mTvOperate.getShapeDrawableBuilder().setSolidColor(getColor(R.color.common_accent_color)).intoBackground();
                        mTvOperate.setText("结束服务");
                    } else if (sparringUserOrderEntity.getStatus() == 4) {
                        mTvOrderState.setText("服务完成");
                        mTvOrderState.setTextColor(getColor(R.color.color_333333));
                        mTvOperate.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_B9B9B9)).intoBackground();
                        mTvOperate.setText("服务完成");
                    } else if (sparringUserOrderEntity.getStatus() == 7) {
                        // Code 7 shows the refusal both in the tip set above and in the notice and
                        // button here.
                        mTvOrderState.setText("订单被拒");
                        mTvOrderState.setTextColor(getColor(R.color.color_333333));
                        mTvOperate.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_B9B9B9)).intoBackground();
                        mTvOperate.setText("订单被拒");
                    }
                    // Give-up is shown only for code 1, the code whose button reads "立即接单". Every
                    // other code hides it.
                    if (sparringUserOrderEntity.getStatus() == 1) {
                        mTvGiveUp.setVisibility(View.VISIBLE);
                    } else {
                        mTvGiveUp.setVisibility(View.GONE);
                    }
                }
            }

            // 时间中的 T 换成制表符，并去掉末尾的秒
            mTvSubmitTime.setText(String.format(getString(R.string.sparring_submit_order_time), sparringUserOrderEntity.getCreateTime().replace("T", "\t").substring(0,sparringUserOrderEntity.getCreateTime().length() - 3)));
            // The pay-time line uses getCreateTime(), the same field as the submit time, so the
            // two lines always show the same value. It must be non-null and at least 3 characters
            // long, or this throws. The end index comes from the original length, which replace
            // keeps because "T" and "\t" are both one character. A 19-character value keeps 16
            // characters.
            mTvPayTime.setText(String.format(getString(R.string.sparring_pay_order_time),  sparringUserOrderEntity.getCreateTime().replace("T", "\t").substring(0,sparringUserOrderEntity.getCreateTime().length() - 3)));
            // Null or empty times show a dash. Otherwise the text from index 5 up to three
            // characters before the end is kept, so a 19-character value keeps 11 characters, and
            // a non-empty value under 8 characters makes substring throw.
            mTvAcceptTime.setText(TextUtils.isEmpty(sparringUserOrderEntity.getReceiveTime()) ? "—" : sparringUserOrderEntity.getReceiveTime().replace("T", "\t").substring(5,sparringUserOrderEntity.getReceiveTime().length() - 3));
            mTvStartTime.setText(TextUtils.isEmpty(sparringUserOrderEntity.getBeginTime()) ? "—" : sparringUserOrderEntity.getBeginTime().replace("T", "\t").substring(5,sparringUserOrderEntity.getBeginTime().length() - 3));
            mTvEndTime.setText(TextUtils.isEmpty(sparringUserOrderEntity.getEndTime()) ? "—" : sparringUserOrderEntity.getEndTime().replace("T", "\t").substring(5,sparringUserOrderEntity.getEndTime().length() - 3));
            // The remark, like the times, falls back to a dash when it is null or empty.
            mTvRemark.setText(!TextUtils.isEmpty(sparringUserOrderEntity.getRemark()) ? sparringUserOrderEntity.getRemark() : "—");
            // Loads the avatar from getDataUserAvatar(), cropped to a circle.
            GlideApp.with(getContext()).load(sparringUserOrderEntity.getDataUserAvatar()).circleCrop().into(mIvAvatar);
            // getDataUserName() serves as both the display name and part of the title.
            mTvName.setText(sparringUserOrderEntity.getDataUserName());
            // getOrderCode() fills the id format string, and copyOrderId copies this same value.
            mTvOrderId.setText(String.format(getString(R.string.sparring_order_id), sparringUserOrderEntity.getOrderCode()));
            // Set on every bind, so a tap copies the code of the item now shown and not one from
            // an earlier bind.
            mTvOrderId.setOnClickListener((v)-> {
                copyOrderId(sparringUserOrderEntity, v);
            });

            // Both stay null unless a known pay type is found. A non-null drawable is what signals
            // that price was also set.
            Drawable drawable = null;
            String price = null;
            // Payment code 1 or 2 shows a yuan price and code 3 a C-coin amount. For any other
            // code, or when getPayType() is null, the icon and text are left untouched.
            if (sparringUserOrderEntity.getPayType() != null) {
                // Codes 1 and 2 show getPrice() with a yuan sign and differ only in the icon. Code
                // 3 puts the C-coin unit after the number.
                if (sparringUserOrderEntity.getPayType() == 1) {
                    drawable = getDrawable(R.drawable.icon_wx_pay);
                    price = TextSpanUtils.concat("￥" + sparringUserOrderEntity.getPrice());
                } else if (sparringUserOrderEntity.getPayType() == 2) {
                    drawable = getDrawable(R.drawable.icon_alipay_pay);
                    price = TextSpanUtils.concat("￥" + sparringUserOrderEntity.getPrice());
                } else if (sparringUserOrderEntity.getPayType() == 3) {
                    drawable = getDrawable(R.drawable.icon_c_coin);
                    price = TextSpanUtils.concat(sparringUserOrderEntity.getPrice() + "C币");
                }

                if (drawable != null) {
                    // The bounds come from the drawable's own minimum size, while the next two
                    // calls give the DrawableTextView a dp14 size. getDimension returns pixels as
                    // a float, and the int cast drops any fraction.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvPrice.setDrawableWidth((int) getResources().getDimension(R.dimen.dp14));
                    mTvPrice.setDrawableHeight((int) getResources().getDimension(R.dimen.dp14));
                    // Only the left slot gets the icon. The other three are passed as null.
                    mTvPrice.setCompoundDrawables(drawable, null, null, null);
                    // The text is set only together with the icon, so a price is never shown
                    // without it.
                    mTvPrice.setText(price);
                }
            }
            
            // Set on every bind, so the chat opens for the user of the item now shown.
            mTvConnect.setOnClickListener((v)-> {
                // The chat opens with getDataUserId() as the peer id and getDataUserName() as the
                // title. The 1 and true are passed through unchanged.
                ChatNavigator.getInstance().startChat(1, sparringUserOrderEntity.getDataUserId(), sparringUserOrderEntity.getDataUserName(), true);
            });
        }

        /**
         * Copies getOrderCode(), the order id shown in mTvOrderId, to the clipboard as plain
         * text, then toasts. The view argument is unused.
         */
        private void copyOrderId(SparringUserOrderEntity sparringUserOrderEntity, View v) {
            // 获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text", sparringUserOrderEntity.getOrderCode());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);

            // The toast follows setPrimaryClip, and its text is fixed whatever was copied.
            ToastUtils.show("已复制");
        }
    }
}
