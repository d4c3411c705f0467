/*
 * Shows one theme course, chosen by the id given to start, with its cover, its name and a status
 * icon, its price or a free marker, the teacher, an HTML introduction and the chapter list.
 * initView binds the views and the chapter adapter. initData then sends two separate requests: one
 * fills the page and courseInfo, the other stores a customer-service contact in serviceContact.
 * The operate button, the service button, each chapter's watch button and the share action all
 * read that stored state. Enrolling opens the pay screen, and a chapter opens either a replay or a
 * live screen, depending on its status.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.GetServiceTypeApi;
import com.garlazo.kgc.http.api.course.GetChapterLiveApi;
import com.garlazo.kgc.http.api.course.GetThemeCourseDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.http.response.course.LiveInfoEntity;
import com.garlazo.kgc.widget.BrowserView;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.course.adapter.ThemeChapterAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.ui.dialog.ShareDialogs;
import app.util2.ChatNavigator;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import app.client.core.widget.RoundedDrawableSpan;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;

/**
 * Implementing OnChildClickListener lets the chapter adapter send its watch-button taps to
 * onChildClick below.
 */
public class ThemeCourseDetailActivity extends AppActivity implements com.hjq.base.BaseAdapter.OnChildClickListener
{
    
    private ImageView coverImage;
    private TextView priceText;
    private ImageView freeVideoIcon;
    private ShapeTextView gameLabel;
    
    private TextView nameText;
    private TextView watchNumText;
    
    private ImageView teacherAvatar;
    private TextView teacherNameText;
    private TextView teacherBriefText;
    
    private RecyclerView courseList;
    private BrowserView introBrowser;
    
    private DrawableTextView serviceButton;
    private ShapeTextView operateButton;
    
    /**
     * The id is stored under the "id" extra, and getString("id") reads it back for the detail
     * request, the pay screen and the replay screen. FLAG_ACTIVITY_NEW_TASK lets a context that is
     * not an activity start this screen.
     */
    public static void start(Context context, String id)
    {
        Intent intent = new Intent(context, ThemeCourseDetailActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    private ThemeChapterAdapter courseAdapter;
    
    /**
     * Stays null until the detail request returns data. onClick and onRightClick check it before
     * they use it.
     */
    private CourseCommonEntity courseInfo;
    
    /**
     * Set only when the service-type request returns non-empty text; otherwise it keeps its null
     * default.
     */
    private String serviceContact;
    
    @Override
    public void initView()
    {
        coverImage = findViewById(R.id.iv_course_cover);
        priceText = findViewById(R.id.tv_course_price);
        freeVideoIcon = findViewById(R.id.iv_video_free);
        gameLabel = findViewById(R.id.tv_game_label);
        
        nameText = findViewById(R.id.tv_course_name);
        watchNumText = findViewById(R.id.tv_watch_num);
        
        teacherNameText = findViewById(R.id.tv_teacher_name);
        teacherAvatar = findViewById(R.id.iv_teacher_avatar);
        teacherBriefText = findViewById(R.id.tv_teacher_brief);
        
        
        courseList = findViewById(R.id.rv_course_list);
        courseAdapter = new ThemeChapterAdapter(getContext());
        // Only taps on the btn_to_watch child of a row reach onChildClick, which gets that row's
        // adapter position.
        courseAdapter.setOnChildClickListener(R.id.btn_to_watch, this);
        courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        courseList.setAdapter(courseAdapter);
        // With no item animator, setData replaces the rows without change animations.
        courseList.setItemAnimator(null);
        
        introBrowser = findViewById(R.id.browser_course_intro);
        
        serviceButton = findViewById(R.id.btn_shop_service_bottom);
        operateButton = findViewById(R.id.btn_shop_operate);
        
        // Both buttons are handled in onClick, which tells them apart by comparing the view
        // reference.
        setOnClickListener(serviceButton, operateButton);
        
        // With the wide viewport off and overview mode on, the introduction HTML is laid out to
        // the width of the view.
        introBrowser.getSettings().setUseWideViewPort(false);
        introBrowser.getSettings().setLoadWithOverviewMode(true);
        // 禁止嵌套滚动
        introBrowser.setNestedScrollingEnabled(false);
        
    }
    
    @Override
    public void initData()
    {
        // The two requests write separate fields, so the order in which their replies arrive does
        // not change the result.
        loadCourseDetail();
        loadServiceType();
    }
    
    private void loadCourseDetail()
    {
        // The "id" extra is sent as the course-teacher id. On a network error the failure callback
        // shows the error message.
        EasyHttp.get(this).api(new GetThemeCourseDetailApi().setCourseTeacherId(getString("id"))).request(new com.hjq.http.listener.OnHttpListener<HttpData<CourseCommonEntity>>()
        {
            
            @Override
            public void onSucceed(HttpData<CourseCommonEntity> result)
            {
                // When data is null, every view keeps its layout default and courseInfo keeps its
                // previous value.
                if(result.getData() != null)
                {
                    courseInfo = result.getData();
                    GlideApp.with(getContext()).load(courseInfo.getCourseCover()).into(coverImage);
                    // The three leading spaces keep index 0 free for the status icon span set
                    // below. A null or empty name leaves only the spaces.
                    SpannableString spannableString = new SpannableString(TextSpanUtils.concat("   ", TextUtils.isEmpty(courseInfo.getCourseName()) ? "" : courseInfo.getCourseName()));
                    nameText.setText(spannableString);
                    if(courseInfo.getStatus() != null)
                    {
                        Drawable drawable = null;
                        // Status 3 always gets the grey button, the ended text and the end icon,
                        // and the buy flag is not read in that case.
                        if(courseInfo.getStatus() == 3)
                        {
                            operateButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_999999)).intoBackground();
                            operateButton.setText("课程已结束");
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_theme_end);
                            
                        }
                        else
                        {
                            // Buy flag 1 gives the accent-coloured enrol button and 2 gives the
                            // grey purchased label. A null flag or any other value leaves the
                            // button as the layout defines it. Every status other than 3 gets the
                            // joined icon.
                            if(courseInfo.getBuyFlag() != null)
                            {
                                if(courseInfo.getBuyFlag() == 1)
                                {
                                    operateButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_accent_color)).intoBackground();
                                    operateButton.setText("立即报名");
                                }
                                else if(courseInfo.getBuyFlag() == 2)
                                {
                                    operateButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_999999)).intoBackground();
                                    operateButton.setText("已购买");
                                }
                            }
                            
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_theme_joined);
                        }
                        
                        if(drawable != null)
                        {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                               drawable.getMinimumHeight());  //这一步必须要做,否则不会显示.
                            RoundedDrawableSpan span = new RoundedDrawableSpan(drawable);
                            // The span covers only index 0, the first of the three spaces, so the
                            // icon sits just before the name.
                            spannableString.setSpan(span, 0, 1,
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The name view is set again so the status icon span shows; without an
                            // icon the plain name set above stays.
                            nameText.setText(spannableString);
                        }
                    }
                    gameLabel.setText(courseInfo.getLabelName());
                    // The last three characters of the start time are dropped, so a value like
                    // "19:30:00" shows as "19:30". A start time shorter than three characters
                    // is shown as is, and a null one as empty.
                    String startTime = courseInfo.getStartTime() == null ? "" : courseInfo.getStartTime();
                    // The text joins the buy count, two tabs, the time label, the full start time,
                    // one tab and then the shortened start time, so both forms of the time appear.
                    watchNumText.setText(TextSpanUtils.concat(courseInfo.getBuyNum() + "人已报名\t\t", TextSpanUtils.concat("时间：", startTime + "\t" + (startTime.length() < 3 ? startTime : startTime.substring(0, startTime.length() - 3)))));
                    
                    // Order of choice: a non-empty preferential price is shown as it is. Otherwise
                    // the original price is shown only if it parses to more than zero. Otherwise
                    // the free icon is shown. For example, an empty preferential price with
                    // original "0.00" gives 0.0, which is not above zero, so the free icon
                    // appears.
                    if(!TextUtils.isEmpty(courseInfo.getPreferentialPrice()))
                    {
                        priceText.setVisibility(View.VISIBLE);
                        priceText.setText(TextSpanUtils.concat("￥", courseInfo.getPreferentialPrice()));
                    }
                    else if(!TextUtils.isEmpty(courseInfo.getOriginalPrice()) && Double.parseDouble(courseInfo.getOriginalPrice()) > 0)
                    {
                        priceText.setVisibility(View.VISIBLE);
                        priceText.setText(TextSpanUtils.concat("￥", courseInfo.getOriginalPrice()));
                    }
                    else
                    {
                        freeVideoIcon.setVisibility(View.VISIBLE);
                    }
                    
                    teacherNameText.setText(courseInfo.getTeacherName());
                    teacherBriefText.setText(courseInfo.getTeacherBrief());
                    GlideApp.with(getContext()).load(courseInfo.getTeacherAvatar()).circleCrop().into(teacherAvatar);
                    // With a null base URL, the presentation string loads as inline HTML under the
                    // WebView's default about:blank origin.
                    introBrowser.loadDataWithBaseURL(null, courseInfo.getPresentation(), "text/html", "utf-8", null);
                    
                    // A null or empty chapter list hides the list; otherwise the adapter's data is
                    // replaced with the chapters.
                    if(!ListUtils.isEmpty(courseInfo.getChapterList()))
                    {
                        courseList.setVisibility(View.VISIBLE);
                        courseAdapter.setData(courseInfo.getChapterList());
                    }
                    else
                    {
                        courseList.setVisibility(View.GONE);
                    }
                }
            }
            
            @Override
            public void onFail(Exception e)
            {
                // The only failure feedback is the exception message in a toast. Views already
                // filled from an earlier load stay as they are.
                toast(e.getMessage());
            }
        });
    }
    
    private void loadServiceType()
    {
        // On failure nothing is done, so serviceContact stays unset and the service button shows
        // its busy toast.
        EasyHttp.get(this).api(new GetServiceTypeApi().setType("6")).request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>()
        {
            
            @Override
            public void onSucceed(HttpData<String> result)
            {
                if(!TextUtils.isEmpty(result.getData()))
                {
                    serviceContact = result.getData();
                }
            }
            
            @Override
            public void onFail(Exception e)
            {
            }
        });
    }
    
    @Override
    public void onClick(View view)
    {
        // The operate button acts only when courseInfo is loaded, its status is known and is not
        // 3, and the buy flag is 1. A purchased or ended course ignores the tap.
        if(view == operateButton)
        {
            if(courseInfo != null && courseInfo.getStatus() != null)
            {
                if(courseInfo.getStatus() != 3)
                {
                    if(courseInfo.getBuyFlag() != null)
                    {
                        if(courseInfo.getBuyFlag() == 1)
                        {
                            ThemeCoursePayActivity.launch(this, getString("id"));
                        }
                    }
                }
            }
        }
        else if(view == serviceButton)
        {
            // This case covers a contact that has not arrived yet, a failed request and an empty
            // reply.
            if(TextUtils.isEmpty(serviceContact))
            {
                toast("客服正忙，请稍后重试");
            }
            else
            {
                ChatNavigator.getInstance().startServiceChat(1, serviceContact, "客服", true, false);
            }
        }
    }
    
    /**
     * Opens the pay screen for this course's id; the dialog argument is not read.
     */
    private void startPayment(BaseDialog dialog)
    {
        ThemeCoursePayActivity.launch(this, getString("id"));
    }
    
    /**
     * Used as the confirm listener of the not-enrolled dialog in onChildClick. It opens the same
     * pay screen, with the same id, as the operate button.
     */
    public void onEnrollConfirmed(BaseDialog dialog)
    {
        ThemeCoursePayActivity.launch(this, getString("id"));
    }
    
    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position)
    {
        // A buy flag of 1 shows the enrol prompt instead of opening the chapter. Any other
        // non-null flag lets the chapter open, and a null flag does nothing.
        if(courseInfo.getBuyFlag() != null)
        {
            if(courseInfo.getBuyFlag() == 1)
            {
                new MessageDialog.Builder(this).setMessage("您还未报名该课程\n快去报名吧！").setConfirm("去报名").setCancel(R.string.common_cancel).setCanceledOnTouchOutside(false).setListener(this::onEnrollConfirmed).show();
            }
            else
            {
                if(courseAdapter.getItem(position).getStatus() != null)
                {
                    // Chapter status 3 takes the replay path, which needs a video URL. Any other
                    // non-null status asks the server for the chapter's live info.
                    if(courseAdapter.getItem(position).getStatus() == 3)
                    {
                        if(TextUtils.isEmpty(courseAdapter.getItem(position).getVideoUrl()))
                        {
                            toast("暂未上传回放视频");
                            return;
                        }
                        
                        if(courseInfo == null)
                        {
                            return;
                        }
                        // The replay screen gets the course id and the chapter's position, not the
                        // chapter id, so it depends on the chapter order matching this adapter.
                        ThemeReplayActivity.launch(this, getString("id"), position);
                    }
                    else
                    {
                        openLive(courseAdapter.getItem(position).getId());
                    }
                }
            }
        }
    }
    
    private void openLive(String chapterId)
    {
        // HttpCallback is built with this activity, and no onFail is overridden here, so failures
        // are left to HttpCallback's own handling.
        EasyHttp.get(this).api(new GetChapterLiveApi().setChapterId(chapterId)).request(new com.hjq.http.listener.HttpCallback<HttpData<LiveInfoEntity>>(this)
        {
            @Override
            public void onSucceed(HttpData<LiveInfoEntity> result)
            {
                LiveInfoEntity liveInfoEntity = result.getData();
                // Null data opens nothing. A null or empty brief is passed as an empty string, and
                // this class's simple name is passed as the source.
                if(liveInfoEntity != null)
                {
                    CommonLiveActivity.start(ThemeCourseDetailActivity.this, liveInfoEntity.getCourseTeacherId(), liveInfoEntity.getPresentation(), liveInfoEntity.getCourseName(),
                                             liveInfoEntity.getCourseCover(), liveInfoEntity.getId(), TextUtils.isEmpty(liveInfoEntity.getBrief()) ? "" : liveInfoEntity.getBrief(), ThemeCourseDetailActivity.class.getSimpleName());
                }
                
            }
        });
    }
    
    @Override
    public void onRightClick(View v)
    {
        // Sharing needs the loaded course, because the link, the title, the thumbnail and the
        // description all come from courseInfo.
        if(courseInfo == null)
        {
            return;
        }
        
        // The share link ends with the course's id as the courseTeacherId query parameter.
        UMWeb web =
                new UMWeb(TextSpanUtils.concat("https://api.example/", "share/themeCourse?courseTeacherId=" + courseInfo.getId()));
        web.setTitle(TextUtils.isEmpty(courseInfo.getCourseName()) ? "" : courseInfo.getCourseName());//标题
        // With no cover URL, the app's launcher icon is used as the thumbnail.
        if(TextUtils.isEmpty(courseInfo.getCourseCover()))
        {
            web.setThumb(new UMImage(this, R.mipmap.launcher_ic));  //缩略图
        }
        else
        {
            web.setThumb(new UMImage(this, courseInfo.getCourseCover()));  //缩略图
        }
        web.setDescription(TextUtils.isEmpty(courseInfo.getBrief()) ? "" : courseInfo.getBrief());//描述
        // The dialog gets the course id and this class's simple name. Success and cancel each show
        // a toast, and an error shows the throwable's message.
        new ShareDialogs.ShareDialog(this, courseInfo.getId(), ThemeCourseDetailActivity.class.getSimpleName(), false).withWeb(web).setCallback(new com.hjq.umeng.UmengShare.OnShareListener()
        {
            @Override
            public void onSucceed(com.hjq.umeng.Platform media)
            {
                toast("分享成功");
            }
            
            @Override
            public void onCancel(com.hjq.umeng.Platform media)
            {
                toast("分享取消");
            }
            
            @Override
            public void onError(com.hjq.umeng.Platform media, Throwable t)
            {
                toast(t.getMessage());
            }
        }).show();
        
        
    }
    
    @Override
    public int getLayoutId()
    {
        // Supplies the layout that AppActivity inflates before initView runs its findViewById
        // lookups.
        return R.layout.activity_theme_course_detail;
    }
    
}
