/*
 * Lets the user bind a role name to a game area, or change an existing one, and posts it to the
 * server. initView fills the header from the "flag", "name" and "appName" values read with
 * getString, and wires up the input and the buttons. onClick checks the name and calls
 * bindGameRole, which sends it with the "id" value. On success the activity returns RESULT_OK to
 * its caller and closes. Both failures and the empty-name warning are shown through showToast.
 */
package com.garlazo.kgc.ui.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.user.BindGameRoleApi;
import com.garlazo.kgc.http.model.HttpData;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ResourceUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.Objects;

public class BindOperateActivity extends AppActivity {

    private ImageView backButton;
    private ShapeEditText bindNameInput;
    private ShapeTextView bindButton;

    /**
     * Sends the area id and the typed name. The name is not trimmed, so any leading or trailing
     * spaces are posted as typed. requireNonNull throws if the input has no Editable.
     */
    private void bindGameRole() {
        EasyHttp.post(this)
                .api(new BindGameRoleApi()
                        .setAreaId(getString("id"))
                        .setName(Objects.requireNonNull(bindNameInput.getText()).toString()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // The user sees the exception's toString, which includes its class name.
                        showToast(e.toString());
                    }

                    @Override
                    public void onSucceed(HttpData<String> httpData) {
                        // RESULT_OK tells the launching screen that the binding changed. The
                        // activity then closes without showing a toast.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_operate;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.btn_back);
        TextView bindGameArea = findViewById(R.id.tv_bind_game_area);
        bindNameInput = findViewById(R.id.edit_bind_role_name);
        bindButton = findViewById(R.id.btn_bind_operate);
        ImageView gameIcon = findViewById(R.id.iv_game_icon);

        GlideApp.with(getContext()).load(getString("flag")).into(gameIcon);

        bindGameArea.setText(getString("name"));
        // A non-empty "appName" means a role is already bound, so the button becomes the blue
        // "modify" button and the input is prefilled with that name. Otherwise the button keeps
        // its layout colour until the user types.
        if (!TextUtils.isEmpty(getString("appName"))) {
            bindButton.setText("修改");
            bindButton.setTextColor(ResourceUtils.getColor(R.color.white));
            bindButton.getShapeDrawableBuilder().setSolidColor(ResourceUtils.getColor(R.color.color_5393EE)).intoBackground();
            bindNameInput.setText(getString("appName"));
        } else {
            bindButton.setText("立即绑定");
        }

        bindNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is blue while the field holds any text and grey once it is emptied.
                // This only changes the colour; onClick still checks for an empty name itself.
                if (!TextUtils.isEmpty(s.toString())) {
                    bindButton.getShapeDrawableBuilder().setSolidColor(ResourceUtils.getColor(R.color.color_5393EE)).intoBackground();
                } else {
                    bindButton.getShapeDrawableBuilder().setSolidColor(ResourceUtils.getColor(R.color.color_ACB7CB)).intoBackground();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setOnClickListener(bindButton, backButton);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == bindButton) {
            // TextUtils.isEmpty only checks for length zero, so a name made only of spaces passes
            // this check and is sent.
            if (TextUtils.isEmpty(Objects.requireNonNull(bindNameInput.getText()).toString())) {
                showToast("角色昵称不能为空哦");
                return;
            }
            bindGameRole();
        } else if (v == backButton) {
            finish();
        }
    }

    private void showToast(String message) {
        // Each call builds a new Toast with a custom view. It sits at the bottom of the screen,
        // raised by the dp120 dimension.
        View toastRoot = View.inflate(getContext(), R.layout.competition_toast_layout, null);
        TextView alertContent = toastRoot.findViewById(R.id.tv_toast_content);
        alertContent.setText(message);

        Toast toast = new Toast(this);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen.dp120));
        toast.show();
    }
}
