/*
 * Holds a nullable item list for a list adapter and pairs each change to it with the matching
 * notify call, so the rows shown follow the data. Bulk adds into an absent or empty list fall back
 * to setItems, which adopts the given list and refreshes every row. Other changes notify only the
 * rows they touch. getItemCount reports size(), so having no list means zero rows.
 */
package app.ui.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /**
     * Null until setItems or a single-item add supplies a list.
     */
    private List<T> items;
    /** 是否加载中 */
    private boolean loading;
    /** 加载页码 */
    private int page = 1;
    /** 额外的标记 */
    private Object tag;

    public BaseListAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * 获取分页页码
     */
    public int getPage() {
        return page;
    }

    /**
     * 设置分页页码
     */
    public void setPage(@IntRange(from = 0L) int page) {
        this.page = page;
    }

    /**
     * 获取数据源集合
     */
    @Nullable
    public List<T> getItems() {
        return items;
    }

    public void setItems(@Nullable List<T> items) {
        // Keeps the caller's list itself rather than a copy, so later adds and removes made here
        // change that list too.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addItems(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        // An absent or empty list is replaced by the incoming one instead of being appended to.
        if (this.items == null || this.items.size() == 0) {
            setItems(items);
        } else {
            this.items.addAll(items);
            // The new range starts at the old size. For example, 5 items plus 3 gives a size of 8
            // and notifies 3 rows from position 5.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    public void insertItems(int position, List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        // With no current items the position is not used, and the given list becomes the data.
        if (this.items == null || this.items.size() == 0) {
            setItems(items);
        } else {
            this.items.addAll(position, items);
            notifyItemRangeInserted(position, items.size());
        }
    }

    /**
     * 插入单条数据
     */
    public void insertItem(@IntRange(from = 0L) int position, @NonNull T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // A position at or past the end appends, and position is rewritten to the real index. For
        // example, insertItem(10, x) on 3 items adds at index 3 and notifies 3.
        if (position < items.size()) {
            items.add(position, item);
        } else {
            items.add(item);
            position = items.size() - 1;
        }
        notifyItemInserted(position);
    }

    /**
     * 添加单条数据
     */
    public void addItem(@NonNull T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Passing size() always takes the append branch of insertItem.
        insertItem(items.size(), item);
    }

    /**
     * 移除单条数据
     */
    public void removeAt(@IntRange(from = 0L) int position) {
        // Precondition: a list exists and position is below size(). Otherwise the List call throws
        // before any notify is sent.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void remove(@NonNull T item) {
        // indexOf uses equals, so only the first equal item is removed, and an item that is not
        // found is ignored.
        int position = items.indexOf(item);
        if (position != -1) {
            removeAt(position);
        }
    }

    /** The same as {@link #removeAt(int)}. */
    public void removeItem(@IntRange(from = 0L) int position) {
        removeAt(position);
    }

    /** The same as {@link #addItems(List)}. */
    public void addData(List<T> items) {
        addItems(items);
    }

    /**
     * 设置单条数据
     */
    public void setItem(@IntRange(from = 0L) int position, @NonNull T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Precondition: position is below size(). set replaces an existing entry, and only that
        // row is notified.
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * 获取单条数据
     */
    public T getItem(@IntRange(from = 0L) int position) {
        // Null only when there is no list. A bad position on an existing list still throws from
        // get.
        return items == null ? null : items.get(position);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 清除所有的数据
     */
    public void clear() {
        // No refresh is sent when there is nothing to clear.
        if (items == null || items.size() == 0) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Also false when the stored item is null, because contains rejects null.
     */
    public boolean hasItemAt(@IntRange(from = 0L) int position) {
        // Returns false when there is no list or the position is at or past the end.
        return position < size() && contains(getItem(position));
    }

    public boolean contains(T t) {
        return items != null && t != null && items.contains(t);
    }

    /**
     * 获取数据集合的长度
     */
    public int size() {
        return items == null ? 0 : items.size();
    }

    /** The same as {@link #getItems()}. */
    @Nullable
    public List<T> getData() {
        return getItems();
    }

    /** The same as {@link #setItems(List)}. */
    public void setData(@Nullable List<T> items) {
        setItems(items);
    }

    /** The same as {@link #clear()}. */
    public void clearData() {
        clear();
    }

    /** The same as {@link #size()}. */
    public int getCount() {
        return size();
    }

    /** The same as {@link #setItems(List)}. */
    public void replaceItems(@Nullable List<T> items) {
        setItems(items);
    }


    /**
     * 设置一个标记
     */
    public void setTag(@NonNull Object object) {
        tag = object;
    }

    /**
     * 获取一个标记
     */
    @Nullable
    public Object getTag() {
        return tag;
    }


    @Override
    public int getItemCount() {
        return size();
    }

    /**
     * A holder whose onBindView does nothing, for rows that need no binding per position.
     */
    public final class SimpleHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public SimpleHolder(@LayoutRes int id) {
            super(id);
        }

        public SimpleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position) {

        }
    }
}
