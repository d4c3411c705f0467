/*
 * Collects a new user's profile after sign-up: avatar, nickname, sex, era (age band), rank and
 * games of interest. initView binds the views and fills in the current user's nickname and avatar,
 * and initData fetches basic config from the server to build the era grid, the rank row and the
 * game tags. onClick routes every tap: a gallery image goes through a square crop before upload,
 * and a default avatar is uploaded from app resources. The choices are kept in the fields sex,
 * grade, era and gameIds, which the complete button checks before it calls submitRegistration.
 */
package com.garlazo.kgc.ui.activity.login;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.user.UpdateAvatarApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.BasicInfoEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.media.ImageCropActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.ui.adapter.community.GameItemAdapter;
import app.ui.adapter.community.GradingAdapter;
import app.ui.adapter.community.YearAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.text.support.builder.StringBuilders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.http.EasyHttp;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 注册信息页面
 */
public class RegisterInfoActivity extends AppActivity {

    private ShapeTextView skipButton;
    private ImageView avatarView;
    private ImageView addAvatarButton;
    private EditText nameEdit;
    private FrameLayout manSexButton;
    private FrameLayout womanSexButton;
    private ImageView boyButton, girlButton;
    private ShapeTextView manSexText;
    private ShapeTextView womanSexText;
    private WrapRecyclerView ageList;
    private WrapRecyclerView rankList;
    private TextView completeButton;
    private TagFlowLayout gameList;
    private ImageView randomNameButton;
    /**
     * Each holds a code and stays null until chosen. sex is set to "1" or "2" by the sex buttons,
     * while grade and era take the code of the tapped adapter item.
     */
    private String sex,grade,era;

    private GradingAdapter rankAdapter;
    /**
     * Shared with GradingAdapter as a position-to-checked map. It is created in loadBasicData
     * together with the click listener that calls selectRank.
     */
    private SparseBooleanArray rankChecked;
    private YearAdapter eraAdapter;
    private SparseBooleanArray eraChecked;
    /**
     * -1 means nothing is selected yet, so the first selection has no previous item to clear.
     */
    private int rankPosition=-1;
    private int eraPosition=-1;
    /**
     * Comma-joined ids of the selected games, built when complete is tapped.
     */
    private String gameIds;

    /**
     * Replaced by the server's game list. Tag positions from gameList index into it, so it must be
     * the same list given to GameItemAdapter.
     */
    private List<BasicInfoEntity.GameBean> gameBeans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_info;
    }

    @Override
    public void initView() {
        skipButton = findViewById(R.id.btn_skip);
        avatarView = findViewById(R.id.iv_avatar);
        addAvatarButton = findViewById(R.id.btn_add_avatar);
        nameEdit = findViewById(R.id.et_user_name);
        manSexButton = findViewById(R.id.btn_sex_man);
        womanSexButton = findViewById(R.id.btn_sex_woman);
        boyButton = findViewById(R.id.btn_boy);
        girlButton = findViewById(R.id.btn_girl);
        manSexText = findViewById(R.id.tv_sex_man);
        womanSexText = findViewById(R.id.tv_sex_woman);
        ageList = findViewById(R.id.rv_age_list);
        rankList = findViewById(R.id.rv_rank_list);
        completeButton = findViewById(R.id.btn_register_complete);
        gameList = findViewById(R.id.rv_game_list);
        randomNameButton = findViewById(R.id.btn_nickname_random);

        // Era choices sit in a three-column grid, and rank choices in one horizontal row.
        ageList.setLayoutManager(new GridLayoutManager(getContext(),3));
        rankList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        // Fills in the nickname and avatar of the user already held by UserManager.
        nameEdit.setText(UserManager.getInstance().getUser().getNickname());
        GlideApp.with(this).load(UserManager.getInstance().getUser().getAvatar()).circleCrop().into(avatarView);

        setOnClickListener(avatarView,addAvatarButton,manSexButton,womanSexButton,
                completeButton,skipButton,boyButton,girlButton,randomNameButton);
    }

    @Override
    public void initData() {
        loadBasicData();
    }

    @Override
    public void onClick(View view) {
        // Both the avatar image and the add button open the picker, and its result goes to
        // cropFirstImage.
        if (view == addAvatarButton || view == avatarView){
            ImageSelectActivity.start(this, this::cropFirstImage);
        } else if (view == boyButton){
            selectDefaultAvatar(R.drawable.icon_default_boy);
        } else if (view == girlButton){
            selectDefaultAvatar(R.drawable.icon_default_girl);
        } else if (view == skipButton){
            startActivity(MainActivity.class);
            finish();
        } else if (view == randomNameButton){
            randomizeNickname();
        } else if (view == manSexButton){
            sex = "1";
            // The reset must come before the highlight, or it would wipe the colours just applied
            // to the chosen option.
            resetSexSelection();
            manSexText.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(manSexText.getContext(), R.color.color_58BCFF)).intoBackground();
            manSexText.setTextColor(ResourceUtils.getColor(R.color.white));
        } else if (view == womanSexButton){
            sex = "2";
            resetSexSelection();
            womanSexText.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(womanSexText.getContext(), R.color.color_FF8F8F)).intoBackground();
            womanSexText.setTextColor(ResourceUtils.getColor(R.color.white));
        } else if (view == completeButton){
            // Nickname, sex and era are required, but rank (grade) is not checked.
            if (TextUtils.isEmpty(nameEdit.getText().toString())
                    || TextUtils.isEmpty(sex)
                    || TextUtils.isEmpty(era)){
                toast("请完善资料");
                return;
            }
            StringBuilder builder = new StringBuilder();
            // At least one game tag must be selected.
            if (ListUtils.isEmptySet(gameList.getSelectedList())){
                toast("请选择感兴趣的游戏");
                return;
            }
            // Example: selected positions 0 and 2 with ids 5 and 9 build "5,9,", and the substring
            // drops the trailing comma to give "5,9". The check above guarantees the builder is
            // not empty here. The id order follows the iteration order of the selection set.
            for (Integer i : gameList.getSelectedList()) {
                builder.append(gameBeans.get(i).getId());
                builder.append(",");
            }
            gameIds = builder.substring(0, builder.length() - 1);
            submitRegistration();
        }
    }


    private void cropFirstImage(List<String> list) {
        // Only the first picked path is used, so the list must hold at least one entry.
        cropAvatar(new File(list.get(0)));
    }

    private void cropAvatar(File file) {
        // The 1, 1 ratio asks for a square crop.
        ImageCropActivity.start(this, file, 1, 1,
                new ImageCropActivity.OnCropListener() {
                    @Override
                    public void onSucceed(Uri uri, String outputImagePath) {
                        File avatarFile;
                        // On Android 10 and later the cropped content Uri is wrapped as a File
                        // through FileContentResolver. On older versions the Uri is turned into a
                        // file path, and if it cannot be parsed as a URI the raw string is used as
                        // the path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            avatarFile = new com.hjq.http.model.FileContentResolver(getActivity(), uri, outputImagePath);
                        } else {
                            try {
                                avatarFile = new File(new URI(uri.toString()));
                            } catch (URISyntaxException error) {
                                error.printStackTrace();
                                avatarFile = new File(uri.toString());
                            }
                        }
                        // 上传头像到服务器
                        uploadAvatarFile(avatarFile);
                    }

                    // If cropping fails, the uncropped original file is uploaded instead.
                    @Override
                    public void onError(String message) {
                        // 上传头像到服务器（裁切失败使用原图）
                        uploadAvatarFile(file);
                    }
                });
    }

    /**
     * 获取默认头像的Uri
     */
    private Uri getResourceUri(Integer id) {
        Resources resources = getResources();
        return Uri.parse(StringBuilders.newBuilder("android.resource://")
                .append(resources.getResourcePackageName(id))
                .append("/")
                .append(resources.getResourceTypeName(id))
                .append("/")
                .append(resources.getResourceEntryName(id)).toString());
    }

    /**
     * 加载基础配置
     */
    private void loadBasicData(){
        // Each of the three sections is set up only when its list is non-empty; otherwise that
        // list is left without an adapter. The click listener is attached before setData, so taps
        // are handled as soon as the items show.
        EasyHttp.get(this)
                .api(ApiServer.getBasicData)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<BasicInfoEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<BasicInfoEntity> data) {
                        if (data.getData() != null){
                            if (!ListUtils.isEmpty(data.getData().getGrading())) {
                                // The array is sized to the item count and handed to the adapter,
                                // which reads each item's checked state from it.
                                rankChecked = new SparseBooleanArray(data.getData().getGrading().size());
                                rankAdapter = new GradingAdapter(getContext(),rankChecked);
                                rankAdapter.setOnItemClickListener((recyclerView, itemView, position) -> selectRank(position));
                                rankList.setAdapter(rankAdapter);
                                rankAdapter.setData(data.getData().getGrading());
                            }
                            if (!ListUtils.isEmpty(data.getData().getEra())) {
                                eraChecked = new SparseBooleanArray(data.getData().getEra().size());
                                eraAdapter = new YearAdapter(getContext(), eraChecked);
                                eraAdapter.setOnItemClickListener((recyclerView, itemView, position) -> selectEra(position));
                                ageList.setAdapter(eraAdapter);
                                eraAdapter.setData(data.getData().getEra());
                            }

                            if (!ListUtils.isEmpty(data.getData().getGameList())){
                                // Kept in the field so the positions in the complete handler index
                                // into the same list the tags were built from.
                                gameBeans = data.getData().getGameList();
                                GameItemAdapter gameItemAdapter = new GameItemAdapter(getContext(), gameBeans);
                                gameList.setAdapter(gameItemAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * 选择段位
     */
    public void selectRank(int position) {
        // Tapping the selected item again does nothing, so a rank cannot be unselected. Example:
        // with item 2 selected, tapping 4 sets 4 to true and 2 to false, then rankPosition becomes
        // 4 and grade takes item 4's code.
        if (rankPosition == position) return;
        rankChecked.put(position, true);
        if (rankPosition > -1) {
            rankChecked.put(rankPosition, false);
            rankAdapter.notifyItemChanged(rankPosition);
        }
        rankAdapter.notifyDataSetChanged();
        rankPosition = position;
        if (rankAdapter.getData() != null){
            grade = rankAdapter.getData().get(rankPosition).getCode();
        }
    }

    /**
     * 选择年龄
     */
    public void selectEra(int position) {
        // Works like selectRank, but for the era grid. The value it sets in era is required before
        // completion.
        if (eraPosition == position) return;
        eraChecked.put(position, true);
        if (eraPosition > -1) {
            eraChecked.put(eraPosition, false);
            eraAdapter.notifyItemChanged(eraPosition);
        }
        eraAdapter.notifyDataSetChanged();
        eraPosition = position;
        if (eraAdapter.getData() != null){
            era = eraAdapter.getData().get(eraPosition).getCode();
        }
    }

    /**
     * 性别选择重置
     */
    private void resetSexSelection(){
        // Puts both sex options back to the grey background and dark text.
        manSexText.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(manSexText.getContext(), R.color.color_F5F7F9)).intoBackground();
        manSexText.setTextColor(ResourceUtils.getColor(R.color.color_5C5668));
        womanSexText.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(womanSexText.getContext(), R.color.color_F5F7F9)).intoBackground();
        womanSexText.setTextColor(ResourceUtils.getColor(R.color.color_5C5668));
    }

    /**
     * 注册
     */
    private void submitRegistration(){

    }

    /**
     * 随机昵称
     */
    private void randomizeNickname(){
        EasyHttp.get(this)
                .api(ApiServer.getRandomRoleName)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // An empty response leaves the current nickname unchanged.
                        if (!TextUtils.isEmpty(data.getData())){
                            nameEdit.setText(data.getData());
                        }
                    }
                });
    }

    /**
     * 选择默认头像上传
     */
    private void selectDefaultAvatar(Integer id){
        // Uses the same version split as the crop result.
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new com.hjq.http.model.FileContentResolver(getActivity(),
                    getResourceUri(id));
        } else {
            // new File(URI) throws IllegalArgumentException for any URI that is not a file: URI,
            // as with android.resource. That error is caught along with parse errors, and the raw
            // Uri string is then used as the path.
            try {
                file = new File(new URI(getResourceUri(id).toString()));
            } catch (URISyntaxException | IllegalArgumentException error) {
                error.printStackTrace();
                file = new File(getResourceUri(id).toString());
            }
        }
        uploadAvatarFile(file);
    }

    /**
     * 上传头像
     */
    private void uploadAvatarFile(File file){
        // Posts the file through UpdateAvatarApi. The response data is read as the new avatar URL,
        // which is loaded with a centre crop and then a circle crop. An empty response leaves both
        // the avatar and the add button as they were.
        EasyHttp.post(this)
                .api(new UpdateAvatarApi()
                        .setFile(file))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(RegisterInfoActivity.this) {
                    @Override
                    public void onSucceed(HttpData<String> response) {
                        if (!TextUtils.isEmpty(response.getData())){
                            GlideApp.with(getActivity())
                                    .load(response.getData())
                                    .transform(new com.bumptech.glide.load.MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                    .into(avatarView);
                            // 隐藏添加头像按钮
                            addAvatarButton.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
