/*
 * Screen for composing and posting an article, with a title field and a rich editor whose material
 * menu shows only while the editor has focus. Chosen images are uploaded one by one through the
 * file upload API, and each returned address is inserted as an image. A chosen video first gets an
 * upload token from the server, then goes through the Qiniu upload manager, and on success its
 * domain-based url is inserted as a video. Commit posts the content, the title and the id given to
 * start, and closes the screen on success.
 */
package app.discover.publish;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RegexEditText;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.UpLoadFileApi;
import com.garlazo.kgc.http.api.community.GetCmnTokenApi;
import com.garlazo.kgc.http.api.community.PublishArticleApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.RoomTokenEntity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.media.VideoSelectActivity;
import com.garlazo.kgc.widget.editor.RichEditor;
import com.garlazo.kgc.widget.editor.widget.EditorOpMenuView;

import com.garlazo.kgc.app.AppActivity;
import app.media.invoke.VideoSelectCallbacks;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import app.lib.core.widget.editor.model.MaterialItem;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class PublishArticleActivity extends AppActivity {

    /**
     * Stores the id as the "id" extra; publishArticle later reads it back with getString("id") as
     * the label id.
     */
    public static void start(BaseActivity context, String id) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    private EditorOpMenuView opMenuView;
    private RichEditor contentEditor;
    private TextView cancelView;
    private ShapeTextView commitView;
    private RegexEditText titleEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_article;
    }

    @Override
    public void initView() {
        contentEditor = findViewById(R.id.rich_editor);
        opMenuView = findViewById(R.id.editor_op_menu_view);
        cancelView = findViewById(R.id.btn_publish_cancel);
        commitView = findViewById(R.id.btn_publish_commit);
        titleEdit = findViewById(R.id.title_edit);
        // The material menu starts hidden and only appears through updateOpMenuVisibility once the
        // editor gains focus.
        opMenuView.setVisibility(View.GONE);
        contentEditor.requestFocus();
        contentEditor.focusEditor();
        contentEditor.setPlaceholder("请填写文章正文内容（必填）");
        contentEditor.setEditorFontSize(16);
        contentEditor.setPadding(10, 10, 10, 10);
        contentEditor.setBackgroundColor(getResources().getColor(R.color._ffffff));
        contentEditor.setTitleEdit(findViewById(R.id.title_edit));
        contentEditor.setOnEditorFocusListener(PublishArticleActivity.this::updateOpMenuVisibility);

        opMenuView.setEditor(contentEditor);
        // Menu picks arrive at onMediaTypeChosen, which opens the image or video selector.
        opMenuView.setMaterialListener(this::onMediaTypeChosen);

        setOnClickListener(cancelView, commitView);
    }

    @Override
    public void initData() {

    }

    /**
     * Runs on every editor focus change; the material panel is collapsed first, so the menu
     * reappears in its closed state.
     */
    private void updateOpMenuVisibility(boolean show) {
        opMenuView.showMaterials(false);
        opMenuView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void onMediaTypeChosen(MaterialItem item) {
        switch (item.getType()) {
            case LOCAL_IMAGE:
                // On Android 13 and later the listener variant calls onImagesSelected, and below
                // it the callback variant calls onVideosSelected; both end in uploadFile for each
                // selected path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    ImageSelectActivity.start(PublishArticleActivity.this, 9, new PublishArticleImageListener(PublishArticleActivity.this));
                }else {
                    ImageSelectActivity.start(PublishArticleActivity.this, 9, new PublishArticleImageCallback(PublishArticleActivity.this));

                }
                break;
            case LOCAL_VIDEO:
                VideoSelectActivity.start(PublishArticleActivity.this, new VideoSelectActivity.SelectCallback() {
                    @Override
                    public void onSelected(List<VideoSelectActivity.VideoBean> list) {
                        // An empty result is ignored, and only the first video in the list is
                        // used.
                        if (!ListUtils.isEmpty(list)) {
                            // For example, a size of 110,000,000 gives about 104 after two
                            // divisions by 1024, which exceeds 100, so the toast is shown and
                            // nothing is uploaded.
                            if (list.get(0).getSize() / 1024 / 1024 > 100) {
                                toast("上传的视频不得大于100M");
                                return;
                            }
                            // The video's toString value serves as its path, both for the token
                            // request and for the later upload.
                            requestVideoUpload(PublishArticleActivity.this, list.get(0).toString());
                        }
                    }

                    @Override
                    public void onCancel() {
                        VideoSelectCallbacks.cancelVideoSelect(this);
                    }
                });
                break;
        }
    }


    @Override
    public void onClick(View view) {
        if (view == cancelView) {
            finish();
        } else if (view == commitView) {
            // The title may be left empty but the body may not; an empty body stops here with a
            // toast.
            if (TextUtils.isEmpty(contentEditor.getContent())) {
                toast("请输入要发布的内容");
                return;
            }
            publishArticle();
        }
    }

    public void onImagesSelected(List paths) {
        uploadImagePaths(paths);
    }

    public void onVideosSelected(List paths) {
        uploadVideoPaths(paths);
    }

    private void uploadVideoPaths(List paths) {
        for (int i = 0; i < paths.size(); i++) {
            uploadFile(new File((String) paths.get(i)));
        }
    }

    private void uploadImagePaths(List paths) {
        for (int i = 0; i < paths.size(); i++) {
            uploadFile(new File((String) paths.get(i)));
        }
    }

    /**
     * Sends the editor content, the title (or an empty string when none was typed) and the start
     * id as the label id; the screen closes only on success.
     */
    private void publishArticle() {
        EasyHttp.post(this)
                .api(new PublishArticleApi()
                        .setContent(contentEditor.getContent())
                        .setTitle(TextUtils.isEmpty(titleEdit.getText()) ? "" : titleEdit.getText().toString())
                        .setLabelId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(PublishArticleActivity.this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        finish();
                    }
                });
    }


    /**
     * Uploads one file with type "cmn". A non-empty address in the response is inserted into the
     * editor as an image, and an empty one inserts nothing.
     */
    private void uploadFile(File file) {
        EasyHttp.post(this)
                .api(new UpLoadFileApi()
                        .setFile(file)
                        .setType("cmn"))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(PublishArticleActivity.this) {


                    @Override
                    public void onSucceed(HttpData<String> data) {

                        if (!TextUtils.isEmpty(data.getData())) {
                            getContentEditor(PublishArticleActivity.this).insertImage(data.getData());
                        }
                    }
                });

    }


    /**
     * Uploads a local file to Qiniu storage under fileName as its key, using the server-issued
     * token, and reports the outcome to onUploadResult with the final url.
     */
    private void uploadToCdn(String token, String fileName, String path, final String url) {
        com.qiniu.android.storage.persistent.FileRecorder directory = null;
        try {
            // The recorder lets interrupted uploads resume; if it cannot be created, the error is
            // logged and a null recorder goes into the configuration.
            directory = new com.qiniu.android.storage.persistent.FileRecorder("civ/directory");
        } catch (Exception e) {
            timber.log.Timber.e(e.toString());
        }
        final com.qiniu.android.storage.Configuration config = new com.qiniu.android.storage.Configuration
                .Builder()
                .connectTimeout(90)
                .useHttps(true)
                .responseTimeout(90)
                .recorder(directory)
                .zone(lib.app.core.config.AppConfig.getUploadZone())
                .build();
        // The manager is built once and reused, so the configuration from the first upload applies
        // to all later ones.
        if (uploader == null) {
            uploader = new UploadManager(config);
        }
        final String key = fileName;

        final com.qiniu.android.storage.UploadOptions uploadOptions = new com.qiniu.android.storage.UploadOptions(null, null, true,
                (progressKey, percent) -> {
                }, null);
        final File file = new File(path);
        uploader.put(file, key, token, (s, responseInfo, jsonObject) -> onUploadResult(url, s, responseInfo, jsonObject), uploadOptions);
    }


    /**
     * Created lazily by uploadToCdn and null until the first video upload.
     */
    private UploadManager uploader;

    /**
     * On success the public url, not the key, is inserted as a video; on failure the response and
     * body are only logged and the editor is left unchanged.
     */
    private void onUploadResult(String url, String key, ResponseInfo responseInfo, JSONObject jsonObject) {
        if (responseInfo.isOK()) {
            contentEditor.insertVideo(url);

        } else {
            timber.log.Timber.e(responseInfo.toString());
            timber.log.Timber.e(String.valueOf(jsonObject));
        }
    }


    /**
     * Static bridges that let the anonymous HTTP callbacks reach the private members through an
     * explicit activity.
     */
    public static void startCdnUpload(PublishArticleActivity activity, String token, String fileName, String path, final String url) {
        activity.uploadToCdn(token, fileName, path, url);
    }


    public static RichEditor getContentEditor(PublishArticleActivity activity) {
        return activity.contentEditor;
    }

    public static void requestVideoUpload(PublishArticleActivity activity, String path) {
        activity.fetchCmnToken(path);
    }

    /**
     * Asks the server for an upload token keyed by the local path; the response supplies the
     * token, the stored file name and the domain.
     */
    private void fetchCmnToken(final String path) {

        EasyHttp.get(this)
                .api(new GetCmnTokenApi().setKey(path))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<RoomTokenEntity>>(PublishArticleActivity.this) {

                    @Override
                    public void onSucceed(HttpData<RoomTokenEntity> data) {

                        // The file name serves as the storage key, and joined to the domain by
                        // TextSpanUtils.concat it becomes the url inserted after upload.
                        startCdnUpload(PublishArticleActivity.this, data.getData().getToken(), data.getData().getFileName(), path, TextSpanUtils.concat(data.getData().getDomain(), data.getData().getFileName()));
                    }
                });

    }

}
