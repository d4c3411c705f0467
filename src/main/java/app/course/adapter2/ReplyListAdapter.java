/*
 * Binds ReplyListEntity items into replay rows, showing a duration in minutes and a start-to-end
 * time range only for items that carry a video URL.
 */
package app.course.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.ReplyListEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;

public final class ReplyListAdapter extends BaseListAdapter<ReplyListEntity> {

    public ReplyListAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ReplyListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows use the reply list item layout; viewType is ignored.
        return new ReplyListViewHolder();
    }

    public final class ReplyListViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView timeView;
        private final TextView totalTimeView;

        private ReplyListViewHolder() {
            super(R.layout.reply_list_item_layout);
            timeView = findViewById(R.id.tv_reply_time);
            totalTimeView = findViewById(R.id.tv_reply_total_time);
        }

        @Override
        public void onBindView(int position) {
            ReplyListEntity replyListEntity = getItem(position);
            // Rows without a video URL show empty text.
            if (!TextUtils.isEmpty(replyListEntity.getVideoUrl())){
                // The duration from getExpendMinute is passed to TextSpanUtils.concat with a
                // minute unit after it.
                totalTimeView.setText(TextSpanUtils.concat(replyListEntity.getExpendMinute(),"分钟"));
                // drop the last three characters, then the first five when shown
                String startTime = replyListEntity.getBeginTime().substring(0, replyListEntity.getBeginTime().length() - 3).replace("T","\t\t");
                // The end time is trimmed the same way as the start time. For example, a
                // 19-character value loses its last 3 characters (16 left), its "T" becomes two
                // tabs (17), and substring(5) below keeps the last 12. Each time needs at least 3
                // characters, and at least 5 after trimming, or substring throws
                // StringIndexOutOfBoundsException.
                String endTime = replyListEntity.getEndTime().substring(0, replyListEntity.getEndTime().length() - 3).replace("T", "\t\t");
                // The trimmed start and end are joined with a fixed separator between them, start
                // first.
                timeView.setText(TextSpanUtils.concat(startTime.substring(5)+" 至 ", endTime.substring(5)));
            } else {
                // Both views are cleared in this branch, so a recycled row does not show another
                // item's times.
                totalTimeView.setText("");
                timeView.setText("");
            }
        }
    }
}
