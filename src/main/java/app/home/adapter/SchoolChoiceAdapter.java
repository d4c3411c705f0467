package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.SchoolData;

import java.util.List;

/**
 * List adapter showing one school name per row. The list is held by reference, not copied, so
 * outside changes show after notifyDataSetChanged.
 */
public class SchoolChoiceAdapter extends BaseAdapter {
    private Context context;
    private List<SchoolData> schools;

    public SchoolChoiceAdapter(Context context, List<SchoolData> schools) {
        this.context = context;
        this.schools = schools;
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.schools.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // Row id is just the position, so ids change when the list order changes.
        return paramInt;
    }

    @SuppressLint({"InflateParams"})
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView = null;
        ViewHolder localViewHolder;
        // Inflate and cache the name view only for new rows; recycled rows reuse the holder stored
        // in the tag.
        if (paramView == null) {
            localViewHolder = new ViewHolder();
            // Inflating with a null parent drops the parent's layout params, hence the lint
            // suppression.
            localView = LayoutInflater.from(this.context).inflate(R.layout.layout_item_school_choice, null);
            localViewHolder.nameView = (TextView) localView.findViewById(R.id.name);
            localView.setTag(localViewHolder);
        } else {
            localViewHolder=(ViewHolder)paramView.getTag();
            localView=paramView;
        }
      localViewHolder.nameView.setText(schools.get(paramInt).getName());
        return localView;
    }

    public static final class ViewHolder {
        public TextView nameView;
    }
}
