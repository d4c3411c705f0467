/*
 * Handles the first sign-up step: it lists teams for the competition in "id" and lets the user
 * make a single choice among selectable teams. The choice is shared with JointSelectCheckedAdapter
 * through the checkedStates SparseBooleanArray, which selectTeam updates before refreshing the
 * list. selectedTeamId stays null until a pick is made, so confirm is refused until then. On
 * confirm it opens SelectMemberActivity with the team's ID and name and "other" set to "1", then
 * finishes. If the request fails, an empty-state hint and a dialog offer to create a team,
 * reloading after CreateTeamActivity returns, or to close the screen.
 */
package com.garlazo.kgc.ui.activity.competition;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.SelectTeamApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.SelectItemEntity;
import com.garlazo.kgc.ui.activity.team.CreateTeamActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.app.AppActivity;
import app.util.ClickUtil;
import app.home.adapter2.StepAdapter;
import app.competition.JointSelectCheckedAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util.dialog.DialogUtils;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.text.support.builder.StringBuilders;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;

import java.util.List;

public class SelectTeamActivity extends AppActivity implements com.hjq.base.BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;

    private ShapeRecyclerView recyclerView;

    private ShapeTextView confirmButton;

    /**
     * Created only after a non-empty response, so item clicks can only arrive once it exists.
     */
    private JointSelectCheckedAdapter teamAdapter;

    /**
     * 当前项目的选择状态
     */
    private SparseBooleanArray checkedStates;

    /**
     * 存放选择项的位置
     */
    private int selectedPosition = -1;

    /**
     * 选择好的战队ID
     */
    private String selectedTeamId;

    /**
     * 选择好的战队名称
     */
    private String selectedTeamName;

    /**
     * 初始化步骤导航
     */
    private void initStepView() {
        // The step bar is held in locals because this screen never changes the highlighted step
        // after setup.
        RecyclerView stepRecycler = findViewById(R.id.rv_step);
        stepRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        StepAdapter stepAdapter = new StepAdapter(getContext());

        // 添加5个步骤指示器
        stepAdapter.addItem(R.drawable.icon_step_one_grey);
        stepAdapter.addItem(R.drawable.icon_step_two_grey);
        stepAdapter.addItem(R.drawable.icon_step_three_grey);
        stepAdapter.addItem(R.drawable.icon_step_four_grey);
        stepAdapter.addItem(R.drawable.icon_step_five_grey);

        stepRecycler.setAdapter(stepAdapter);
        // Index 0 highlights the first of the five indicators.
        stepAdapter.setSelectedPosition(0);
        stepRecycler.scrollToPosition(0);
    }

    /**
     * 显示退出确认对话框
     */
    private void showExitDialog() {
        new MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要退出赛事报名流程吗")
                .setCancelText(R.string.common_cancel)
                .setConfirmText("确定退出")
                .setCanceledOnTouchOutside(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * 选择项目
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectTeam(int position) {
        // 重复点击
        if (selectedPosition == position) {
            // Tapping the already chosen row does nothing, so a choice can be moved but never
            // cleared.
            return;
        }

        // The new position is marked before the old one is cleared. For example, with row 1 chosen
        // and row 3 tapped, 3 becomes true and then 1 becomes false. The initial -1 skips the
        // clearing step.
        checkedStates.put(position, true);

        // The button is tinted on the first pick and stays tinted afterwards.
        confirmButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(confirmButton.getContext(), R.color.color_5393EE)).intoBackground();

        if (selectedPosition > -1) {
            // 将上一个设置为未选中
            checkedStates.put(selectedPosition, false);

            // 刷新上一个项目
            teamAdapter.notifyItemChanged(selectedPosition);
        }

        // 刷新一下列表
        teamAdapter.notifyDataSetChanged();

        // 选中当前项
        selectedPosition = position;

        // Both values are read from the newly chosen row, after selectedPosition has been moved to
        // it.
        selectedTeamId = teamAdapter.getItem(position).getTeam().getTeamId();
        selectedTeamName = teamAdapter.getItem(selectedPosition).getTeam().getTeamName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_team;
    }

    @Override
    public void initView() {
        // The status layout is shown later only by the failure path.
        statusLayout = findViewById(R.id.hl_status_layout);
        recyclerView = findViewById(R.id.rl_base_list);
        confirmButton = findViewById(R.id.btn_select_confirm);

        // Button的文字
        confirmButton.setText(getString(R.string.common_step_next));

        // 列表布局设置
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 去掉条目动画
        recyclerView.setItemAnimator(null);

        // 初始化步骤视图
        initStepView();

        // 设置点击监听
        setOnClickListener(confirmButton);
    }

    @Override
    public void initData() {
        // The team list is requested after initView has set up the list and the button.
        loadTeams();
    }

    private void loadTeams() {
        // Each successful load builds a fresh state array and adapter, including the reload after
        // a team is created.
        EasyHttp.get(this)
                .api(new SelectTeamApi().setCompetitionId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<SelectItemEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SelectItemEntity>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            // The empty-state view is hidden only when the list has items.
                            statusLayout.hide();

                            // 初始化数据
                            checkedStates = new SparseBooleanArray(data.getData().size());

                            // 初始化适配器
                            teamAdapter = new JointSelectCheckedAdapter(getContext(), checkedStates);
                            teamAdapter.setOnItemClickListener(SelectTeamActivity.this);

                            recyclerView.setAdapter(teamAdapter);

                            teamAdapter.setItems(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request shows the empty-state view with a hint that only
                        // captains can sign up.
                        statusLayout.show();

                        statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                        statusLayout.setHint("您还没有自己的战队,只有队长才可报名参赛");

                        DialogUtils.INSTANCE
                                .showDialog(SelectTeamActivity.this.getContext(), "提示",
                                        "你还没有属于自己的战队，无法报名参赛",
                                        result -> {
                                            // The dialog reports "ok" or "cancel". The reload runs
                                            // whatever result code CreateTeamActivity returns.
                                            if (result.equals("ok")) {
                                                // 创建战队返回后重新加载数据
                                                SelectTeamActivity.this.startActivityForResult(new Intent(SelectTeamActivity.this.getContext(),
                                                        CreateTeamActivity.class), (resultCode, intent) -> loadTeams());
                                            } else if (result.equals("cancel")) {
                                                // 结束整个活动
                                                finish();
                                            }
                                        }, "立即创建", "取消", false);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // 如果点击太快的点击处理
        if (ClickUtil.INSTANCE.isTooFastClick()) {
            // Rapid repeated back presses are ignored, so only one exit dialog opens.
            return;
        }

        showExitDialog();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Only rows whose isSelectFlag is true can be chosen, and other taps are ignored.
        if (!ListUtils.isEmpty(teamAdapter.getItems()) &&
                teamAdapter.getItems().get(position).isSelectFlag()) {
            selectTeam(position);
        }
    }

    @Override
    public void onClick(View view) {
        // 如果是确定按钮
        if (view == confirmButton) {
            // If no team has been picked, the ID is null and a toast is shown instead of moving
            // on.
            if (!TextUtils.isEmpty(selectedTeamId)) {
                // 如果存在已选中的项目，则选中的项目就是选择的团队Id
                SelectMemberActivity.start(getContext(), this.getString("id"), selectedTeamId,
                        this.getInt("type"), "1", "", selectedTeamName);
                finish();
            } else toast("您还未选择战队");
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button asks for the same exit confirmation as the back key.
        showExitDialog();
    }
}
