/*
 * Shows a user's point records: the record name, a signed point amount colored by its type, the
 * creation time, and an optional CDK row. The copy button in a row puts that row's CDK on the
 * system clipboard and shows a toast.
 */
package app.wallet.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.PointDetailEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;
import com.hjq.toast.ToastUtils;

/**
 * desc   : 用户积分明细、
 */
public final class PointDetailAdapter extends BaseListAdapter<PointDetailEntity> {

    public PointDetailAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PointDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new PointDetailViewHolder();
    }

    public final class PointDetailViewHolder extends ViewHolder {
        private final TextView pointName = findViewById(R.id.tv_point_name);
        private final TextView pointTime = findViewById(R.id.tv_point_time);
        private final TextView pointValue = findViewById(R.id.tv_point_value);
        private final LinearLayout cdkLayout = findViewById(R.id.cdk_layout);
        private final TextView cdkText = findViewById(R.id.tv_point_cdk);
        private final ShapeTextView copyButton = findViewById(R.id.btn_copy_cdk);

        private PointDetailViewHolder() {
            super(R.layout.point_detail_item_layout);
        }

        @Override
        public void onBindView(int position) {
            PointDetailEntity item = getItem(position);
            pointName.setText(item.getRecord());
            // A null type leaves the value text and color as the recycled row last had them. Type
            // 1 shows "+" in the accent color, and any other non-null type shows "-" in 333333.
            if (item.getType() != null) {
                pointValue.setText(TextSpanUtils.concat(item.getType() == 1 ? "+" : "-", item.getPoints()));
                pointValue.setTextColor(getColor(item.getType() == 1 ? R.color.common_accent_color : R.color.color_333333));
            }

            // The CDK row is hidden when the CDK is null or empty, so the copy button is only
            // reachable for records that have one.
            if (!TextUtils.isEmpty(item.getCdk())) {
                cdkLayout.setVisibility(View.VISIBLE);
                cdkText.setText(TextSpanUtils.concat("CDK：", item.getCdk()));
            } else {
                cdkLayout.setVisibility(View.GONE);
            }
            // Each "T" in the create time becomes one tab character.
            pointTime.setText(item.getCreateTime().replace("T", "\t"));

            // The listener is replaced on every bind, so it always copies the item bound to this
            // row now.
            copyButton.setOnClickListener(v -> copyCdk(item, v));
        }

        /**
         * 复制CDK
         */
        private void copyCdk(PointDetailEntity entity, View view) {
            // The clip is labelled "text" and holds the CDK string. The view argument is not read.
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", entity.getCdk()));
            ToastUtils.show("已复制");
        }
    }
}
