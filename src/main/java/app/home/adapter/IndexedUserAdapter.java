/*
 * Supplies an AdapterView with one row per User, showing the user's name and, above the first user
 * of each start value, that value upper-cased as a letter header. getView asks getPositionByStart
 * where each row's group begins, matching case-insensitively, and recycles rows through the
 * ViewHolder kept in each view's tag.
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
import com.garlazo.kgc.bean.User;

import java.util.List;

public class IndexedUserAdapter extends BaseAdapter {
  private Context context;
  
  private List<User> users;

  public IndexedUserAdapter(Context context, List<User> users) {
    this.context = context;
    this.users = users;
  }
  
  /**
   * Linear scan that returns the first index whose start equals the argument ignoring case, or -1
   * when none does; a null argument throws NullPointerException. Example: with starts a, A, b, the
   * argument "A" gives 0 and "B" gives 2.
   */
  public int getPositionByStart(String start) {
    for (int i = 0; i < getCount(); i++)
      if (start.equalsIgnoreCase(this.users.get(i).getStart()))
        return i; 
    return -1;
  }
  
  @Override
  public int getCount() {
    return this.users.size();
  }
  
  @Override
  public Object getItem(int position) {
    return this.users.get(position);
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  @Override
  @SuppressLint({"InflateParams"})
  public View getView(int position, View convertView, ViewGroup parent) {
    final User user = this.users.get(position);
    ViewHolder viewHolder;
    View view;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      view = LayoutInflater.from(this.context).inflate(R.layout.layout_item_my_index, null);
      viewHolder.nameView = view.findViewById(R.id.name);
      viewHolder.titleView = view.findViewById(R.id.title);
      view.setTag(viewHolder);
    } else {
      viewHolder = (IndexedUserAdapter.ViewHolder)convertView.getTag();
      view = convertView;
    } 
    // Show the letter header only on the first user of each start group
    if (position == getPositionByStart(this.users.get(position).getStart())) {
      // A recycled row must always be reset either way.
      viewHolder.titleView.setVisibility(View.VISIBLE);
      // Continuing the a, A, b example: row 0 shows header A, row 1 shows none, row 2 shows B.
      // Each start value must form one contiguous run, since a repeat further down gets no header,
      // and every row costs one scan.
      viewHolder.titleView.setText(user.getStart().toUpperCase());
    } else {
      viewHolder.titleView.setVisibility(View.GONE);
    } 
    viewHolder.nameView.setText(this.users.get(position).getName());
    return view;
  }

  public  static final class ViewHolder
  {
    public TextView titleView;

    public TextView nameView;
  }
}
