/*
 * Lists wallet balance records, each with a description, a signed amount and the creation time.
 * Each bind reads one BalanceDetailEntity and sets all three texts, taking the sign from the
 * record type.
 */
package app.wallet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.BalanceDetailEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;

public final class BalanceDetailAdapter extends BaseListAdapter<BalanceDetailEntity> {

    public BalanceDetailAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BalanceDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BalanceDetailHolder();
    }

    public final class BalanceDetailHolder extends ViewHolder {

        private final TextView itemNameText;
        private final TextView timeText;
        private final TextView moneyText;

        private BalanceDetailHolder() {
            super(R.layout.balance_detail_item_layout);

            itemNameText = findViewById(R.id.tv_detail_item_name);
            timeText = findViewById(R.id.tv_detail_time);
            moneyText = findViewById(R.id.tv_detail_money);
        }

        @Override
        public void onBindView(int position) {
            BalanceDetailEntity entity = getItem(position);
            itemNameText.setText(entity.getRecord());

            // Type 1 prefixes "+" and type 2 prefixes "-", each followed by a tab. Any other type
            // shows the amount without a sign.
            if (entity.getType() == 1) {
                moneyText.setText(TextSpanUtils.concat("+\t",String.valueOf(entity.getMoney())));
            }else if (entity.getType() == 2){
                moneyText.setText(TextSpanUtils.concat("-\t",String.valueOf(entity.getMoney())));

            }else {
                moneyText.setText(String.valueOf(entity.getMoney()));
            }
            // Each "T" becomes two tabs, so a time with a single "T" grows by one character and
            // shows its date and time parts spaced apart.
            final String time = entity.getCreateTime().replace("T", "\t\t");
            timeText.setText(time);

        }
    }
}
