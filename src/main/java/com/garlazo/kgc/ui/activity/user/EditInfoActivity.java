/*
 * Shows the signed-in user's profile from a getUserData request and lets each row be changed in
 * place. A tap on the avatar opens the image picker, whose result reaches uploadAvatar through
 * ImageSelectListener.forwardSelectedImage. A tap on a text row opens CommonEditActivity, and a
 * tap on the birthday row opens DatePickerDialog, whose confirm reaches saveBirthday through
 * callBirthdaySet. Both static entry points take the activity as a parameter so the callback
 * objects can reach its private methods. Each row's view is updated only after the matching save
 * or edit reports success.
 */
package com.garlazo.kgc.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.bean.BaseEventMap;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.user.UpdateAvatarApi;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.dialog.DatePickerDialog;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.net.callback.AnchorApi;
import app.net.callback.ResultCallback;
import app.ui.callbacks.user.EditInfoImageCallback;
import app.ui.callbacks.user.EditInfoPickerCallback;

/**
 *    desc   : 编辑资料: avatar, nickname, birthday, major and signature of the signed-in user. The
 *             texts are edited in CommonEditActivity (type 0 nickname, 1 major, 2 signature), which
 *             saves them and hands the new text back as "flag".
 */
public final class EditInfoActivity extends AppActivity {

    /**
     * Filled once by initData and afterwards changed one at a time by the edit paths, with no
     * reload of the whole profile.
     */
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView birthdayView;
    private TextView majorView;
    private TextView signatureView;

    /**
     * A context that is not an Activity, such as an application context, needs
     * FLAG_ACTIVITY_NEW_TASK before startActivity will accept the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.iv_edit_avatar);
        nicknameView = findViewById(R.id.tv_edit_nickname);
        birthdayView = findViewById(R.id.tv_edit_birthday);
        majorView = findViewById(R.id.tv_edit_major);
        signatureView = findViewById(R.id.tv_edit_signature);
        // The five row containers, not the text views, receive the clicks, and onClick tells them
        // apart by their id.
        setOnClickListener(findViewById(R.id.cl_edit_avatar), findViewById(R.id.cl_edit_nickname),
                findViewById(R.id.cl_edit_birthday), findViewById(R.id.cl_edit_major),
                findViewById(R.id.cl_edit_signature));
    }

    @Override
    public void initData() {
        // Passing the activity to HttpCallback ties the request to this screen.
        EasyHttp.get(this)
                .api(ApiServer.getUserData)
                .request(new HttpCallback<HttpData<UserEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserEntity> data) {
                        UserEntity user = data.getData();
                        // When the server returns no user, the rows keep whatever text the layout
                        // gave them.
                        if (user == null) {
                            return;
                        }
                        GlideApp.with(EditInfoActivity.this).load(user.getAvatar()).circleCrop().into(avatarView);
                        nicknameView.setText(user.getNickname());
                        birthdayView.setText(user.getBirthday());
                        majorView.setText(user.getProfessional());
                        signatureView.setText(user.getSignature());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The avatar row starts the image picker with one pick allowed; the text rows pass their
        // type and current view to editText.
        if (id == R.id.cl_edit_avatar) {
            ImageSelectActivity.start(this, new EditInfoImageCallback(this));
        } else if (id == R.id.cl_edit_nickname) {
            editText(0, nicknameView);
        } else if (id == R.id.cl_edit_major) {
            editText(1, majorView);
        } else if (id == R.id.cl_edit_signature) {
            editText(2, signatureView);
        } else if (id == R.id.cl_edit_birthday) {
            // The wheels start at the birthday shown; DatePickerDialog reads "yyyy-MM-dd" or
            // "yyyyMMdd" and stays on today's date for any other text, such as an empty row.
            new DatePickerDialog.Builder(this)
                    .setDate(birthdayView.getText().toString())
                    .setListener(new EditInfoPickerCallback(this))
                    .show();
        }
    }

    /** Opens CommonEditActivity on the row's text; a saved text comes back in "flag". */
    private void editText(int type, TextView view) {
        Intent intent = new Intent(this, CommonEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", view.getText().toString());
        // The lambda captures the tapped row's view, so the returned text lands on the row that
        // started the edit.
        startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == RESULT_OK && data != null) {
                // If the editor returns OK without a "flag" extra, getStringExtra gives null and
                // the row is cleared.
                view.setText(data.getStringExtra("flag"));
            }
        });
    }

    /** The date dialog's confirm: month runs from 1 to 12. */
    public static void callBirthdaySet(EditInfoActivity activity, BaseDialog dialog, int year, int month, int day) {
        // For example, 1999, 3, 7 becomes "1999-03-07"; Locale.ROOT keeps the digits ASCII
        // whatever the device language is.
        activity.saveBirthday(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day));
    }

    /** Empty strings and -1 mark the fields this call leaves as they are. */
    private void saveBirthday(String birthday) {
        // Birthday is the third argument; the row shows the new date only once the server accepts
        // it.
        AnchorApi.INSTANCE.updateUserInfo("", "", birthday, "", "", "", "", -1, "", "", "",
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        birthdayView.setText(birthday);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The message shown is the one the server sent back on failure.
                        toast(msg);
                    }
                });
    }

    /**
     * The avatar view changes only after the upload succeeds, using the URL the server returns
     * rather than the local file.
     */
    private void uploadAvatar(File file) {
        EasyHttp.post(this)
                .api(new UpdateAvatarApi().setFile(file))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // A null or empty URL in the response leaves the old avatar in place and
                        // posts no event.
                        if (!TextUtils.isEmpty(data.getData())) {
                            GlideApp.with(EditInfoActivity.this).load(data.getData()).circleCrop().into(avatarView);
                            // Other screens read the login info again for the new avatar.
                            EventBus.getDefault().post(new BaseEventMap.LoginMsg(2));
                        }
                    }
                });
    }

    /** The image picker's answer: the first picked image becomes the avatar. */
    public static final class ImageSelectListener {

        /**
         * Never instantiated; the class only groups the static forwarding method.
         */
        private ImageSelectListener() {
        }

        /**
         * The list is raw, so the first element is turned into a path with String.valueOf; any
         * further picks are ignored and an empty list uploads nothing.
         */
        public static void forwardSelectedImage(EditInfoActivity activity, List data) {
            if (data != null && !data.isEmpty()) {
                activity.uploadAvatar(new File(String.valueOf(data.get(0))));
            }
        }
    }
}
