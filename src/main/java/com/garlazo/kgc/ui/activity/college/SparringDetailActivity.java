/*
 * Shows one sparring partner's profile, fetched by the id that start puts in the launching intent.
 * initView binds the views and the game list adapter, then initData sends one detail request whose
 * callback fills the views. The callback also stores imId and voiceUrl, which onClick later reads
 * to open a chat or play the voice clip. Playback runs through the shared AudioPlayer singleton,
 * so the play/pause icon here is kept in step with it by hand and playback is stopped in
 * onDestroy.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetSparringDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.SparringListEntity;
import com.garlazo.kgc.other.im.component.AudioPlayer;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.course.adapter.SparringGameAdapter;
import app.util2.ChatNavigator;
import app.util2.ListUtils;

public class SparringDetailActivity extends AppActivity {

    private ImageView avatar;
    private ImageView avatarBg;
    private TextView name;
    private ImageView voiceState;
    private LinearLayout voiceLayout;
    private TextView signature;
    private SparringGameAdapter adapter;
    private ShapeTextView chatButton;
    private FrameLayout orderButton;
    /**
     * Left unset when the response has an empty user id, which makes the chat button show a fixed
     * message instead of opening a chat.
     */
    private String imId;
    /**
     * Set only when the response has a voice clip; otherwise the voice layout is hidden, so the
     * play click can't reach startPlay.
     */
    private String voiceUrl;

    /**
     * Puts the id under the key "id", which the order click and the detail request read back with
     * getString("id"). FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SparringDetailActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sparring_detail_layout;
    }

    @Override
    public void initView() {
        avatar = findViewById(R.id.iv_sparring_avatar);
        avatarBg = findViewById(R.id.iv_sparring_avatar_bg);
        name = findViewById(R.id.tv_sparring_name);
        voiceState = findViewById(R.id.iv_sparring_voice_state);
        voiceLayout = findViewById(R.id.layout_sparring_voice);
        signature = findViewById(R.id.tv_sparring_signature);
        RecyclerView recyclerView = findViewById(R.id.rv_sparring_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        chatButton = findViewById(R.id.btn_sparring_chat);
        orderButton = findViewById(R.id.btn_sparring_order);
        // The adapter is kept in a field because the response callback fills it later.
        recyclerView.setAdapter(adapter = new SparringGameAdapter(getContext()));
        setOnClickListener(voiceLayout, voiceState, chatButton, orderButton);
    }

    @Override
    public void initData() {
        loadSparringDetail();
    }

    @Override
    public void onClick(View view) {
        if (view == chatButton) {
            if (!TextUtils.isEmpty(imId)) {
                // Opens a chat with the stored user id, passing a fixed label and a mode value of
                // 1.
                ChatNavigator.getInstance().startChat(1, imId, "陪练", Boolean.TRUE);
            } else {
                toast("暂时无法联系");
            }
        } else if (view == orderButton) {
            SparringPayActivity.start(getContext(), getString("id"));
        } else if (view == voiceState || view == voiceLayout) {
            // The player is shared, so this asks it whether anything is playing rather than
            // keeping a flag here. While it plays, a tap stops it and shows the play icon.
            if (AudioPlayer.getInstance().isPlaying()) {
                voiceState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_sparring_voice_play));
                AudioPlayer.getInstance().stopPlay();
            } else {
                voiceState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_sparring_voice_pause));
                // The pause icon is set before playback starts, and resetVoiceIcon is handed to
                // startPlay to turn it back to the play icon.
                AudioPlayer.getInstance().startPlay(voiceUrl, this::resetVoiceIcon);
            }
        }
    }

    private void loadSparringDetail() {
        EasyHttp.get(this)
                .api(new GetSparringDetailApi().setPtUserId(getString("id")))
                .request(new HttpCallback<HttpData<SparringListEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<SparringListEntity> data) {
                        // A response with no data changes nothing, so every view keeps its layout
                        // default.
                        if (data.getData() != null) {
                            SparringListEntity sparringListEntity = data.getData();

                            if(!TextUtils.isEmpty(sparringListEntity.getUserId())){
                                imId = sparringListEntity.getUserId();
                            }

                            GlideApp.with(getContext())
                                    .load(sparringListEntity.getUserAvatar())
                                    .circleCrop()
                                    .into(avatar);

                            // An empty or missing game list leaves the adapter with its initial
                            // data.
                            if (!ListUtils.isEmpty(sparringListEntity.getGameVoList())) {
                                adapter.setData(sparringListEntity.getGameVoList());
                            }

                            name.setText(sparringListEntity.getUserName());
                            // A null sex skips both the name icon and the avatar background. A
                            // value of 1 picks the male resources, and any other value, such as 0
                            // or 2, picks the female ones.
                            if (sparringListEntity.getUserSex() != null) {
                                Drawable drawable;
                                if (sparringListEntity.getUserSex() == 1) {
                                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_sparring_sex_man);
                                } else {
                                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_sparring_sex_woman);
                                }
                                if (drawable != null) {
                                    // setCompoundDrawables draws nothing for a drawable without
                                    // bounds, so the bounds are set to its own minimum size first.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    name.setCompoundDrawables(null, null, drawable, null);
                                }

                                GlideApp.with(getContext())
                                        .load(sparringListEntity.getUserSex() == 1 ? R.drawable.icon_sparring_man : R.drawable.icon_sparring_woman)
                                        .into(avatarBg);
                            }

                            // An empty introduction shows a fixed placeholder text instead of a
                            // blank line.
                            if (TextUtils.isEmpty(sparringListEntity.getSelfIntroduction())) {
                                signature.setText("暂无个签显示");
                            } else {
                                signature.setText(sparringListEntity.getSelfIntroduction());
                            }

                            if (!TextUtils.isEmpty(sparringListEntity.getVoice())) {
                                voiceUrl = sparringListEntity.getVoice();
                                voiceLayout.setVisibility(View.VISIBLE);
                            } else {
                                voiceLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * The isPlay flag is ignored, so every call shows the play icon.
     */
    private void resetVoiceIcon(Boolean isPlay) {
        voiceState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_sparring_voice_play));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Playback lives in the shared player, not in this activity, so it is stopped here to keep
        // the clip from playing on after the screen closes.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay();
        }
    }
}
