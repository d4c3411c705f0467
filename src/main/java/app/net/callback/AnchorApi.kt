/*
 * Turns each backend request into a one-line method. The method gets AnchorService from the
 * locator, builds the request Observable from its arguments, and hands it with a NetCallback
 * adapter to RxHelper's subscribe3 through the private call helper. The adapter decides what the
 * caller sees: ResultRelay forwards data and errors unchanged, OkRelay reports any success as the
 * text "ok" and toasts failures, Quiet drops both, and the remaining methods use adapters named
 * per endpoint. Methods with no callback parameter give the caller no result. The object keeps no
 * state between calls, so calls may come in any order; the one precondition is that the locator
 * returns a service, because a null throws NullPointerException at the !!.
 */
package app.net.callback

import com.garlazo.kgc.bean.*
import com.garlazo.kgc.common.net.ModelListener2
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.http.response.community.FansEntity
import com.garlazo.kgc.util.net.ServiceLocator
import com.hjq.toast.Toaster
import io.reactivex.Observable
import org.jetbrains.annotations.Async

/**
 * The Kotlin screens' way to the backend: each call posts its parameters through AnchorService
 * (to AppConfig's host, with the signed-in user's token header) and hands the answer to the
 * caller's callback through the matching NetCallback adapter.
 */
object AnchorApi {
    /**
     * Java code can read AnchorApi.instance as a static field, and it, api and getInstance() all
     * return this same object, so callers may use any of the three.
     */
    @JvmField
    val instance = this
    /**
     * The getter runs on each read but only returns the object itself; it carries no separate
     * state.
     */
    val api get() = this
    fun getInstance() = this

    /** The service for the host now set (ServiceLocator builds it again when the host setting changes). */
    private fun service(): AnchorService = ServiceLocator.getInstance().getService(AnchorService::class.java)!!

    /**
     * T is inferred from both arguments, so the adapter must match the endpoint's payload.
     * blockUser pairs HttpData<Any> with OkRelay, a NetCallback<Any>; giving it a
     * NetCallback<String> would not compile. Every public method below ends here, and what it
     * returns is whatever subscribe3 returns.
     */
    private fun <T> call(observable: Observable<HttpData<T>>, callback: NetCallback<T>) =
        RxHelper.getInstance().subscribe3(observable, callback)

    /**
     * service() is called at the moment of each request rather than kept in a field, so every
     * request goes through whichever service the locator returns then.
     */
    fun addComment(id: Any?, comment: Any?, callback: ResultCallback<String>) = call(service().addComment(id, comment), SendCommentCallback(callback))

    /**
     * limit and page pass straight through, so the caller owns page numbering and where it starts.
     */
    fun aiScienceList(label: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<AiScienceData>>) = call(service().aiScienceList(label, limit, page), AiScienceListCallback(callback))

    /**
     * Both blockUser overloads send the same request, and the listener's type picks the overload.
     * Only onSuccess is bound, so on failure the listener hears nothing while OkRelay shows the
     * server's message as a toast.
     */
    fun blockUser(userId: Any?, type: Any?, listener: ModelListener2) = call(service().blockUser(userId, type), OkRelay(listener::onSuccess))

    /**
     * A TextListener receives the same fixed "ok" text as the ModelListener2 overload.
     */
    fun blockUser(userId: Any?, type: Any?, listener: TextListener) = call(service().blockUser(userId, type), OkRelay(listener::onSuccess))

    /**
     * cancelCollect and the first setCollect overload share AiScienceCollectCallback but reach
     * different endpoints, with type-then-id versus collectStatus-then-id fields.
     */
    fun cancelCollect(type: Any?, id: Any?, callback: ResultCallback<String>) = call(service().cancelCollect(type, id), AiScienceCollectCallback(callback))

    /**
     * Quiet discards both payload and error, so the caller cannot learn whether the cancel took
     * effect.
     */
    fun cancelDrawing() = call(service().cancelDrawing(), Quiet())

    /**
     * checkBlackUser and checkBlacklist both hand the server's Int unchanged to the callback; what
     * each number means is left to the caller.
     */
    fun checkBlackUser(userId: Any?, targetUserId: Any?, callback: ResultCallback<Int>) = call(service().checkBlackUser(userId, targetUserId), ResultRelay(callback))

    fun checkBlacklist(userId: Any?, callback: ResultCallback<Int>) = call(service().checkBlacklist(userId), ResultRelay(callback))

    /**
     * Unlike the plain relays, the answer passes through CheckMemberCallback before the caller
     * sees it.
     */
    fun checkDrawing(callback: ResultCallback<String>) = call(service().checkDrawing(), CheckMemberCallback(callback))

    fun checkLogin() = call(service().checkLogin(), Quiet())

    /**
     * collectArticle, likeArticle and likeComment all report through LikeCallback, so a change to
     * that adapter affects all three.
     */
    fun collectArticle(id: Any?, jumpId: Any?, callback: ResultCallback<String>) = call(service().collectArticle(id, jumpId), LikeCallback(callback))

    /**
     * The payload is not passed on; success reaches the listener only as "ok".
     */
    fun collectVideo(videoId: Any?, collectState: Any?, listener: ModelListener2) = call(service().collectVideo(videoId, collectState), OkRelay(listener::onSuccess))

    /**
     * This is the only request whose argument is non-null and sent as a request body instead of
     * form fields; ResultRelay passes back the server's string.
     */
    fun createDrawing(data: Any, callback: ResultCallback<String>) = call(service().createDrawing(data), ResultRelay(callback))

    /**
     * deleteAiCreation and deleteCreation use the same DeleteCreationCallback but reach different
     * endpoints.
     */
    fun deleteAiCreation(id: Any?, callback: ResultCallback<String>) = call(service().deleteAiCreation(id), DeleteCreationCallback(callback))

    /**
     * The two deleteComment overloads differ in more than arity. The id-and-type form calls the
     * deleteComment endpoint with DeleteCommentAltCallback, and the id-only form calls
     * deleteComment2 with DeleteCommentCallback.
     */
    fun deleteComment(id: Any?, type: Any?, callback: ResultCallback<String>) = call(service().deleteComment(id, type), DeleteCommentAltCallback(callback))

    fun deleteComment(id: Any?, callback: ResultCallback<String>) = call(service().deleteComment2(id), DeleteCommentCallback(callback))

    fun deleteCreation(id: Any?, callback: ResultCallback<String>) = call(service().deleteCreation(id), DeleteCreationCallback(callback))

    /**
     * AddUserHistoryCallback is built without arguments, so nothing from this call reaches the
     * caller.
     */
    fun enterLive(liveId: Any?) = call(service().enterLive(liveId), AddUserHistoryCallback())

    /**
     * fetchAiUseList and the one-argument fetchHistory both decode AiUseData lists through
     * AiListCallback.
     */
    fun fetchAiUseList(label: Any?, callback: ResultCallback<ArrayList<AiUseData>>) = call(service().fetchAiUseList(label), AiListCallback(callback))

    /**
     * fetchChatNum and getChatCount are separate endpoints that both return a bare Int through
     * ResultRelay.
     */
    fun fetchChatNum(callback: ResultCallback<Int>) = call(service().fetchChatNum(), ResultRelay(callback))

    fun fetchEventList(eventId: Any?, callback: ResultCallback<ArrayList<CommonEventData>>) = call(service().fetchEventList(eventId), ResultRelay(callback))

    fun fetchHistory(label: Any?, callback: ResultCallback<ArrayList<AiUseData>>) = call(service().fetchHistory(label), AiListCallback(callback))

    /**
     * The four-argument overload goes to fetchHistory2, not fetchHistory, and decodes
     * HistoryLanguageData through LanguageChatHistoryCallback, as getHistoryLanguage does.
     */
    fun fetchHistory(enterTime: Any?, sceneId: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<HistoryLanguageData>>) = call(service().fetchHistory2(enterTime, sceneId, limit, page), LanguageChatHistoryCallback(callback))

    /**
     * fetchHomeLabel, getHomeLabel(label) and loadHomeLabel each call their own endpoint but share
     * LabelAndBannerCallback.
     */
    fun fetchHomeLabel(label: Any?, callback: ResultCallback<HomeLabel>) = call(service().fetchHomeLabel(label), LabelAndBannerCallback(callback))

    /**
     * fetchLabelList, fetchLabels, getLabels, queryLabels and requestLabels all end in
     * AiLabelCallback with a LabelData list.
     */
    fun fetchLabelList(callback: ResultCallback<ArrayList<LabelData>>) = call(service().fetchLabelList(), AiLabelCallback(callback))

    fun fetchLabels(callback: ResultCallback<ArrayList<LabelData>>) = call(service().fetchLabels(), AiLabelCallback(callback))

    fun fetchModelList(callback: ResultCallback<ArrayList<LanguageModelData>>) = call(service().fetchModelList(), LanguageModelListCallback(callback))

    /**
     * fetchScience and getScienceDetail share AiScienceInfoCallback, while getScienceData goes
     * through AiScienceMlCallback instead.
     */
    fun fetchScience(scienceId: Any?, callback: ResultCallback<AiScienceData>) = call(service().fetchScience(scienceId), AiScienceInfoCallback(callback))

    /**
     * The parameter order is limit, page, type, label; fetchShortVideos and getShortVideoList
     * share CommunityListCallback.
     */
    fun fetchShortVideos(limit: Any?, page: Any?, type: Any?, label: Any?, callback: ResultCallback<HomeShortVideoData>) = call(service().fetchShortVideos(limit, page, type, label), CommunityListCallback(callback))

    /**
     * followStatus comes before userId; since both are Any?, swapped arguments still compile and
     * go out under each other's field names.
     */
    fun follow(followStatus: Any?, userId: Any?, callback: ResultCallback<String>) = call(service().follow(followStatus, userId), AiGzCallback(callback))

    fun getAiDrawingHistory(limit: Any?, page: Any?, callback: ResultCallback<ArrayList<AiDrawingItemData>>) = call(service().getAiDrawingHistory(limit, page), ResultRelay(callback))

    fun getAiModelList(callback: ResultCallback<ArrayList<AiModelFactory>>) = call(service().getAiModelList(), ResultRelay(callback))

    fun getAiTalkData(callback: ResultCallback<AiTalkData>) = call(service().getAiTalkData(), AiTalkListCallback(callback))

    /**
     * This relays a single AiUseData unchanged, unlike the list calls that pass through
     * AiListCallback.
     */
    fun getAiUse(sceneId: Any?, callback: ResultCallback<AiUseData>) = call(service().getAiUse(sceneId), ResultRelay(callback))

    fun getAnchors(label: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<CivLiveAnchor>>) = call(service().getAnchors(label, limit, page), ResultRelay(callback))

    fun getAppraisalList(limit: Any?, page: Any?, label: Any?, callback: ResultCallback<ArrayList<AppraisalData>>) = call(service().getAppraisalList(limit, page, label), ResultRelay(callback))

    /**
     * Despite the limit and page arguments, the caller gets one CivLifeBroad, shaped by
     * ImgTextDetailCallback.
     */
    fun getArticleDetail(id: Any?, type: Any?, limit: Any?, page: Any?, callback: ResultCallback<CivLifeBroad>) = call(service().getArticleDetail(id, type, limit, page), ImgTextDetailCallback(callback))

    fun getBanners(callback: ResultCallback<List<BannerData>>) = call(service().getBanners(), ResultRelay(callback))

    fun getBlackList(limit: Any?, page: Any?, callback: ResultCallback<ArrayList<BlackData>>) = call(service().getBlackList(limit, page), ResultRelay(callback))

    /**
     * The five pass-through fields go in the order articleId, type, auditStatus, limit, page, and
     * ResultRelay hands back the list as decoded.
     */
    fun getBroadList(articleId: Any?, type: Any?, auditStatus: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<CivLifeBroad>>) = call(service().getBroadList(articleId, type, auditStatus, limit, page), ResultRelay(callback))

    fun getCapacity(id: Any?, callback: ResultCallback<CapacityData>) = call(service().getCapacity(id), ResultRelay(callback))

    fun getCareerAdvList(label: Any?, titleId: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<CivCareerAdv>>) = call(service().getCareerAdvList(label, titleId, limit, page), CourseListCallback(callback))

    fun getChatCount(callback: ResultCallback<Int>) = call(service().getChatCount(), ResultRelay(callback))

    fun getChatStatus(userId: Any?, callback: ResultCallback<Int>) = call(service().getChatStatus(userId), ResultRelay(callback))

    fun getCities(callback: ResultCallback<ArrayList<CityData>>) = call(service().getCities(), CityListCallback(callback))

    /**
     * getCollectionList uses CollectionListCallback2 for AiScienceData, while loadBroadcasts uses
     * CollectionListCallback for CivLifeBroad; the two are different classes.
     */
    fun getCollectionList(limit: Any?, page: Any?, callback: ResultCallback<ArrayList<AiScienceData>>) = call(service().getCollectionList(limit, page), CollectionListCallback2(callback))

    /**
     * The three-argument overload goes to getCommentList with CommentListCallback. The
     * six-argument one goes to getCommentList2 and relays CommentVoList unchanged.
     */
    fun getCommentList(id: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<CommonCommentData>>) = call(service().getCommentList(id, limit, page), CommentListCallback(callback))

    /**
     * notifyComment sends this same six-field set to its own endpoint and relays the same
     * CommentVoList type.
     */
    fun getCommentList(articleId: Any?, type: Any?, commentId: Any?, reCommentId: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<CommentVoList>>) = call(service().getCommentList2(articleId, type, commentId, reCommentId, limit, page), ResultRelay(callback))

    fun getCommonAllData(recordId: Any?, callback: ResultCallback<CommonAllData>) = call(service().getCommonAllData(recordId), ResultRelay(callback))

    fun getCommonInfo(id: Any?, callback: ResultCallback<CommonInfoDataAll>) = call(service().getCommonInfo(id), ResultRelay(callback))

    /**
     * getCreationList and loadCreations share CreationListCallback and the type, limit, page
     * fields.
     */
    fun getCreationList(type: Any?, limit: Any?, page: Any?, callback: ResultCallback<List<CreationData>>) = call(service().getCreationList(type, limit, page), CreationListCallback(callback))

    fun getDrawingStyle(callback: ResultCallback<AiDrawingStyle>) = call(service().getDrawingStyle(), AiStyleListCallback(callback))

    /**
     * This returns one DrillMeData through MyDrillList1Callback, whereas getMyDrillList returns a
     * list through MyDrillListCallback.
     */
    fun getDrillDetail(drillId: Any?, limit: Any?, page: Any?, callback: ResultCallback<DrillMeData>) = call(service().getDrillDetail(drillId, limit, page), MyDrillList1Callback(callback))

    fun getDrillList(label: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<DrillData>>) = call(service().getDrillList(label, limit, page), DrillInfoListCallback(callback))

    /**
     * getHistory and getHistoryList send identical fields to different endpoints and share
     * SceneDialogHistoryCallback.
     */
    fun getHistory(enterTime: Any?, sceneId: Any?, limit: Any?, page: Any?, callback: ResultCallback<HistoryAiDataAll>) = call(service().getHistory(enterTime, sceneId, limit, page), SceneDialogHistoryCallback(callback))

    fun getHistoryLanguage(enterTime: Any?, sceneId: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<HistoryLanguageData>>) = call(service().getHistoryLanguage(enterTime, sceneId, limit, page), LanguageChatHistoryCallback(callback))

    fun getHistoryList(enterTime: Any?, sceneId: Any?, limit: Any?, page: Any?, callback: ResultCallback<HistoryAiDataAll>) = call(service().getHistoryList(enterTime, sceneId, limit, page), SceneDialogHistoryCallback(callback))

    fun getHobbyList(callback: ResultCallback<ArrayList<HobbyData>>) = call(service().getHobbyList(), HobbyListCallback(callback))

    /**
     * getHomeDialog and requestHomeDialog send position and type to different endpoints and share
     * HomeDialogCallback.
     */
    fun getHomeDialog(position: Any?, type: Any?, callback: ResultCallback<HomeDialogData>) = call(service().getHomeDialog(position, type), HomeDialogCallback(callback))

    /**
     * The no-argument getHomeLabel has its own endpoint and uses AiScienceLabelCallback, unlike
     * the labelled overload below.
     */
    fun getHomeLabel(callback: ResultCallback<HomeLabel>) = call(service().getHomeLabel(), AiScienceLabelCallback(callback))

    fun getHomeLabel(label: Any?, callback: ResultCallback<HomeLabel>) = call(service().getHomeLabel2(label), LabelAndBannerCallback(callback))

    /**
     * getHotSearch, getHotSearchList and getHotWords differ only in endpoint; all three parse
     * through SearchHotListCallback.
     */
    fun getHotSearch(type: Any?, callback: ResultCallback<ArrayList<SearchHotData>>) = call(service().getHotSearch(type), SearchHotListCallback(callback))

    fun getHotSearchList(type: Any?, callback: ResultCallback<ArrayList<SearchHotData>>) = call(service().getHotSearchList(type), SearchHotListCallback(callback))

    fun getHotWords(type: Any?, callback: ResultCallback<ArrayList<SearchHotData>>) = call(service().getHotWords(type), SearchHotListCallback(callback))

    fun getJobs(callback: ResultCallback<ArrayList<String>>) = call(service().getJobs(), ResultRelay(callback))

    fun getLabels(callback: ResultCallback<ArrayList<LabelData>>) = call(service().getLabels(), AiLabelCallback(callback))

    /**
     * The caller gets nothing back, because AiAddCountCallback is built with no arguments.
     */
    fun getModelDetail(sceneId: Any?) = call(service().getModelDetail(sceneId), AiAddCountCallback())

    fun getModelFactories(callback: ResultCallback<ArrayList<AiModelFactory>>) = call(service().getModelFactories(), ResultRelay(callback))

    fun getMyDrillList(limit: Any?, page: Any?, callback: ResultCallback<MutableList<DrillMeData>>) = call(service().getMyDrillList(limit, page), MyDrillListCallback(callback))

    fun getOrderList(label: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<OrderData>>) = call(service().getOrderList(label, limit, page), ResultRelay(callback))

    /**
     * getSchools and searchSchool send name to different endpoints and share SchoolListCallback.
     */
    fun getSchools(name: Any?, callback: ResultCallback<ArrayList<SchoolData>>) = call(service().getSchools(name), SchoolListCallback(callback))

    fun getScienceData(scienceId: Any?, callback: ResultCallback<AiScienceData>) = call(service().getScienceData(scienceId), AiScienceMlCallback(callback))

    fun getScienceDetail(scienceId: Any?, callback: ResultCallback<AiScienceData>) = call(service().getScienceDetail(scienceId), AiScienceInfoCallback(callback))

    fun getShortVideoList(limit: Any?, page: Any?, type: Any?, label: Any?, callback: ResultCallback<HomeShortVideoData>) = call(service().getShortVideoList(limit, page, type, label), CommunityListCallback(callback))

    fun getUnreadCount(callback: ResultCallback<UnReadData>) = call(service().getUnreadCount(), ResultRelay(callback))

    fun getUserAskList(userId: Any?, limit: Any?, page: Any?, type: Any?, callback: ResultCallback<ArrayList<CivLifeBroad>>) = call(service().getUserAskList(userId, limit, page, type), ResultRelay(callback))

    /**
     * getUserData and getUserInfo both take userId but return different types through their own
     * adapters.
     */
    fun getUserData(userId: Any?, callback: ResultCallback<UserData>) = call(service().getUserData(userId), UserDataCallback(callback))

    fun getUserInfo(userId: Any?, callback: ResultCallback<UserInfoData>) = call(service().getUserInfo(userId), UserInfoCallback(callback))

    /**
     * getUserTrendList and getUserAskList send the same fields, and only the trends call reshapes
     * its list through UserTrendsCallback.
     */
    fun getUserTrendList(userId: Any?, limit: Any?, page: Any?, type: Any?, callback: ResultCallback<ArrayList<CivLifeBroad>>) = call(service().getUserTrendList(userId, limit, page, type), UserTrendsCallback(callback))

    /**
     * This counter update takes no callback; only AddStudentWatchCallback sees the result.
     */
    fun incrementViewsOfArticle(articleId: Any?) = call(service().incrementViewsOfArticle(articleId), AddStudentWatchCallback())

    /**
     * initHomeData and initMainData are fire-and-forget, so a failure leaves no trace for the
     * caller.
     */
    fun initHomeData() = call(service().initHomeData(), Quiet())

    fun initMainData() = call(service().initMainData(), Quiet())

    fun inviteMember(teamId: Any?, userId: Any?, callback: ResultCallback<String>) = call(service().inviteMember(teamId, userId), InviteJointTeamCallback(callback))

    fun likeArticle(likeId: Any?, userId: Any?, callback: ResultCallback<String>) = call(service().likeArticle(likeId, userId), LikeCallback(callback))

    fun likeComment(id: Any?, isLike: Any?, callback: ResultCallback<String>) = call(service().likeComment(id, isLike), LikeCallback(callback))

    fun likeLive(liveId: Any?, callback: ResultCallback<Async>) = call(service().likeLive(liveId), LiveLikeCallback(callback))

    fun loadBroadcasts(limit: Any?, page: Any?, callback: ResultCallback<ArrayList<CivLifeBroad>>) = call(service().loadBroadcasts(limit, page), CollectionListCallback(callback))

    fun loadCreations(type: Any?, limit: Any?, page: Any?, callback: ResultCallback<List<CreationData>>) = call(service().loadCreations(type, limit, page), CreationListCallback(callback))

    fun loadFans(type: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<FansEntity>>) = call(service().loadFans(type, limit, page), AllowOrFansCallback(callback))

    fun loadHistory(callback: ResultCallback<ArrayList<HistoryItemData>>) = call(service().loadHistory(), AiHistoryListCallback(callback))

    /**
     * getHobbyList and loadHobbies return the same HobbyData list type but through different
     * adapters, HobbyListCallback and LabelList1Callback.
     */
    fun loadHobbies(callback: ResultCallback<ArrayList<HobbyData>>) = call(service().loadHobbies(), LabelList1Callback(callback))

    fun loadHomeLabel(label: Any?, callback: ResultCallback<HomeLabel>) = call(service().loadHomeLabel(label), LabelAndBannerCallback(callback))

    fun loadSearchResult(searchContent: Any?, searchType: Any?, callback: ResultCallback<ArrayList<HomeSearchBean>>) = call(service().loadSearchResult(searchContent, searchType), HomeSearchListCallback(callback))

    /**
     * markDialogShown, markRead and reportDialogShown only inform the server, and Quiet drops
     * their results and errors.
     */
    fun markDialogShown(id: Any?) = call(service().markDialogShown(id), Quiet())

    fun markRead(id: Any?) = call(service().markRead(id), Quiet())

    fun notifyComment(articleId: Any?, type: Any?, commentId: Any?, reCommentId: Any?, limit: Any?, page: Any?, callback: ResultCallback<ArrayList<CommentVoList>>) = call(service().notifyComment(articleId, type, commentId, reCommentId, limit, page), ResultRelay(callback))

    fun queryLabels(callback: ResultCallback<ArrayList<LabelData>>) = call(service().queryLabels(), AiLabelCallback(callback))

    /**
     * This is the only call whose listener is wrapped twice: its onSuccess goes into a
     * StatusCallback, which AiDrawingRandomCallback receives.
     */
    fun randomPrompt(listener: ModelListener2) = call(service().randomPrompt(), AiDrawingRandomCallback(StatusCallback(listener::onSuccess)))

    /**
     * The one-argument recordPlay hits recordPlay and the two-argument one hits recordPlay2, each
     * with its own no-argument adapter, so neither reports to the caller.
     */
    fun recordPlay(id: Any?) = call(service().recordPlay(id), AiAddScienceWatchNumCallback())

    fun recordPlay(videoId: Any?, courseId: Any?) = call(service().recordPlay2(videoId, courseId), AddWatchedNumCallback())

    /**
     * There is no callback, so whatever AiDrawingQueueCallback does with the answer stays inside
     * it.
     */
    fun refreshQueue() = call(service().refreshQueue(), AiDrawingQueueCallback())

    /**
     * Nine form fields go in this fixed order. submitShare sends the same set except that its
     * sixth is datas where this one is answer, and both report through AiSendContentCallback to
     * the TextListener.
     */
    fun releaseToCommunity(releaseType: Any?, ask: Any?, sceneList: Any?, topicId: Any?, images: Any?, answer: Any?, talkListName: Any?, talkListId: Any?, video: Any?, listener: TextListener) = call(service().releaseToCommunity(releaseType, ask, sceneList, topicId, images, answer, talkListName, talkListId, video), AiSendContentCallback(listener))

    /**
     * This uses the same OkRelay as blockUser: success gives "ok", and failure gives a toast with
     * no listener call.
     */
    fun removeFromBlackList(userId: Any?, type: Any?, listener: TextListener) = call(service().removeFromBlackList(userId, type), OkRelay(listener::onSuccess))

    /**
     * reportArticle and reportUser each build a ReportUserCallback with no arguments, so the
     * caller gets no result.
     */
    fun reportArticle(articleId: Any?, type: Any?) = call(service().reportArticle(articleId, type), ReportUserCallback())

    fun reportDialogShown(id: Any?) = call(service().reportDialogShown(id), Quiet())

    fun reportShare(videoId: Any?) = call(service().reportShare(videoId), AddVideoShareNumCallback())

    fun reportUser(userId: Any?, type: Any?) = call(service().reportUser(userId, type), ReportUserCallback())

    fun requestDrillInfo(campId: Any?, callback: ResultCallback<DrillInfoData>) = call(service().requestDrillInfo(campId), DrillInfoCallback(callback))

    fun requestHomeDialog(position: Any?, type: Any?, callback: ResultCallback<HomeDialogData>) = call(service().requestHomeDialog(position, type), HomeDialogCallback(callback))

    fun requestLabels(callback: ResultCallback<ArrayList<LabelData>>) = call(service().requestLabels(), AiLabelCallback(callback))

    /**
     * saveEducationInfo, saveHobbies, submitUserInfo and updateUserInfo all report through
     * SaveInfoCallback.
     */
    fun saveEducationInfo(homeCity: Any?, job: Any?, gradeYear: Any?, major: Any?, homeProvince: Any?, schoolName: Any?, callback: ResultCallback<String>) = call(service().saveEducationInfo(homeCity, job, gradeYear, major, homeProvince, schoolName), SaveInfoCallback(callback))

    fun saveHobbies(hobbies: Any?, callback: ResultCallback<String>) = call(service().saveHobbies(hobbies), SaveInfoCallback(callback))

    fun searchActivity(searchContent: Any?, callback: ResultCallback<ArrayList<ActivityData>>) = call(service().searchActivity(searchContent), ActivityListCallback(callback))

    fun searchSchool(name: Any?, callback: ResultCallback<ArrayList<SchoolData>>) = call(service().searchSchool(name), SchoolListCallback(callback))

    /**
     * A user search returns CivLifeBroad rows through StudentSearchListCallback.
     */
    fun searchUsers(searchContent: Any?, callback: ResultCallback<ArrayList<CivLifeBroad>>) = call(service().searchUsers(searchContent), StudentSearchListCallback(callback))

    /**
     * sendAiMessage and sendMessage send identical fields to different endpoints and share
     * LanguageChatCallback.
     */
    fun sendAiMessage(modelType: Any?, content: Any?, keyword: Any?, sceneId: Any?, callback: ResultCallback<String>) = call(service().sendAiMessage(modelType, content, keyword, sceneId), LanguageChatCallback(callback))

    fun sendChatHistory(history: Any?, callback: ResultCallback<String>) = call(service().sendChatHistory(history), WanStatusCallback(callback))

    fun sendMessage(modelType: Any?, content: Any?, keyword: Any?, sceneId: Any?, callback: ResultCallback<String>) = call(service().sendMessage(modelType, content, keyword, sceneId), LanguageChatCallback(callback))

    /**
     * This takes no callback; AddAnchorGuideCallback receives the answer.
     */
    fun setAnchorId(anchorId: Any?) = call(service().setAnchorId(anchorId), AddAnchorGuideCallback())

    /**
     * The two setCollect overloads differ in argument order and endpoint. This one sends
     * collectStatus then id to setCollect, and the TextListener one sends articleId then
     * collectStatus to setCollect2. So setCollect(1, 42, callback) and setCollect(42, 1, listener)
     * both carry status 1 for item 42.
     */
    fun setCollect(collectStatus: Any?, id: Any?, callback: ResultCallback<String>) = call(service().setCollect(collectStatus, id), AiScienceCollectCallback(callback))

    fun setCollect(articleId: Any?, collectStatus: Any?, listener: TextListener) = call(service().setCollect2(articleId, collectStatus), CollectionVideoCallback(listener))

    /**
     * shareCount goes through Quiet, while shareLive and reportShare have their own no-argument
     * adapters.
     */
    fun shareCount(id: Any?) = call(service().shareCount(id), Quiet())

    fun shareLive(liveId: Any?) = call(service().shareLive(liveId), AddLiveShareNumCallback())

    fun submitShare(releaseType: Any?, ask: Any?, sceneList: Any?, topicId: Any?, images: Any?, datas: Any?, talkListName: Any?, talkListId: Any?, video: Any?, listener: TextListener) = call(service().submitShare(releaseType, ask, sceneList, topicId, images, datas, talkListName, talkListId, video), AiSendContentCallback(listener))

    fun submitUserInfo(age: Any?, birthday: Any?, head: Any?, education: Any?, nickname: Any?, sex: Any?, invitationCode: Any?, callback: ResultCallback<String>) = call(service().submitUserInfo(age, birthday, head, education, nickname, sex, invitationCode), SaveInfoCallback(callback))

    /**
     * The eleven fields are passed by position, and every parameter is Any?, so a swapped pair
     * still compiles and goes out under the wrong field names.
     */
    fun updateUserInfo(head: Any?, sex: Any?, birthday: Any?, schoolName: Any?, professional: Any?, education: Any?, homeCity: Any?, age: Any?, job: Any?, nickname: Any?, introduction: Any?, callback: ResultCallback<String>) = call(service().updateUserInfo(head, sex, birthday, schoolName, professional, education, homeCity, age, job, nickname, introduction), SaveInfoCallback(callback))

    /** Relays a call's answer to the caller's callback where no dedicated adapter exists. */
    private class ResultRelay<T>(private val callback: ResultCallback<T>) : NetCallback<T>() {
        // data is passed on even when null, so a ResultRelay callback can receive a null result.
        override fun handleData(data: T?) = callback.onSuccess(data)

        // The code and message are passed on unchanged; nothing is shown to the user here, unlike
        // OkRelay.
        override fun handleError(errorCode: Int, error: String) = callback.onFailure(errorCode, error)
    }

    /** Answers "ok" when the call went through; a refusal is shown as a toast. */
    private class OkRelay(private val reply: (String) -> Unit) : NetCallback<Any>() {
        /**
         * The payload is ignored, and every success is reported as the fixed text "ok".
         */
        override fun handleData(data: Any?) = reply("ok")

        /**
         * The listener is not told of a failure, so a screen waiting on it sees no answer; only
         * the toast reports the failure.
         */
        override fun handleError(errorCode: Int, error: String) {
            Toaster.show(error)
        }
    }

    /** For calls whose answer no screen reads (reports, counters, markers). */
    private class Quiet : NetCallback<Any>() {
        /**
         * The body is empty, so the payload is discarded.
         */
        override fun handleData(data: Any?) {
        }

        /**
         * Errors are discarded too, so a failed report or marker leaves no trace for the user or
         * the caller.
         */
        override fun handleError(errorCode: Int, error: String) {
        }
    }
}
