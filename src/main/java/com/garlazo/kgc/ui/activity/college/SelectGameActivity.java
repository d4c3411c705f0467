/*
 * Lets the user pick one game of a sparring order and returns it to the caller. loadGames fetches
 * the order detail by the "order_id" extra, builds the adapter around a shared flag array and
 * preselects the game whose id equals the "id" extra. selectGame keeps at most one flag set and
 * caches the chosen game's id, name and unit price. The confirm button sends those back with
 * RESULT_OK and finishes, and it does nothing while no game is selected.
 */
package com.garlazo.kgc.ui.activity.college;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetSparringDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.SparringListEntity;

import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.SelectGameAdapter;
import app.util2.ListUtils;
import com.hjq.http.EasyHttp;

/**
 * des   选择游戏
 */
public class SelectGameActivity extends AppActivity implements com.hjq.base.BaseAdapter.OnItemClickListener {

    private RecyclerView gameList;
    private ShapeTextView confirmButton;

    /**
     * Position of the chosen game, or -1 while none is chosen.
     */
    private int selectedIndex = -1;

    private SelectGameAdapter adapter;

    /**
     * Per-position checked flags; the same array is handed to the adapter when the adapter is
     * built.
     */
    private SparseBooleanArray checkedFlags;

    private String courseId, courseName, orderPrice;


    @Override
    public int getLayoutId() {
        return R.layout.activity_select_game_layout;
    }

    @Override
    public void initView() {
        setTitle("选择游戏");

        gameList = findViewById(R.id.rv_select_game);
        confirmButton = findViewById(R.id.btn_confirm_select);

        gameList.setLayoutManager(new LinearLayoutManager(getContext()));
        gameList.setItemAnimator(null);

        setOnClickListener(confirmButton);
    }

    @Override
    public void initData() {
        loadGames();
    }

    private void loadGames() {
        EasyHttp.get(this)
                .api(new GetSparringDetailApi().setPtUserId(getString("order_id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<SparringListEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<SparringListEntity> data) {
                        if (data.getData() != null && !ListUtils.isEmpty(data.getData().getGameVoList())) {
                            // Each non-empty response builds a new flag array and a new adapter;
                            // the adapter also receives the "id" extra.
                            checkedFlags = new SparseBooleanArray(data.getData().getGameVoList().size());
                            adapter = new SelectGameAdapter(getContext(), checkedFlags, getString("id"));
                            adapter.setOnItemClickListener(SelectGameActivity.this);
                            gameList.setAdapter(adapter);
                            adapter.setData(data.getData().getGameVoList());
                            if (!TextUtils.isEmpty(getString("id"))) {
                                // Every game whose id matches the extra is selected in turn, so if
                                // there are duplicates the last match stays chosen.
                                for (int i = 0; i < data.getData().getGameVoList().size(); i++) {
                                    if (TextUtils.equals(getString("id"), data.getData().getGameVoList().get(i).getId())) {
                                        selectGame(i);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectGame(int index) {
        // Reselecting the current row changes nothing.
        if (selectedIndex == index) return;
        checkedFlags.put(index, true);
        // Example: with row 2 chosen, tapping row 5 sets flag 5, clears flag 2 and redraws,
        // leaving selectedIndex at 5.
        if (selectedIndex > -1) {
            checkedFlags.put(selectedIndex, false);
            adapter.notifyItemChanged(selectedIndex);
        }
        adapter.notifyDataSetChanged();
        selectedIndex = index;
        courseId = adapter.getItem(selectedIndex).getId();
        courseName = adapter.getItem(selectedIndex).getGameName();
        orderPrice = adapter.getItem(selectedIndex).getUnitPrice();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicks are ignored while the adapter holds no rows.
        if (!ListUtils.isEmpty(adapter.getData())) {
            selectGame(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // 尚未选择游戏
            if (selectedIndex < 0) {
                return;
            }
            // The chosen game's fields are read from the adapter again at confirm time.
            courseId = adapter.getItem(selectedIndex).getId();
            courseName = adapter.getItem(selectedIndex).getGameName();
            orderPrice = adapter.getItem(selectedIndex).getUnitPrice();
            Intent intent = new Intent();
            // The result carries the game's id as "course_id", its name as "name" and its unit
            // price as "order_price".
            intent.putExtra("course_id", courseId);
            intent.putExtra("name", courseName);
            intent.putExtra("order_price", orderPrice);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
