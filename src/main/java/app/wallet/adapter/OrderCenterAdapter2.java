/*
 * Shows order records in a list: each row gets its name, pay time, order number, amount, a status
 * label and a colored action button. The button color comes from the order state alone, and its
 * text comes first from the order state and then, for order type 3, from the group state. A
 * pay-type icon is shown for pay types 1 and 2 and hidden for any other type.
 */
package app.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.OrderCenterEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;

/**
 * desc   : 订单中心列表适配器
 */
public final class OrderCenterAdapter2 extends BaseListAdapter<OrderCenterEntity> {

    public OrderCenterAdapter2(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new OrderViewHolder();
    }

    public final class OrderViewHolder extends ViewHolder {
        /**
         * These field initializers run after super(R.layout.order_center_item_layout) in the
         * private constructor, so the view lookups happen once per holder against that layout.
         */
        private final DrawableTextView orderName = findViewById(R.id.tv_order_name);
        private final TextView orderState = findViewById(R.id.tv_order_state);
        private final TextView orderTime = findViewById(R.id.tv_order_time);
        private final TextView orderNo = findViewById(R.id.tv_order_no);
        private final TextView orderMoney = findViewById(R.id.tv_order_money);
        private final ImageView payTypeIcon = findViewById(R.id.iv_order_pay_type);
        private final ShapeTextView operateButton = findViewById(R.id.btn_operate_order);

        private OrderViewHolder() {
            super(R.layout.order_center_item_layout);
        }

        @Override
        public void onBindView(int position) {
            OrderCenterEntity item = getItem(position);
            orderName.setText(item.getOrderName());
            // Each "T" in the pay time becomes two tab characters, putting space between the date
            // and time parts.
            String orderTimeStr = item.getPayTime().replace("T", "\t\t");
            orderTime.setText(TextSpanUtils.concat("支付时间：", orderTimeStr));

            // The button background depends only on the order state: grey for states 3 and 4, the
            // accent color for every other state.
            if (item.getOrderState() == 3 || item.getOrderState() == 4) {
                operateButton.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_A0A0A0)).intoBackground();
            } else {
                operateButton.getShapeDrawableBuilder().setSolidColor(getColor(R.color.common_accent_color)).intoBackground();
            }

            // State and button text are set only for states 1 to 4. Any other value keeps whatever
            // text the recycled row last showed.
            if (item.getOrderState() == 1) {
                orderState.setText("未支付");
                operateButton.setText("未支付");
            }else if (item.getOrderState() == 2) {
                orderState.setText("已支付");
                operateButton.setText("已支付");
            } else if (item.getOrderState() == 3) {
                orderState.setText("已退款");
                operateButton.setText("已退款");
            } else if (item.getOrderState() == 4) {
                orderState.setText("支付失败");
                operateButton.setText("支付失败");
            }

            // For order type 3, the group state overrides the button text set above. For example,
            // order type 3, group state 2 and order state 1 shows "未支付" as the state but "支付成功" on
            // the button. Group state 3 changes the text only when the order state is 4, which
            // gives "退款中" on a grey button.
            if (item.getOrderType() == 3) {
                if (item.getGroupState() == 1) {
                    operateButton.setText("等待拼团成功");
                } else if (item.getGroupState() == 2) {
                    operateButton.setText("支付成功");
                } else if (item.getGroupState() == 3 && item.getOrderState() == 4) {
                    operateButton.setText("退款中");
                }
            }
            orderMoney.setText(String.valueOf(item.getOrderMoney()));
            // Every branch sets the icon's visibility, because a recycled row may still show
            // another order's icon.
            if ( item.getPayType() == 2) {
                payTypeIcon.setVisibility(View.VISIBLE);
                payTypeIcon.setImageDrawable(getDrawable(R.drawable.icon_alipay_pay));
            }else if (  item.getPayType()==1){
                payTypeIcon.setVisibility(View.VISIBLE);
                payTypeIcon.setImageDrawable(getDrawable(R.drawable.icon_wx_pay));
            }else {
                payTypeIcon.setVisibility(View.GONE);
            }
            orderNo.setText(TextSpanUtils.concat("订单编号：", item.getOrderNo()));
        }
    }
}
