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

/**
 * Adapter for a user list grouped by start letter; it assumes users with the same start are
 * contiguous.
 */
public class IndexedUserAdapter extends BaseAdapter {
  private Context context;
  
  private List<User> users;

  public IndexedUserAdapter(Context paramContext, List<User> paramList) {
    this.context = paramContext;
    this.users = paramList;
  }
  
  /**
   * Returns the first index whose start matches ignoring case, or -1. The scan is linear, so a
   * lookup per row costs O(n) each.
   */
  public int getPositionByStart(String paramString) {
    for (int i = 0; i < getCount(); i++)
      if (paramString.equalsIgnoreCase(this.users.get(i).getStart()))
        return i; 
    return -1;
  }
  
  @Override
  public int getCount() {
    return this.users.size();
  }
  
  @Override
  public Object getItem(int paramInt) {
    return this.users.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt) {
    return paramInt;
  }
  
  @Override
  @SuppressLint({"InflateParams"})
  public View getView(int paramInt, View paramView , ViewGroup paramViewGroup) {
    final User user = this.users.get(paramInt);
    ViewHolder viewHolder;
    View localView;
    if (paramView == null) {
      viewHolder = new ViewHolder();
      localView = LayoutInflater.from(this.context).inflate(R.layout.layout_item_my_index, null);
      viewHolder.nameView = (TextView)localView.findViewById(R.id.name);
      viewHolder.titleView = (TextView)localView.findViewById(R.id.title);
      localView.setTag(viewHolder);
    } else {
      viewHolder = (IndexedUserAdapter.ViewHolder)paramView.getTag();
      localView = paramView;
    } 
    // Show the letter header only on the first user of each start group
    if (paramInt == getPositionByStart(this.users.get(paramInt).getStart())) {
      // A recycled row must always be reset either way.
      viewHolder.titleView.setVisibility(View.VISIBLE);
      viewHolder.titleView.setText(user.getStart().toUpperCase());
    } else {
      viewHolder.titleView.setVisibility(View.GONE);
    } 
    viewHolder.nameView.setText(this.users.get(paramInt).getName());
    return localView;
  }

  public  static final class ViewHolder
  {
    public TextView titleView;

    public TextView nameView;
  }
}
