/*
 * Shows a sign-up completion screen: a horizontal row of five step icons with the last one
 * selected. Its confirm button opens the competition detail for the "id" extra passed to start,
 * then closes this screen.
 */
package com.garlazo.kgc.ui.activity.competition;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.garlazo.kgc.R;

import com.garlazo.kgc.app.AppActivity;
import app.home.adapter2.StepAdapter;

/**
 * 报名完成
 */
public class JoinedCompetitionActivity extends AppActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
     * context.
     */
    public static void start(Context context, String id){
        Intent intent = new Intent(context, JoinedCompetitionActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_joined_competition_layout;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_confirm).setOnClickListener(view -> onConfirmClick(view));
        initSteps();
    }

    @Override
    public void initData() {

    }

    private void initSteps() {
        RecyclerView listView = findViewById(R.id.rv_step);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        StepAdapter adapter = new StepAdapter(getContext());
        adapter.addItem(R.drawable.icon_step_one_grey);
        adapter.addItem(R.drawable.icon_step_two_grey);
        adapter.addItem(R.drawable.icon_step_three_grey);
        adapter.addItem(R.drawable.icon_step_four_grey);
        adapter.addItem(R.drawable.icon_step_five_grey);
        listView.setAdapter(adapter);
        // Position 4 is the fifth and last icon added above, so the final step shows as selected,
        // and scrolling there keeps it on screen.
        adapter.setSelectedPosition(4);
        listView.scrollToPosition(4);
    }

    private void onConfirmClick(View view) {
        // Reads back the "id" extra written by start; finish then drops this screen so Back does
        // not return to it.
        CompetitionDetailActivity.start(getContext(), getString("id"));
        finish();
    }
}
