/*
 * Binds short-video posts into rows of the short-video layout. Each row shows header and thumbnail
 * images, name, description, time, like and collect icons chosen by the post's status, formatted
 * counts, and a flow of topic tags. The holder finds its children inside the embedded
 * ShortVideoView and stores itself as the root view's tag, so code holding only the view can get
 * back the public container, video view and tag layout. On every bind, tags are rebuilt from the
 * post's talk list, and tapping one opens that topic's list.
 */
package app.shorts.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.CivLifeBroad;
import com.garlazo.kgc.bean.TalkData;
import com.garlazo.kgc.common.view.ShortVideoView;
import com.garlazo.kgc.common.view.flowlayout.TagFlowLayout;

import app.ui.base.BaseListAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util.NumberFormatter;
import com.garlazo.kgc.common.view.CommonSkip;
import com.garlazo.kgc.common.skip.image.ImageLoader;
import app.home.widget.flow.TagAdapter;
import app.home.widget.flow.TagHolder;
import app.home.widget.flow.TagItem;
import app.home.widget.flow.TagViewFactory;

import java.util.ArrayList;
import java.util.List;

public class CivLifeBroadAdapter extends BaseListAdapter<CivLifeBroad> {

    /**
     * This context is used for inflation, image loading, tag view creation and navigation. It is
     * cast to Activity when binding, so it must be one.
     */
    private Context context;

    public CivLifeBroadAdapter(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public CivLifeBroadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches each row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_short, parent, false);
        return new CivLifeBroadHolder(view);
    }

    public final class CivLifeBroadHolder extends ViewHolder {

        public final FrameLayout container;
        public final ShortVideoView videoView;
        private final ImageView headerImage;
        private final ImageView thumbImage;
        private final TextView nameText;
        private final TextView describeText;
        private final TextView timeText;
        private final TextView commentText;
        private final DrawableTextView likeText;
        private final DrawableTextView shareText;
        private final DrawableTextView collectText;
        public final TagFlowLayout tagLayout;

        /**
         * Every child except the container is looked up inside the ShortVideoView, not the root,
         * so these IDs must live in that view's own hierarchy.
         */
        public CivLifeBroadHolder(View view) {
            super(view);
            videoView = view.findViewById(R.id.short_view);
            container = view.findViewById(R.id.container);
            headerImage = videoView.findViewById(R.id.img_header);
            thumbImage = videoView.findViewById(R.id.img_thumb);
            nameText = videoView.findViewById(R.id.tv_name);
            describeText = videoView.findViewById(R.id.tv_describe);
            timeText = videoView.findViewById(R.id.tv_time);
            commentText = videoView.findViewById(R.id.tv_comment);
            likeText = videoView.findViewById(R.id.tv_like);
            shareText = videoView.findViewById(R.id.tv_share);
            collectText = videoView.findViewById(R.id.tv_collect);
            tagLayout = videoView.findViewById(R.id.tfl_tag);
            view.setTag(this);
        }

        @Override
        public void onBindView(int position) {
            CivLifeBroad civLifeBroad = getItem(position);
            // A context that is not an Activity makes this cast throw ClassCastException on the
            // first bind.
            ImageLoader.INSTANCE.load((Activity) context, civLifeBroad.getHeaderUrl(), headerImage, 0);
            ImageLoader.INSTANCE.load((Activity) context, civLifeBroad.getThumbUrl(), thumbImage, 0);
            nameText.setText(civLifeBroad.getName());
            describeText.setText(civLifeBroad.getDescribe());
            timeText.setText(civLifeBroad.getTime());
            // Only a status of exactly 1 counts as liked; 0 or any other value shows the normal
            // icon.
            if (civLifeBroad.getLikeStatus() == 1) {
                Drawable likeIcon = ResourceUtils.getDrawable(R.mipmap.icon_like_selected);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first; without this the icon would have empty bounds and not
                // show.
                likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
                likeText.setCompoundDrawables(null, likeIcon, null, null);
            } else {
                Drawable likeIcon = ResourceUtils.getDrawable(R.mipmap.icon_like_normal);
                likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
                likeText.setCompoundDrawables(null, likeIcon, null, null);
            }

            // The collect icon follows the same rule: status 1 selects the highlighted icon,
            // anything else the normal one.
            if (civLifeBroad.getCollectStatus() == 1) {
                Drawable collectIcon = ResourceUtils.getDrawable(R.mipmap.icon_collect_select);
                collectIcon.setBounds(0, 0, collectIcon.getMinimumWidth(), collectIcon.getMinimumHeight());
                collectText.setCompoundDrawables(null, collectIcon, null, null);
            } else {
                Drawable collectIcon = ResourceUtils.getDrawable(R.mipmap.icon_collect_normal);
                collectIcon.setBounds(0, 0, collectIcon.getMinimumWidth(), collectIcon.getMinimumHeight());
                collectText.setCompoundDrawables(null, collectIcon, null, null);
            }

            // The raw counts pass through NumberFormatter before display, so each text view shows
            // the formatted string rather than the number as stored.
            likeText.setText(NumberFormatter.INSTANCE.format(civLifeBroad.getLikeNum()));
            shareText.setText(NumberFormatter.INSTANCE.format(civLifeBroad.getShareNum()));
            collectText.setText(NumberFormatter.INSTANCE.format(civLifeBroad.getCollectNum()));

            // The tag layout is hidden whenever ListUtils reports the talk list empty, and shown
            // otherwise.
            tagLayout.setVisibility(ListUtils.isEmpty(civLifeBroad.getTalkList()) ? View.GONE : View.VISIBLE);
            // The visibility just set serves as the test, so the loop below runs only for a
            // non-empty talk list.
            if (tagLayout.getVisibility() == View.VISIBLE) {
                // A new list is built on each bind, copying each topic's id and name into a
                // TagItem that the click handlers read by index.
                List<TagItem> tagList = new ArrayList<>();
                for (TalkData talkData : civLifeBroad.getTalkList()) {
                    tagList.add(new TagItem(talkData.getId(), talkData.getName()));
                }

                // A fresh adapter is set on every bind and captures this bind's tagList, so taps
                // on a recycled row open the topics of the post now shown.
                tagLayout.setAdapter(new TagAdapter<TagItem>(tagList) {
                    @Override
                    public void onSelected(int position, View view) {
                        super.onSelected(position, view);
                        TextView textView = (TextView) view;
                        textView.setTextColor(Color.parseColor("#FF8813"));
                        CommonSkip.INSTANCE.skipToTalkList(context, tagList.get(position).id, tagList.get(position).name);
                    }

                    @Override
                    public void onUnselected(int position, View view) {
                        // Unselecting does the same as selecting, so every tap opens the topic
                        // list whichever state the layout reports.
                        super.onUnselected(position, view);
                        TextView textView = (TextView) view;
                        textView.setTextColor(Color.parseColor("#FF8813"));
                        CommonSkip.INSTANCE.skipToTalkList(context, tagList.get(position).id, tagList.get(position).name);
                    }

                    @Override
                    public View createTagView(TagHolder parent, int position, TagItem item) {
                        return TagViewFactory.INSTANCE.createView(context, item, false);
                    }
                });

                // Notifying after the adapter is set makes the layout build its tag views for the
                // new list.
                tagLayout.getAdapter().notifyDataChanged();
            }
        }
    }
}
