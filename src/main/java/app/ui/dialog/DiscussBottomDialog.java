/*
 * Shows a user's profile card in a dialog and lets the viewer close it, open a chat with that
 * user, or open their profile page. The constructor binds the views, wires the three buttons to
 * onClick, fills the optional label row, loads the level image, and finally starts a network
 * request for the user. When that request returns data, the callback stores the user and fills the
 * avatar, nickname, signature and game tags. Its anonymous listener reaches the builder's private
 * fields through the static accessors at the end. onClick uses the stored user only for the chat
 * name, and the userId passed in for everything else.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.user.GetUserDataApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.UserLabelEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.ui.adapter.community.GameDialogAdapter;
import app.course.adapter2.UserLabelAdapter;
import app.util2.ChatNavigator;
import app.util2.ListUtils;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

public final class DiscussBottomDialog {

    public static final class Builder
        extends BaseDialog.Builder<Builder> {

        /**
         * The three button fields are compared by identity in onClick, so each must stay the exact
         * view passed to setOnClickListener.
         */
        private final ImageView closeButton;
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView signatureView;
        private final TagFlowLayout labelLayout;
        private final TextView privateMsgButton;
        private final TextView userIndexButton;

        /**
         * Written only through setUser from the request callback, so it stays null if the request
         * fails or returns no data.
         */
        private UserEntity user;
        /**
         * Kept apart from user so chat and profile navigation work even when the profile request
         * fails.
         */
        private final String userId;

        /**
         * labels fills the horizontal label row and level is handed to Glide as the source of the
         * level badge image.
         */
        public Builder(Context context, String userId, List<UserLabelEntity> labels, String level) {
            super(context);
            setContentView(R.layout.dialog_discuss_bottom_layout);
            this.userId = userId;

            closeButton = findViewById(R.id.btn_close);
            avatarView = findViewById(R.id.iv_user_avatar);
            nameView = findViewById(R.id.tv_user_name);
            signatureView = findViewById(R.id.tv_user_signature);
            RecyclerView labelName = findViewById(R.id.rv_user_label);
            ImageView teacherTipImage = findViewById(R.id.iv_user_lv);
            labelLayout = findViewById(R.id.tag_game_list);
            privateMsgButton = findViewById(R.id.btn_private_msg);
            userIndexButton = findViewById(R.id.btn_user_index);

            // Routes clicks on these three views to onClick, so they are the only views it
            // handles.
            setOnClickListener(closeButton, privateMsgButton, userIndexButton);

            // When labels is empty, the RecyclerView gets no layout manager or adapter and shows
            // nothing.
            if(!ListUtils.isEmpty(labels)){
                labelName.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                BaseListAdapter<UserLabelEntity> userLabelAdapter = new UserLabelAdapter(getContext());
                labelName.setAdapter(userLabelAdapter);
                userLabelAdapter.setItems(labels);
            }

            GlideApp.with(getContext()).load(level).into(teacherTipImage);

            // The request is started last because its success callback writes into views that must
            // already be bound above.
            loadUser(userId);
        }

        /**
         * Fetches one user's data by id; the response fills the views only on success with
         * non-null data, and failures are ignored.
         */
        private void loadUser(String userId) {
            // The request is bound to the application-wide lifecycle, not to the dialog, so the
            // callback can still arrive after the dialog is dismissed.
            EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new GetUserDataApi()
                    .setUserId(userId))
                .tag("remark")
                .request(new OnHttpListener<HttpData<UserEntity>>() {
                    @Override
                    public void onSucceed(HttpData<UserEntity> data) {
                        // A response without data leaves every view as laid out and user stays
                        // null.
                        if (data.getData() != null) {
                            setUser(Builder.this, data.getData());

                            GlideApp.with(getContext())
                                .load(getUser(Builder.this).getAvatar())
                                .circleCrop()
                                .into(getAvatarView((Builder.this)));

                            getNameView(Builder.this).setText(getUser(Builder.this).getNickname());
                            // A null or empty signature is written as "", which clears any text
                            // the layout preset.
                            getSignatureView(Builder.this).setText(TextUtils.isEmpty(getUser(Builder.this).getSignature()) ? "" : getUser(Builder.this).getSignature());
                            // With no games the flow layout keeps no adapter and stays empty.
                            if (!ListUtils.isEmpty(getUser(Builder.this).getGameUserVoList())) {
                                GameDialogAdapter gameDialogAdapter = new GameDialogAdapter(getContext(), getUser(Builder.this).getGameUserVoList());
                                getLabelLayout(Builder.this).setAdapter(gameDialogAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // 加载失败时不做处理
                    }
                });
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Every branch dismisses the dialog before it navigates, so the card never stays open
            // behind the chat or profile screen.
            if (view == closeButton) {
                dismiss();
            } else if (view == privateMsgButton) {
                dismiss();
                // user is assigned only by a successful load with non-null data; before that the
                // chat opens without a name.
                ChatNavigator.getInstance().startChat(1, userId, user != null ? user.getNickname() : null, true);

            } else if (view == userIndexButton) {
                dismiss();

                Intent intent = new Intent(getContext(), PersonIndexActivity.class);
                // The profile screen receives the id under the extra key "id"; it is the
                // constructor argument, not a field of the loaded user.
                intent.putExtra("id", userId);
                startActivity(intent);
            }
        }

        /**
         * These static accessors let the anonymous request listener read and write the builder's
         * private fields; setUser also returns the value it stored.
         */
        public static UserEntity getUser(DiscussBottomDialog.Builder builder) {
            return builder.user;
        }

        public static UserEntity setUser(DiscussBottomDialog.Builder builder, UserEntity user) {
            builder.user = user;
            return user;
        }

        public static ImageView getAvatarView(DiscussBottomDialog.Builder builder) {
            return builder.avatarView;
        }

        public static TextView getNameView(DiscussBottomDialog.Builder builder) {
            return builder.nameView;
        }

        public static TextView getSignatureView(DiscussBottomDialog.Builder builder) {
            return builder.signatureView;
        }

        public static TagFlowLayout getLabelLayout(DiscussBottomDialog.Builder builder) {
            return builder.labelLayout;
        }
    }
}
