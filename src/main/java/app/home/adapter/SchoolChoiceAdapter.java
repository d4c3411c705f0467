/*
 * Supplies an AdapterView with one row per SchoolData, each showing only the school's name. A row
 * is inflated just once and then recycled, with its ViewHolder stored in the view's tag so the
 * name TextView is looked up only on inflation.
 */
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
    public Object getItem(int position) {
        return this.schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent, hence the lint suppression, means the layout_
            // attributes on the item's root are not applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_item_school_choice, null);
            viewHolder.nameView = view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder)convertView.getTag();
            view=convertView;
        }
      // Set on every call, for new and recycled rows alike, so a reused row never keeps an earlier
      // school's name.
      viewHolder.nameView.setText(schools.get(position).getName());
        return view;
    }

    public static final class ViewHolder {
        public TextView nameView;
    }
}
