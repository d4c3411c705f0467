/*
 * Defines the string codes for tracked UI events and sends one event to the backend. Callers pass
 * a code to basePoint. It starts a coroutine on GlobalScope, drops null or empty codes, logs the
 * code, and then calls postEvent. postEvent gets RequestParams from ServiceLocator, builds the
 * request parameters from the code, and subscribes through RxHelper. The callback only writes
 * debug logs, so nothing is returned and no state is kept between calls.
 */
package app.util

import app.net.callback.NetCallback
import app.net.callback.RequestParams
import app.net.callback.RxHelper
import com.garlazo.kgc.util.net.ServiceLocator
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.Async

/**
 * describe: 事件埋点
 */
object BuryingPointUtils {
    //-- 首页界面事件埋点--//
    //标题点击
    const val home_title_click="home_title_click"
    //搜索框点击
    const val home_search_click="home_search_click"
    //使用搜索点击
    const val home_usesearch_click="home_usesearch_click"
    //搜索结果点击
    const val homesearch_result_click="homesearch_result_click"
    //banner点击
    const val home_banner_click="home_banner_click"
    //直播列表点击
    const val live_click="live_click"
    //查看更多点击
    const val livemore_click="livemore_click"
    //创作图标点击
    const val create_btn_click="create_btn_click"
    //创作图标向下点击
    const val create_btn_down_click="create_btn_down_click"
    //姐妹专区标题点击
    const val sister_title_click="sister_title_click"
    //姐妹专区内容点击
    const val sister_content_click="sister_content_click"
    //姐妹专区上方banner点击
    const val sister_up_banner_click="sister_up_banner_click"
    //上班现场标题点击
    const val workplace_title_click="workplace_title_click"
    //上班现场内容点击
    const val workplace_content_click="workplace_content_click"
    //课堂标题点击
    const val classroom_title_click="classroom_title_click"
    //课堂内容点击
    const val classroom_content_click="classroom_content_click"
    //姐妹专区内容MP4点击
    const val sister_content_mp4_click="sister_content_mp4_click"
    //姐妹专区内容MP4（标题）点击
    const val sister_content_mp4_title_click="sister_content_mp4_title_click"
    //姐妹专区内容直播（标题）点击
    const val sister_content_live_title_click="sister_content_live_title_click"
    //姐妹专区内容练习（标题）点击
    const val sister_content_exercise_title_click="sister_content_exercise_title_click"
    //姐妹专区内容直播点击
    const val sister_content_live_click="sister_content_live_click"
    //姐妹专区Q&A点击
    const val sister_qa_click="sister_qa_click"
    //姐妹专区关怀点击
    const val sister_care_click="sister_care_click"
    //姐妹专区照片点击
    const val sister_photo_click="sister_photo_click"
    //mp4-->点赞按钮
    const val mp4_like_click="mp4_like_click"
    //mp4-->收藏按钮
    const val mp4_collect_click="mp4_collect_click"
    //mp4-->分享
    const val mp4_share_click="mp4_share_click"
    //mp4-->推荐
    const val mp4_recommend_click="mp4_recommend_click"
    //学员专区标题点击
    const val student_title_click="student_title_click"
    //学员专区内容点击
    const val student_content_click="stuent_content_click"
    //学员专区查看全部评论点击
    const val student_seecomment_click="student_seecomment_click"
    //学员专区发表评论点击
    const val student_release_comment_click="student_release_comment_click"
    //学员专区点赞图标点击
    const val student_like_click="student_like_click"
    //学员专区收藏图标点击
    const val student_collect_click="student_collect_click"
    //学员专区分享图标点击
    const val student_share_click="student_share_click"
    //学员专区评论的点赞图标
    const val student_comment_like_click="student_comment_like_click"
    //学员专区切换图标
    const val student_switch_click="student_switch_click"
    //活动专区标题点击
    const val activity_title_click="activity_title_click"
    //活动专区搜索点击
    const val activity_search_click="activity_search_click"
    //活动专区banner点击
    const val activity_banner_click="activity_banner_click"
    //活动专区-->组队点击
    const val activity_team_click="activity_team_click"
    //活动专区-->勋章点击
    const val activity_medal_click="activity_medal_click"
    //活动专区-->日历点击
    const val activity_calendar_click="activity_calendar_click"
    //活动专区-->内容点击
    const val activity_content_click="activity_content_click"
    //我的专区标题点击
    const val my_title_click="my_title_click"
    //我的专区头像点击
    const val my_head_click="my_head_click"
    //我的专区收藏点击
    const val my_collect_click="my_collect_click"
    //我的专区兴趣图标点击
    const val my_interest_click="my_interest_click"
    //我的专区QA点击
    const val my_qa_click="my_qa_click"
    //我的专区绑定身份点击
    const val my_rolebinding_click="my_rolebinding_click"
    //我的专区-组队点击
    const val my_team_click="my_team_click"
    //我的专区-课程点击
    const val my_course_click="my_course_click"
    //我的专区-设置点击
    const val my_setup_click="my_setup_click"
    //我的专区-通知点击
    const val my_notice_click="my_notice_click"


    /**
     * The send is fire-and-forget, because the result reaches only the callback below and never
     * returns to basePoint. The safe call means that if ServiceLocator returns no RequestParams,
     * null is passed to subscribe3 in place of the parameters.
     */
    private fun postEvent(eventCode: String) {
        val requestParams =
            ServiceLocator.getInstance().getService(RequestParams::class.java)
        RxHelper.getInstance().subscribe3(requestParams?.getParams(eventCode),object :
            NetCallback<MutableList<Async>>() {
            // The success branch ignores the returned list, including when it is null or empty,
            // and only writes a fixed debug message under print_http_tag.
            override fun handleData(t: MutableList<Async>?) {
                CommonUtil.logDebug(
                    "print_http_tag", "成功"
                )

            }

            // A failure is only logged with its code and message. There is no retry or rethrow, so
            // a caller of basePoint cannot tell that the event was lost.
            override fun handleError(errorCode: Int, error: String) {
                CommonUtil.logDebug(
                    "print_http_tag",
                    "失败  errorCode = $errorCode   error = $error"
                )
            }

        })
    }



    /**
     * Returns at once, because the work runs in a GlobalScope coroutine that is not tied to any
     * screen's lifecycle. It may still run after the calling screen is gone. Each call sends one
     * request, so repeated calls with the same code each send it again.
     */
    fun basePoint(event: String?) {
        GlobalScope.launch {
            // The null-safe lets below are still needed, because this check gives the compiler no
            // guarantee that event is non-null.
            if(JudgeUtil.isNotEmpty(event)){
                event?.let {
                    CommonUtil.logDebug(
                        "burying_point_tag", it
                    )
                }
                // Posting comes after logging, so the burying_point_tag log records every accepted
                // code even when the request later fails.
                event?.let {
                    postEvent(it)
                }
            }
        }
    }
}
