/*
 * Identity-card verification screen. The user supplies a front and a back photo, either from the
 * camera through FrontPhotoCallback and BackPhotoCallback, or from the gallery through the
 * anonymous compress listeners here. Each path previews the image, compresses it with Luban and
 * stores the result in frontFile or backFile, falling back to the original on error. Once both
 * files are set, onImagesReady highlights the confirm button and posts both files to the ID
 * recognition API, whose response fills realName and idNumber. Confirm then submits only those
 * recognized values to the auth API, not the photos.
 */
package com.garlazo.kgc.ui.activity.user;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.user.UserAuthApi;
import com.garlazo.kgc.http.api.user.UserGetIdCardApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.other.im.component.picture.imageEngine.impl.CornerTransform;
import com.garlazo.kgc.ui.activity.media.CameraActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import androidx.core.content.ContextCompat;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.io.File;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public class UserAuthActivity extends AppActivity {

    private FrameLayout frontLayout;
    private FrameLayout backLayout;
    private ImageView frontImage;
    private ImageView backImage;
    private TextView realNameText;
    private TextView idNumberText;
    private ShapeTextView confirmButton;

    /**
     * Null until that side has been picked and its compression has finished or failed;
     * onImagesReady waits until both are non-null.
     */
    private File frontFile;
    private File backFile;

    /**
     * Set only by a recognition response that carries data; confirm refuses to submit while either
     * value is empty.
     */
    private String realName;
    private String idNumber;

    // 供拍照回调类访问
    public static ImageView getFrontImage(UserAuthActivity activity) {
        return activity.frontImage;
    }

    public static ImageView getBackImage(UserAuthActivity activity) {
        return activity.backImage;
    }

    /**
     * Returns the file it stored; the compress callbacks ignore the return value.
     */
    public static File setFrontFile(UserAuthActivity activity, File file) {
        activity.frontFile = file;
        return file;
    }

    public static File setBackFile(UserAuthActivity activity, File file) {
        activity.backFile = file;
        return file;
    }

    /**
     * Static bridge that lets the callback classes trigger the private readiness check.
     */
    public static void notifyImagesReady(UserAuthActivity activity) {
        activity.onImagesReady();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_auth_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        this.frontLayout = findViewById(R.id.layout_front);
        this.backLayout = findViewById(R.id.layout_back);
        this.frontImage = findViewById(R.id.iv_auth_front);
        this.backImage = findViewById(R.id.iv_auth_back);

        this.realNameText = findViewById(R.id.tv_user_real_name);
        this.idNumberText = findViewById(R.id.tv_user_id_number);

        this.confirmButton = findViewById(R.id.btn_auth_confirm);

        // Only these three views route clicks into onClick.
        setOnClickListener(this.frontLayout,
                this.backLayout,
                this.confirmButton);
    }

    @Override
    public void onClick(View view) {
        // The front and back branches build identical bottom dialogs and differ only in which
        // side's camera and gallery handlers they bind, so any change to the dialog belongs in
        // both.
        if (view == frontLayout) {
            new BaseDialog.Builder<>(getContext())
                    .setContentView(R.layout.select_camera_layout)
                    .setCanceledOnTouchOutside(false)
                    .setBackgroundDimEnabled(false)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(AnimAction.ANIM_SCALE)
                    .setOnClickListener(R.id.btn_to_camera, this::takeFrontPhoto)
                    .setOnClickListener(R.id.btn_to_pic, this::pickFrontFromGallery)
                    .setOnClickListener(R.id.btn_cancel_select, (dialog13, view13) -> dialog13.dismiss()).show();
        } else if (view == backLayout) {
            new BaseDialog.Builder<>(getContext())
                    .setContentView(R.layout.select_camera_layout)
                    .setCanceledOnTouchOutside(false)
                    .setBackgroundDimEnabled(false)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(AnimAction.ANIM_SCALE)
                    .setOnClickListener(R.id.btn_to_camera, this::takeBackPhoto)
                    .setOnClickListener(R.id.btn_to_pic, this::pickBackFromGallery)
                    .setOnClickListener(R.id.btn_cancel_select, (dialog13, view13) -> dialog13.dismiss()).show();
        } else if (view == confirmButton) {
            // Stops with a fixed message when recognition has not produced both a name and an ID
            // number, for example before both photos are set or when the recognition response had
            // no data.
            if (TextUtils.isEmpty(this.realName) || TextUtils.isEmpty(this.idNumber)) {
                toast("\u672a\u8bc6\u522b\u5230\u8eab\u4efd\u4fe1\u606f\uff0c\u8bf7\u4e0a\u4f20\u8f83\u4e3a\u6e05\u6670\u7684\u8eab\u4efd\u8bc1\u56fe\u7247\uff01");
                return;
            }
            // The loading dialog shown here is hidden in both submitAuth callbacks.
            showDialog();
            submitAuth();
        }
    }

    /**
     * Receives the raw List from the gallery selector and passes it on as List<String>; only its
     * first entry is used.
     */
    public void onFrontImagesSelected(List data) {
        showFrontImage(data);
    }

    /**
     * Expects at least one path. The first path is both previewed and compressed, so the preview
     * and the stored file come from the same image.
     */
    private void showFrontImage(List<String> data) {
        GlideApp.with(getContext()).load(data.get(0))
                .transform(new CornerTransform(getContext(), getResources().getDimension(R.dimen.dp8)))
                .into(frontImage);
        top.zibin.luban.Luban.with(getContext())
                .load(new File(data.get(0)))
                .ignoreBy(100)
                .filter(path -> !TextUtils.isEmpty(path) &&
                        !path.toLowerCase().endsWith(".gif")) // 设置过滤条件
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        frontFile = file;
                        onImagesReady();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the uncompressed original so the front side still counts
                        // as supplied.
                        frontFile = new File(data.get(0));
                        onImagesReady();
                    }
                })
                .launch();
    }

    public void onBackImagesSelected(List<String> data) {
        showBackImage(data);
    }

    /**
     * Mirrors showFrontImage but writes backImage and backFile.
     */
    private void showBackImage(List<String> data) {
        GlideApp.with(getContext()).load(data.get(0))
                .transform(new CornerTransform(getContext(), getResources().getDimension(R.dimen.dp8)))
                .into(backImage);
        top.zibin.luban.Luban.with(getContext())
                .load(new File(data.get(0)))
                .ignoreBy(100)
                .filter(path -> !TextUtils.isEmpty(path) &&
                        !path.toLowerCase().endsWith(".gif")) // 设置过滤条件
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        backFile = file;
                        onImagesReady();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the uncompressed original so the back side still counts as
                        // supplied.
                        backFile = new File(data.get(0));
                        onImagesReady();
                    }
                })
                .launch();
    }

    /**
     * The chooser is dismissed first; the picked paths come back through onFrontImagesSelected.
     */
    private void pickFrontFromGallery(final BaseDialog dialog, final View v) {
        dialog.dismiss();
        ImageSelectActivity.start(this, this::onFrontImagesSelected);
    }

    /**
     * Each launch gets a fresh FrontPhotoCallback that holds this activity for the preview and
     * compression steps.
     */
    private void takeFrontPhoto(final BaseDialog dialog, final View v) {
        dialog.dismiss();
        CameraActivity.start(this, new FrontPhotoCallback(this));
    }

    private void pickBackFromGallery(final BaseDialog dialog, final View v) {
        dialog.dismiss();
        ImageSelectActivity.start(this, this::onBackImagesSelected);
    }

    private void takeBackPhoto(final BaseDialog dialog, final View v) {
        dialog.dismiss();
        CameraActivity.start(this, new BackPhotoCallback(this));
    }

    /**
     * Runs after each side's compression ends. With front set and back null it returns; when back
     * arrives, both are set, so the button is recolored and recognition is posted. Picking a side
     * again later re-runs recognition with the new file and the other stored one.
     */
    private void onImagesReady() {
        if (this.frontFile == null || this.backFile == null) {
            return;
        }
        // 更新按钮背景
        this.confirmButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this.getContext(), R.color.common_accent_color)).intoBackground();
        recognizeIdCard(this.frontFile, this.backFile);
    }

    /**
     * The parameters shadow the fields and carry the values onImagesReady passes in.
     */
    private void recognizeIdCard(File frontFile, File backFile) {
        EasyHttp.post(this)
                .api(new UserGetIdCardApi()
                        .setFrontFile(frontFile)
                        .setBackFile(backFile)
                ).request(new OnHttpListener<HttpData<UserEntity>>() {

            @Override
            public void onSucceed(HttpData<UserEntity> result) {
                // A response without data leaves any earlier name and ID in place.
                if (result.getData() == null) {
                    return;
                }
                // The stored fields feed submitAuth; the text views show the same values to the
                // user.
                realName = result.getData().getName();
                idNumber = result.getData().getIdNum();
                realNameText.setText(realName);
                idNumberText.setText(idNumber);
            }

            // A failure leaves realName and idNumber unchanged, so confirm stays blocked unless an
            // earlier recognition succeeded.
            @Override
            public void onFail(Exception e) {

            }

        });
    }

    /**
     * Sends only the recognized ID number and real name.
     */
    private void submitAuth() {
        EasyHttp.post(this)
                .api(new UserAuthApi()
                        .setCertNo(idNumber)
                        .setRealName(realName)
                ).request(new OnHttpListener<HttpData<String>>() {

            // Named helper so the postDelayed method reference reaches the activity's finish.
            private void finishPage() {
                finish();
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                // 隐藏加载对话框
                hideDialog();
                new BaseDialog.Builder<>(getContext()).setContentView(R.layout.toast_auth_success).setCanceledOnTouchOutside(false).setBackgroundDimEnabled(false).setGravity(Gravity.CENTER)
                        .setAnimStyle(AnimAction.ANIM_SCALE).show();
                // The result is set before the 3000 ms delay, after which the page closes while
                // the success dialog is still showing.
                setResult(RESULT_OK);
                postDelayed(this::finishPage, 3000);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // The failure dialog cannot be cancelled by the user; it is dismissed after 3000
                // ms and the activity stays open so the user can try again.
                BaseDialog baseDialog = new BaseDialog(getContext());
                baseDialog.setContentView(R.layout.toast_auth_fail);
                baseDialog.setCancelable(false);
                baseDialog.setCanceledOnTouchOutside(false);
                baseDialog.show();
                setResult(RESULT_OK);
                postDelayed(baseDialog::dismiss, 3000);
            }

        });
    }

}
