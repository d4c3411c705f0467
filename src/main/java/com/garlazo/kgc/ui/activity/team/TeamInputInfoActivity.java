/*
 * Uses one text screen for two jobs, chosen by the "type" extra. "1" edits a team brief,
 * optionally prefilled from the "other" extra, and any other value writes a join application.
 * initView sets title, hint and button label for the mode and attaches a live character counter.
 * onClick sends the trimmed text with the "id" extra to the matching API, and success in either
 * mode shows a toast and closes the page.
 */
package com.garlazo.kgc.ui.activity.team;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.team.ApplyJointTeamApi;
import com.garlazo.kgc.http.api.team.UpdateTeamBriefApi;
import com.garlazo.kgc.http.model.HttpData;

import com.garlazo.kgc.app.AppActivity;
import app.util2.TextSpanUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.BodyRequest;

/**
 * @Description: 填写战队介绍与申请信息
 */
public class TeamInputInfoActivity extends AppActivity {


    /**
     * Shows the current length against 200.
     */
    private TextView totalView;
    private ShapeEditText editText;
    private ShapeTextView saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_team_brief;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        editText = findViewById(R.id.edit_content_brief);
        totalView = findViewById(R.id.tv_input_total);
        saveButton = (ShapeTextView)

                findViewById(R.id.btn_save_brief);

        if (TextUtils.equals(getString("type"), "1")) {
            setTitle("战队简介");
            // An existing brief passed in "other" is prefilled; only when it is empty does the
            // prompt hint show instead.
            if (TextUtils.isEmpty(getString("other"))) {
                editText.setHint("快来介绍一下战队吧~让更多人认识你们~");
            } else {
                editText.setText(getString("other"));
            }
            saveButton.setText("保存");
        } else {
            setTitle("填写申请");
            editText.setHint("填写申请，有助于队长更快的通过哦~");
            saveButton.setText("提交申请");
        }

        // Attached after the prefill, so the counter shows the layout's text until the first edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 37 characters gives "37/200".
                totalView.setText(TextSpanUtils.concat(String.valueOf(s.length()), "/200"));
            }
        });
        setOnClickListener(saveButton);
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            if (TextUtils.equals(getString("type"), "1")) {
                // Only brief mode rejects blank or whitespace-only text; an application is
                // submitted even when empty.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    toast("请输入您的战队简介");
                    return;
                }
                updateBrief();
            } else {
                submitApply();
            }
        }
    }

    private void submitApply() {
        BodyRequest request = EasyHttp.post(this);
        ApplyJointTeamApi api = new ApplyJointTeamApi();
        request.api(api.setDescription(editText.getText().toString().trim()).setTeamId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // The success toast shows the message string the server returned in data.
                        toast(data.getData());
                        finish();
                    }
                });
    }

    private void updateBrief() {
        BodyRequest request = EasyHttp.post(this);
        UpdateTeamBriefApi api = new UpdateTeamBriefApi();
        request.api(api.setBrief(editText.getText().toString().trim()).setTeamId(getString("id")))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("修改成功");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.toString());
                    }
                });
    }
}
