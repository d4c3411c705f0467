/*
 * Turns a system notification into navigation inside the app. route reads the notification's jump
 * type and either hands the notification to handleEntity or opens a browser page on its URL or
 * content. handleEntity maps a string jump code to an activity. Codes that need a target parse the
 * notification's JSON jump parameter into a response entity and pass one id from it to that page's
 * start helper. One code first fetches live info over HTTP and chooses the live page from the
 * reply. The single shared instance also holds a category id and name that callers set beforehand,
 * and cancelRequests drops its tagged HTTP requests.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garlazo.kgc.common.ai.NotifyActivity;
import com.garlazo.kgc.http.api.competition.GetLiveInfoApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.ArticleCommentListEntity;
import com.garlazo.kgc.http.response.community.DiscussContentEntity;
import com.garlazo.kgc.http.response.competition.ScheduleEntity;
import com.garlazo.kgc.http.response.course.LiveInfoEntity;
import com.garlazo.kgc.http.response.course.SparringListEntity;
import com.garlazo.kgc.http.response.course.TutorEntity;
import com.garlazo.kgc.http.response.course.VideoListDTO;
import com.garlazo.kgc.http.response.eventbus.RefreshEvent;
import com.garlazo.kgc.http.response.team.TeamApplyEntity;
import com.garlazo.kgc.http.response.team.TeamEntity;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.ui.activity.AboutUsActivity;
import com.garlazo.kgc.ui.activity.FeedBackActivity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.college.CommonLiveActivity;
import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;
import com.garlazo.kgc.ui.activity.college.HistoryVideoActivity;
import com.garlazo.kgc.ui.activity.college.LiveCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.MoreTutorActivity;
import com.garlazo.kgc.ui.activity.college.MoreVideoCourseActivity;
import com.garlazo.kgc.ui.activity.college.MyHasBuyCourseActivity;
import com.garlazo.kgc.ui.activity.college.NoteActivity;
import com.garlazo.kgc.ui.activity.college.PrivateCourseActivity;
import com.garlazo.kgc.ui.activity.college.SmallCourseActivity;
import com.garlazo.kgc.ui.activity.college.SparringDetailActivity;
import com.garlazo.kgc.ui.activity.college.ThemeCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.TutorDetailActivity;
import com.garlazo.kgc.ui.activity.college.TutorLiveActivity;
import com.garlazo.kgc.ui.activity.college.VideoCenterActivity;
import com.garlazo.kgc.ui.activity.college.VideoCourseDetailActivity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;
import com.garlazo.kgc.ui.activity.competition.CompetitionDetailActivity;
import com.garlazo.kgc.ui.activity.competition.MyCompetitionActivity;
import com.garlazo.kgc.ui.activity.discover.ArticleDetailActivity;
import com.garlazo.kgc.ui.activity.discover.DiscussDetailActivity;
import com.garlazo.kgc.ui.activity.discover.DynamicActivity;
import com.garlazo.kgc.ui.activity.discover.InfoListActivity;
import com.garlazo.kgc.ui.activity.discover.LiveListActivity;
import com.garlazo.kgc.ui.activity.discover.VideoStationActivity;
import com.garlazo.kgc.ui.activity.team.CreateTeamActivity;
import com.garlazo.kgc.ui.activity.team.MyTeamActivity;
import com.garlazo.kgc.ui.activity.team.TeamApplyActivity;
import com.garlazo.kgc.ui.activity.team.TeamIndexActivity;
import com.garlazo.kgc.ui.activity.team.TeamInviteActivity;
import com.garlazo.kgc.ui.activity.team.TeamSearchActivity;
import com.garlazo.kgc.ui.activity.user.EditInfoActivity;
import com.garlazo.kgc.ui.activity.user.MySparringActivity;
import com.garlazo.kgc.ui.activity.user.MyVisitActivity;
import com.garlazo.kgc.ui.activity.user.RoleBindActivity;
import com.garlazo.kgc.ui.activity.wallet.MyCouponActivity;
import com.garlazo.kgc.ui.activity.wallet.MyIncomeActivity;
import com.garlazo.kgc.ui.activity.wallet.MyWalletActivity;
import com.garlazo.kgc.ui.activity.wallet.OrderCenterActivity;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;

import app.json.JsonHelper;
import com.garlazo.kgc.manager.AppManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import org.greenrobot.eventbus.EventBus;

/**
 * Used as one process-wide object obtained through getInstance, so the two category fields are
 * state shared by every caller of that instance. Each page it opens is launched from the activity
 * that AppManager returns as the top one.
 */
public final class NotifyRouter {
    
    /**
     * Category id passed to the pages for codes 509, 510 and 511. It stays null until
     * setCategoryId is called, and whatever was last set is reused for every later notification.
     */
    private String categoryId;
    /**
     * Category name, read only by code 510 together with categoryId. It has the same lifetime as
     * categoryId.
     */
    private String categoryName;
    
    // Opens the page that the notification's jump code points to
    private void handleEntity(SystemNotifyEntity systemNotifyEntity) {
        // A non-empty skip code overwrites the skip content, so the code wins over any content
        // already present. This changes the entity passed in, so the caller's object holds the new
        // content afterwards.
        if (!TextUtils.isEmpty(systemNotifyEntity.getSkipCode()))
            systemNotifyEntity.setSkipContent(systemNotifyEntity.getSkipCode());
        String scheme = systemNotifyEntity.getSkipContent();
        // Switching on a String throws NullPointerException when it is null, so a null jump value
        // returns early and does nothing. An unknown code matches no case and does nothing.
        if (scheme == null) return;
        switch (scheme) {
            // Several codes share one target; for example "201" falls through to the same
            // MainActivity launch as "101".
            case "101":
            case "116":
            case "201":
            case "301":
            case "401":
                startActivityOf(MainActivity.class);
                break;
            case "103":
                startActivityOf(VideoCenterActivity.class);
                break;
            case "104":
                startActivityOf(SmallCourseActivity.class);
                break;
            case "106":
                startActivityOf(PrivateCourseActivity.class);
                break;
            case "107":
            case "108":
                startActivityOf(NotifyActivity.class);
                break;
            case "109":
                startActivityOf(MyWalletActivity.class);
                break;
            case "110":
                startActivityOf(OrderCenterActivity.class);
                break;
            case "112":
                startActivityOf(RoleBindActivity.class);
                break;
            case "113":
                startActivityOf(EditInfoActivity.class);
                break;
            case "114":
                startActivityOf(FeedBackActivity.class);
                break;
            case "115":
                startActivityOf(AboutUsActivity.class);
                break;
            case "117":
                startActivityOf(VipActivity.class);
                break;
            case "118":
                startActivityOf(MyCompetitionActivity.class);
                break;
            case "203":
                startActivityOf(HistoryVideoActivity.class);
                break;
            case "204":
                startActivityOf(NoteActivity.class);
                break;
            case "402":
                startActivityOf(CreateTeamActivity.class);
                break;
            case "403":
                // Unlike the plain launches, this one adds a "from" extra holding the simple name
                // of this class.
                startIntent(new Intent(AppManager.getInstance().getTopActivity(), TeamSearchActivity.class).putExtra("from", NotifyRouter.class.getSimpleName()));
                break;
            case "404":
                // The codes that need an id all follow one pattern. An empty jump parameter
                // returns at once. Otherwise the parameter is parsed as JSON into the entity type
                // for that code, and a null result or an empty id also returns without opening
                // anything.
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                TeamEntity teamEntity = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), TeamEntity.class);
                // This case ends with break rather than return when the id is missing, but the
                // result is the same: nothing opens.
                if (teamEntity != null && !TextUtils.isEmpty(teamEntity.getTeamId())) {
                    TeamIndexActivity.start(AppManager.getInstance().getTopActivity(), teamEntity.getTeamId());
                }
                break;
            case "501":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                ScheduleEntity scheduleEntity = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), ScheduleEntity.class);
                if (scheduleEntity == null || TextUtils.isEmpty(scheduleEntity.getCourseId())) return;
                String id = scheduleEntity.getCourseId();
                // launchLive is asynchronous, so this case finishes before anything is shown. The
                // page opens only when the HTTP reply arrives, or not at all.
                launchLive(id);
                break;
            case "502":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                ArticleCommentListEntity articleCommentListEntity = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), ArticleCommentListEntity.class);
                if (articleCommentListEntity == null || TextUtils.isEmpty(articleCommentListEntity.getShareId())) return;
                String shareId = articleCommentListEntity.getShareId();
                // Only the share id of the parsed comment entity is passed on.
                ArticleDetailActivity.start(AppManager.getInstance().getTopActivity(), shareId);
                break;
            case "503":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                TeamApplyEntity teamApplyEntity = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), TeamApplyEntity.class);
                if (teamApplyEntity == null || TextUtils.isEmpty(teamApplyEntity.getId())) return;
                String inviteId = teamApplyEntity.getId();
                // The notification's creation time goes with the id as the "time" extra. Code 504
                // builds the same pair of extras for the apply page.
                startIntent(new Intent(AppManager.getInstance().getTopActivity(), TeamInviteActivity.class).putExtra("id", inviteId).putExtra("time", systemNotifyEntity.getCreateTime()));
                break;
            case "504":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                // This uses the same entity type and the same id getter as 503; only the target
                // activity differs.
                TeamApplyEntity teamApplyEntity2 = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), TeamApplyEntity.class);
                if (teamApplyEntity2 == null || TextUtils.isEmpty(teamApplyEntity2.getId())) return;
                String applyId = teamApplyEntity2.getId();
                startIntent(new Intent(AppManager.getInstance().getTopActivity(), TeamApplyActivity.class).putExtra("id", applyId).putExtra("time", systemNotifyEntity.getCreateTime()));
                break;
            case "505":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                // Codes 505 and 506 parse the same TutorEntity but read different ids: the tutor
                // id here and the live id in 506.
                TutorEntity tutorEntity = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), TutorEntity.class);
                if (tutorEntity == null || TextUtils.isEmpty(tutorEntity.getTutorId())) return;
                String tutorId = tutorEntity.getTutorId();
                TutorDetailActivity.start(AppManager.getInstance().getTopActivity(), tutorId);
                break;
            case "506":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                TutorEntity tutorEntity2 = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), TutorEntity.class);
                if (tutorEntity2 == null || TextUtils.isEmpty(tutorEntity2.getLiveId())) return;
                String liveId = tutorEntity2.getLiveId();
                TutorLiveActivity.start(AppManager.getInstance().getTopActivity(), liveId);
                break;
            case "507":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                VideoListDTO videoListDTO = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), VideoListDTO.class);
                if (videoListDTO == null || TextUtils.isEmpty(videoListDTO.getClassId())) return;
                String classId = videoListDTO.getClassId();
                VideoCourseDetailActivity.start(AppManager.getInstance().getTopActivity(), classId);
                break;
            case "508":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                // This reuses ScheduleEntity like 501 and 516, but it reads the event id instead
                // of the course id.
                ScheduleEntity _scheduleEntity = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), ScheduleEntity.class);
                if (_scheduleEntity == null || TextUtils.isEmpty(_scheduleEntity.getEventId())) return;
                String eventId = _scheduleEntity.getEventId();
                CompetitionDetailActivity.start(AppManager.getInstance().getTopActivity(), eventId);
                break;
            case "509":
                // Codes 509 to 511 read no jump parameter. They use the categoryId field, and for
                // 510 also categoryName, as last set on the shared instance; both are null if
                // never set.
                InfoListActivity.start(AppManager.getInstance().getTopActivity(), categoryId);
                break;
            case "510":
                DynamicActivity.start(AppManager.getInstance().getTopActivity(), categoryId, categoryName);
                break;
            case "511":
                VideoStationActivity.start(AppManager.getInstance().getTopActivity(), categoryId);
                break;
            case "512":
                startActivityOf(MoreTutorActivity.class);
                break;
            case "513":
                startActivityOf(MoreVideoCourseActivity.class);
                break;
            case "514":
                startActivityOf(LiveListActivity.class);
                break;
            case "515":
                startActivityOf(MyTeamActivity.class);
                break;
            case "516":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                ScheduleEntity _schedule = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), ScheduleEntity.class);
                if (_schedule == null || TextUtils.isEmpty(_schedule.getCourseId())) return;
                String courseId = _schedule.getCourseId();
                // This is the same parse as 501, but here the detail page opens directly without a
                // live-info request first.
                LiveCourseDetailActivity.start(AppManager.getInstance().getTopActivity(), courseId);
                break;
            case "517":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                DiscussContentEntity discussContentEntity = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), DiscussContentEntity.class);
                if (discussContentEntity == null || TextUtils.isEmpty(discussContentEntity.getId())) return;
                String discussId = discussContentEntity.getId();
                DiscussDetailActivity.start(AppManager.getInstance().getTopActivity(), discussId);
                break;
            case "519":
                // Codes 519 and 520 open the same page and differ only by the index passed: 0 here
                // and 2 for code 520.
                MyHasBuyCourseActivity.launchWithIndex(AppManager.getInstance().getTopActivity(), 0);
                break;
            case "520":
                MyHasBuyCourseActivity.launchWithIndex(AppManager.getInstance().getTopActivity(), 2);
                break;
            case "521":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                LiveInfoEntity infoEntity = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), LiveInfoEntity.class);
                if (infoEntity == null || TextUtils.isEmpty(infoEntity.getThemeId())) return;
                // Only the theme id of the parsed live info is used.
                ThemeCourseDetailActivity.start(AppManager.getInstance().getTopActivity(), infoEntity.getThemeId());
                break;
            case "522":
                MySparringActivity.start(AppManager.getInstance().getTopActivity());
                break;
            case "523":
                MyIncomeActivity.launch(AppManager.getInstance().getTopActivity());
                break;
            case "524":
                // Codes 524 and 525 open no page. They post a RefreshEvent carrying "3" or "4" on
                // the default EventBus, and only the subscribers registered at that moment receive
                // it.
                EventBus.getDefault().post(new RefreshEvent("3"));
                break;
            case "525":
                EventBus.getDefault().post(new RefreshEvent("4"));
                break;
            case "526":
                if (TextUtils.isEmpty(systemNotifyEntity.getSkipParam())) return;
                // The parameter is parsed into the nested GameVoListBean type, and its game id is
                // passed on.
                SparringListEntity.GameVoListBean gameVoListBean = JsonHelper.PARSER.fromJson(systemNotifyEntity.getSkipParam(), SparringListEntity.GameVoListBean.class);
                if (gameVoListBean == null || TextUtils.isEmpty(gameVoListBean.getGameId())) return;
                String gameId = gameVoListBean.getGameId();
                SparringDetailActivity.start(AppManager.getInstance().getTopActivity(), gameId);
                break;
            case "527":
                MyCouponActivity.launch(AppManager.getInstance().getTopActivity());
                break;
            case "528":
                MyVisitActivity.start(AppManager.getInstance().getTopActivity());
                break;
        }
    }
    
    /**
     * Double-checked locking. The first check, outside the lock, skips synchronization once the
     * instance exists. The second check, inside the lock, stops two threads that both saw null
     * from creating two instances.
     */
    public static NotifyRouter getInstance() {
        if (instance == null)
            synchronized (NotifyRouter.class) {
                if (instance == null)
                    instance = new NotifyRouter();
            }
        return instance;
    }
    
    // Loads the live info and opens the replay or the live page depending on its status
    private void launchLive(String courseId) {
        // The course id taken from the schedule is sent as the request's course-teacher id.
        GetLiveInfoApi api = new GetLiveInfoApi().setCourseTeacherId(courseId);
        // The request is bound to the application lifecycle rather than to an activity, so closing
        // the top page does not end it. The tag lets cancelRequests cancel it.
        GetRequest request = EasyHttp.get(ApplicationLifecycle.getInstance()).api(api).tag("notify_live_api");
        request.request(new OnHttpListener<HttpData<LiveInfoEntity>>() {
            @Override
            public void onSucceed(HttpData<LiveInfoEntity> liveInfoEntityHttpData) {
                // Nothing opens when the reply carries no data or no course type. The null check
                // on the course type comes first because comparing a null boxed value with an int
                // would unbox it and throw.
                LiveInfoEntity liveInfoEntity = liveInfoEntityHttpData.getData();
                if (liveInfoEntity != null && liveInfoEntity.getCourseType() != null) {
                    // Course type 4 goes to the delayed live page, types 1 and 3 go to the common
                    // live page, and any other type opens nothing. A null or empty pay URL,
                    // relevance id or brief is passed as "".
                    if (liveInfoEntity.getCourseType() == 4) {
                        DelayedLiveActivity.start(AppManager.getInstance().getTopActivity(), TextUtils.isEmpty(liveInfoEntity.getPayUrl()) ? "" : liveInfoEntity.getPayUrl(), liveInfoEntity.getCourseName(), liveInfoEntity.getPresentation(), liveInfoEntity.getId(), liveInfoEntity.getStatus(), liveInfoEntity.getCourseCover(), TextUtils.isEmpty(liveInfoEntity.getRelevanceId()) ? "" : liveInfoEntity.getRelevanceId(), TextUtils.isEmpty(liveInfoEntity.getBrief()) ? "" : liveInfoEntity.getBrief());
                    } else if (liveInfoEntity.getCourseType() == 3 || liveInfoEntity.getCourseType() == 1) {
                        // The last argument is this class's simple name, as in the other launches
                        // that pass it along.
                        CommonLiveActivity.start(AppManager.getInstance().getTopActivity(), liveInfoEntity.getId(), liveInfoEntity.getPresentation(), liveInfoEntity.getCourseName(), liveInfoEntity.getCourseCover(), TextUtils.isEmpty(liveInfoEntity.getRelevanceId()) ? "" : liveInfoEntity.getRelevanceId(), TextUtils.isEmpty(liveInfoEntity.getBrief()) ? "" : liveInfoEntity.getBrief(),NotifyRouter.class.getSimpleName());
                    }
                }
            }
    
            // A failed request is ignored, so the user sees neither a page nor a message.
            @Override
            public void onFail(Exception e) {
    
            }
        });
    }
    
    /**
     * Every launch built here as an Intent passes through this method, so all of them get
     * FLAG_ACTIVITY_NEW_TASK. Launches made through an activity's own static start helper do not
     * pass through it.
     */
    private void startIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppManager.getInstance().getTopActivity().startActivity(intent);
    }
    
    /**
     * Builds an Intent with no extras for the given activity class and starts it from the top
     * activity.
     */
    private void startActivityOf(Class<? extends Activity> c) {
        startIntent(new Intent(AppManager.getInstance().getTopActivity(), c));
    }
    
    /**
     * Skip type 1 maps a jump code to a page, 2 opens a web page on the URL or content, and 3
     * opens the browser on the content plus this class's name. Any other type does nothing.
     */
    public void route(SystemNotifyEntity systemNotifyEntity) {
        int type = systemNotifyEntity.getSkipType();
        switch (type) {
            case 1:
                handleEntity(systemNotifyEntity);
                break;
            case 2:
                // As with the skip code in handleEntity, a non-empty URL overwrites the skip
                // content on the entity before use. Without a URL, the existing content is opened
                // as it is.
                if (!TextUtils.isEmpty(systemNotifyEntity.getSkipUrl()))
                    systemNotifyEntity.setSkipContent(systemNotifyEntity.getSkipUrl());
                BrowserActivity.start(AppManager.getInstance().getTopActivity(), systemNotifyEntity.getSkipContent());
                break;
            case 3:
                // Type 3 uses the content unchanged and passes this class's simple name as an
                // extra argument.
                BrowserActivity.start(AppManager.getInstance().getTopActivity(), systemNotifyEntity.getSkipContent(), NotifyRouter.class.getSimpleName());
                break;
        }
    }
    
    /**
     * Cancels requests by tag. launchLive's request carries the first tag, so calling this while a
     * live lookup is pending keeps its page from opening.
     */
    public void cancelRequests() {
        EasyHttp.cancel("notify_live_api");
        EasyHttp.cancel("notify_text_api");
    }
    
    /**
     * The name is kept on the shared instance and read by code 510. It must be set before routing
     * for that page to receive it.
     */
    public void setCategoryName(String s) {
        categoryName = s;
    }
    
    /**
     * The id is kept on the shared instance and read by codes 509 to 511. Setting it again
     * replaces the value for all later notifications.
     */
    public void setCategoryId(String s) {
        categoryId = s;
    }
    
    /**
     * Written only inside getInstance's synchronized block. It is volatile so that the unlocked
     * read there sees a fully constructed object.
     */
    private static volatile NotifyRouter instance;
    
    
}
