/*
 * Collects a feedback report and posts it to the server. Feedback categories load asynchronously
 * into a horizontal list; tapping one records its code in feedbackType. A watcher on the
 * description recolours the commit button and shows a character count. The image list keeps an
 * empty placeholder at index 0 that opens the image picker once media permissions are granted. On
 * commit, the category and description are validated, the paths after the placeholder are turned
 * into Files, and everything is posted together with the contact text; the screen closes on
 * success.
 */
package com.garlazo.kgc.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.user.FeedbackApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.FeedBackEntity;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import com.garlazo.kgc.app.AppActivity;
import app.net.callback.TextListener;
import app.ui.adapter.community.FeedbackImageAdapter;
import app.ui.adapter.community.FeedbackTypeAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * desc   : 意见反馈界面
 */
public class FeedBackActivity extends AppActivity
                   implements BaseAdapter.OnItemClickListener,
                              BaseAdapter.OnChildClickListener {

    private ShapeTextView commitButton;

    private WrapRecyclerView typeRecycler;
    /** 是否选中 */
    private SparseBooleanArray checkedItems;
    /** 当前位置 */
    private int selectedPosition = -1;
    /** 反馈意见类型 */
    private String feedbackType;

    private ShapeEditText contactEdit, contentEdit;

    private TextView wordCountView;

    private ConstraintLayout hintLayout;

    private FeedbackImageAdapter imageAdapter;

    /**
     * Index 0 is always the empty-string placeholder that acts as the add-image cell.
     */
    private final List<String> imagePaths = new ArrayList<>();

    /**
     * Rebuilt on every commit and left null when only the placeholder is present, so the request
     * then carries no file list.
     */
    private List<File> imageFiles;

    private FeedbackTypeAdapter typeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {
        // The request is asynchronous, so the category list has no adapter until a successful
        // response arrives.
        loadFeedbackTypes();
    }

    @Override
    public void initView() {
        commitButton = findViewById(R.id.btn_feedback_commit);
        typeRecycler = findViewById(R.id.rv_feedback_type);
        typeRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
        RecyclerView recyclerView = findViewById(R.id.rv_img_feedback);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        contactEdit = findViewById(R.id.edit_connect_feedback);
        contentEdit = findViewById(R.id.edit_content_feedback);
        wordCountView = findViewById(R.id.tv_input_total);
        hintLayout = findViewById(R.id.cl_hint);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only the colour changes here; the button stays clickable with empty text, and
                // onClick performs the real emptiness check.
                if (s.length() > 0) { // 输入内容不为空
                    // 输入框输入内容时，发送按钮颜色变化
                    commitButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(commitButton.getContext(), R.color.common_accent_color)).intoBackground();
                } else {
                    // 输入框内容为空时，发送按钮颜色变化为原始样式
                    commitButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(commitButton.getContext(), R.color.color_accent25)).intoBackground();
                }
                // For 37 typed characters the counter reads "37/200"; nothing in this watcher caps
                // the length.
                wordCountView.setText(TextSpanUtils.concat(String.valueOf(s.length()), "/200"));
            }
        });
        // This horizontal linear manager replaces the grid set earlier on the same list, so the
        // images scroll in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
        imageAdapter = new FeedbackImageAdapter(this);
        imageAdapter.setOnItemClickListener(this);
        imageAdapter.setOnChildClickListener(R.id.btn_delete_img, this);
        recyclerView.setAdapter(imageAdapter);
        // The placeholder must be added before setItems because onItemClick and the commit loop
        // both treat position 0 as the add cell.
        imagePaths.add("");
        imageAdapter.setItems(imagePaths);
        setOnClickListener(commitButton);
    }

    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            // The category is checked before the text, so with both missing only the category
            // prompt is shown.
            if (TextUtils.isEmpty(feedbackType)) {
                toast("请选择反馈分类");
                return;
            }
            // Whitespace-only descriptions are rejected here, but submitFeedback sends the
            // untrimmed text.
            if (TextUtils.isEmpty(Objects.requireNonNull(contentEdit.getText()).toString().trim())) {
                toast("描述您遇到的问题或功能建议");
                return;
            }

            // Cleared first so files gathered in an earlier failed attempt are not sent again.
            imageFiles = null;
            if (!ListUtils.isEmpty(imageAdapter.getItems())) {
                // A size of 1 means only the placeholder is present. In that case imageFiles
                // stays null.
                if (imageAdapter.getItems().size() > 1) {
                    imageFiles = new ArrayList<>();
                    // 第一项是添加图片的占位项，不参与上传
                    for (String path : imageAdapter.getItems()
                            .subList(1, imageAdapter.getItems().size())) {
                        File file = new File(path);
                        imageFiles.add(file);
                    }
                }
            }

            submitFeedback();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the placeholder goes through the permission check before opening the picker; any
        // other cell previews the image path stored at that position.
        if (position == 0) {
            checkImagePermission(s -> openImageSelector(s));
        } else {
            ImagePreviewActivity.start(this, imageAdapter.getItem(position));
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        // The delete button inside a cell removes that path from the adapter, and the next commit
        // reads the adapter's list.
        imageAdapter.removeAt(position);
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        FeedbackApi feedbackApi = new FeedbackApi();
        // The contact text is sent even when empty, and imageFiles is null when no images were
        // chosen.
        EasyHttp.post(this)
                .api(feedbackApi.setContent(Objects.requireNonNull(contentEdit.getText()).toString())
                        .setContactWay(Objects.requireNonNull(contactEdit.getText()).toString())
                        .setOpinionType(feedbackType)
                        .setFile(imageFiles))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("提交成功");
                        // The screen closes only after a successful response, so the user stays on
                        // the form when the request does not succeed.
                        finish();
                    }
                });
    }

    /**
     * 加载反馈类型
     */
    private void loadFeedbackTypes() {
        EasyHttp.get(this)
        .api(ApiServer.getFeedbackType)
        .request(new com.hjq.http.listener.HttpCallback<HttpData<List<FeedBackEntity>>>(this) {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSucceed(HttpData<List<FeedBackEntity>> data) {

                // A null or empty list leaves the type list without an adapter, so feedbackType
                // stays null and every commit stops at the category prompt.
                if (!ListUtils.isEmpty(data.getData())) {
                    checkedItems = new SparseBooleanArray(data.getData().size());
                    typeAdapter =
                            new FeedbackTypeAdapter(FeedBackActivity.this.getContext(), checkedItems);
                    typeAdapter.setOnItemClickListener(FeedBackActivity.this);
                    // This lambda is registered last, so it is the handler that runs when a
                    // category is tapped.
                    typeAdapter.setOnItemClickListener(
                            (recyclerView, itemView, position) -> {
                                // Tapping the already-checked item does nothing, so a category
                                // cannot be unchecked once picked.
                                if (selectedPosition == position) {
                                    return;
                                }
                                // Example: if item 1 is checked and item 3 is tapped, 3 becomes
                                // true, 1 becomes false, selectedPosition becomes 3, and
                                // feedbackType takes item 3's code.
                                checkedItems.put(position, true); // 设置为选中状态
                                if (selectedPosition > -1) {
                                    checkedItems.put(selectedPosition, false); //取消之前选中状态
                                    //更新RecyclerView项的选中状态
                                    typeAdapter.notifyItemChanged(selectedPosition);
                                }
                                typeAdapter.notifyDataSetChanged();
                                // 更新当前选中位置
                                selectedPosition = position;
                                feedbackType = typeAdapter
                                        .getItem(selectedPosition)
                                        .getCode();
                            });
                    // The adapter is attached before its items are set, so the list is filled from
                    // the adapter's own update.
                    typeRecycler.setAdapter(typeAdapter);
                    typeAdapter.setItems(data.getData());
                }
            }
        });
    }

    private void checkImagePermission(TextListener textListener) {
        // The hint bar is visible only while the media permissions are not yet held, and both
        // request outcomes hide it again.
        hintLayout.setVisibility(XXPermissions.isGranted(this,
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.READ_MEDIA_AUDIO")
                ? View.GONE
                : View.VISIBLE);
        XXPermissions.with(this)
                .permission("android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.READ_MEDIA_AUDIO")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        hintLayout.setVisibility(View.GONE);
                        // A denial always shows the permission dialog; cancelling that dialog
                        // closes the whole screen.
                        showPermissionDialog();
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // A partial grant is handled like a denial, so the picker opens only when
                        // all three permissions are held.
                        if (allGranted) {
                            hideDialog();
                            hintLayout.setVisibility(View.GONE);
                            // The literal "success" is what openImageSelector compares against
                            // before it opens the picker.
                            textListener.onSuccess("success");
                        } else {
                            showPermissionDialog();
                        }
                    }
                });
    }

    /**
     * 追加选择的图片
     * @param selectedImages 选择的图片
     */
    private void appendSelectedImages(List selectedImages) {
        // A null or empty selection is ignored, and so is any selection arriving while the adapter
        // list is empty.
        if (!ListUtils.isEmpty(selectedImages)) {
            if (!ListUtils.isEmpty(imageAdapter.getItems())) {
                int size = imageAdapter.getItems().size();
                // The size includes the placeholder, so 5 means four real images; with 2 images
                // (size 3), adding 2 reaches 5 and is accepted, while adding 3 reaches 6 and is
                // refused.
                if ((size + selectedImages.size()) > 5) {
                    toast("最多选择4张图片");
                } else {
                    imageAdapter.addItems(selectedImages);
                }
            }
        }
    }

    private void openImageSelector(String s) {
        if (s.equals("success")) {
            // Each pick is capped at 4, and the chosen paths come back through addImages, where
            // the total limit is applied.
            ImageSelectActivity.start(this, 4,
                    data -> addImages(data));
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so the user must either leave the
     * screen or open the permission settings.
     */
    private void showPermissionDialog() {
        MessageDialog.Builder aDialog = new MessageDialog.Builder(this);
        aDialog.setTitle(getString(R.string.common_permission_alert))
                .setMessage(getString(R.string.common_permission_fail_2))
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel)
                .setCanceledOnTouchOutside(false)
                .setListener(new MessageDialog.VipRequestCallback() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        finish();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // This opens the system permission settings for the three media
                        // permissions; afterwards the placeholder must be tapped again to retry.
                        XXPermissions.startPermissionActivity(FeedBackActivity.this,
                                "android.permission.READ_MEDIA_IMAGES",
                                "android.permission.READ_MEDIA_VIDEO",
                                "android.permission.READ_MEDIA_AUDIO");
                    }
                }).show();
    }

    /**
     * This public entry point just forwards to appendSelectedImages, so picker results pass
     * through the same size check.
     */
    public void addImages(List selectedImages) {
        appendSelectedImages(selectedImages);
    }
}
