/*
 * Shows one competition's schedule for the signed-in team: a horizontal strip of rounds, both
 * teams' names, badges and lineups, win or loss icons, and result screenshots. initView binds the
 * views, then initData starts two independent GET requests: the round list and the detail. The
 * detail callback fills shared state that onClick depends on. That state is the captain flag, my
 * team id, the group chat id and both screenshot URL lists. Uploading screenshots posts the picked
 * files under my team id, then reloads the detail so the new screenshots appear.
 */
package com.garlazo.kgc.ui.activity.competition;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.CompetitionScheduleApi;
import com.garlazo.kgc.http.api.competition.GetCompetitionChatApi;
import com.garlazo.kgc.http.api.competition.ScheduleApi;
import com.garlazo.kgc.http.api.competition.UploadTeamResultApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.CompetitionDetailEntity;
import com.garlazo.kgc.http.response.competition.CompetitionScheduleEntity;
import com.garlazo.kgc.http.response.competition.ScheduleEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.competition.MyTeamUsersAdapter;
import app.competition.OpponentTeamUsersAdapter;
import app.competition.ScheduleAdapter;
import app.util2.ListUtils;
import androidx.core.content.ContextCompat;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 名称：赛事赛程界面
 */
public class CompetitionScheduleActivity extends AppActivity {
    private RecyclerView scheduleList;          // 赛程列表
    private ScheduleAdapter scheduleAdapter;

    /**
     * Shows only main players (type 1 or no type); substitutes go to the two fixed slots declared
     * below instead.
     */
    private MyTeamUsersAdapter myTeamAdapter;   // 我方队伍阵容
    /**
     * Placeholder views for each substitute slot; both are hidden once a substitute is written
     * into that slot, and stay visible otherwise.
     */
    private View mySubOneEmptyOne, mySubOneEmptyTwo, mySubTwoEmptyOne, mySubTwoEmptyTwo;
    private ImageView mySubOneImage, mySubTwoImage;
    private TextView mySubOneNickname, mySubOneRoleName, mySubTwoNickname, mySubTwoRoleName;

    /**
     * Receives the rival's main players, or five blank beans when the detail has no rival lineup.
     */
    private OpponentTeamUsersAdapter rivalTeamAdapter;   // 对手队伍阵容
    private View rivalSubOneEmptyOne, rivalSubOneEmptyTwo, rivalSubTwoEmptyOne, rivalSubTwoEmptyTwo;
    private ImageView rivalSubOneImage, rivalSubTwoImage;
    private TextView rivalSubOneNickname, rivalSubOneRoleName, rivalSubTwoNickname, rivalSubTwoRoleName;

    /**
     * Made visible only when the detail carries an opponent team.
     */
    private ShapeLinearLayout resultLayout;        // 战况布局
    private ShapeRelativeLayout myLayout, rivalLayout;        // 我方比分 对手比分
    private ImageView myResultImage, rivalResultImage;        // 我的截图  对手截图
    private DrawableTextView myResultTips, rivalResultTips;  // 我的提示  对手提示
    private ImageView myTeamBadge, rivalTeamBadge;           // 我的队伍徽章  对手队伍徽章
    private TextView myTeamNameView, rivalTeamNameView;
    /**
     * Shown only when the schedule status is 2 or 3; each gets the victory or defeat drawable,
     * opposite to the other.
     */
    private ImageView myResultStateImage, rivalResultStateImage;// 我方对方的胜负状态图标

    private ImageView uploadResultButton;
    private FrameLayout battleGroupButton;
    private ShapeTextView msgCountView;
    /**
     * Screenshot URLs split from my team's comma-separated result string; empty until a detail
     * with a result arrives, which decides whether tapping my side previews or uploads.
     */
    private List<String> myTeamImages = new ArrayList<>();
    /**
     * Same as myTeamImages but for the opponent; while empty, tapping the rival side does nothing.
     */
    private List<String> rivalTeamImages = new ArrayList<>();
    /**
     * Read once from the launching intent and reused for the round list, the detail and the reload
     * after an upload.
     */
    private String competitionId;
    /**
     * Taken from the opponent team, not my team, and sent as the relevance id when asking for the
     * chat; null until the detail loads with an opponent.
     */
    private String groupChatId;          // 群聊ID
    /**
     * Sent as the id of the upload request, so an upload before the detail loads carries null.
     */
    private String myTeamId;             // 我们的队伍id
    /**
     * Captain flag from the detail; both upload paths allow null or 1 and refuse every other
     * value.
     */
    private Integer myTeamRole;          // 我的身份

    @Override
    public int getLayoutId() {
        // The layout must contain every id looked up in initView, or the matching field stays null
        // and the first use throws.
        return R.layout.activity_competition_schedule;
    }

    @Override
    public void initView() {
        // Read from the "id" extra; the callers of this screen must supply it under that key.
        competitionId = getIntent().getStringExtra("id"); // 赛事ID

        // 赛程列表
        scheduleList = findViewById(R.id.rv_competition_schedule);
        // Rounds scroll sideways; the adapter is created empty and filled later by
        // loadScheduleList.
        scheduleList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Without an item animator, setData replaces rows without the default change animations.
        scheduleList.setItemAnimator(null);
        scheduleAdapter = new ScheduleAdapter(getContext());
        scheduleList.setAdapter(scheduleAdapter);
        resultLayout = findViewById(R.id.layout_result);
        myLayout = findViewById(R.id.layout_competition_schedule_my);
        rivalLayout = findViewById(R.id.layout_competition_schedule_rival);
        myResultImage = findViewById(R.id.iv_competition_schedule_my_result);
        myResultTips = findViewById(R.id.tv_my_result_tips);
        rivalResultImage = findViewById(R.id.iv_competition_schedule_rival_result);
        rivalResultTips = findViewById(R.id.tv_rival_result_tips);
        myTeamBadge = findViewById(R.id.iv_competition_schedule_my_team_badge);
        rivalTeamBadge = findViewById(R.id.iv_competition_schedule_rival_team_badge);
        myTeamNameView = findViewById(R.id.tv_competition_schedule_my_team_name);
        rivalTeamNameView = findViewById(R.id.tv_competition_schedule_rival_team_name);
        myResultStateImage = findViewById(R.id.iv_schedule_result_state_my);
        rivalResultStateImage = findViewById(R.id.iv_schedule_result_state_rival);

        // 队伍头像
        mySubOneImage = findViewById(R.id.iv_schedule_my_sub_one);
        mySubTwoImage = findViewById(R.id.iv_schedule_my_sub_two);
        rivalSubTwoImage = findViewById(R.id.iv_schedule_rival_sub_two);
        rivalSubOneImage = findViewById(R.id.iv_schedule_rival_sub_one);

        // 队伍姓名
        mySubOneNickname = findViewById(R.id.tv_schedule_my_sub_one_nickname);
        mySubOneRoleName = findViewById(R.id.tv_schedule_my_sub_one_role_name);
        mySubTwoNickname = findViewById(R.id.tv_schedule_my_sub_two_nickname);
        mySubTwoRoleName = findViewById(R.id.tv_schedule_my_sub_two_role_name);

        rivalSubOneNickname = findViewById(R.id.tv_schedule_rival_sub_one_nickname);
        rivalSubOneRoleName = findViewById(R.id.tv_schedule_rival_sub_one_role_name);
        rivalSubTwoNickname = findViewById(R.id.tv_schedule_rival_sub_two_nickname);
        rivalSubTwoRoleName = findViewById(R.id.tv_schedule_rival_sub_two_role_name);

        // 填充用的占位图标
        mySubOneEmptyOne = findViewById(R.id.view_my_sub_one_empty_one);
        mySubOneEmptyTwo = findViewById(R.id.view_my_sub_one_empty_two);
        mySubTwoEmptyOne = findViewById(R.id.view_my_sub_two_empty_one);
        mySubTwoEmptyTwo = findViewById(R.id.view_my_sub_two_empty_two);

        rivalSubOneEmptyOne = findViewById(R.id.view_rival_sub_one_empty_one);
        rivalSubOneEmptyTwo = findViewById(R.id.view_rival_sub_one_empty_two);
        rivalSubTwoEmptyOne = findViewById(R.id.view_rival_sub_two_empty_one);
        rivalSubTwoEmptyTwo = findViewById(R.id.view_rival_sub_two_empty_two);

        RecyclerView tvCompetitionScheduleMyTeam = findViewById(R.id.rv_competition_schedule_my_team);

        RecyclerView rvCompetitionScheduleRivalTeam = findViewById(R.id.rv_competition_schedule_rival_team);
        uploadResultButton = findViewById(R.id.btn_schedule_upload_result);
        battleGroupButton = findViewById(R.id.btn_schedule_battle_group);
        msgCountView = findViewById(R.id.tv_competition_schedule_msg_count);

        // All four views route to onClick, which tells them apart by identity comparison with
        // these fields.
        setOnClickListener(myLayout, rivalLayout, uploadResultButton, battleGroupButton);
        // 我们的阵容
        tvCompetitionScheduleMyTeam.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        tvCompetitionScheduleMyTeam.setItemAnimator(null);
        // The adapter is kept in a field because the detail callback feeds it the main players
        // later.
        tvCompetitionScheduleMyTeam.setAdapter(myTeamAdapter = new MyTeamUsersAdapter(this));

        // 对手的阵容
        rvCompetitionScheduleRivalTeam.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        rvCompetitionScheduleRivalTeam.setItemAnimator(null);
        // Same setup for the rival lineup, with the rival adapter kept for the detail callback.
        rvCompetitionScheduleRivalTeam.setAdapter(rivalTeamAdapter = new OpponentTeamUsersAdapter(this));
    }

    /**
     * 打开群聊
     */

    private void openGroupChat() {
        // Looks up the chat tied to groupChatId and opens it in ChatActivity; a missing body or an
        // empty chat id only shows a toast.
        EasyHttp.get(this).api(new GetCompetitionChatApi().setRelevanceId(groupChatId))
                .request(new HttpCallback<HttpData<CompetitionDetailEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<CompetitionDetailEntity> result) {
                        if (result.getData() == null) {
                            toast("暂无群聊");
                            return;
                        }
                        if (result.getData() != null) {
                            if (TextUtils.isEmpty(result.getData().getId())) {
                                toast("暂无群聊");
                                return;
                            }
                            // The ChatInfo carries the returned id and name plus fixed flags, and
                            // travels to ChatActivity under the "chat_info" extra.
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setType(2);
                            chatInfo.setId(result.getData().getId());
                            chatInfo.setChatName(result.getData().getTimName());
                            chatInfo.setDark(false);
                            chatInfo.setNotShowMore(true);
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra("chat_info", chatInfo);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 加载赛程列表
     */
    private void loadScheduleList() {
        // A null or empty list leaves the adapter as it was, so a repeated call never blanks
        // rounds already shown.
        EasyHttp.get(this)
                .api(new ScheduleApi()
                        .setCompetitionId(competitionId))
                .request(new HttpCallback<HttpData<List<ScheduleEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<ScheduleEntity>> result) {
                        if (!ListUtils.isEmpty(result.getData())) {
                            scheduleAdapter.setData(result.getData());
                        }
                    }
                });
    }

    /**
     * 加载赛事赛程详情
     */
    private void loadCompetitionSchedule(String competitionId) {
        // Fills both teams from one response; it runs from initData and again after each
        // successful upload, so every block overwrites earlier values rather than appending.
        EasyHttp.get(this)
                .api(new CompetitionScheduleApi()
                        .setCompetitionId(competitionId))
                .request(new HttpCallback<HttpData<CompetitionScheduleEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<CompetitionScheduleEntity> result) {
                        if (result.getData() != null) {
                            CompetitionScheduleEntity information = result.getData();
                            // Stored before the null checks below, so the captain flag updates
                            // even when my team is absent.
                            myTeamRole = information.getCaptainFlag();
                            // 我的队伍信息
                            if (information.getMyTeam() != null) {
                                // Outside statuses 2 and 3 the icons are not touched, so they keep
                                // whatever visibility and image they already had.
                                if (information.getScheduleStatus() == 2 || information.getScheduleStatus() == 3) {
                                    myResultStateImage.setVisibility(View.VISIBLE);
                                    rivalResultStateImage.setVisibility(View.VISIBLE);
                                    // Team status 1 gives me victory and the rival defeat; 2 or 3
                                    // gives the reverse; any other value leaves the icons visible
                                    // but unchanged.
                                    if (information.getMyTeam().getTeamStatus() == 1) {
                                        // 我赢了，对方就输了
                                        myResultStateImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_schedule_victory));
                                        rivalResultStateImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_schedule_defeat));
                                    } else if (information.getMyTeam().getTeamStatus() == 2 || information.getMyTeam().getTeamStatus() == 3) {
                                        // 我输了，对方就赢了
                                        rivalResultStateImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_schedule_victory));
                                        myResultStateImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_schedule_defeat));
                                    }
                                }
                                // Captured here because uploadResultFiles sends it as the id of
                                // the upload.
                                myTeamId = information.getMyTeam().getId();
                                myTeamNameView.setText(information.getMyTeam().getTeamName());
                                GlideApp.with(getContext()).asBitmap().load(information.getMyTeam().getTeamBadge()).into(myTeamBadge);
                                // With an empty result string the old list, tip and image stay as
                                // they were.
                                if (!TextUtils.isEmpty(information.getMyTeam().getTeamResult())) {
                                    if (!ListUtils.isEmpty(myTeamImages)) {
                                        myTeamImages.clear();
                                    }
                                    if (!TextUtils.isEmpty(information.getMyTeam().getTeamResult())) {
                                        // For example "a.jpg,b.jpg" becomes a new list of two,
                                        // which the preview receives whole while only the first is
                                        // drawn as the thumbnail.
                                        List<String> items = Arrays.asList(information.getMyTeam().getTeamResult().split(","));
                                        myTeamImages = new ArrayList<>(items);
                                    }
                                    myResultTips.setVisibility(View.GONE);
                                    myResultImage.setVisibility(View.VISIBLE);
                                    // Only the first screenshot is shown on the card; the tip is
                                    // hidden in favour of it.
                                    GlideApp.with(getContext()).load(myTeamImages.get(0)).into(myResultImage);
                                }

                            }
                            // 我的队伍阵容
                            if (!ListUtils.isEmpty(information.getMyTeamUsers())) {
                                // Players are split by type: 1 is a main player, any other
                                // non-null value is a substitute.
                                ArrayList<CompetitionScheduleEntity.MyTeamUsersBean> mainUsers = new ArrayList<>();
                                ArrayList<CompetitionScheduleEntity.MyTeamUsersBean> alternatesUsers = new ArrayList<>();
                                for (CompetitionScheduleEntity.MyTeamUsersBean userBean : information.getMyTeamUsers()) {
                                    if (userBean.getType() != null) {
                                        if (userBean.getType() == 1) {
                                            mainUsers.add(userBean);
                                        } else {
                                            alternatesUsers.add(userBean);
                                        }
                                    } else {
                                        // A missing type is written back as 1 on the bean itself,
                                        // so the adapter sees such players as main players.
                                        userBean.setType(1);
                                        mainUsers.add(userBean);
                                    }
                                }
                                // setData receives a freshly built list on each load, so a reload
                                // replaces rather than adds rows.
                                myTeamAdapter.setData(mainUsers);
                                // 如果有替补，加载替补
                                if (!ListUtils.isEmpty(alternatesUsers)) {
                                    // Only sizes 1 and 2 are handled: one substitute fills the
                                    // first slot, two fill both, and any other count writes no
                                    // slot.
                                    if (alternatesUsers.size() == 1) {
                                        mySubOneEmptyOne.setVisibility(View.GONE);
                                        mySubOneEmptyTwo.setVisibility(View.GONE);

                                        GlideApp.with(getContext()).asBitmap().load(alternatesUsers.get(0).getUserAvatar()).into(mySubOneImage);
                                        mySubOneNickname.setText(alternatesUsers.get(0).getUserName());
                                        mySubOneRoleName.setText(alternatesUsers.get(0).getGameRoleName());
                                    } else if (alternatesUsers.size() == 2) {
                                        mySubOneEmptyOne.setVisibility(View.GONE);
                                        mySubOneEmptyTwo.setVisibility(View.GONE);

                                        mySubTwoEmptyOne.setVisibility(View.GONE);
                                        mySubTwoEmptyTwo.setVisibility(View.GONE);

                                        GlideApp.with(getContext()).asBitmap().load(alternatesUsers.get(0).getUserAvatar()).into(mySubOneImage);
                                        mySubOneNickname.setText(alternatesUsers.get(0).getUserName());
                                        mySubOneRoleName.setText(alternatesUsers.get(0).getGameRoleName());

                                        GlideApp.with(getContext()).asBitmap().load(alternatesUsers.get(1).getUserAvatar()).into(mySubTwoImage);
                                        mySubTwoNickname.setText(alternatesUsers.get(1).getUserName());
                                        mySubTwoRoleName.setText(alternatesUsers.get(1).getGameRoleName());
                                    }
                                }
                            }
                            // 对手队伍信息
                            if (information.getOpponentTeam() != null) {
                                // The result area appears only when there is an opponent, since
                                // both scores sit in it.
                                resultLayout.setVisibility(View.VISIBLE);
                                // The chat id comes from the opponent team, so without an opponent
                                // the battle group button sends a null id.
                                groupChatId = information.getOpponentTeam().getGroupChatId();
                                GlideApp.with(getContext()).asBitmap().load(information.getOpponentTeam().getTeamBadge()).into(rivalTeamBadge);
                                rivalTeamNameView.setText(information.getOpponentTeam().getTeamName());
                                // Mirrors my team's handling: split the comma-separated string
                                // into a new list and draw the first entry.
                                if (!TextUtils.isEmpty(information.getOpponentTeam().getTeamResult())) {
                                    if (!ListUtils.isEmpty(rivalTeamImages)) {
                                        rivalTeamImages.clear();
                                    }
                                    if (!TextUtils.isEmpty(information.getOpponentTeam().getTeamResult())) {
                                        List<String> items = Arrays.asList(information.getOpponentTeam().getTeamResult().split(","));
                                        rivalTeamImages = new ArrayList<>(items);
                                    }
                                    rivalResultImage.setVisibility(View.VISIBLE);
                                    rivalResultTips.setVisibility(View.GONE);
                                    GlideApp.with(getContext()).load(rivalTeamImages.get(0)).into(rivalResultImage);
                                }
                            }
                            // 对手的队伍阵容
                            if (!ListUtils.isEmpty(information.getOpponentTeamUsers())) {
                                ArrayList<CompetitionScheduleEntity.OpponentTeamUsersBean> rivalMainUsers = new ArrayList<>();
                                ArrayList<CompetitionScheduleEntity.OpponentTeamUsersBean> rivalAlternatesUsers = new ArrayList<>();
                                // The same type rule as for my team: 1 or null is main (null is
                                // rewritten to 1), anything else is a substitute.
                                for (CompetitionScheduleEntity.OpponentTeamUsersBean userBean : information.getOpponentTeamUsers()) {
                                    if (userBean.getType() != null) {
                                        if (userBean.getType() == 1) {
                                            rivalMainUsers.add(userBean);
                                        } else {
                                            rivalAlternatesUsers.add(userBean);
                                        }
                                    } else {
                                        userBean.setType(1);
                                        rivalMainUsers.add(userBean);
                                    }
                                }
                                rivalTeamAdapter.setData(rivalMainUsers);
                                // 如果有替补，加载替补
                                if (!ListUtils.isEmpty(rivalAlternatesUsers)) {
                                    // One or two substitutes fill the rival slots exactly as on my
                                    // side.
                                    if (rivalAlternatesUsers.size() == 1) {
                                        rivalSubOneEmptyOne.setVisibility(View.GONE);
                                        rivalSubOneEmptyTwo.setVisibility(View.GONE);

                                        GlideApp.with(getContext()).asBitmap().load(rivalAlternatesUsers.get(0).getUserAvatar()).into(rivalSubOneImage);
                                        rivalSubOneNickname.setText(rivalAlternatesUsers.get(0).getUserName());
                                        rivalSubOneRoleName.setText(rivalAlternatesUsers.get(0).getGameRoleName());
                                    } else if (rivalAlternatesUsers.size() == 2) {
                                        rivalSubOneEmptyOne.setVisibility(View.GONE);
                                        rivalSubOneEmptyTwo.setVisibility(View.GONE);

                                        rivalSubTwoEmptyOne.setVisibility(View.GONE);
                                        rivalSubTwoEmptyTwo.setVisibility(View.GONE);

                                        GlideApp.with(getContext()).asBitmap().load(rivalAlternatesUsers.get(0).getUserAvatar()).into(rivalSubOneImage);
                                        rivalSubOneNickname.setText(rivalAlternatesUsers.get(0).getUserName());
                                        rivalSubOneRoleName.setText(rivalAlternatesUsers.get(0).getGameRoleName());

                                        GlideApp.with(getContext()).asBitmap().load(rivalAlternatesUsers.get(1).getUserAvatar()).into(rivalSubTwoImage);
                                        rivalSubTwoNickname.setText(rivalAlternatesUsers.get(1).getUserName());
                                        rivalSubTwoRoleName.setText(rivalAlternatesUsers.get(1).getGameRoleName());
                                    }
                                }

                            } else {
                                // 没有阵容数据时用五个空位占位
                                ArrayList<CompetitionScheduleEntity.OpponentTeamUsersBean> teamUsers = new ArrayList<>();
                                // Five empty beans give the rival adapter five placeholder rows
                                // when the response has no opponent players.
                                for (int i = 0; i < 5; i++) {
                                    teamUsers.add(new CompetitionScheduleEntity.OpponentTeamUsersBean());
                                }
                                rivalTeamAdapter.setData(teamUsers);
                            }

                        }
                    }
                });
    }


    /**
     * The two requests are independent and may finish in either order; neither reads state set by
     * the other.
     */
    @Override
    public void initData() {
        // 加载列表
        loadScheduleList();

        // 加载赛事赛程
        loadCompetitionSchedule(competitionId);
    }


    @Override
    public void onClick(View view) {
        // The upload button always opens the picker for a captain, even when screenshots already
        // exist.
        if (view == uploadResultButton) {
            // 只有我们的队长才可以上传截图
            if (myTeamRole == null || myTeamRole == 1) {
                selectResultImages();
            } else {
                toast("只有队长才能上传截图");
            }
        } else if (view == battleGroupButton) {
            openGroupChat();
        } else if (view == rivalLayout) {
            // Nothing happens until the opponent has a result string; there is no upload path on
            // the rival side.
            if (ListUtils.isEmpty(rivalTeamImages)) {
                return;
            }
            ImagePreviewActivity.start(getContext(), rivalTeamImages);
        } else if (view == myLayout) {
            if (ListUtils.isEmpty(myTeamImages)) {
                // 只有我们的队长才可以上传截图
                if (myTeamRole == null || myTeamRole == 1) {
                    selectResultImages();
                } else {
                    toast("只有队长才能上传截图");
                }
            } else {
                ImagePreviewActivity.start(getContext(), myTeamImages);
            }

        }
    }


    /**
     * Wraps each picked path in a File and hands the whole list to a single upload request.
     */
    private void uploadPathsAsFiles(List<String> paths) {
        ArrayList<File> files = new ArrayList<>();
        for (String p : paths) {
            files.add(new File(p));
        }
        uploadResultFiles(files);
    }

    /**
     * Does the same conversion as uploadPathsAsFiles, and ends in the same upload call.
     */
    private void uploadRivalPathsAsFiles(List<String> paths) {
        ArrayList<File> files = new ArrayList<>();
        for (String p : paths) {
            files.add(new File(p));
        }
        uploadResultFiles(files);
    }

    private void selectResultImages() {
        // Both branches open the picker with a limit of 9 images; only the callback reference
        // differs by SDK level, and both callbacks convert paths and upload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ImageSelectActivity.start(this, 9, this::uploadPathsAsFiles);
        } else {
            ImageSelectActivity.start(this, 9, this::uploadRivalPathsAsFiles);
        }
    }

    /**
     * Posts every picked file in one request under myTeamId; nothing local changes until the
     * reload below succeeds.
     */
    private void uploadResultFiles(List<File> imagesFile) {
        EasyHttp.post(this)
                .api(new UploadTeamResultApi()
                        .setId(myTeamId)
                        .setFile(imagesFile))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The reload rebuilds the screenshot lists from the server's result
                        // strings, so a successful upload shows up through this call.
                        loadCompetitionSchedule(competitionId);
                    }
                });
    }
}
