/*
 * Binds the chapter entries of a TeacherMsgEntity into catalogue rows, each showing a brief, the
 * chapter name followed by its start date, and a status badge whose visibility, icon and label
 * depend on the chapter status.
 */
package app.course.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.TeacherMsgEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;

public final class CatalogueAdapter extends BaseListAdapter<TeacherMsgEntity.ChaptersBean> {

    public CatalogueAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CatalogueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call returns a new holder built on the single catalogue item layout, so viewType is
        // ignored and every row shares that layout.
        return new CatalogueViewHolder();
    }

    public final class CatalogueViewHolder extends BaseAdapter<?>.ViewHolder {

        private final DrawableTextView stateView;
        private final TextView infoView;
        private final DrawableTextView nameView;

        private CatalogueViewHolder() {
            super(R.layout.more_catalogue_item_layout);
            stateView = findViewById(R.id.tv_more_catalogue_state);
            infoView = findViewById(R.id.tv_more_catalogue_info);
            nameView = findViewById(R.id.tv_more_catalogue_name);
        }

        @Override
        public void onBindView(int position) {
            infoView.setText(getItem(position).getBrief());
            // Two tab characters are appended to the chapter name before it is passed with the
            // start date to TextSpanUtils.concat, which puts space between the name and the date
            // in the row.
            nameView.setText(TextSpanUtils.concat(getItem(position).getChapterName() + "\t\t", getItem(position).getStartDate()));
            // Only status 1 hides the badge. Every other status leaves it visible, and statuses 2
            // and 3 then set its icon and label in the branches below.
            stateView.setVisibility(getItem(position).getStatus() == 1 ? View.GONE : View.VISIBLE);
            if (getItem(position).getStatus() == 2) {
                Drawable drawable = getDrawable(R.drawable.icon_play_current);
                // setCompoundDrawables draws with whatever bounds the drawable already has, so the
                // bounds are set to its minimum width and height first. Without this step, a
                // freshly loaded drawable can have empty bounds and draw nothing.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                stateView.setText("当前课程");
                // The icon is sized from the dp14 dimension. getDimension returns pixels as a
                // float and the cast truncates it, so 14dp at density 3.0 gives 42 pixels for both
                // width and height.
                stateView.setDrawableWidth((int) getResources().getDimension(R.dimen.dp14));
                stateView.setDrawableHeight((int) getResources().getDimension(R.dimen.dp14));
                stateView.setCompoundDrawables(drawable, null, null, null);
            } else if (getItem(position).getStatus() == 3) {
                // Status 3 sets up the replay icon the same way as status 2: bounds first, then
                // the same 14dp size. It differs from status 2 only in the drawable and the fixed
                // label.
                Drawable drawable = getDrawable(R.drawable.icon_replay);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                stateView.setText("课程回放");
                stateView.setDrawableWidth((int) getResources().getDimension(R.dimen.dp14));
                stateView.setDrawableHeight((int) getResources().getDimension(R.dimen.dp14));
                stateView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }
}
