/*
 * Turns an item click in a RecyclerView list into a call to RegisterInfoActivity.selectRank,
 * reached through the activity field of the stored ListActions, passing the clicked position; the
 * RecyclerView and the item view are ignored.
 */
package app.register.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.ui.activity.login.RegisterInfoActivity;

import com.hjq.base.BaseAdapter;

  public final class RegisterInfoRankClickListener implements BaseAdapter.OnItemClickListener {
    public final RegisterInfoActivity.ListActions activity;

    @Override
    public final void onItemClick(RecyclerView paramRecyclerView, View paramView, int paramInt) { this.activity.activity.selectRank(paramInt); }

    public RegisterInfoRankClickListener(RegisterInfoActivity.ListActions paramListActions) { this.activity = paramListActions; }
}
