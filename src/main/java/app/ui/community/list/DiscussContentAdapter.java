/*
 * Renders a list of discussion entries in a RecyclerView, with one of six row layouts per entry.
 * getItemViewType passes the entity's view type 1 to 6 straight through and maps anything else to
 * 0, which onCreateViewHolder rejects with an exception, so every entry must carry a type from 1
 * to 6. Each holder's onBindView fills the same header: circular avatar, user name, trimmed
 * creation time, user label strip and level icon. It then fills its own body: plain text, a
 * picture, or a card with background, cover, title and card labels. Text and picture rows also
 * show a quoted reply. Because holders are recycled, most body views are cleared or hidden before
 * they are filled for the current entry.
 */
package app.ui.community.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.target.Target;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.DiscussContentEntity;
import com.garlazo.kgc.http.response.community.UserLabelEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.course.adapter2.UserLabelAdapter;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 * Declares no fields of its own. Every holder reads its entity through the inherited
 * getItem(position) and keeps only references to its own views, so a holder carries nothing
 * between binds except what it has put into those views.
 */
public final class DiscussContentAdapter extends BaseListAdapter<DiscussContentEntity> {

    public DiscussContentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Calls getItem(position) once per comparison, up to six times. Values 1 to 6 come back
        // unchanged and anything else becomes 0. For example, an entity with view type 9 yields 0,
        // and onCreateViewHolder then throws for that row.
        if (getItem(position).getViewType() == 1) {
            return 1;
        } else if (getItem(position).getViewType() == 2) {
            return 2;
        } else if (getItem(position).getViewType() == 3) {
            return 3;
        } else if (getItem(position).getViewType() == 4) {
            return 4;
        } else if (getItem(position).getViewType() == 5) {
            return 5;
        } else if (getItem(position).getViewType() == 6) {
            return 6;
        }
        return 0;
    }

    @Override
    @NonNull
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder passes its own layout resource id to the base holder constructor, and parent
        // is not read here. Every number from getItemViewType other than 1 to 6 lands in the
        // default branch, so entries with an unknown type must be kept out of the list before it
        // is shown.
        switch (viewType) {
            case 1:
                return new TextHolder();
            case 2:
                return new ImageHolder();
            case 3:
                return new ArticleHolder();
            case 4:
                return new VideoHolder();
            case 5:
                return new CardHolder();
            case 6:
                return new TeamCardHolder();
            default:
                throw new IllegalArgumentException("are you ok?");
        }
    }

    /**
     * Row for view type 1. It shows the shared header, the entry's text, and an optional quoted
     * reply under it.
     */
    public final class TextHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final AppCompatTextView username;
        private final TextView time;
        private final RecyclerView labelList;
        private final ImageView levelIcon;
        private final ShapeTextView contentText;
        private final FrameLayout replyLayout;
        private final ShapeTextView replyContent;

        /**
         * Private, so only onCreateViewHolder creates it. All view lookups happen once here, and
         * onBindView only writes to the stored references.
         */
        private TextHolder() {
            super(R.layout.discuss_content_text_item_layout);
            avatar = findViewById(R.id.iv_discuss_avatar);
            username = findViewById(R.id.tv_discuss_username);
            time = findViewById(R.id.tv_discuss_time);
            labelList = findViewById(R.id.rv_user_label);
            levelIcon = findViewById(R.id.iv_user_lv);
            contentText = findViewById(R.id.tv_discuss_content);
            replyLayout = findViewById(R.id.layout_discuss_reply);
            replyContent = findViewById(R.id.tv_discuss_reply_content);
        }

        @Override
        public void onBindView(int position) {
            DiscussContentEntity item = getItem(position);
            // circleCrop makes the avatar round whatever the source shape is. A new request into
            // the same ImageView replaces the one from the entry this holder showed before.
            GlideApp.with(getContext())
                    .load(item.getFromUserAvatar())
                    .circleCrop()
                    .into(avatar);
            username.setText(item.getFromUserName());
            String time_t = item.getCreateTime();
            // The creation time is shortened to month, day, hours and minutes. For the pattern
            // "YYYY-MM-DDThh:mm:ss" the T becomes a space, giving 19 characters, and substring(5,
            // 16) leaves "MM-DD hh:mm".
            if (time_t.contains("T")) {
                time_t = time_t.replace("T", " ");
                // Cuts the first five characters (year and dash) and the last three (colon and
                // seconds). The string must be at least 8 characters long, or substring throws,
                // and getCreateTime must not return null, or contains throws.
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            } else {
                // Handles a time that already uses a space instead of T. The same cut applies, so
                // the input must have the same fixed width for the result to line up.
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            }
            // The text is shown only when the entry's type is "1" and the content is non-empty.
            // Any other case writes an empty string, so a recycled row never keeps the previous
            // entry's text.
            if (!TextUtils.isEmpty(item.getContent()) && TextUtils.equals(item.getType(), "1")) {
                contentText.setText(item.getContent());
            } else {
                contentText.setText("");
            }

            // Each bind installs a fresh horizontal LinearLayoutManager and a new
            // UserLabelAdapter. No label state from the previously bound entry survives. When
            // ListUtils reports the list empty, GONE removes the strip from the layout entirely.
            if (!ListUtils.isEmpty(item.getUserLabels())) {
                labelList.setVisibility(View.VISIBLE);
                labelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                BaseListAdapter<UserLabelEntity> labelAdapter = new UserLabelAdapter(getContext());
                labelList.setAdapter(labelAdapter);
                labelAdapter.setData(item.getUserLabels());
            } else {
                labelList.setVisibility(View.GONE);
            }

            // SIZE_ORIGINAL loads the level icon at its own pixel size instead of scaling it to
            // the view. PREFER_RGB_565 lets Glide decode with two bytes per pixel where the image
            // allows it, half of ARGB_8888.
            GlideApp.with(getContext())
                    .load(item.getFromUserLvIcon())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(levelIcon);

            // The reply block is shown only when the entry quotes another message. Otherwise it is
            // set to GONE so a recycled row does not show an old quote.
            if (item.getReply() != null) {
                replyLayout.setVisibility(View.VISIBLE);
                // The quoting user's name is followed by a full-width colon. The reply body or a
                // fixed placeholder literal is then appended through TextSpanUtils.concat.
                String senderName = item.getReply().getFromUserName() + "：";
                // Reply type "1" shows the reply's own text, and type "2" shows a placeholder for
                // a picture. Every other value, including null, falls to the last branch, because
                // TextUtils.equals(null, "1") is false.
                if (TextUtils.equals(item.getReply().getType(), "1")) {
                    replyContent.setText(TextSpanUtils.concat(senderName, item.getReply().getContent()));
                } else if (TextUtils.equals(item.getReply().getType(), "2")) {
                    replyContent.setText(TextSpanUtils.concat(senderName, "【图片】"));
                } else {
                    replyContent.setText(TextSpanUtils.concat(senderName, "卡片消息"));
                }
            } else {
                replyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for view type 2. It shows the shared header, a picture whose address is the entry's
     * content, and an optional quoted reply.
     */
    public final class ImageHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final ImageView pictureView;
        private final AppCompatTextView username;
        private final TextView time;
        private final RecyclerView labelList;
        private final ImageView levelIcon;
        private final FrameLayout replyLayout;
        private final ShapeTextView replyContent;

        /**
         * Looks up its eight views once, like TextHolder. levelIcon is found before labelList
         * here, but the order does not matter because the lookups are independent.
         */
        private ImageHolder() {
            super(R.layout.discuss_content_img_item_layout);
            avatar = findViewById(R.id.iv_discuss_avatar);
            pictureView = findViewById(R.id.iv_discuss_picture);
            username = findViewById(R.id.tv_discuss_username);
            time = findViewById(R.id.tv_discuss_time);
            levelIcon = findViewById(R.id.iv_user_lv);
            labelList = findViewById(R.id.rv_user_label);
            replyLayout = findViewById(R.id.layout_discuss_reply);
            replyContent = findViewById(R.id.tv_discuss_reply_content);
        }

        @Override
        public void onBindView(int position) {
            DiscussContentEntity item = getItem(position);
            GlideApp.with(getContext())
                    .load(item.getFromUserAvatar())
                    .circleCrop()
                    .into(avatar);
            username.setText(item.getFromUserName());
            String time_t = item.getCreateTime();
            // Same creation-time cut as in TextHolder: "YYYY-MM-DDThh:mm:ss" becomes "MM-DD
            // hh:mm". The same precondition of at least 8 characters holds.
            if (time_t.contains("T")) {
                time_t = time_t.replace("T", " ");
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            } else {
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            }
            // For a picture entry (type "2") the content string is used as the Glide model, not as
            // text.
            if (!TextUtils.isEmpty(item.getContent()) && TextUtils.equals(item.getType(), "2")) {
                if (!TextUtils.isEmpty(item.getContent())) {
                    // CenterCrop runs first, then RoundedCorners, so the corners are rounded on
                    // the cropped bounds that are actually visible. The 5dp radius is converted to
                    // pixels for the current screen. At density 3.0 this gives 15 px, and at 2.625
                    // it gives 13.125, which the int cast cuts to 13.
                    GlideApp.with(getContext())
                            .load(item.getContent())
                            .transform(new MultiTransformation<>(new CenterCrop(),
                                    new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()))))
                            .into(pictureView);
                }
            } else {
                // Clearing cancels any pending load and empties the view. This stops a recycled
                // row from showing the previous entry's picture when this entry is not a picture
                // or has no content.
                GlideApp.with(getContext()).clear(pictureView);
            }

            // Same label strip handling as TextHolder: a fresh layout manager and adapter on each
            // bind, or GONE when the list is empty.
            if (!ListUtils.isEmpty(item.getUserLabels())) {
                labelList.setVisibility(View.VISIBLE);
                labelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                BaseListAdapter<UserLabelEntity> labelAdapter = new UserLabelAdapter(getContext());
                labelList.setAdapter(labelAdapter);
                labelAdapter.setData(item.getUserLabels());
            } else {
                labelList.setVisibility(View.GONE);
            }

            // Same level icon request as TextHolder: original pixel size, decoded as RGB_565 where
            // possible.
            GlideApp.with(getContext())
                    .load(item.getFromUserLvIcon())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(levelIcon);

            // Same reply logic as TextHolder: type "1" shows the text, type "2" the picture
            // placeholder, and anything else the card placeholder.
            if (item.getReply() != null) {
                replyLayout.setVisibility(View.VISIBLE);
                String senderName = item.getReply().getFromUserName() + "：";
                if (TextUtils.equals(item.getReply().getType(), "1")) {
                    replyContent.setText(TextSpanUtils.concat(senderName, item.getReply().getContent()));
                } else if (TextUtils.equals(item.getReply().getType(), "2")) {
                    replyContent.setText(TextSpanUtils.concat(senderName, "【图片】"));
                } else {
                    replyContent.setText(TextSpanUtils.concat(senderName, "卡片消息"));
                }
            } else {
                replyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for view type 3. It shows the shared header and a card built from getContentBean(), with
     * a background chosen by card type, a cover, a title and card labels. There is no reply block.
     */
    public final class ArticleHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final AppCompatTextView username;
        private final TextView time;
        private final RecyclerView labelList;
        private final ImageView levelIcon;
        /**
         * cardBg is the card's backdrop and cardCover the entry's own image drawn over it.
         * playIcon is the only view here whose visibility depends on the card type.
         */
        private final ImageView cardBg;
        private final ImageView cardCover;
        private final TextView cardTitle;
        private final ImageView playIcon;
        private final RecyclerView cardLabelList;

        private ArticleHolder() {
            super(R.layout.discuss_content_article_item_layout);
            avatar = findViewById(R.id.iv_discuss_avatar);
            username = findViewById(R.id.tv_discuss_username);
            time = findViewById(R.id.tv_discuss_time);
            labelList = findViewById(R.id.rv_user_label);
            levelIcon = findViewById(R.id.iv_user_lv);
            cardBg = findViewById(R.id.iv_card_bg);
            cardCover = findViewById(R.id.iv_card_cover);
            cardTitle = findViewById(R.id.tv_card_title);
            playIcon = findViewById(R.id.iv_play);
            cardLabelList = findViewById(R.id.rv_card_label);
        }

        @Override
        public void onBindView(int position) {
            DiscussContentEntity item = getItem(position);
            GlideApp.with(getContext())
                    .load(item.getFromUserAvatar())
                    .circleCrop()
                    .into(avatar);
            username.setText(item.getFromUserName());
            String time_t = item.getCreateTime();
            // Same creation-time cut as the other holders, with the same precondition of at least
            // 8 characters.
            if (time_t.contains("T")) {
                time_t = time_t.replace("T", " ");
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            } else {
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            }

            // All card views are cleared first, so they stay empty when the entity has no card.
            playIcon.setVisibility(View.GONE);
            GlideApp.with(getContext()).clear(cardBg);
            GlideApp.with(getContext()).clear(cardCover);
            cardTitle.setText("");
            cardLabelList.setVisibility(View.GONE);
            // Without a content bean, nothing below runs, and the card stays as the resets above
            // left it: no images, an empty title, and hidden labels and play icon.
            if (item.getContentBean() != null) {
                // Type "1" hides the play icon and type "2" shows it. Any other type leaves
                // the play icon hidden and the card background empty.
                if (TextUtils.equals(item.getContentBean().getCardType(), "1")) {
                    playIcon.setVisibility(View.GONE);
                    // Both backgrounds are local drawables, so the same CenterCrop plus 5dp
                    // RoundedCorners chain gives them the same rounded rectangle as the cover.
                    GlideApp.with(getContext())
                            .load(R.drawable.img_card_article_bg)
                            .transform(new MultiTransformation<>(new CenterCrop(),
                                    new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()))))
                            .into(cardBg);
                } else if (TextUtils.equals(item.getContentBean().getCardType(), "2")) {
                    playIcon.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(R.drawable.img_card_long_video_bg)
                            .transform(new MultiTransformation<>(new CenterCrop(),
                                    new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()))))
                            .into(cardBg);
                }

                // The cover is loaded for every card type, including types that got no background,
                // so a card can show a cover on an empty backdrop.
                GlideApp.with(getContext())
                        .load(item.getContentBean().getCover())
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()))))
                        .into(cardCover);
                cardTitle.setText(item.getContentBean().getTitle());

                // Card labels are plain Strings shown through a new DiscussCardLabelAdapter. This
                // is separate from the user label strip, which uses UserLabelEntity.
                if (!ListUtils.isEmpty(item.getContentBean().getLabelList())) {
                    cardLabelList.setVisibility(View.VISIBLE);
                    cardLabelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                    BaseListAdapter<String> labelAdapter = new DiscussCardLabelAdapter(getContext());
                    cardLabelList.setAdapter(labelAdapter);
                    labelAdapter.setData(item.getContentBean().getLabelList());
                } else {
                    cardLabelList.setVisibility(View.GONE);
                }
            }

            // Same user label strip handling as the other holders.
            if (!ListUtils.isEmpty(item.getUserLabels())) {
                labelList.setVisibility(View.VISIBLE);
                labelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                BaseListAdapter<UserLabelEntity> labelAdapter = new UserLabelAdapter(getContext());
                labelList.setAdapter(labelAdapter);
                labelAdapter.setData(item.getUserLabels());
            } else {
                labelList.setVisibility(View.GONE);
            }

            // Same level icon request as the other holders.
            GlideApp.with(getContext())
                    .load(item.getFromUserLvIcon())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(levelIcon);
        }
    }

    /**
     * Row for view type 4. It shows the shared header and a card with a fixed background. Unlike
     * ArticleHolder it has no play icon and does not check the card type.
     */
    public final class VideoHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final AppCompatTextView username;
        private final TextView time;
        private final RecyclerView labelList;
        private final ImageView levelIcon;
        private final ImageView cardBg;
        private final ImageView cardCover;
        private final TextView cardTitle;
        private final RecyclerView cardLabelList;

        private VideoHolder() {
            super(R.layout.discuss_content_video_item_layout);
            avatar = findViewById(R.id.iv_discuss_avatar);
            username = findViewById(R.id.tv_discuss_username);
            time = findViewById(R.id.tv_discuss_time);
            labelList = findViewById(R.id.rv_user_label);
            levelIcon = findViewById(R.id.iv_user_lv);
            cardBg = findViewById(R.id.iv_card_bg);
            cardCover = findViewById(R.id.iv_card_cover);
            cardTitle = findViewById(R.id.tv_card_title);
            cardLabelList = findViewById(R.id.rv_card_label);
        }

        @Override
        public void onBindView(int position) {
            DiscussContentEntity item = getItem(position);
            GlideApp.with(getContext())
                    .load(item.getFromUserAvatar())
                    .circleCrop()
                    .into(avatar);
            username.setText(item.getFromUserName());
            String time_t = item.getCreateTime();
            // Same creation-time cut as the other holders, with the same precondition of at least
            // 8 characters.
            if (time_t.contains("T")) {
                time_t = time_t.replace("T", " ");
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            } else {
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            }

            // Card views are cleared first and bound only when a card is present.
            GlideApp.with(getContext()).clear(cardBg);
            GlideApp.with(getContext()).clear(cardCover);
            cardTitle.setText("");
            cardLabelList.setVisibility(View.GONE);
            if (item.getContentBean() != null) {
                // The background is always the same drawable whenever a content bean exists,
                // whatever its card type says.
                GlideApp.with(getContext())
                        .load(R.drawable.img_card_short_video_bg)
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()))))
                        .into(cardBg);

                // Cover, title and card labels are bound the same way as in ArticleHolder.
                GlideApp.with(getContext())
                        .load(item.getContentBean().getCover())
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()))))
                        .into(cardCover);
                cardTitle.setText(item.getContentBean().getTitle());

                if (!ListUtils.isEmpty(item.getContentBean().getLabelList())) {
                    cardLabelList.setVisibility(View.VISIBLE);
                    cardLabelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                    BaseListAdapter<String> labelAdapter = new DiscussCardLabelAdapter(getContext());
                    cardLabelList.setAdapter(labelAdapter);
                    labelAdapter.setData(item.getContentBean().getLabelList());
                } else {
                    cardLabelList.setVisibility(View.GONE);
                }
            }

            // Same user label strip handling as the other holders.
            if (!ListUtils.isEmpty(item.getUserLabels())) {
                labelList.setVisibility(View.VISIBLE);
                labelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                BaseListAdapter<UserLabelEntity> labelAdapter = new UserLabelAdapter(getContext());
                labelList.setAdapter(labelAdapter);
                labelAdapter.setData(item.getUserLabels());
            } else {
                labelList.setVisibility(View.GONE);
            }

            // Same level icon request as the other holders.
            GlideApp.with(getContext())
                    .load(item.getFromUserLvIcon())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(levelIcon);
        }
    }

    /**
     * Row for view type 5. It shows the shared header and a card whose size and background both
     * depend on card types "4" to "9".
     */
    public final class CardHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final AppCompatTextView username;
        private final TextView time;
        private final RecyclerView labelList;
        private final ImageView levelIcon;
        private final ImageView cardBg;
        private final ImageView cardCover;
        private final TextView cardTitle;
        private final RecyclerView cardLabelList;
        /**
         * The only view this holder resizes. Its layout params are changed in place on each bind
         * with a matching card type.
         */
        private final RelativeLayout cardLayout;

        private CardHolder() {
            super(R.layout.discuss_content_card_item_layout);
            avatar = findViewById(R.id.iv_discuss_avatar);
            username = findViewById(R.id.tv_discuss_username);
            time = findViewById(R.id.tv_discuss_time);
            labelList = findViewById(R.id.rv_user_label);
            levelIcon = findViewById(R.id.iv_user_lv);
            cardBg = findViewById(R.id.iv_card_bg);
            cardCover = findViewById(R.id.iv_card_cover);
            cardTitle = findViewById(R.id.tv_card_title);
            cardLabelList = findViewById(R.id.rv_card_label);
            cardLayout = findViewById(R.id.layout_card);
        }

        @Override
        public void onBindView(int position) {
            DiscussContentEntity item = getItem(position);
            GlideApp.with(getContext())
                    .load(item.getFromUserAvatar())
                    .circleCrop()
                    .into(avatar);
            username.setText(item.getFromUserName());
            String time_t = item.getCreateTime();
            // Same creation-time cut as the other holders, with the same precondition of at least
            // 8 characters.
            if (time_t.contains("T")) {
                time_t = time_t.replace("T", " ");
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            } else {
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            }

            GlideApp.with(getContext()).clear(cardBg);
            GlideApp.with(getContext()).clear(cardCover);
            cardTitle.setText("");
            cardLabelList.setVisibility(View.GONE);
            if (item.getContentBean() != null) {
                // The cast holds only if cardLayout's parent is a RelativeLayout, because the
                // parent decides the params class. Any other parent makes this line throw
                // ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
                Drawable bgDrawable = null;
                // Card size and background depend on the card type
                if (TextUtils.equals(item.getContentBean().getCardType(), "4")) {
                    // getDimension returns the dimension resource in pixels as a float for the
                    // current density. The int cast drops the fraction.
                    layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp176);
                    layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp120);
                    // setLayoutParams is called after both fields change, which asks the view to
                    // lay out again at the new size.
                    cardLayout.setLayoutParams(layoutParams);
                    bgDrawable = getDrawable(R.drawable.img_card_tutor_bg);
                } else if (TextUtils.equals(item.getContentBean().getCardType(), "5")) {
                    layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp184);
                    layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp142);
                    cardLayout.setLayoutParams(layoutParams);
                    bgDrawable = getDrawable(R.drawable.img_card_video_course_bg);

                } else if (TextUtils.equals(item.getContentBean().getCardType(), "6")) {
                    // Types "6" to "9" share the same width and height resources and differ only
                    // in their background drawable.
                    layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp204);
                    layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp140);
                    cardLayout.setLayoutParams(layoutParams);
                    bgDrawable = getDrawable(R.drawable.img_card_vip_bg);

                } else if (TextUtils.equals(item.getContentBean().getCardType(), "7")) {
                    layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp204);
                    layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp140);
                    cardLayout.setLayoutParams(layoutParams);
                    bgDrawable = getDrawable(R.drawable.img_card_common_bg);
                } else if (TextUtils.equals(item.getContentBean().getCardType(), "8")) {
                    layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp204);
                    layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp140);
                    cardLayout.setLayoutParams(layoutParams);
                    bgDrawable = getDrawable(R.drawable.img_card_theme_bg);
                } else if (TextUtils.equals(item.getContentBean().getCardType(), "9")) {
                    layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp204);
                    layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp140);
                    cardLayout.setLayoutParams(layoutParams);
                    bgDrawable = getDrawable(R.drawable.img_card_competition_bg);
                }

                // For a card type outside "4" to "9", bgDrawable stays null and null is handed to
                // Glide as the model. The layout params are not touched either, so the card keeps
                // whatever size was last set on this recycled view.
                GlideApp.with(getContext())
                        .load(bgDrawable)
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()))))
                        .into(cardBg);

                // The cover uses the same crop-then-round chain as the background, so both share a
                // 5dp corner radius.
                GlideApp.with(getContext())
                        .load(item.getContentBean().getCover())
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()))))
                        .into(cardCover);
                cardTitle.setText(item.getContentBean().getTitle());

                // Card labels are shown only when present. They were already set to GONE above, so
                // the else branch only repeats that state.
                if (!ListUtils.isEmpty(item.getContentBean().getLabelList())) {
                    cardLabelList.setVisibility(View.VISIBLE);
                    cardLabelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                    BaseListAdapter<String> labelAdapter = new DiscussCardLabelAdapter(getContext());
                    cardLabelList.setAdapter(labelAdapter);
                    labelAdapter.setData(item.getContentBean().getLabelList());
                } else {
                    cardLabelList.setVisibility(View.GONE);
                }
            }

            // Same user label strip handling as the other holders.
            if (!ListUtils.isEmpty(item.getUserLabels())) {
                labelList.setVisibility(View.VISIBLE);
                labelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                BaseListAdapter<UserLabelEntity> labelAdapter = new UserLabelAdapter(getContext());
                labelList.setAdapter(labelAdapter);
                labelAdapter.setData(item.getUserLabels());
            } else {
                labelList.setVisibility(View.GONE);
            }

            // Same level icon request as the other holders.
            GlideApp.with(getContext())
                    .load(item.getFromUserLvIcon())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(levelIcon);
        }
    }

    /**
     * Row for view type 6. It shows the shared header and a team card whose cover is drawn as a
     * round avatar instead of a rounded rectangle.
     */
    public final class TeamCardHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final AppCompatTextView username;
        private final TextView time;
        private final RecyclerView labelList;
        private final ImageView levelIcon;
        private final ImageView cardBg;
        private final ImageView cardAvatar;
        private final TextView cardTitle;
        private final RecyclerView cardLabelList;

        private TeamCardHolder() {
            super(R.layout.discuss_card_team_item_layout);
            avatar = findViewById(R.id.iv_discuss_avatar);
            username = findViewById(R.id.tv_discuss_username);
            time = findViewById(R.id.tv_discuss_time);
            labelList = findViewById(R.id.rv_user_label);
            levelIcon = findViewById(R.id.iv_user_lv);
            cardBg = findViewById(R.id.iv_card_bg);
            cardAvatar = findViewById(R.id.iv_card_avatar);
            cardTitle = findViewById(R.id.tv_card_title);
            cardLabelList = findViewById(R.id.rv_card_label);
        }

        @Override
        public void onBindView(int position) {
            DiscussContentEntity item = getItem(position);
            GlideApp.with(getContext())
                    .load(item.getFromUserAvatar())
                    .circleCrop()
                    .into(avatar);
            username.setText(item.getFromUserName());
            String time_t = item.getCreateTime();
            // Same creation-time cut as the other holders, with the same precondition of at least
            // 8 characters.
            if (time_t.contains("T")) {
                time_t = time_t.replace("T", " ");
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            } else {
                time_t = time_t.substring(5, time_t.length() - 3);
                time.setText(time_t);
            }

            // cardAvatar takes the place of the cover view used by the other card holders, so it
            // is the view cleared here.
            GlideApp.with(getContext()).clear(cardBg);
            GlideApp.with(getContext()).clear(cardAvatar);
            cardTitle.setText("");
            cardLabelList.setVisibility(View.GONE);
            if (item.getContentBean() != null) {
                Drawable bgDrawable = null;
                // Only card type "10" gets a background. Any other type passes a null bgDrawable
                // to the load below.
                if (TextUtils.equals(item.getContentBean().getCardType(), "10")) {
                    bgDrawable = getDrawable(R.drawable.img_card_team_bg);
                }

                GlideApp.with(getContext())
                        .load(bgDrawable)
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()))))
                        .into(cardBg);

                // circleCrop makes the card's cover a circle, matching the round user avatar in
                // the header.
                GlideApp.with(getContext())
                        .load(item.getContentBean().getCover())
                        .circleCrop()
                        .into(cardAvatar);
                cardTitle.setText(item.getContentBean().getTitle());

                if (!ListUtils.isEmpty(item.getContentBean().getLabelList())) {
                    cardLabelList.setVisibility(View.VISIBLE);
                    cardLabelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                    BaseListAdapter<String> labelAdapter = new DiscussCardLabelAdapter(getContext());
                    cardLabelList.setAdapter(labelAdapter);
                    labelAdapter.setData(item.getContentBean().getLabelList());
                } else {
                    cardLabelList.setVisibility(View.GONE);
                }
            }

            // Same user label strip handling as the other holders.
            if (!ListUtils.isEmpty(item.getUserLabels())) {
                labelList.setVisibility(View.VISIBLE);
                labelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                BaseListAdapter<UserLabelEntity> labelAdapter = new UserLabelAdapter(getContext());
                labelList.setAdapter(labelAdapter);
                labelAdapter.setData(item.getUserLabels());
            } else {
                labelList.setVisibility(View.GONE);
            }

            // Same level icon request as the other holders.
            GlideApp.with(getContext())
                    .load(item.getFromUserLvIcon())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(levelIcon);
        }
    }
}
