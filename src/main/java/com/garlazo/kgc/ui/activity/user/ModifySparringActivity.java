/*
 * Lets a user apply as a sparring partner for one game or edit an existing profile, with the mode
 * chosen by the integer "status" extra passed to start. On launch it fires separate GET requests
 * (real-name auth state, the stored partner detail, rule text and agreement URL), and their
 * callbacks fill the fields and the authorized and voiceFilePath fields. The image strip keeps an
 * empty-string placeholder at index 0 that opens the picker, with real pictures after it. Edits to
 * the grading text or the images set the shared changed flag. The confirm button turns the
 * adapter's paths into files and posts everything through submitSparring, closing the screen on
 * success.
 */
package com.garlazo.kgc.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.SettingBar;
import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.SparringLevelAdapter;
import app.util2.ListUtils;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.user.SubmitSparringApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.SparringListEntity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 申请成为陪玩界面/修改陪玩资料
 */
public class ModifySparringActivity extends AppActivity
        implements BaseAdapter.OnItemClickListener,
        BaseAdapter.OnChildClickListener {
    private SettingBar authBar;
    private ShapeTextView authStatusView;
    private EditText selfIntroEdit;
    private SettingBar voiceIntroBar;
    private ShapeTextView voiceIntroView;
    private SettingBar gameBar;
    private EditText gradingEdit;
    private TextView ruleText;
    private CheckBox agreeCheckBox;
    private TextView agentText;
    private ShapeTextView confirmButton;
    private LinearLayout inputLayout;
    private ShapeLinearLayout ruleLayout;
    private LinearLayout checkBoxLayout;

    /**
     * Adapter for the grading pictures; index 0 is the placeholder added in initView, so real
     * picture paths start at index 1.
     */
    private SparringLevelAdapter gameAdapter;
    /**
     * Initial data handed to the adapter, holding only the placeholder at that point.
     */
    private final List<String> imageList = new ArrayList<>();
    /**
     * Built on confirm from the entries after the placeholder; when only the placeholder is left
     * it keeps its earlier value, which is null before the first build.
     */
    private List<File> imageFiles;

    /**
     * voiceFilePath is either the voice URL from the stored detail or the path returned by
     * TranscribeActivity; agreementUrl stays null until the agreement request returns a non-empty
     * value.
     */
    private String voiceFilePath, agreementUrl;

    /**
     * authorized comes from the server and gates both the auth bar and a new application; changed
     * decides whether game id, level and pictures are sent; hasVoice becomes true only after a new
     * recording, so a voice loaded from the server is not uploaded again.
     */
    private boolean authorized, changed = false, hasVoice = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sparring_layout;
    }

    @Override
    public void initData() {
        // Status 1 hides the input section and sends no requests; -1 is a new application, which
        // also shows the rules and agreement checkbox and loads their content; 2 or 3 load only
        // auth state and detail; any other value loads nothing.
        if (getInt("status") == 1) {
            inputLayout.setVisibility(View.GONE);
        } else if (getInt("status") == -1) {
            confirmButton.setText("提交申请");
            ruleLayout.setVisibility(View.VISIBLE);
            checkBoxLayout.setVisibility(View.VISIBLE);
            requestAuthStatus();
            requestSparringDetail();
            requestRuleDescription();
            requestUserAgreement();
        } else if (getInt("status") == 2 || getInt("status") == 3) {
            requestAuthStatus();
            requestSparringDetail();
        }

        // The game name from the extras is shown in every mode.
        gameBar.setRightText(getString("name"));
    }

    @Override
    public void initView() {
        authBar = findViewById(R.id.sb_auth);
        authStatusView = findViewById(R.id.shape_view_auth);
        selfIntroEdit = findViewById(R.id.edit_self_intro);
        voiceIntroBar = findViewById(R.id.sb_voice_intro);
        voiceIntroView = findViewById(R.id.shape_view_voice_intro);
        gameBar = findViewById(R.id.sb_game);
        gradingEdit = findViewById(R.id.edit_grading);
        RecyclerView gameView = findViewById(R.id.rv_auth_game);
        ruleText = findViewById(R.id.tv_sparring_rule);
        agreeCheckBox = findViewById(R.id.auth_check_box);
        agentText = findViewById(R.id.tv_auth_agent);
        confirmButton = findViewById(R.id.btn_confirm);
        inputLayout = findViewById(R.id.input_layout);
        ruleLayout = findViewById(R.id.layout_rule);
        checkBoxLayout = findViewById(R.id.layout_check_box);

        gameView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        gameAdapter = new SparringLevelAdapter(getContext());
        gameAdapter.setOnItemClickListener(this);
        // Taps on an item's delete button go to onChildClick rather than onItemClick.
        gameAdapter.setOnChildClickListener(R.id.btn_delete_img, this);
        gameView.setAdapter(gameAdapter);

        // 第一项作为添加图片的占位
        imageList.add("");
        gameAdapter.setData(imageList);

        // onClick has branches only for authBar, voiceIntroBar, agentText and confirmButton, so
        // gameBar and agreeCheckBox do nothing there beyond the checkbox's own toggle.
        setOnClickListener(authBar, voiceIntroBar, gameBar,
                agreeCheckBox, agentText, confirmButton);
    }

    @Override
    public void onClick(View v) {
        if (v == authBar) {
            // Once authorized the bar does nothing; after the auth screen the callback asks the
            // server again instead of reading the returned intent.
            if (!authorized) {
                startActivityForResult(new Intent(this, UserAuthActivity.class),
                        (resultCode, data) -> onAuthResult(resultCode, data));
            }
        } else if (v == voiceIntroBar) {
            // The current voice path goes to the recorder as "url"; the result is handled in
            // onVoiceResult.
            startActivityForResult(new Intent(this, TranscribeActivity.class)
                            .putExtra("url", voiceFilePath),
                    (resultCode, data) -> onVoiceResult(resultCode, data));
        } else if (v == agentText) {
            // agreementUrl may still be null here if the agreement request has not succeeded or
            // was never sent (status other than -1).
            BrowserActivity.start(this, agreementUrl, ModifySparringActivity.class.getSimpleName());
        } else if (v == confirmButton) {
            // Auth and agreement checks apply only to a new application; edits of an existing
            // profile skip them.
            if (getInt("status") == -1) {
                if (!authorized) {
                    toast("请先完成实名认证");
                    return;
                }

                if (!agreeCheckBox.isChecked()) {
                    toast("请阅读同意并勾选陪玩用户协议");
                    return;
                }
            }

            // Each path after the placeholder becomes a File, e.g. data ["", "a.jpg", "b.jpg"]
            // gives two files; paths loaded from the server detail are wrapped the same way.
            if (!ListUtils.isEmpty(gameAdapter.getData())
                    && gameAdapter.getData().size() > 1) {
                imageFiles = new ArrayList<>();
                // 跳过第一项占位
                for (String path :
                        gameAdapter.getData().subList(1, gameAdapter.getData().size())) {
                    File file = new File(path);
                    imageFiles.add(file);
                }
            }

            submitSparring();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Position 0 is the placeholder and opens the picker with a limit of 5; both SDK branches
        // use the same limit, and their handlers apply the same size check.
        if (position == 0) {
            // 选择相关功能
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 用新的实现方式
                ImageSelectActivity.start(this, 5, paths -> addSelectedImages(paths));
            } else {
                // 用旧的实现方式
                ImageSelectActivity.start(this, 5, paths -> appendImages(paths));
            }
        } else {
            // 预览相关操作
            ImagePreviewActivity.start(this, gameAdapter.getItem(position));
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        // Removing a picture marks the form changed so the picture list is sent on submit.
        gameAdapter.removeItem(position);
        changed = true;
    }

    /**
     * Only an OK result triggers a fresh auth query; the returned intent is not read.
     */
    private void onAuthResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
            requestAuthStatus();
    }

    private void onVoiceResult(int resultCode, Intent data) {
        // A null intent is ignored whatever the result code.
        if (data == null) return;
        if (resultCode == RESULT_OK) {
            // Only this path sets hasVoice, which is what lets submitSparring attach the voice
            // file; the check view replaces the bar's right text.
            hasVoice = true;
            voiceFilePath = data.getStringExtra("file");
            voiceIntroView.setVisibility(View.VISIBLE);
            voiceIntroBar.setRightText("");
        }
    }

    /**
     * A false answer leaves the status view as it was; a failure shows the exception message as a
     * toast.
     */
    private void requestAuthStatus() {
        EasyHttp.get(this)
                .api(ApiServer.checkUserIsAuth)
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        authorized = data.getData();
                        if (authorized) {
                            authStatusView.setVisibility(View.VISIBLE);
                            authBar.setRightText("");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    private void requestSparringDetail() {
        EasyHttp.get(this)
                .api(ApiServer.getSparringDetailByUserId)
                .request(new HttpCallback<HttpData<SparringListEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<SparringListEntity> data) {
                        // Null data means no stored profile, so the button reads as a new
                        // application.
                        if (data.getData() != null) {
                            if (getInt("status") == -1) {
                                confirmButton.setText("提交申请");
                            } else {
                                confirmButton.setText("提交资料修改申请");
                            }

                            SparringListEntity entity = data.getData();
                            if (!ListUtils.isEmpty(entity.getGameVoList())) {
                                for (SparringListEntity.GameVoListBean gameVoListBean :
                                        entity.getGameVoList()) {
                                    // Only the entry whose game id equals the "id" extra is used
                                    // to fill the grading fields.
                                    if (TextUtils.equals(gameVoListBean.getGameId(), getString("id"))) {
                                        gradingEdit.setText(gameVoListBean.getLevelName());
                                        // The watcher is attached after setText, so filling in the
                                        // stored level does not set changed, while any later edit
                                        // does.
                                        gradingEdit.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable editable) {
                                                changed = true;
                                            }
                                        });
                                        // The stored pictures are a comma-separated string, e.g.
                                        // "a.jpg,b.jpg" adds two entries after the placeholder,
                                        // with no count check.
                                        if (!TextUtils.isEmpty(gameVoListBean.getLevelPicture())) {
                                            String[] pictures
                                                    = gameVoListBean.getLevelPicture().split(",");
                                            ArrayList<String> list = new ArrayList<>(Arrays.asList(pictures));
                                            gameAdapter.addData(list);
                                        }
                                    }
                                }
                            }

                            // The stored voice is shown and its path kept, but hasVoice stays
                            // false, so it is re-sent only if the user records again.
                            if (!TextUtils.isEmpty(entity.getVoice())) {
                                voiceIntroView.setVisibility(View.VISIBLE);
                                voiceFilePath = entity.getVoice();
                                voiceIntroBar.setRightText("");
                            }

                            // A missing introduction shows as an empty field.
                            selfIntroEdit.setText(
                                    TextUtils.isEmpty(entity.getSelfIntroduction()) ?
                                            "" : entity.getSelfIntroduction()
                            );
                        } else {
                            confirmButton.setText("提交申请");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A server answer (no partner record yet, as for a new applicant) is no load failure.
                        if (!(e instanceof com.garlazo.kgc.http.model.ResultException)) {
                            super.onFail(e);
                            finish();
                        }
                    }
                });
    }

    /**
     * A failure is silent and the rule text keeps its layout default.
     */
    private void requestRuleDescription() {
        EasyHttp.get(this)
                .api(ApiServer.getRuleDescription)
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData())) {
                            ruleText.setText(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * On failure or an empty answer agreementUrl keeps its previous value.
     */
    private void requestUserAgreement() {
        EasyHttp.get(this)
                .api(ApiServer.getUserAgreementUrl)
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData())) {
                            agreementUrl = data.getData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 新实现处理选择图片结果
     *
     * @param paths 选择的图片文件
     */
    private void addSelectedImages(List<String> paths) {
        if (!ListUtils.isEmpty(paths)
                && !ListUtils.isEmpty(gameAdapter.getData())) {
            // count includes the placeholder, so the cap of 6 allows 5 pictures; e.g. 3 pictures
            // (count 4) plus 3 picked gives 7 > 6, and the whole selection is rejected with
            // nothing added.
            int count = gameAdapter.getData().size();
            // 判断数量是否大于了最大值
            if (paths.size() + count > 6) {
                toast("最多选择5张图片");
                return;
            }
            gameAdapter.addData(paths);
            changed = true;
        }
    }

    /**
     * 旧实现处理选择图片结果
     *
     * @param selectData 选择的图片文件
     */
    private void appendImages(List<String> selectData) {
        // Same rules as addSelectedImages: empty input does nothing, and count includes the
        // placeholder, so 6 entries means 5 pictures.
        if (!ListUtils.isEmpty(selectData)
                && !ListUtils.isEmpty(gameAdapter.getData())) {
            int count = gameAdapter.getData().size();
            // 判断数量是否大于了最大值
            if (selectData.size() + count > 6) {
                toast("最多选择5张图片");
                return;
            }
            gameAdapter.addData(selectData);
            changed = true;
        }
    }

    /**
     * status picks the mode in initData, gameId is matched against the stored detail and sent on
     * submit, and name is shown on the game bar.
     */
    public static void start(Context context,
                             Integer status, String gameId, String name) {
        Intent intent = new Intent(context, ModifySparringActivity.class);
        intent.putExtra("id", gameId);
        intent.putExtra("name", name);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Game id, level name and pictures are sent only when changed is set, otherwise as null; e.g.
     * editing only the introduction sends the introduction and nulls for those three. An empty
     * introduction is sent as "", and the voice file only after a new recording.
     */
    private void submitSparring() {
        EasyHttp.post(this)
                .api(new SubmitSparringApi()

                        .setGameId(changed ? getString("id") : null)

                        .setLevelName(changed ? (TextUtils.isEmpty(gradingEdit.getText().toString()) ?
                                "" : gradingEdit.getText().toString()) : null)

                        .setLevelPictures(changed ? imageFiles : null)

                        .setSelfIntroduction(!TextUtils.isEmpty(selfIntroEdit.getText()
                                .toString()) ? selfIntroEdit.getText().toString() : "")

                        .setVoice(hasVoice && !TextUtils.isEmpty(voiceFilePath) ?
                                new File(voiceFilePath) : null)
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // No onFail override, so failures go to HttpCallback's handling and the
                        // screen stays open.
                        finish();
                    }
                });
    }
}
