/*
 * Lets the user create a team from a name, an optional brief of up to 200 characters and a badge
 * picked from a grid the server supplies, then posts it. initView wires the two text watchers and
 * the four-column badge grid. initData fetches the badges, selects the first one and previews it
 * in the large icon view. Badge taps move the single selection and update both the preview and
 * badgeUrl, the field that onClick later sends. When the create request succeeds, the activity
 * returns RESULT_OK to its caller and closes.
 */
package com.garlazo.kgc.ui.activity.team;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.team.CreateTeamApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.TeamBadgeEntity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.team.adapter.BadgeAdapter;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 *    desc   : 创建战队界面
 */
public final class CreateTeamActivity extends AppActivity
        implements BaseAdapter.OnItemClickListener {

    private ShapeEditText nameEdit;
    private ShapeEditText infoEdit;
    private ImageView iconView;

    private ShapeTextView commitButton;

    private TextView countText;


    /**
     * Replaced as a whole by the server list when it loads; the same list is handed to the
     * adapter, so indices here match grid positions in onItemClick.
     */
    private ArrayList<TeamBadgeEntity> badges = new ArrayList<>();
    private BadgeAdapter adapter;


    /**
     * Picture URL of the selected badge; it stays null until the badge request succeeds with a
     * non-empty list, and it is sent as it is with the create request.
     */
    private String badgeUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_team;
    }

    @Override
    public void initView() {
        nameEdit = findViewById(R.id.et_team_name);
        infoEdit = findViewById(R.id.et_team_info);
        iconView = findViewById(R.id.iv_team_icon);
        WrapRecyclerView rv_team_icon = findViewById(R.id.rv_team_icon);
        countText = findViewById(R.id.tv_input_total);
        commitButton = findViewById(R.id.btn_create_commit);
        // Only the commit button is routed to onClick; taps in the badge grid go to onItemClick.
        setOnClickListener(commitButton);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colours the button blue when the name has any character and grey when it is
                // empty; this is only visual, so a name made only of spaces looks enabled but is
                // still rejected in onClick after trimming.
                if (!TextUtils.isEmpty(s.toString())) {
                    commitButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_5393EE)).intoBackground();
                } else {
                    commitButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_ACB7CB)).intoBackground();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Four badges per row; removing the item animator lets notifyDataSetChanged on a selection
        // redraw the cells without change animations.
        rv_team_icon.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new BadgeAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rv_team_icon.setAdapter(adapter);
        rv_team_icon.setItemAnimator(null);

        infoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counter joins the current length with "/200", so 37 typed characters give 37
                // followed by /200.
                countText.setText(TextSpanUtils.concat(String.valueOf(editable.length()), "/200"));
                // The warning fires only when the length is exactly 200, so it repeats on each
                // edit that lands on 200.
                if (editable.length() == 200) {
                    infoEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    toast("最多输入200字");
                }
            }
        });
    }

    @Override
    public void initData() {
        loadTeamBadges();
    }

    private void loadTeamBadges() {
        EasyHttp.get(this).api(ApiServer.getTeamBadge).request(new HttpCallback<HttpData<ArrayList<TeamBadgeEntity>>>(this) {
            @Override
            public void onSucceed(HttpData<ArrayList<TeamBadgeEntity>> result) {
                // An empty or missing list leaves the grid, the preview and badgeUrl untouched.
                if (!ListUtils.isEmpty(result.getData())) {
                    // The 8dp corner radius is converted to pixels by screen density, for example
                    // 24 px at density 3.0.
                    GlideApp.with(getActivity())
                            .load(result.getData().get(0).getBadgePicture())
                            .transform(new MultiTransformation<>(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics()))))
                            .into(iconView);
                    badges = result.getData();
                    // Selecting the first badge up front keeps badgeUrl, the highlighted grid cell
                    // and the preview in agreement from the start.
                    badges.get(0).setSelected(true);
                    badgeUrl = badges.get(0).getBadgePicture();
                    adapter.setData(badges);
                }
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // All badges are cleared first so only the tapped one ends up selected; because this
        // leaves it unselected, the branch below runs on every tap.
        for (TeamBadgeEntity badge : badges) {
            badge.setSelected(false);
        }
        if (!badges.get(position).isSelected()) {
            badges.get(position).setSelected(true);
            adapter.notifyDataSetChanged();
            badgeUrl =badges.get(position).getBadgePicture();
        }
        // The preview is refreshed with the same rounded-corner transform used on the first load.
        GlideApp.with(getContext())
                .load(badges.get(position).getBadgePicture())
                .transform(new MultiTransformation<>(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics()))))
                .into(iconView);
    }

    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            // requireNonNull throws if the field has no Editable; an empty or whitespace-only name
            // shakes the field and shows the custom toast without sending anything.
            if (TextUtils.isEmpty(Objects.requireNonNull(nameEdit.getText()).toString().trim())) {
                nameEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                showIncompleteToast();
                return;
            }
            // The keyboard is hidden before the request starts.
            hideKeyboard(getCurrentFocus());

            // Arguments go in the order brief, badge, name to match createTeam; the brief is the
            // trimmed text, or empty when only whitespace was typed.
            createTeam(TextUtils.isEmpty(Objects.requireNonNull(infoEdit.getText()).toString().trim()) ?
                            "" : infoEdit.getText().toString().trim(), badgeUrl ,
                    nameEdit.getText().toString().trim());
        }
    }

    private void createTeam(String brief, String badge, String name) {
        EasyHttp.post(this).api(new CreateTeamApi().setTeamName(name)
                .setTeamBadge(badge).setBrief(brief)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                // RESULT_OK tells a caller that started this screen for a result that a team was
                // created; only success closes the screen here.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showIncompleteToast(){
        // The custom toast view is inflated without a parent and shown at the bottom, raised by
        // the dp120 dimension.
        View inflate = View.inflate(getContext(), R.layout.competition_toast_layout, null);
        TextView tvToastContent = inflate.findViewById(R.id.tv_toast_content);
        tvToastContent.setText("请填写完整的战队信息哦");
        Toast toast = new Toast(this);
        toast.setView(inflate);
        toast.setGravity(Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen.dp120));
        toast.show();
    }
}
