/*
 * Inflates and fills the view for one parsed custom IM message. A type of 1 gives a tip row that
 * replaces the whole item. Any other type gives a card in the bubble's content area, with title,
 * nickname, avatar, label list and an action button set from the entity. The top activity tracked
 * by AppManager is the context for colors, image loading, the label list and the button's screen
 * launches.
 */
package com.garlazo.kgc.utils.helpers;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.tencent.mmkv.MMKV;
import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppApplication;
import com.garlazo.kgc.http.response.community.UserLabelEntity;
import com.garlazo.kgc.other.im.modules.chat.base.CustomMessageEntity;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageLayout;
import com.garlazo.kgc.other.im.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.garlazo.kgc.ui.activity.college.TutorCommentActivity;
import com.garlazo.kgc.ui.activity.college.TutorPayActivity;

import app.ui.base.BaseListAdapter;
import app.util.JudgeUtil;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.AppManager;
import app.course.adapter2.UserLabelAdapter;

import java.util.ArrayList;

public class CustomTIMUIController {
    public static void fillCustomMessageView(ICustomMessageViewGroup customMessageViewGroup, CustomMessageEntity data, int position, MessageLayout.OnItemLongClickListener listener,
            MessageInfo msg) {
        if (data == null) {
            return;
        }
        View view;
        // getType returns a boxed value, so it is null-checked before the comparison with 1
        // unboxes it. A null type falls into the card branch.
        if (data.getType() != null && data.getType() == 1) {
            // No root is given to the inflater, because addMessageItemView and
            // addMessageContentView attach the view themselves.
            view = LayoutInflater.from(AppApplication.getAppContext()).inflate(R.layout.custom_layout_tips, null, false);
            customMessageViewGroup.addMessageItemView(view);
        } else {
            view = LayoutInflater.from(AppApplication.getAppContext()).inflate(R.layout.test_custom_message_layout1, null, false);
            customMessageViewGroup.addMessageContentView(view);
        }
        if (data.getType() != null && data.getType() == 1) {
            TextView textView = view.findViewById(R.id.chat_tips_tv);

            // An empty tip text leaves the layout's default text in place.
            if(JudgeUtil.INSTANCE.isNotEmpty(data.getTipsText())){
                textView.setText(data.getTipsText());
            }
        } else {
            DrawableTextView tv_title = view.findViewById(R.id.tv_card_msg_title);
            ImageView iv_avatar = view.findViewById(R.id.iv_card_msg_avatar);
            TextView tv_nickname = view.findViewById(R.id.tv_card_msg_nickname);
            RecyclerView rv_label = view.findViewById(R.id.rv_card_msg_label);
            ShapeTextView tv_operate = view.findViewById(R.id.tv_card_msg_operate);
            // Card types other than 1 and 2, or null, keep the layout's default title and button
            // look.
            if (data.getCardType() != null) {
                if (data.getCardType() == 1) {
                    tv_title.setText("导师推荐");
                    tv_operate.setText("下单");
                } else if (data.getCardType() == 2) {
                    tv_title.setText("导师评价");
                    tv_operate.setText("去评价");
                    // Only the comment card recolors the button, and it fills the button with the
                    // accent color.
                    tv_operate.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(AppManager.getInstance().getTopActivity(), R.color.common_accent_color)).intoBackground();
                }
            }
            tv_nickname.setText(data.getNickname());
            GlideApp.with(AppManager.getInstance().getTopActivity()).load(data.getAvatar()).into(iv_avatar);
            // Labels are comma-separated icon values. For example, "a,b" becomes two
            // UserLabelEntity items with icons "a" and "b", shown in a horizontal list. Empty
            // labels leave the list without an adapter.
            if (!TextUtils.isEmpty(data.getLabels())) {
                String[] temps = data.getLabels().split(",");
                ArrayList<UserLabelEntity> userLabelEntities = new ArrayList<>();
                for (String item : temps) {
                    UserLabelEntity entity = new UserLabelEntity();
                    entity.setIcon(item);
                    userLabelEntities.add(entity);
                }
                rv_label.setLayoutManager(new LinearLayoutManager(AppManager.getInstance().getTopActivity(), LinearLayoutManager.HORIZONTAL, false));
                BaseListAdapter adapter = new UserLabelAdapter(AppManager.getInstance().getTopActivity());
                rv_label.setAdapter(adapter);
                adapter.setItems(userLabelEntities);
            }
            // A clickable view consumes touches on the card, so they do not fall through to the
            // parent.
            view.setClickable(true);
            tv_operate.setOnClickListener(v -> {
                // The card type is read again when the button is clicked. It is null-checked
                // first, because the comparisons below unbox it.
                if (data.getCardType() == null) {
                    return;
                }
                if (data.getCardType() == 1) {
                    TutorPayActivity.start3(AppManager.getInstance().getTopActivity(), data.getTutorId());
                } else if (data.getCardType() == 2) {
                    // The course id is read from the default MMKV store under "course_id" at click
                    // time, not from the message.
                    TutorCommentActivity.launch(AppManager.getInstance().getTopActivity(), MMKV.defaultMMKV().decodeString("course_id"));
                }
            });
        }
    }
}
