/*
 * Shows a teacher's course as raw HTML in an embedded web view, with a price line and two actions,
 * using the entity that start puts in the "object" extra. The right-hand action builds a share
 * link and thumbnail and opens a share dialog whose callback only toasts the outcome. The service
 * action opens a chat with the teacher's system user. The operate action opens SelectTimeActivity
 * with the course id, teacher name and teacher user id.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.widget.BrowserView;

import com.garlazo.kgc.app.AppActivity;
import app.ui.dialog.ShareDialogs;
import app.util2.TextSpanUtils;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;

public class CourseDetailNewActivity extends AppActivity {
    private CourseCommonEntity entity;
    private ShapeFrameLayout serviceLayout;
    private ShapeFrameLayout operateLayout;

    public static void start(Context context, CourseCommonEntity entity){
        Intent intent = new Intent(context, CourseDetailNewActivity.class);
        intent.putExtra("object",entity);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_detail_new;
    }

    @Override
    public void initView() {
        // Every later step dereferences this entity, so the extra must always be present.
        entity = getIntent().getParcelableExtra("object");
        setTitle(entity.getTeacherName());
        BrowserView detailWeb = findViewById(R.id.course_detail_web);
        // Turning off the wide viewport while enabling overview mode makes the page lay out at the
        // device width.
        detailWeb.getSettings().setUseWideViewPort(false);
        detailWeb.getSettings().setLoadWithOverviewMode(true);
        // The presentation string is rendered as HTML markup; with a null base URL, relative links
        // in it have nothing to resolve against.
        detailWeb.loadDataWithBaseURL(null,entity.getPresentation(),"text/html","utf-8",null);

        serviceLayout = findViewById(R.id.btn_course_detail_service);
        TextView priceText = findViewById(R.id.tv_course_detail_price);
        operateLayout = findViewById(R.id.btn_course_detail_operate);

        setOnClickListener(serviceLayout,operateLayout);

        priceText.setText(TextSpanUtils.concat("￥", entity.getPrice()));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRightClick(View view) {
        // The teacherId query parameter is filled from getCourseId, not getId. A course id of 42,
        // for example, ends the link with "privateCourse?teacherId=42".
        String shareUrl = TextSpanUtils.concat("https://server.example/","share/privateCourse?teacherId=" + entity.getCourseId());
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(entity.getTeacherName());
        // An empty or null avatar falls back to the bundled launcher icon, so the share card
        // always has a thumbnail.
        if (TextUtils.isEmpty(entity.getAvatar())) {
            web.setThumb(new UMImage(this, R.mipmap.launcher_ic));
        }else{
            web.setThumb(new UMImage(this, entity.getAvatar()));
        }
        web.setDescription(entity.getBrief());
        new ShareDialogs.ShareDialog(this, entity.getCourseId(), CourseDetailNewActivity.class.getSimpleName(),false)
                .withWeb(web)
                .setCallback(new UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(Platform platform) {
                        CourseDetailNewActivity.this.toast("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, Throwable t) {
                        // Shows the throwable's own message for a failed share.
                        CourseDetailNewActivity.this.toast(t.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform) {
                        CourseDetailNewActivity.this.toast("分享取消");
                    }
                })
                .show();
    }

    @Override
    public void onClick(View view) {
        if(view==serviceLayout){//客服
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            // Chat here always targets the teacher's system user; no service id is fetched in this
            // screen.
            chatInfo.setId(entity.getSysUserId());
            chatInfo.setChatName(entity.getTeacherName());

            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("chat_info", chatInfo);
            startActivity(intent);
        }else if(view==operateLayout){
            Intent intent = new Intent(this, SelectTimeActivity.class);
            intent.putExtra("id",entity.getId());
            intent.putExtra("name",entity.getTeacherName());
            intent.putExtra("userGuid",entity.getSysUserId());
            startActivity(intent);
        }
    }
}
