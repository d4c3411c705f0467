/*
 * Builds a bottom-sliding dialog with two linked picker wheels, one for cities and one for the
 * items of the chosen city. The builder copies the given city list and fills the second wheel with
 * the first city's items. The second list is then rebuilt in place whenever the city wheel reports
 * a new pick through onYearSelected. selectCity can preset both wheels before the dialog is shown.
 * On commit the dialog closes and OnCityCommitListener gets the picked city name plus the picked
 * item name, or null when the second wheel has no usable pick.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.BaseListAdapter;
import app.util.JudgeUtil;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.CityData;
import com.garlazo.kgc.bean.CityItemData;
import com.garlazo.kgc.manager.PickerLayoutManager;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择对话框
 *
 */
public final class CityDialog {

    /**
     * Two-column picker: cityRecycler shows the cities, itemRecycler shows the items of the city picked
     * in cityRecycler. Both use PickerLayoutManager, so the picked row is read from the layout
     * managers, not from taps.
     */
    public static final class CityDialogBuilder extends BaseDialog.Builder<CityDialogBuilder>
            implements PickerLayoutManager.OnPickerListener {

        /**
         * Set through setListener; receives the city and item names when commitView is clicked.
         */
        private OnCityCommitListener listener;

        /**
         * onClick reads the picked rows from these managers at click time, not from adapter
         * clicks.
         */
        private final PickerLayoutManager cityLayoutManager;
        private final PickerLayoutManager itemLayoutManager;

        private final RecyclerView cityRecycler;
        private final RecyclerView itemRecycler;

        private final CityAdapter cityAdapter;
        private final CityItemAdapter itemAdapter;

        private TextView titleView;
        private TextView commitView;

        /**
         * Both lists start empty and are refilled in place, never replaced, so the adapters given
         * them below keep seeing the builder's current contents.
         */
        private List<CityData> cities = new ArrayList<>();
        private List<CityItemData> cityItems = new ArrayList<>();

        public CityDialogBuilder(Context context, List<CityData> cities) {
            super(context);
            setContentView(R.layout.city_dialog);
            setAnimStyle(AnimAction.ANIM_BOTTOM);

            // The caller's list is copied, so later changes to it do not reach the wheels; a null
            // or empty argument leaves both wheels empty.
            this.cities.clear();
            this.cityItems.clear();
            if (cities != null && cities.size() > 0) {
                this.cities.addAll(cities);
            }
            // The city wheel starts on row 0, so the second wheel is seeded with city 0's items; a
            // null item list there leaves it empty.
            if (this.cities.size() > 0 && this.cities.get(0).getItems() != null) {
                cityItems.addAll(this.cities.get(0).getItems());
            }

            titleView = findViewById(R.id.tv_title);
            commitView = findViewById(R.id.tv_commit);

            cityRecycler = findViewById(R.id.rv_date_year);
            itemRecycler = findViewById(R.id.rv_date_month);

            cityAdapter = new CityAdapter(context);
            itemAdapter = new CityItemAdapter(context);

            cityAdapter.setItems(this.cities);
            itemAdapter.setItems(cityItems);

            cityLayoutManager = new PickerLayoutManager.Builder(context).build();
            itemLayoutManager = new PickerLayoutManager.Builder(context).build();
            cityRecycler.setLayoutManager(cityLayoutManager);
            itemRecycler.setLayoutManager(itemLayoutManager);
            cityRecycler.setAdapter(cityAdapter);
            itemRecycler.setAdapter(itemAdapter);
            // Only the city wheel gets a picker listener, so only its moves reload the item wheel;
            // moving the item wheel changes nothing until commit.
            cityLayoutManager.setOnPickerListener(this);

            setCanceledOnTouchOutside(true);
            setBackgroundDimEnabled(true);
            // Routes commitView clicks to onClick.
            setOnClickListener(commitView);
        }

        /**
         * Uses position as an index into cities, then rebuilds cityItems from that city. A city
         * with null or no items gives an empty second wheel. Example: moving from a city with 5
         * items to one with 3 shrinks the list from 5 to 3.
         */
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onYearSelected(RecyclerView recyclerView, int position) {
            cityItems.clear();
            CityData cityData = cities.get(position);
            if (cityData != null) {
                if (cityData.getItems() != null && cityData.getItems().size() > 0) {
                    cityItems.addAll(cityData.getItems());
                }
            }
            // A full refresh is used because the item count can change along with the contents.
            itemAdapter.notifyDataSetChanged();
        }

        /**
         * Returns the builder so calls can be chained.
         */
        public CityDialogBuilder setListener(OnCityCommitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A title that JudgeUtil.isNotEmpty rejects leaves the title from the layout unchanged.
         */
        public CityDialogBuilder setTitle(String title) {
            if (JudgeUtil.isNotEmpty(title)) {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            return this;
        }

        /**
         * Scrolls the city wheel to the first city whose name equals city, and stops after that
         * match. No match, or a null city, changes nothing.
         */
        @SuppressLint("NotifyDataSetChanged")
        public CityDialogBuilder selectCity(String city, String item) {
            if (city != null && cities != null && cities.size() > 0) {
                for (int i = 0; i < cities.size(); i++) {
                    if (city.equals(cities.get(i).getName())) {
                        cityRecycler.scrollToPosition(i);

                        // With a null item only the city wheel moves, and the item wheel keeps its
                        // current list. Otherwise the item list is reloaded here directly instead
                        // of waiting for onYearSelected.
                        if (item != null) {
                            CityData cityData = cities.get(i);
                            if (cityData != null) {
                                if (cityData.getItems() != null && cityData.getItems().size() > 0) {
                                    cityItems.clear();
                                    cityItems.addAll(cityData.getItems());
                                    itemAdapter.notifyDataSetChanged();
                                    for (int j = 0; j < cityItems.size(); j++) {
                                        // Compares against cityData's own list, whose order
                                        // matches cityItems right after the addAll, so j is a
                                        // valid row of the item wheel.
                                        if (item.equals(cityData.getItems().get(j).getName())) {
                                            itemRecycler.scrollToPosition(j);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    }
                }
            }
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // dismiss() runs before the listener check, so it happens even when no listener is set.
            if (v == commitView) {
                dismiss();
                if (listener == null) {
                    return;
                }
                int cityIndex = cityLayoutManager.getPickedPosition();

                // The item index is checked against cityItems.size(). A negative pick or an empty
                // item wheel therefore sends null as the second argument, while the city index is
                // used as returned.
                int item = itemLayoutManager.getPickedPosition();
                listener.onCitySelected(cities.get(cityIndex).getName(),
                        item >= 0 && item < cityItems.size() ? cityItems.get(item).getName() : null);
            }
        }

        /**
         * Shows each CityData by its name in a picker_item row.
         */
        public static final class CityAdapter extends BaseListAdapter<CityData> {

            private CityAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public CityAdapter.CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new CityAdapter.CityHolder();
            }

            /**
             * Inflates picker_item through the base holder constructor; onCreateViewHolder's
             * parent and viewType are not used.
             */
            public final class CityHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

                private final TextView nameView;

                public CityHolder() {
                    super(R.layout.picker_item);
                    nameView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    CityData item = getItem(position);
                    nameView.setText(item.getName());
                }
            }
        }

        /**
         * Same row layout and binding as CityAdapter, applied to CityItemData names.
         */
        public static final class CityItemAdapter extends BaseListAdapter<CityItemData> {

            private CityItemAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public CityItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new CityItemHolder();
            }

            public final class CityItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

                private final TextView nameView;

                public CityItemHolder() {
                    super(R.layout.picker_item);
                    nameView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    CityItemData item = getItem(position);
                    nameView.setText(item.getName());
                }
            }
        }
    }

    /**
     * 地区选择事件回调
     */
    public interface OnCityCommitListener {

        /**
         * 点击确定时回调
         */
        void onCitySelected(String city, String year);
    }
}
