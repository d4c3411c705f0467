/*
 * Collects the server endpoint paths as public static strings, each a relative path such as
 * user/getEra with no host and no leading slash, so request code can name an endpoint through a
 * field instead of a literal. Some paths go one level deeper, such as study/dataTutor/indexList.
 * The fields are not final, so any code can reassign one at run time and every later reader then
 * gets the new path. getBasicData and getBasics hold the same path, user/getBasics, as do
 * getThemeCourse and getSmallCourse with study/getSmallClass, so changing one field of a pair
 * leaves the other as it was.
 */
package com.garlazo.kgc.http.api;

/**
 * Only static fields are declared, so callers read the paths without creating an instance, and
 * because the class is final no subclass can add to it.
 */
public final class ApiServer {
    
    // 获取邀请用的团队信息
    public static String getMyTeamForInvite = "team/getMyTeam";

    // 获取我的团队
    public static String getMyTeam = "dataTeam/getMyTeam";

    // 获取客服ID
    public static String getServiceId = "supportStaff/random";

    // 团队徽章
    public static String getTeamBadge = "dataTeam/getTeamBadge";

    // 我的页面未读消息条数
    public static String getUnReadCount = "notify/noReadNum";

    // 一键已读
    public static String onKeyRead = "notify/oneKeyRead";

    // 获取App版本号
    public static String getAppUpdate = "appVersion/getAndroidPacket";

    // 获取基础数据
    public static String getBasicData = "user/getBasics";

    // 获取基础数据
    public static String getBasics = "user/getBasics";

    // 获取用户信息
    public static String getUserData = "user/getUserData";

    // 获取时代
    public static String getEra = "user/getEra";

    // 获取等级
    public static String getGrading = "user/getGrading";

    // 获取微信是否绑定
    public static String checkBindInfo = "auth/checkBind";

    // 获取支付宝登录唯一标识码
    public static String getAliPayInfo = "auth/getAliUserUrl";

    // 获取公开课
    public static String getOpenClass = "publicCourse/getOne";

    //获取导师列表
    public static String getTutorData = "study/dataTutor/indexList";

    // 获取游戏列表数据
    public static String getGameList = "competitionGame/list";

    // 获取游戏列表
    public static String getSparringGameList = "pt/getGameList";

    //根据用户ID获取详情
    public static String getSparringDetailByUserId = "pt/getPtUserDetailsByUserId";

    // 获取赛事大小角色列表
    public static String getSiteAndRoleList = "dataGameCharacter/getSiteAndRoleList";

    // 未读互相关注消息
    public static String getFansUnReadCount = "cmnNotify/fansNoReadNum";

    // 置为互相关注消息已读
    public static String setFansHasRead = "cmnNotify/setFansReadNum";

    // 未读点赞
    public static String getSupportUnReadCount = "cmnNotify/likeNoReadNum";

    // 添加点赞己读
    public static String setSupportHasRead = "cmnNotify/setLikeRead";

    // 未读评论
    public static String getCommentUnReadCount = "cmnNotify/commentNoReadNum";

    // 添加评论己读
    public static String setCommentHasRead = "cmnNotify/setCommentRead";

    // 获取沟通未读
    public static String getCommunicateUnReadNum = "cmnDiscuss/getLabelNotRead";

    // 我发布的
    public static String getMyLatestList = "cmnDiscuss/getHistoryList";

    // 我喜欢的
    public static String getMyCollectList = "cmnDiscuss/getLikeList";

    // 获取课程列表
    public static String getMemberCourse = "study/getMemberClassV2";

    // 获取我的课程展示课
    public static String getDisplayCourse = "dataGameCharacterCourse/getDisplayCourse";

    // 获取我的会员课程
    public static String getMyMemberCourse = "study/getMyMemberClass";

    // 标签 综合
    public static String getComprehensiveLabel = "cmnLabel/synthesizeLabelList";

    // 标签
    public static String getLabel = "cmnLabel/list";

    // 获取通用短视频
    public static String getShortVideoList = "cmnLabel/labelShortVideoList";

    // App的反馈选项
    public static String getFeedbackType = "appSet/getOpinionType";

    // 举报类型
    public static String getReportType = "complain/list";

    // 首页数据
    public static String getHomeData = "liveBroadcast/getBroadcast";

    // 获取 VIP价格
    public static String getVipPrice = "dataMemberPrice/list";

    // 获取主线课程
    public static String getPublicCourseSet = "study/getCoursePublicSet";

    // 获取专题课程
    public static String getThemeCourse = "study/getSmallClass";

    // 获取专题课地理位置
    public static String getSmallLocation = "smallClass/getCouseLocation";

    // 私教列表
    public static String getPrivateCourse  =  "privateClass/getPrivateTeachers";

    // 私教课程数据
    public static String getPrivateData  =  "privateClass/getUserCouses";

    // 视频包列表
    public static String getCollegeVideoList  =  "study/videoPackage/indexList";

    // 课程轮播图
    public static String getCollegeVideoBannerList  =  "study/videoPackage/bannerList";

    // 获取我的收入
    public static String getMyIncome  =  "income/getMyIncome";

    // 获取评价标签
    public static String getCommentLabel  =  "study/dataTutorReview/getReviewLabelList";

    // 获取钱包列表
    public static String getChargeList  =  "dataWallet/getCvMoneyList";

    //获取提现信息
    public static String getMyWallet = "dataWallet/getMyWallet";

    //提现
    public static String getMoney = "income/withdrawDeposit";

    // 获取小课堂课程
    public static String getSmallCourse  =  "study/getSmallClass";

    // 获取公开课课程
    public static String getOpenCourse  =  "study/getOpenClass";

    // 获取支付抵扣折扣
    public static String getCBDiscount  =  "order/getCvMoneyPayDiscount";

    // 获取我的笔记
    public static String getNote  =  "notes/getNotes";

    // 获取评分类型
    public static String getEvaluateType = "dataEvaluate/getEvaluateType";

    // 获取用户协议url
    public static String getUserAgreementUrl = "pt/getUserAgreementUrl";

    // 获取用户游戏
    public static String getUserGameList = "user/getGameList";

    // 获取规则描述
    public static String getRuleDescription = "pt/getRuleDescription";

    // 获取订单描述
    public static String getOrderDescription = "pt/getOrderDescription";

    // 检验用户是否认证
    public static String checkUserIsAuth = "realName/checkUserCertverify";

    // 活动标签
    public static String getActivityLabel = "activityList/getList";

    // 活动Banner
    public static String getActivityBanner = "activityList/getBannerList";

    // 活动主页
    public static String getActivityHome = "activityList/MyActivity";

    // 获取我的勋章
    public static String getXunZhang = "activityList/getMyMedal";

    // 获取性别
    public static String getSex = "user/getSex";

    // 动态生成昵称
    public static String getRandomRoleName = "user/getRandomName";

    // 获取我的比赛团队
    public static String getMyCompetitionGroup = "competition/getMyCompetitionTim";

    // 成长值界面
    public static String getUserGrowthLv = "lv/getUserLv";

    // 成长值界面 日常任务
    public static String getGrowthDailyTask = "lv/getDailyTask";

    // 成长等级说明
    public static String getGrowthLvExplain = "lv/getLvExplain";

    // 成长值 信息读取
    public static String setGrowthMsgRead = "lv/setRead";

    // 用户积分
    public static String getMyPoints = "points/myPoints";

    // 积分规则
    public static String getPointRule = "points/getPointRule";

    // 战败提示
    public static String getDefeatTips = "competition/getMyFailInform";

    // 优惠券
    public static String getMyCouponList = "discountCoupon/getMyList";
}
