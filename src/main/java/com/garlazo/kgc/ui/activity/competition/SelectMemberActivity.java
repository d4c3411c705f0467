/*
 * Handles two member-picking steps of a competition sign-up flow, chosen by the "other" extra.
 * With "1" the user picks formal members. With "2" the same screen is relaunched to pick
 * substitutes, leaving out the formal members passed in "flag". loadMembers fetches the team's
 * candidates, and onItemClick toggles rows and keeps the chosen user IDs in selectedMemberIds.
 * onClick checks how many were chosen, joins the IDs with commas, and opens either a new instance
 * of this screen with "other" set to "2" or CompetitionPayActivity, then finishes itself.
 */
package com.garlazo.kgc.ui.activity.competition;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.SelectMemberApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.SelectItemEntity;

import com.garlazo.kgc.app.AppActivity;
import app.util.ClickUtil;
import app.home.adapter2.StepAdapter;
import app.competition.JointSelectAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ListUtils;
import app.text.support.builder.StringBuilders;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectMemberActivity extends AppActivity implements com.hjq.base.BaseAdapter.OnItemClickListener {

    private ShapeRecyclerView stepRecycler;

    private ShapeTextView confirmButton;

    private StepAdapter stepAdapter;

    private JointSelectAdapter memberAdapter;

    /**
     * 存放队员的ID
     * 用于防止重复选择
     */
    private final Set<String> selectedMemberIds = new HashSet<>();

    /**
     * Rebuilt on every confirm in the formal step, so it only holds the IDs joined for the
     * relaunch that follows.
     */
    private StringBuilder idBuilder;

    public static void start(Context context, String id, String teamId, Integer type, String other, String flag, String name) {
        // The team ID travels under the key "course_id" and the comma-joined formal member IDs
        // travel under "flag". For example, start(ctx, "c1", "t9", 1, "2", "4,7,8,11,12", "Blue")
        // opens the substitute step for team t9.
        Intent intent = StringBuilders.createIntent(context, SelectMemberActivity.class, "id", id);
        intent.putExtra("course_id", teamId);
        intent.putExtra("type", type);
        intent.putExtra("other", other);
        intent.putExtra("flag", flag);
        intent.putExtra("name", name);
        context.startActivity(intent);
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
     * 显示自定义的Toast提示
     */
    private void showToast(String message) {
        // The layout is inflated with no parent, and its single text view shows the message.
        View view = View.inflate(getContext(), R.layout.competition_toast_layout, null);
        TextView textView = view.findViewById(R.id.tv_toast_content);
        textView.setText(message);

        Toast toast = new Toast(this);
        toast.setView(view);
        // getDimension returns pixels as a float, so the cast truncates it to whole pixels above
        // the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen.dp120));
        toast.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_team;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.rl_base_list);
        confirmButton = findViewById(R.id.btn_select_confirm);

        // 初始化适配器
        memberAdapter = new JointSelectAdapter(this);
        memberAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(memberAdapter);
        // Removing the animator makes the per-item refresh in onItemClick redraw in place without
        // the change animation.
        recyclerView.setItemAnimator(null);

        // 初始化步骤视图
        initStepView();

        // 判断当前页面的状态
        // 如果是2确认报名则直接进入第三步
        if (TextUtils.equals(getString("other"), "2")) {
            // Step index 2 is the third indicator, and the button text becomes the final confirm
            // wording.
            confirmButton.setText(getString(R.string.tv_confirm_competition));
            stepAdapter.setSelectedPosition(2);
            stepRecycler.scrollToPosition(2);
        } else {
            // Any other value, including a missing extra, is treated as the formal step, because
            // TextUtils.equals accepts null.
            confirmButton.setText(getString(R.string.common_step_next));
            stepAdapter.setSelectedPosition(1);
            stepRecycler.scrollToPosition(1);
        }

        // 设置点击监听
        setOnClickListener(confirmButton);
    }

    @Override
    public void initData() {
        // The member list is requested only after initView has created the adapter that the
        // response fills.
        loadMembers();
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
        SelectItemEntity entity = memberAdapter.getItem(position);

        // Captain rows (flag 1) are pre-selected in loadMembers and cannot be toggled here. Rows
        // whose isSelectFlag is false cannot be selected either.
        if (entity.getUser().getCaptainFlag() != 1) {
            // 如果没有被别人选择,就表示其可以选择
            if (entity.isSelectFlag()) {
                // 判断是否处于选中状态
                if (entity.getUser().isSelect()) {
                    // 取消选中状态,并且删除其ID
                    entity.getUser().setIsSelect(false);
                    // The set mirrors each user's isSelect flag, so a repeated add of the same ID
                    // never inflates the count.
                    selectedMemberIds.remove(entity.getUser().getUserId());
                } else {
                    // 设置为选中状态,并且添加ID
                    entity.getUser().setIsSelect(true);
                    selectedMemberIds.add(entity.getUser().getUserId());
                }
            }
        }

        // 刷新当前Item
        memberAdapter.notifyItemChanged(position);

        // 如果是赛事报名的队员选择页面
        if (TextUtils.equals(getString("other"), "1")) {
            // The count includes the captain added during loading. With type 1 and one captain,
            // four more taps bring it to 5 and tint the button.
            if (getInt("type") == 1) {
                if (selectedMemberIds.size() == 5) {
                    confirmButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(confirmButton.getContext(), R.color.color_5393EE)).intoBackground();
                }
            } else {
                if (selectedMemberIds.size() == 4) {
                    confirmButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(confirmButton.getContext(), R.color.color_5393EE)).intoBackground();
                }
            }
        } else {
            // 如果是替补队员选择页面
            if (!ListUtils.isCollectionEmpty(selectedMemberIds)) {
                // In the substitute step the button is tinted only while exactly one substitute is
                // chosen: the set is non-empty and its size is 1.
                if (selectedMemberIds.size() < 2) {
                    confirmButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(confirmButton.getContext(), R.color.color_5393EE)).intoBackground();
                }
            }
        }
    }

    /**
     * 加载队员数据
     */
    private void loadMembers() {
        // The candidate list is keyed by the competition ID and by the team ID stored under
        // "course_id".
        EasyHttp.get(this)
                .api(new SelectMemberApi()
                        .setCompetitionId(getString("id"))
                        .setTeamId(getString("course_id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<SelectItemEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SelectItemEntity>> data) {
                        // A response with an empty list leaves the adapter without items.
                        if (!ListUtils.isEmpty(data.getData())) {
                            // 如果是正式队员选择
                            if (TextUtils.equals(getString("other"), "1")) {
                                // The adapter receives the same entity objects that the loop below
                                // then marks.
                                memberAdapter.setItems(data.getData());

                                for (SelectItemEntity entity : data.getData()) {
                                    // Captains count toward the required total, so the user only
                                    // has to pick the remaining members.
                                    if (entity.getUser().getCaptainFlag() == 1) {
                                        entity.getUser().setIsSelect(true);
                                        selectedMemberIds.add(entity.getUser().getUserId());
                                    }
                                }
                            } else {
                                // 如果是替补队员选择,排除已选的正式队员
                                ArrayList<SelectItemEntity> itemEntities = new ArrayList<>();
                                // "flag" holds the formal member IDs joined by commas, for example
                                // "4,7,8" becomes the list [4, 7, 8]. Rows whose user ID is in
                                // that list are hidden from the substitute choice.
                                List<String> formalIds = Arrays.asList(getString("flag").split(","));
                                for (SelectItemEntity entity : data.getData())
                                    if (!formalIds.contains(entity.getUser().getUserId())) {
                                        itemEntities.add(entity);
                                    }

                                memberAdapter.setItems(itemEntities);
                            }
                        }
                    }
                });
    }

    /**
     * 初始化步骤导航
     */
    private void initStepView() {
        stepRecycler = findViewById(R.id.rv_step);
        // The indicators run horizontally without reversing.
        stepRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        stepAdapter = new StepAdapter(getContext());

        // 添加5个步骤指示器
        stepAdapter.addItem(R.drawable.icon_step_one_grey);
        stepAdapter.addItem(R.drawable.icon_step_two_grey);
        stepAdapter.addItem(R.drawable.icon_step_three_grey);
        stepAdapter.addItem(R.drawable.icon_step_four_grey);
        stepAdapter.addItem(R.drawable.icon_step_five_grey);

        stepRecycler.setAdapter(stepAdapter);
    }

    @Override
    public void onClick(View view) {
        // 如果是确定按钮
        if (view == confirmButton) {
            // 如果是正式队员选择
            // 必须选满正式队员才可以进入替补队员选择
            if (TextUtils.equals(getString("other"), "1")) {
                // 判断一下选择的正式队员人数
                if (getInt("type") == 1) {
                    // The formal step needs exactly 5 members for type 1 and exactly 4 for any
                    // other type, with the captain included.
                    if (selectedMemberIds.size() != 5) {
                        showToast("选择5名正式队员才可以进行下一步哦");
                        return;
                    }
                } else {
                    if (selectedMemberIds.size() != 4) {
                        showToast("选择4名正式队员才可以进行下一步哦");
                        return;
                    }
                }

                // 拼接出队员ID
                idBuilder = new StringBuilder();
                // HashSet iteration order is unspecified, so the joined IDs come out in no fixed
                // order.
                for (String id : selectedMemberIds) {
                    idBuilder.append(id).append(",");
                }

                // The trailing comma is cut off, for example "3,8," becomes "3,8". The set always
                // has at least four entries at this point, so the builder is never empty.
                start(getContext(), getString("id"), getString("course_id"), getInt("type"), "2",
                        idBuilder.substring(0, idBuilder.length() - 1), getString("name"));
            } else {
                // 如果是替补队员选择
                String substring = "";
                if (!ListUtils.isCollectionEmpty(selectedMemberIds)) {
                    // More than two substitutes are refused, and the screen stays open.
                    if (selectedMemberIds.size() > 2) {
                        showToast("替补队员最多为2人");
                        return;
                    }

                    StringBuilder builder = new StringBuilder();
                    for (String id : selectedMemberIds) {
                        builder.append(id).append(",");
                    }

                    substring = builder.substring(0, builder.length() - 1);
                }

                // The payment screen receives the formal IDs taken from "flag" and the substitute
                // IDs built here, both comma-joined.
                CompetitionPayActivity.launch(getContext(), getString("id"), getString("course_id"),
                        getString("flag"), substring, getString("name"));
            }

            // 跳转完成后关闭本页面
            finish();
        }
    }

    /**
     * The title bar's left button asks for the same exit confirmation as the back key.
     */
    @Override
    public void onLeftClick(View view) {
        // 左侧按钮
        showExitDialog();
    }
}
