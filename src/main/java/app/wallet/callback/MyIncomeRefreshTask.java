/*
 * Runs as a Runnable that refreshes the income screen by calling the static refreshIncome with the
 * activity held by an income callback.
 */
package app.wallet.callback;

import com.garlazo.kgc.ui.activity.wallet.MyIncomeActivity;

public final class MyIncomeRefreshTask implements Runnable {

    public final MyIncomeActivity.IncomeCallback owner;

    public MyIncomeRefreshTask(MyIncomeActivity.IncomeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The activity is read from the callback when run executes, not captured at construction.
        MyIncomeActivity.refreshIncome(this.owner.activity);
    }
}
