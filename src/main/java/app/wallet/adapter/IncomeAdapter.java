package app.wallet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.BalanceDetailEntity;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;

/**
 * Lists balance entries: name, time, a yuan amount, and a tip from getTakeOutStatus()/getType().
 */
public final class IncomeAdapter extends BaseListAdapter<BalanceDetailEntity> {

    public IncomeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public IncomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IncomeHolder();
    }

    public final class IncomeHolder extends ViewHolder {

        private final TextView mTvName;
        private final TextView mTvTime;
        private final TextView mTvDetail;
        private final TextView mTvTips;

        private IncomeHolder() {
            super(R.layout.my_income_item_layout);
            mTvName = findViewById(R.id.tv_my_income_item_name);
            mTvTime = findViewById(R.id.tv_my_income_time);
            mTvTips = findViewById(R.id.tv_my_income_item_tips);
            mTvDetail = findViewById(R.id.tv_my_income_detail);
        }

        @Override
        public void onBindView(int index) {
            BalanceDetailEntity balanceDetailEntity = getItem(index);
            // 时间中的 T 换成制表符，并去掉末尾的秒
            String time = balanceDetailEntity.getCreateTime().replace("T", "\t").substring(0,balanceDetailEntity.getCreateTime().length() - 3);
            String name = balanceDetailEntity.getRecord();
            mTvName.setText(name);
            mTvTime.setText(time);
            // The amount getMoney() is always shown with the yuan sign, whatever the status.
            mTvDetail.setText(TextSpanUtils.concat("￥" + balanceDetailEntity.getMoney()));

            // getTakeOutStatus() 1 means under review, 2 approved and 3 failed, as the tips show.
            // For other values, or null, the tip is left empty.
            mTvTips.setText("");
            if (balanceDetailEntity.getTakeOutStatus() != null) {
                if (balanceDetailEntity.getTakeOutStatus() == 1) {
                    mTvTips.setText("审核中");
                } else if (balanceDetailEntity.getTakeOutStatus() == 2) {
                    // For approved entries, getType() == 1 shows "已入账". Other non-null values
                    // show "已到账", and a null value leaves the tip empty.
                    if (balanceDetailEntity.getType() != null) {
                        if (balanceDetailEntity.getType() == 1) {
                            mTvTips.setText("已入账");
                        } else {
                            mTvTips.setText("已到账");
                        }
                    }
                } else if (balanceDetailEntity.getTakeOutStatus() == 3) {
                    mTvTips.setText("审核失败");
                }
            }
        }
    }
}
