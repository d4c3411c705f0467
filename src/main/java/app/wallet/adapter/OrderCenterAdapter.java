/*
 * Binds order-centre entries into cards that use the same item layout as the sparring order list.
 * Each bind resets the status icon, tip and price, then fills them from getPayStatus() and
 * getPayType(), and it fills the order name, submit and pay times and the order id for every item.
 * When getPtOrder() is non-null, the sparring section and the private-message button are shown and
 * filled from that nested object, and its status code can override the icon picked from the
 * payment status. Tapping the order id copies it to the clipboard, and tapping the message button
 * opens a chat with the sparring user.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.OrderCenterEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ChatNavigator;
import app.util2.TextSpanUtils;
import com.hjq.toast.ToastUtils;

/**
 * Lists orders of all kinds on the sparring card layout. The sparring section is shown only when
 * the order carries sparring data in getPtOrder().
 */
public final class OrderCenterAdapter extends BaseListAdapter<OrderCenterEntity> {

    public OrderCenterAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public OrderCenterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderCenterHolder();
    }

    /**
     * Holds view references looked up once in the constructor. onBindView rewrites them for each
     * position, because RecyclerView reuses holders across items.
     */
    public final class OrderCenterHolder extends ViewHolder {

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
        private final ShapeTextView mTvPrivateMsg;

        /**
         * Wraps the sparring details (times, remark, avatar and name). It is hidden as a whole
         * when the order has no sparring data.
         */
        private final LinearLayout mLayoutSparringInfo;

        /**
         * Inflates the same item layout as SparringOrderAdapter and looks up only the views this
         * list fills.
         */
        private OrderCenterHolder() {
            super(R.layout.sparring_order_item_layout);
            mIvStateIcon = findViewById(R.id.iv_sparring_order_state);
            mTvOrderName = findViewById(R.id.tv_sparring_order_name);
            mTvTips = findViewById(R.id.tv_sparring_order_tips);
            mTvSubmitTime = findViewById(R.id.tv_sparring_submit_time);
            mTvPayTime = findViewById(R.id.tv_sparring_pay_time);
            mLayoutSparringInfo = findViewById(R.id.layout_sparring_info);
            mTvOrderState = findViewById(R.id.tv_sparring_order_state);
            mTvAcceptTime = findViewById(R.id.tv_sparring_accept_time);
            mTvStartTime = findViewById(R.id.tv_sparring_start_time);
            mTvEndTime = findViewById(R.id.tv_sparring_end_time);
            mTvRemark = findViewById(R.id.tv_sparring_remark_content);
            mIvAvatar = findViewById(R.id.iv_sparring_avatar);
            mTvName = findViewById(R.id.tv_sparring_name);
            mTvPrice = findViewById(R.id.tv_sparring_order_price);
            mTvOrderId = findViewById(R.id.tv_sparring_order_id);
            mTvPrivateMsg = findViewById(R.id.btn_send_private_msg);
        }

        @Override
        public void onBindView(int index) {
            OrderCenterEntity orderCenterEntity = getItem(index);
            mTvOrderName.setText(orderCenterEntity.getOrderName());

            // 订单状态
            mIvStateIcon.setImageDrawable(null);
            // The icon and tip are cleared first, so a null pay status or a code other than 1 to 4
            // leaves them blank instead of showing a recycled item's values.
            mTvTips.setText("");
            // Only code 2 gets the success icon. Every other non-null code gets the close icon,
            // and only codes 1, 3 and 4 add a tip text.
            if (orderCenterEntity.getPayStatus() != null) {
                if (orderCenterEntity.getPayStatus() == 2) {
                    mIvStateIcon.setImageDrawable(getDrawable(R.drawable.icon_sparring_order_success));
                    mTvTips.setText("交易成功");
                } else {
                    mIvStateIcon.setImageDrawable(getDrawable(R.drawable.icon_sparring_order_close));
                    if (orderCenterEntity.getPayStatus() == 1) {
                        mTvTips.setText("未付款");
                    } else if (orderCenterEntity.getPayStatus() == 3) {
                        mTvTips.setText("退款成功");
                    } else if (orderCenterEntity.getPayStatus() == 4) {
                        mTvTips.setText("支付失败");
                    } 
                }
            }

            // 时间中的 T 换成制表符，并去掉末尾的秒
            mTvSubmitTime.setText(String.format(getString(R.string.sparring_submit_order_time), orderCenterEntity.getCreateTime().replace("T", "\t").substring(0,orderCenterEntity.getCreateTime().length() - 3)));
            // The pay-time line uses getCreateTime(), the same field as the submit time. It must
            // be non-null and at least 3 characters long.
            mTvPayTime.setText(String.format(getString(R.string.sparring_pay_order_time),  orderCenterEntity.getCreateTime().replace("T", "\t").substring(0,orderCenterEntity.getCreateTime().length() - 3)));
            // 电竞陪练
            if (orderCenterEntity.getPtOrder() != null) {
                // The detail block and the message button both follow getPtOrder(), so they are
                // shown together here and hidden together in the else branch.
                mLayoutSparringInfo.setVisibility(View.VISIBLE);
                mTvPrivateMsg.setVisibility(View.VISIBLE);
                // A null sparring status, or a code outside 1 to 5, sets neither the state text
                // nor its colour.
                if (orderCenterEntity.getPtOrder().getStatus() != null) {
                    if (orderCenterEntity.getPtOrder().getStatus() == 5) {
                        // Code 5 replaces the icon chosen above with the close icon, even when
                        // getPayStatus() picked the success icon.
                        mIvStateIcon.setImageDrawable(getDrawable(R.drawable.icon_sparring_order_close));
                        mTvOrderState.setText("超时未接单，系统自动退款");
                        mTvOrderState.setTextColor(getColor(R.color.color_FF4949));
                    } else if (orderCenterEntity.getPtOrder().getStatus() == 1) {
                        // Codes 1 and 5 use red text, and codes 2 to 4 use the dark text colour.
                        mTvOrderState.setTextColor(getColor(R.color.color_FF4949));
                        mTvOrderState.setText(TextSpanUtils.concat("30分钟后未接单，订单关闭，系统将自动退款"));
                    } else if (orderCenterEntity.getPtOrder().getStatus() == 2) {
                        mTvOrderState.setText("已接单");
                        mTvOrderState.setTextColor(getColor(R.color.color_333333));
                    } else if (orderCenterEntity.getPtOrder().getStatus() == 3) {
                        mTvOrderState.setText("服务中");
                        mTvOrderState.setTextColor(getColor(R.color.color_333333));
                    } else if (orderCenterEntity.getPtOrder().getStatus() == 4) {
                        mTvOrderState.setText("服务完成");
                        mTvOrderState.setTextColor(getColor(R.color.color_333333));
                    }
                }

                // Null or empty times show a dash. Otherwise the T becomes a tab and the first
                // five and last three characters are dropped, so a 19-character value keeps
                // indices 5 to 15, which is 11 characters. A non-empty value shorter than 8
                // characters makes substring throw.
                mTvAcceptTime.setText(TextUtils.isEmpty(orderCenterEntity.getPtOrder().getReceiveTime()) ? "—" : orderCenterEntity.getPtOrder().getReceiveTime().replace("T", "\t").substring(5,orderCenterEntity.getPtOrder().getReceiveTime().length() - 3));
                mTvStartTime.setText(TextUtils.isEmpty(orderCenterEntity.getPtOrder().getBeginTime()) ? "—" : orderCenterEntity.getPtOrder().getBeginTime().replace("T", "\t").substring(5,orderCenterEntity.getPtOrder().getBeginTime().length() - 3));
                mTvEndTime.setText(TextUtils.isEmpty(orderCenterEntity.getPtOrder().getEndTime()) ? "—" : orderCenterEntity.getPtOrder().getEndTime().replace("T", "\t").substring(5,orderCenterEntity.getPtOrder().getEndTime().length() - 3));
                // The remark falls back to a dash when it is null or empty, like the times above.
                mTvRemark.setText(!TextUtils.isEmpty(orderCenterEntity.getPtOrder().getRemark()) ? orderCenterEntity.getPtOrder().getRemark() : "—");
                // Glide loads the image from getPtUserAvatar() into mIvAvatar, cropped to a
                // circle.
                GlideApp.with(getContext()).load(orderCenterEntity.getPtOrder().getPtUserAvatar()).circleCrop().into(mIvAvatar);
                mTvName.setText(orderCenterEntity.getPtOrder().getPtUserName());
                // The listener is set on every bind and captures this bind's entity, replacing the
                // one left from the item the holder showed before.
                mTvPrivateMsg.setOnClickListener((v)-> {
                    // The chat peer id and title come from getPtOrder(); the title is also the
                    // name shown on the card.
                    ChatNavigator.getInstance().startChat(1, orderCenterEntity.getPtOrder().getPtDataUserId(), orderCenterEntity.getPtOrder().getPtUserName(), true);
                });
            } else {
                // Without sparring data, the card shows only the order header, times, id and
                // price.
                mLayoutSparringInfo.setVisibility(View.GONE);
                mTvPrivateMsg.setVisibility(View.GONE);
            }

            // The order id here comes from getOrderCode() on the order itself, not the sparring
            // data, so it is set even when getPtOrder() is null.
            mTvOrderId.setText(String.format(getString(R.string.sparring_order_id), orderCenterEntity.getOrderCode()));
            // The listener is replaced on each bind, so the copied code always belongs to the item
            // currently shown.
            mTvOrderId.setOnClickListener((v)-> {
                copyOrderId(orderCenterEntity, v);
            });

            Drawable drawable = null;
            String price = null;
            // These are cleared first, so a null pay type or a code other than 1 to 3 shows no
            // icon and no price.
            mTvPrice.setCompoundDrawables(null, null, null, null);
            mTvPrice.setText("");
            if (orderCenterEntity.getPayType() != null) {
                // Codes 1 and 2 both show the pay price with a yuan sign and differ only in the
                // icon. Code 3 shows the price followed by the C-coin unit.
                if (orderCenterEntity.getPayType() == 1) {
                    drawable = getDrawable(R.drawable.icon_wx_pay);
                    price = TextSpanUtils.concat("￥" + orderCenterEntity.getPayPrice());
                } else if (orderCenterEntity.getPayType() == 2) {
                    drawable = getDrawable(R.drawable.icon_alipay_pay);
                    price = TextSpanUtils.concat("￥" + orderCenterEntity.getPayPrice());
                } else if (orderCenterEntity.getPayType() == 3) {
                    drawable = getDrawable(R.drawable.icon_c_coin);
                    price = TextSpanUtils.concat(orderCenterEntity.getPayPrice() + "C币");
                }

                if (drawable != null) {
                    // The icon is sized to dp14 on both sides. getDimension returns pixels as a
                    // float and the cast drops the fraction, so 14dp at density 2.5 gives 35
                    // pixels, and at density 1.75 it gives 24.5, cut to 24.
                    drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dp14), (int) getResources().getDimension(R.dimen.dp14));
                    mTvPrice.setDrawableWidth((int) getResources().getDimension(R.dimen.dp14));
                    // The same dp14 size is passed to the DrawableTextView, matching the bounds
                    // set above.
                    mTvPrice.setDrawableHeight((int) getResources().getDimension(R.dimen.dp14));
                    mTvPrice.setCompoundDrawables(drawable, null, null, null);
                    mTvPrice.setText(price);
                }
            }
        }


        /**
         * Copies getOrderCode(), the displayed order id, as plain text, then toasts. The view
         * argument is unused.
         */
        private void copyOrderId(OrderCenterEntity orderCenterEntity, View v) {
            // 获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text", orderCenterEntity.getOrderCode());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);

            // The toast is shown after setPrimaryClip returns. Its text is fixed, whatever value
            // was copied.
            ToastUtils.show("已复制");
        }
    }
}
