/*
 * Drives a navigation bar of title-and-icon items laid out as a single grid row, one column per
 * item. A click on a new item plays a scale animation on it, sends a tracking event for positions
 * 0 to 2, and then selects it, unless an OnNavigationListener refuses through onInterceptSelect. A
 * click on the item that is already selected reports it through onNavigationSelected instead.
 * Binding reads the shared selectedPosition to mark the icon and title as selected.
 */
package app.home.adapter2;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import com.garlazo.kgc.manager.AppManager;
import app.ui.base.BaseListAdapter;
import app.util.EventTracker;

import com.hjq.base.BaseAdapter;

public final class HomeNavigationAdapter extends BaseListAdapter<HomeNavigationAdapter.NavigationItem>
        implements BaseAdapter.OnItemClickListener {

    @Nullable
    private OnNavigationListener listener;
    /**
     * Starts at 0, so the first item shows as selected before any click or setSelectedPosition
     * call.
     */
    private int selectedPosition = 0;

    public HomeNavigationAdapter(Context context) {
        super(context);

        setOnItemClickListener(this);
    }

    public static int selectedOf(HomeNavigationAdapter adapter) {
        return adapter.selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    @NonNull
    public NavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationHolder();
    }

    public void setOnNavigationListener(@Nullable OnNavigationListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中位置
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // There is no same-position check here and every row is rebound, so calling it with the
        // current value still redraws the whole bar.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The span count is getItemCount(), read only when the layout manager is created.
        return new GridLayoutManager(context, getItemCount(), GridLayoutManager.VERTICAL, false);
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A repeat click never changes the selection or plays the animation. It only passes the
        // position to the listener, if one is set.
        if (selectedPosition == position) {
            if (listener != null) {
                listener.onNavigationSelected(selectedPosition);
            }
        } else {
            // The animator is inflated against the activity that AppManager reports as topmost and
            // targets the clicked row's view. It starts before the listener decides, so it plays
            // even when the selection is then refused.
            Animator animator = AnimatorInflater.loadAnimator(AppManager.getInstance().getTopActivity(), R.animator.scale_x_y);
            animator.setTarget(itemView);
            animator.start();

            // Positions 0, 1 and 2 each send their own event name, and later positions send
            // nothing. Tracking also happens before the listener is asked.
            switch (position) {
                case 0:
                    EventTracker.INSTANCE.track("home_title_click");
                    break;
                case 1:
                    EventTracker.INSTANCE.track("activity_title_click");
                    break;
                case 2:
                    EventTracker.INSTANCE.track("my_title_click");
                    break;
                default:
                    break;
            }

            if (listener == null) {
                selectedPosition = position;
                notifyDataSetChanged();
            } else {
                // The selection moves only when onInterceptSelect returns true; false leaves the
                // old item selected.
                if (listener.onInterceptSelect(position)) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        }
    }

    public final class NavigationHolder extends BaseAdapter<?>.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;

        private NavigationHolder() {
            super(R.layout.home_navigation_item);
            iconView = findViewById(R.id.iv_home_navigation_icon);
            titleView = findViewById(R.id.tv_home_navigation_title);
        }

        /**
         * {@link BaseAdapter<?>.ViewHolder}
         */
        @Override
        public void onBindView(int position) {
            NavigationItem navigationItem = HomeNavigationAdapter.this.getItem(position);
            iconView.setImageDrawable(navigationItem.getIcon());
            titleView.setText(navigationItem.getTitle());
            // The icon and the title both take the selected state on the row matching
            // selectedPosition, and every other row clears it.
            iconView.setSelected(selectedOf(HomeNavigationAdapter.this) == position);
            titleView.setSelected(selectedOf(HomeNavigationAdapter.this) == position);
        }
    }

    public interface OnNavigationListener {
        void onNavigationSelected(int position);
        /**
         * Return true to accept the new position, or false to keep the current one.
         */
        boolean onInterceptSelect(int position);
    }

    /**
     * Fixed title and icon pair bound into one navigation row.
     */
    public static class NavigationItem {
        private final String title;
        private final Drawable icon;

        public NavigationItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
