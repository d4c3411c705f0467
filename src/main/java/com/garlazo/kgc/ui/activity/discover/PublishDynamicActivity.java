/*
 * Lets the user write a text post, attach up to nine images or a single video, and submit it under
 * a label id passed in the launching intent. Images and video exclude each other: choosing images
 * disables the video button and choosing a video disables the picture button, and each is
 * re-enabled when the other side is cleared. On commit, each image is posted to the file upload
 * API and its returned URL is gathered in imageUrls. A video first fetches an upload token and
 * then goes to cloud storage through UploadManager. Every path, text-only included, ends in
 * publishDynamic, which closes the page on success.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.RegexEditText;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.UpLoadFileApi;
import com.garlazo.kgc.http.api.community.GetCmnTokenApi;
import com.garlazo.kgc.http.api.community.PublishDynamicApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.RoomTokenEntity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.media.VideoSelectActivity;

import com.garlazo.kgc.app.AppActivity;
import project.shared.core.annotation.LogAnnotation;
import app.aop.PermissionAnnotation;
import project.shared.core.decoration.SpaceItemDecoration;
import com.garlazo.kgc.http.glide.GlideApp;
import app.ui.community.list.ImageSelectListAdapter;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * 文件描述：发表动态页面
 */
public class PublishDynamicActivity extends AppActivity
        implements BaseAdapter.OnChildClickListener, TextView.OnEditorActionListener {

    private TextView cancelButton;

    private ShapeTextView commitButton;

    private RegexEditText contentEdit;

    private ImageSelectListAdapter imageAdapter;

    private ImageView pictureButton;

    private ImageView videoButton;

    private TextView totalCountView;

    private ImageView closeButton;

    private ImageView deleteButton;

    private FrameLayout videoLayout;

    private ImageView videoView;

    /**
     * Local path of the chosen video. It is null before any choice and empty after the delete
     * button, and onClick treats both as "no video" through TextUtils.isEmpty.
     */
    private String videoPath;

    /**
     * Server URLs of uploaded images, filled asynchronously by the uploadImage callbacks, so that
     * their count can be compared with the adapter's item count.
     */
    private final List<String> imageUrls = new ArrayList<>();

    /**
     * Created on the first video upload and reused afterwards, so the Configuration built on later
     * calls does not reach this instance.
     */
    private UploadManager uploader;

    @LogAnnotation
    @PermissionAnnotation({"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO"})
    public static void start(BaseActivity activity, String labelId) {
        // The label id is stored under the "id" extra and read back in publishDynamic through
        // getString("id").
        Intent intent = new Intent(activity, PublishDynamicActivity.class);
        intent.putExtra("id", labelId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    public void initView() {
        cancelButton = findViewById(R.id.btn_publish_cancel);
        commitButton = findViewById(R.id.btn_publish_commit);
        contentEdit = findViewById(R.id.edit_dynamic);
        WrapRecyclerView imageList = findViewById(R.id.img_rv);
        videoView = findViewById(R.id.video_rv);
        pictureButton = findViewById(R.id.btn_picture);
        videoButton = findViewById(R.id.btn_video);
        totalCountView = findViewById(R.id.tv_input_total);
        closeButton = findViewById(R.id.btn_close_board);
        deleteButton = findViewById(R.id.btn_dynamic_delete);
        videoLayout = findViewById(R.id.layout_video);
        contentEdit.setOnEditorActionListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilt after every edit from the current length, so 37 typed characters show as
                // "37/200".
                totalCountView.setText(TextSpanUtils.concat(String.valueOf(s.length()), "/200"));
            }
        });
        imageAdapter = new ImageSelectListAdapter(this);
        // Only taps on the fl_image_select_check child reach onChildClick, which removes that
        // image.
        imageAdapter.setOnChildClickListener(R.id.fl_image_select_check, this);
        imageList.setAdapter(imageAdapter);
        imageList.setItemAnimator(null);
        imageList.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.dp_3)));
        setOnClickListener(cancelButton, commitButton, closeButton, pictureButton, videoButton, deleteButton);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            finish();
        } else if (view == commitButton) {
            // Text is required for every post, including posts with images or a video; a blank
            // field stops the commit before any upload starts.
            if (TextUtils.isEmpty(Objects.requireNonNull(contentEdit.getText()).toString())) {
                toast("请输入动态内容");
                return;
            }
            // Images are checked before video, so if both were somehow set only the images would
            // be uploaded.
            if (!ListUtils.isEmpty(imageAdapter.getData())) {
                imageUrls.clear();
                // One upload request is started per image without waiting for the others. Each
                // callback appends to imageUrls, so the joined URL order follows response order
                // rather than selection order.
                for (int i = 0; i < imageAdapter.getData().size(); i++) {
                    uploadImage(new File(imageAdapter.getItem(i)));
                }
            } else if (!TextUtils.isEmpty(videoPath)) {
                requestUploadToken(videoPath);
            } else {
                // A text-only post sends empty strings for both the picture and the video URL.
                publishDynamic("", "");
            }
        } else if (view == pictureButton) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Both branches allow at most 9 images, and both callbacks load the list into the
                // adapter and lock the video button in the same way.
                ImageSelectActivity.start(this, 9, this::showSelectedImages);
            } else {
                ImageSelectActivity.start(this, 9, this::showSelectedImagesAgain);
            }
        } else if (view == videoButton) {
            VideoSelectActivity.start(this, this::onVideoSelected);
        } else if (view == closeButton) {
            hideKeyboard(getCurrentFocus());
        } else if (view == deleteButton) {
            // Clearing the path makes the next commit skip the video branch, and re-enabling the
            // picture button undoes the lock set in onVideoSelected.
            videoPath = "";
            videoLayout.setVisibility(View.GONE);
            pictureButton.setClickable(true);
        }
    }

    /**
     * RecyclerView 条目子 View 点击监听
     */
    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        imageAdapter.removeItem(position);
        // Removing the last image re-enables the video button, undoing the lock set when images
        // were chosen.
        if (ListUtils.isEmpty(imageAdapter.getData())) {
            videoButton.setClickable(true);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    private void requestUploadToken(String path) {
        // The local path is sent as the key of the token request. The response supplies the upload
        // token, the storage file name used as the upload key, and a domain that is concatenated
        // with that file name to form the URL passed on to publishDynamic.
        EasyHttp.get(this)
                .api(new GetCmnTokenApi().setKey(path))
                .request(new HttpCallback<HttpData<RoomTokenEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<RoomTokenEntity> result) {
                        uploadVideo(result.getData().getToken(), result.getData().getFileName(), path,
                                TextSpanUtils.concat(result.getData().getDomain(), result.getData().getFileName()));
                    }
                });
    }

    public void showSelectedImages(List<String> data) {
        imageAdapter.setData(data);
        videoButton.setClickable(false);
    }

    public void showSelectedImagesAgain(List<String> imageFiles) {
        imageAdapter.setData(imageFiles);
        videoButton.setClickable(false);
    }

    public void onVideoSelected(List<VideoSelectActivity.VideoBean> videoInfoList) {
        if (!ListUtils.isEmpty(videoInfoList)) {
            //判断视频大小
            if (videoInfoList.get(0).getSize() / (1024 * 1024) > 100) {
                toast("上传的视频不得大于100M");
                return;
            }
            videoLayout.setVisibility(View.VISIBLE);
            // Only the first entry of the returned list is used.
            videoPath = videoInfoList.get(0).getVideoPath();
            GlideApp.with(getContext())
                    .load(videoInfoList.get(0).getVideoPath())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                    .into(videoView);
            // Image selection stays locked while a video is attached; the delete button re-enables
            // it.
            pictureButton.setClickable(false);
        }
    }

    private void uploadVideo(String token, String key, String path, String url) {
        // If the recorder cannot be created, the error is logged and null is passed to the
        // configuration, and the upload still proceeds.
        FileRecorder cacheDirectory = null;
        try {

            cacheDirectory = new FileRecorder("civ/directory");
        } catch (Exception e) {
            Timber.e(e.toString());
        }

        Configuration uc = new Configuration.Builder()
                .connectTimeout(90)
                .useHttps(true)
                .responseTimeout(90)
                .recorder(cacheDirectory)
                .zone(lib.app.core.config.AppConfig.getUploadZone())
                .build();

        if (uploader == null) {
            uploader = new UploadManager(uc);
        }

        // Arguments in order: no extra parameters, no MIME type, CRC checking on, a progress
        // handler that does nothing, and no cancellation signal.
        UploadOptions repo = new UploadOptions(null, null, true, (progressKey, percent) -> {}, null);
        File file = new File(path);
        // The storage key is the file name from the token response, not the local file name.
        uploader.put(file, key, token, (fileKey, info, response) -> {
            // Publishing happens only on success. On failure a message is shown and the commit can
            // be tapped again.
            if (info.isOK()) {
                publishDynamic("", url);
            } else {
                toast("视频上传失败，请重试");
            }
        }, repo);
    }

    private void uploadImage(File file) {
        EasyHttp.post(this)
                .api(new UpLoadFileApi().setFile(file).setType("cmn"))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (!TextUtils.isEmpty(result.getData())) {
                            imageUrls.add(result.getData());
                            // Publishing fires only when the count of uploaded URLs matches the
                            // count of selected images. A failed or empty response means this
                            // never fires. imageUrls is cleared on each commit, so a second
                            // commit starts counting from zero.
                            if (imageAdapter.getData() != null
                                    && imageUrls.size() == imageAdapter.getData().size()) {
                                // Joins the URLs with commas and drops the trailing one, so ["a",
                                // "b"] becomes "a,b", sent as the picture URL with an empty video
                                // URL.
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < imageUrls.size(); i++) {
                                    stringBuilder.append(imageUrls.get(i)).append(",");
                                }
                                publishDynamic(stringBuilder.substring(0, stringBuilder.length() - 1), "");
                            }
                        }
                    }
                });
    }

    private void publishDynamic(String pictureUrl, String videoUrl) {
        EasyHttp.post(this)
                .api(new PublishDynamicApi().setContent(Objects.requireNonNull(contentEdit.getText()).toString())
                        .setPictureUrl(pictureUrl)
                        .setVideoUrl(videoUrl)
                        .setLabelId(getString("id"))
                )
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Only a successful response closes the page; no failure handler is
                        // overridden here, so on failure the page stays open.
                        toast("发布成功，内容审核中");
                        finish();
                    }
                });
    }
}
