/*
 * Binds the chapters of a themed course into rows with a name, a start date and time, a state icon
 * and a button. The holder hides the divider on the first row and trims the start time. It picks
 * the button text, the button's top icon and the state icon from the chapter status. Status 3 gets
 * the replay text and the end icon; statuses 1 and 2 share the go-to-class button and differ only
 * in the state icon.
 */
package app.course.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.ThemeChapterEntity;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;

/**
 * @describe 精品课--主题列表的 -章节
 */
public final class ThemeChapterAdapter extends BaseListAdapter<ThemeChapterEntity> {

    public ThemeChapterAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public ThemeChapterAdapter.ThemeChapterViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        return new ThemeChapterAdapter.ThemeChapterViewHolder();
    }

    public final class ThemeChapterViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final View divider = findViewById(R.id.item_divider);
        private final TextView chapterName = findViewById(R.id.tv_chapter_name);
        private final TextView chapterTime = findViewById(R.id.tv_chapter_time);
        private final ImageView stateIcon = findViewById(R.id.iv_chapter_state);
        private final TextView watchButton = findViewById(R.id.btn_to_watch);

        private ThemeChapterViewHolder() {
            super(R.layout.theme_chapter_item_layout);
        }

        @Override
        public void onBindView(int position) {
            ThemeChapterEntity themeChapterEntity = getItem(position);
            // Only the row at position 0 hides the divider; every other row shows it again, so a
            // recycled first row reused lower down gets its divider back.
            if (getViewHolderPosition() == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        chapterName.setText(TextUtils.isEmpty(themeChapterEntity.getChapterName()) ? "" : themeChapterEntity.getChapterName());

        // Drops the last three characters of the start time, so "19:30:00" becomes "19:30". A
        // start time shorter than three characters is shown as is, and a null one as empty.
        String startTime = themeChapterEntity.getStartTime() == null ? "" : themeChapterEntity.getStartTime();
        if (startTime.length() >= 3) {
            startTime = startTime.substring(0, startTime.length() - 3);
        }
        // The date and the trimmed time are joined by a tab character after the label text.
        chapterTime.setText(TextSpanUtils.concat("上课时间：",themeChapterEntity.getStartDate() + "\t" + startTime));

            // With a null status, neither the button nor the icons are changed on this bind.
            if(themeChapterEntity.getStatus() != null){
                Drawable drawable;
                if(themeChapterEntity.getStatus() == 3){
                    watchButton.setText("看回放");
                    //看回放
                    drawable =  getDrawable(R.drawable.icon_them_replay);
                    stateIcon.setImageDrawable(getDrawable(R.drawable.icon_chapter_end));
                }else{
                    watchButton.setText("去上课");
                    drawable =  getDrawable(R.drawable.icon_theme_go_to);
                    if(themeChapterEntity.getStatus() == 1){
                        stateIcon.setImageDrawable(getDrawable(R.drawable.icon_chapter_unstart));
                    }else if(themeChapterEntity.getStatus() == 2){
                        stateIcon.setImageDrawable(getDrawable(R.drawable.icon_chapter_living));

                    }
                }
                // The bounds are set to the drawable's minimum size because setCompoundDrawables
                // uses them as given. The icon is placed above the button text.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                watchButton.setCompoundDrawables(null,drawable,null,null);
            }
        }
    }
}
