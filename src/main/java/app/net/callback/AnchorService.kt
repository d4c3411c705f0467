/*
 * Declares one Retrofit endpoint per method, each a POST to a relative path under anchor/ that
 * decodes an RxJava 2 Observable of HttpData<T>. Methods that take arguments are @FormUrlEncoded
 * and send each one as the form field named in its @Field. Methods without arguments leave the
 * annotation off, because Retrofit rejects a form-encoded method with no fields, and post an empty
 * body instead. createDrawing alone sends a @Body. These Observable return types only work if the
 * Retrofit instance that builds this interface has an RxJava 2 call adapter, and each request
 * starts only when subscribed.
 */
package app.net.callback

import com.garlazo.kgc.bean.*
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.http.response.community.FansEntity
import io.reactivex.Observable
import org.jetbrains.annotations.Async
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The backend calls behind AnchorApi, each a form POST answered in the HttpData envelope.
 */
interface AnchorService {
    @FormUrlEncoded
    @POST("anchor/addComment")
    fun addComment(@Field("id") id: Any?, @Field("comment") comment: Any?): Observable<HttpData<String>>

    /**
     * Each Any? value is turned into text, by default with toString(), so passing 20 sends
     * limit=20, and a null value leaves the field out entirely.
     */
    @FormUrlEncoded
    @POST("anchor/aiScienceList")
    fun aiScienceList(@Field("label") label: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<AiScienceData>>>

    /**
     * HttpData<Any> decodes the payload without a specific target class.
     */
    @FormUrlEncoded
    @POST("anchor/blockUser")
    fun blockUser(@Field("userId") userId: Any?, @Field("type") type: Any?): Observable<HttpData<Any>>

    @FormUrlEncoded
    @POST("anchor/cancelCollect")
    fun cancelCollect(@Field("type") type: Any?, @Field("id") id: Any?): Observable<HttpData<String>>

    @POST("anchor/cancelDrawing")
    fun cancelDrawing(): Observable<HttpData<Any>>

    /**
     * userId and targetUserId go as separate fields, and the payload decodes as an Int.
     */
    @FormUrlEncoded
    @POST("anchor/checkBlackUser")
    fun checkBlackUser(@Field("userId") userId: Any?, @Field("targetUserId") targetUserId: Any?): Observable<HttpData<Int>>

    @FormUrlEncoded
    @POST("anchor/checkBlacklist")
    fun checkBlacklist(@Field("userId") userId: Any?): Observable<HttpData<Int>>

    @POST("anchor/checkDrawing")
    fun checkDrawing(): Observable<HttpData<String>>

    /**
     * With the RxJava 2 adapter, a non-2xx HTTP status reaches the subscriber as an error rather
     * than as an HttpData value.
     */
    @POST("anchor/checkLogin")
    fun checkLogin(): Observable<HttpData<Any>>

    @FormUrlEncoded
    @POST("anchor/collectArticle")
    fun collectArticle(@Field("id") id: Any?, @Field("jumpId") jumpId: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/collectVideo")
    fun collectVideo(@Field("videoId") videoId: Any?, @Field("collectState") collectState: Any?): Observable<HttpData<Any>>

    @POST("anchor/createDrawing")
    fun createDrawing(@Body data: Any): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/deleteAiCreation")
    fun deleteAiCreation(@Field("id") id: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/deleteComment")
    fun deleteComment(@Field("id") id: Any?, @Field("type") type: Any?): Observable<HttpData<String>>

    /**
     * deleteComment and deleteComment2 are separate paths, and the Kotlin overload chosen in the
     * caller fixes which one is hit.
     */
    @FormUrlEncoded
    @POST("anchor/deleteComment2")
    fun deleteComment2(@Field("id") id: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/deleteCreation")
    fun deleteCreation(@Field("id") id: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/enterLive")
    fun enterLive(@Field("liveId") liveId: Any?): Observable<HttpData<Async>>

    @FormUrlEncoded
    @POST("anchor/fetchAiUseList")
    fun fetchAiUseList(@Field("label") label: Any?): Observable<HttpData<ArrayList<AiUseData>>>

    @POST("anchor/fetchChatNum")
    fun fetchChatNum(): Observable<HttpData<Int>>

    @FormUrlEncoded
    @POST("anchor/fetchEventList")
    fun fetchEventList(@Field("eventId") eventId: Any?): Observable<HttpData<ArrayList<CommonEventData>>>

    @FormUrlEncoded
    @POST("anchor/fetchHistory")
    fun fetchHistory(@Field("label") label: Any?): Observable<HttpData<ArrayList<AiUseData>>>

    /**
     * getHistory, getHistoryList and getHistoryLanguage use the same four fields, so only the path
     * and payload type tell these calls apart.
     */
    @FormUrlEncoded
    @POST("anchor/fetchHistory2")
    fun fetchHistory2(@Field("enterTime") enterTime: Any?, @Field("sceneId") sceneId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<HistoryLanguageData>>>

    @FormUrlEncoded
    @POST("anchor/fetchHomeLabel")
    fun fetchHomeLabel(@Field("label") label: Any?): Observable<HttpData<HomeLabel>>

    /**
     * fetchLabelList, fetchLabels, getLabels, queryLabels and requestLabels take no fields and all
     * decode the same LabelData list type.
     */
    @POST("anchor/fetchLabelList")
    fun fetchLabelList(): Observable<HttpData<ArrayList<LabelData>>>

    @POST("anchor/fetchLabels")
    fun fetchLabels(): Observable<HttpData<ArrayList<LabelData>>>

    @POST("anchor/fetchModelList")
    fun fetchModelList(): Observable<HttpData<ArrayList<LanguageModelData>>>

    @FormUrlEncoded
    @POST("anchor/fetchScience")
    fun fetchScience(@Field("scienceId") scienceId: Any?): Observable<HttpData<AiScienceData>>

    /**
     * The order is limit, page, type, label, as in getShortVideoList. Order only matters to Kotlin
     * callers, since the form names fix what the server reads.
     */
    @FormUrlEncoded
    @POST("anchor/fetchShortVideos")
    fun fetchShortVideos(@Field("limit") limit: Any?, @Field("page") page: Any?, @Field("type") type: Any?, @Field("label") label: Any?): Observable<HttpData<HomeShortVideoData>>

    @FormUrlEncoded
    @POST("anchor/follow")
    fun follow(@Field("followStatus") followStatus: Any?, @Field("userId") userId: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/getAiDrawingHistory")
    fun getAiDrawingHistory(@Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<AiDrawingItemData>>>

    @POST("anchor/getAiModelList")
    fun getAiModelList(): Observable<HttpData<ArrayList<AiModelFactory>>>

    @POST("anchor/getAiTalkData")
    fun getAiTalkData(): Observable<HttpData<AiTalkData>>

    @FormUrlEncoded
    @POST("anchor/getAiUse")
    fun getAiUse(@Field("sceneId") sceneId: Any?): Observable<HttpData<AiUseData>>

    @FormUrlEncoded
    @POST("anchor/getAnchors")
    fun getAnchors(@Field("label") label: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<CivLiveAnchor>>>

    @FormUrlEncoded
    @POST("anchor/getAppraisalList")
    fun getAppraisalList(@Field("limit") limit: Any?, @Field("page") page: Any?, @Field("label") label: Any?): Observable<HttpData<ArrayList<AppraisalData>>>

    @FormUrlEncoded
    @POST("anchor/getArticleDetail")
    fun getArticleDetail(@Field("id") id: Any?, @Field("type") type: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<CivLifeBroad>>

    /**
     * This decodes to List rather than ArrayList, like getCreationList and loadCreations.
     */
    @POST("anchor/getBanners")
    fun getBanners(): Observable<HttpData<List<BannerData>>>

    @FormUrlEncoded
    @POST("anchor/getBlackList")
    fun getBlackList(@Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<BlackData>>>

    /**
     * auditStatus is sent like any other field, so whatever value the caller gives goes out as its
     * text form.
     */
    @FormUrlEncoded
    @POST("anchor/getBroadList")
    fun getBroadList(@Field("articleId") articleId: Any?, @Field("type") type: Any?, @Field("auditStatus") auditStatus: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<CivLifeBroad>>>

    @FormUrlEncoded
    @POST("anchor/getCapacity")
    fun getCapacity(@Field("id") id: Any?): Observable<HttpData<CapacityData>>

    @FormUrlEncoded
    @POST("anchor/getCareerAdvList")
    fun getCareerAdvList(@Field("label") label: Any?, @Field("titleId") titleId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<CivCareerAdv>>>

    @POST("anchor/getChatCount")
    fun getChatCount(): Observable<HttpData<Int>>

    @FormUrlEncoded
    @POST("anchor/getChatStatus")
    fun getChatStatus(@Field("userId") userId: Any?): Observable<HttpData<Int>>

    @POST("anchor/getCities")
    fun getCities(): Observable<HttpData<ArrayList<CityData>>>

    @FormUrlEncoded
    @POST("anchor/getCollectionList")
    fun getCollectionList(@Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<AiScienceData>>>

    @FormUrlEncoded
    @POST("anchor/getCommentList")
    fun getCommentList(@Field("id") id: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<CommonCommentData>>>

    /**
     * getCommentList2 and notifyComment declare the same six fields and payload; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("anchor/getCommentList2")
    fun getCommentList2(@Field("articleId") articleId: Any?, @Field("type") type: Any?, @Field("commentId") commentId: Any?, @Field("reCommentId") reCommentId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<CommentVoList>>>

    @FormUrlEncoded
    @POST("anchor/getCommonAllData")
    fun getCommonAllData(@Field("recordId") recordId: Any?): Observable<HttpData<CommonAllData>>

    @FormUrlEncoded
    @POST("anchor/getCommonInfo")
    fun getCommonInfo(@Field("id") id: Any?): Observable<HttpData<CommonInfoDataAll>>

    @FormUrlEncoded
    @POST("anchor/getCreationList")
    fun getCreationList(@Field("type") type: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<List<CreationData>>>

    @POST("anchor/getDrawingStyle")
    fun getDrawingStyle(): Observable<HttpData<AiDrawingStyle>>

    /**
     * This takes paging fields but declares a single DrillMeData payload.
     */
    @FormUrlEncoded
    @POST("anchor/getDrillDetail")
    fun getDrillDetail(@Field("drillId") drillId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<DrillMeData>>

    @FormUrlEncoded
    @POST("anchor/getDrillList")
    fun getDrillList(@Field("label") label: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<DrillData>>>

    @FormUrlEncoded
    @POST("anchor/getHistory")
    fun getHistory(@Field("enterTime") enterTime: Any?, @Field("sceneId") sceneId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<HistoryAiDataAll>>

    @FormUrlEncoded
    @POST("anchor/getHistoryLanguage")
    fun getHistoryLanguage(@Field("enterTime") enterTime: Any?, @Field("sceneId") sceneId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<HistoryLanguageData>>>

    @FormUrlEncoded
    @POST("anchor/getHistoryList")
    fun getHistoryList(@Field("enterTime") enterTime: Any?, @Field("sceneId") sceneId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<HistoryAiDataAll>>

    @POST("anchor/getHobbyList")
    fun getHobbyList(): Observable<HttpData<ArrayList<HobbyData>>>

    @FormUrlEncoded
    @POST("anchor/getHomeDialog")
    fun getHomeDialog(@Field("position") position: Any?, @Field("type") type: Any?): Observable<HttpData<HomeDialogData>>

    /**
     * getHomeLabel sends no field while getHomeLabel2 sends label, and both decode a HomeLabel.
     */
    @POST("anchor/getHomeLabel")
    fun getHomeLabel(): Observable<HttpData<HomeLabel>>

    @FormUrlEncoded
    @POST("anchor/getHomeLabel2")
    fun getHomeLabel2(@Field("label") label: Any?): Observable<HttpData<HomeLabel>>

    /**
     * getHotSearch, getHotSearchList and getHotWords share the type field and the result type.
     */
    @FormUrlEncoded
    @POST("anchor/getHotSearch")
    fun getHotSearch(@Field("type") type: Any?): Observable<HttpData<ArrayList<SearchHotData>>>

    @FormUrlEncoded
    @POST("anchor/getHotSearchList")
    fun getHotSearchList(@Field("type") type: Any?): Observable<HttpData<ArrayList<SearchHotData>>>

    @FormUrlEncoded
    @POST("anchor/getHotWords")
    fun getHotWords(@Field("type") type: Any?): Observable<HttpData<ArrayList<SearchHotData>>>

    @POST("anchor/getJobs")
    fun getJobs(): Observable<HttpData<ArrayList<String>>>

    @POST("anchor/getLabels")
    fun getLabels(): Observable<HttpData<ArrayList<LabelData>>>

    /**
     * The payload is declared as a String, though the caller's adapter takes no callback.
     */
    @FormUrlEncoded
    @POST("anchor/getModelDetail")
    fun getModelDetail(@Field("sceneId") sceneId: Any?): Observable<HttpData<String>>

    @POST("anchor/getModelFactories")
    fun getModelFactories(): Observable<HttpData<ArrayList<AiModelFactory>>>

    @FormUrlEncoded
    @POST("anchor/getMyDrillList")
    fun getMyDrillList(@Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<MutableList<DrillMeData>>>

    @FormUrlEncoded
    @POST("anchor/getOrderList")
    fun getOrderList(@Field("label") label: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<OrderData>>>

    @FormUrlEncoded
    @POST("anchor/getSchools")
    fun getSchools(@Field("name") name: Any?): Observable<HttpData<ArrayList<SchoolData>>>

    @FormUrlEncoded
    @POST("anchor/getScienceData")
    fun getScienceData(@Field("scienceId") scienceId: Any?): Observable<HttpData<AiScienceData>>

    @FormUrlEncoded
    @POST("anchor/getScienceDetail")
    fun getScienceDetail(@Field("scienceId") scienceId: Any?): Observable<HttpData<AiScienceData>>

    @FormUrlEncoded
    @POST("anchor/getShortVideoList")
    fun getShortVideoList(@Field("limit") limit: Any?, @Field("page") page: Any?, @Field("type") type: Any?, @Field("label") label: Any?): Observable<HttpData<HomeShortVideoData>>

    @POST("anchor/getUnreadCount")
    fun getUnreadCount(): Observable<HttpData<UnReadData>>

    /**
     * getUserAskList and getUserTrendList send userId, limit, page, type in the same order.
     */
    @FormUrlEncoded
    @POST("anchor/getUserAskList")
    fun getUserAskList(@Field("userId") userId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?, @Field("type") type: Any?): Observable<HttpData<ArrayList<CivLifeBroad>>>

    @FormUrlEncoded
    @POST("anchor/getUserData")
    fun getUserData(@Field("userId") userId: Any?): Observable<HttpData<UserData>>

    @FormUrlEncoded
    @POST("anchor/getUserInfo")
    fun getUserInfo(@Field("userId") userId: Any?): Observable<HttpData<UserInfoData>>

    @FormUrlEncoded
    @POST("anchor/getUserTrendList")
    fun getUserTrendList(@Field("userId") userId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?, @Field("type") type: Any?): Observable<HttpData<ArrayList<CivLifeBroad>>>

    @FormUrlEncoded
    @POST("anchor/incrementViewsOfArticle")
    fun incrementViewsOfArticle(@Field("articleId") articleId: Any?): Observable<HttpData<Async>>

    /**
     * There are no fields, and the untyped payload goes unused by the Quiet caller.
     */
    @POST("anchor/initHomeData")
    fun initHomeData(): Observable<HttpData<Any>>

    @POST("anchor/initMainData")
    fun initMainData(): Observable<HttpData<Any>>

    @FormUrlEncoded
    @POST("anchor/inviteMember")
    fun inviteMember(@Field("teamId") teamId: Any?, @Field("userId") userId: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/likeArticle")
    fun likeArticle(@Field("likeId") likeId: Any?, @Field("userId") userId: Any?): Observable<HttpData<String>>

    /**
     * isLike is sent as text, so a Boolean true goes out as "true" and an Int 1 as "1".
     */
    @FormUrlEncoded
    @POST("anchor/likeComment")
    fun likeComment(@Field("id") id: Any?, @Field("isLike") isLike: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/likeLive")
    fun likeLive(@Field("liveId") liveId: Any?): Observable<HttpData<Async>>

    @FormUrlEncoded
    @POST("anchor/loadBroadcasts")
    fun loadBroadcasts(@Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<CivLifeBroad>>>

    @FormUrlEncoded
    @POST("anchor/loadCreations")
    fun loadCreations(@Field("type") type: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<List<CreationData>>>

    @FormUrlEncoded
    @POST("anchor/loadFans")
    fun loadFans(@Field("type") type: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<FansEntity>>>

    @POST("anchor/loadHistory")
    fun loadHistory(): Observable<HttpData<ArrayList<HistoryItemData>>>

    @POST("anchor/loadHobbies")
    fun loadHobbies(): Observable<HttpData<ArrayList<HobbyData>>>

    @FormUrlEncoded
    @POST("anchor/loadHomeLabel")
    fun loadHomeLabel(@Field("label") label: Any?): Observable<HttpData<HomeLabel>>

    @FormUrlEncoded
    @POST("anchor/loadSearchResult")
    fun loadSearchResult(@Field("searchContent") searchContent: Any?, @Field("searchType") searchType: Any?): Observable<HttpData<ArrayList<HomeSearchBean>>>

    @FormUrlEncoded
    @POST("anchor/markDialogShown")
    fun markDialogShown(@Field("id") id: Any?): Observable<HttpData<Any>>

    @FormUrlEncoded
    @POST("anchor/markRead")
    fun markRead(@Field("id") id: Any?): Observable<HttpData<Any>>

    @FormUrlEncoded
    @POST("anchor/notifyComment")
    fun notifyComment(@Field("articleId") articleId: Any?, @Field("type") type: Any?, @Field("commentId") commentId: Any?, @Field("reCommentId") reCommentId: Any?, @Field("limit") limit: Any?, @Field("page") page: Any?): Observable<HttpData<ArrayList<CommentVoList>>>

    @POST("anchor/queryLabels")
    fun queryLabels(): Observable<HttpData<ArrayList<LabelData>>>

    @POST("anchor/randomPrompt")
    fun randomPrompt(): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/recordPlay")
    fun recordPlay(@Field("id") id: Any?): Observable<HttpData<String>>

    /**
     * recordPlay and recordPlay2 differ in fields as well as path: one id versus videoId plus
     * courseId.
     */
    @FormUrlEncoded
    @POST("anchor/recordPlay2")
    fun recordPlay2(@Field("videoId") videoId: Any?, @Field("courseId") courseId: Any?): Observable<HttpData<Async>>

    /**
     * This is declared to decode AiTalkData, the same type as getAiTalkData.
     */
    @POST("anchor/refreshQueue")
    fun refreshQueue(): Observable<HttpData<AiTalkData>>

    /**
     * sceneList and images are declared Any?, so a collection passed here goes out as a single
     * field holding its toString() text. Retrofit repeats a field only when the declared parameter
     * type is iterable or an array.
     */
    @FormUrlEncoded
    @POST("anchor/releaseToCommunity")
    fun releaseToCommunity(@Field("releaseType") releaseType: Any?, @Field("ask") ask: Any?, @Field("sceneList") sceneList: Any?, @Field("topicId") topicId: Any?, @Field("images") images: Any?, @Field("answer") answer: Any?, @Field("talkListName") talkListName: Any?, @Field("talkListId") talkListId: Any?, @Field("video") video: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/removeFromBlackList")
    fun removeFromBlackList(@Field("userId") userId: Any?, @Field("type") type: Any?): Observable<HttpData<Any>>

    @FormUrlEncoded
    @POST("anchor/reportArticle")
    fun reportArticle(@Field("articleId") articleId: Any?, @Field("type") type: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/reportDialogShown")
    fun reportDialogShown(@Field("id") id: Any?): Observable<HttpData<Any>>

    @FormUrlEncoded
    @POST("anchor/reportShare")
    fun reportShare(@Field("videoId") videoId: Any?): Observable<HttpData<Async>>

    @FormUrlEncoded
    @POST("anchor/reportUser")
    fun reportUser(@Field("userId") userId: Any?, @Field("type") type: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/requestDrillInfo")
    fun requestDrillInfo(@Field("campId") campId: Any?): Observable<HttpData<DrillInfoData>>

    @FormUrlEncoded
    @POST("anchor/requestHomeDialog")
    fun requestHomeDialog(@Field("position") position: Any?, @Field("type") type: Any?): Observable<HttpData<HomeDialogData>>

    @POST("anchor/requestLabels")
    fun requestLabels(): Observable<HttpData<ArrayList<LabelData>>>

    /**
     * The six fields come in an order that differs from updateUserInfo's, so callers must follow
     * this declaration, not that one.
     */
    @FormUrlEncoded
    @POST("anchor/saveEducationInfo")
    fun saveEducationInfo(@Field("homeCity") homeCity: Any?, @Field("job") job: Any?, @Field("gradeYear") gradeYear: Any?, @Field("major") major: Any?, @Field("homeProvince") homeProvince: Any?, @Field("schoolName") schoolName: Any?): Observable<HttpData<String>>

    /**
     * hobbies goes out as one field, so a list is flattened by toString() as with images.
     */
    @FormUrlEncoded
    @POST("anchor/saveHobbies")
    fun saveHobbies(@Field("hobbies") hobbies: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/searchActivity")
    fun searchActivity(@Field("searchContent") searchContent: Any?): Observable<HttpData<ArrayList<ActivityData>>>

    @FormUrlEncoded
    @POST("anchor/searchSchool")
    fun searchSchool(@Field("name") name: Any?): Observable<HttpData<ArrayList<SchoolData>>>

    @FormUrlEncoded
    @POST("anchor/searchUsers")
    fun searchUsers(@Field("searchContent") searchContent: Any?): Observable<HttpData<ArrayList<CivLifeBroad>>>

    /**
     * sendAiMessage and sendMessage declare the same four fields and payload; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("anchor/sendAiMessage")
    fun sendAiMessage(@Field("modelType") modelType: Any?, @Field("content") content: Any?, @Field("keyword") keyword: Any?, @Field("sceneId") sceneId: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/sendChatHistory")
    fun sendChatHistory(@Field("history") history: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/sendMessage")
    fun sendMessage(@Field("modelType") modelType: Any?, @Field("content") content: Any?, @Field("keyword") keyword: Any?, @Field("sceneId") sceneId: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/setAnchorId")
    fun setAnchorId(@Field("anchorId") anchorId: Any?): Observable<HttpData<Async>>

    @FormUrlEncoded
    @POST("anchor/setCollect")
    fun setCollect(@Field("collectStatus") collectStatus: Any?, @Field("id") id: Any?): Observable<HttpData<String>>

    /**
     * setCollect puts collectStatus first and sends id, while setCollect2 puts articleId first.
     * Field names, not positions, decide what the server reads.
     */
    @FormUrlEncoded
    @POST("anchor/setCollect2")
    fun setCollect2(@Field("articleId") articleId: Any?, @Field("collectStatus") collectStatus: Any?): Observable<HttpData<String>>

    @FormUrlEncoded
    @POST("anchor/shareCount")
    fun shareCount(@Field("id") id: Any?): Observable<HttpData<Any>>

    @FormUrlEncoded
    @POST("anchor/shareLive")
    fun shareLive(@Field("liveId") liveId: Any?): Observable<HttpData<Async>>

    /**
     * These are the same nine fields as releaseToCommunity in the same order, except datas in
     * place of answer.
     */
    @FormUrlEncoded
    @POST("anchor/submitShare")
    fun submitShare(@Field("releaseType") releaseType: Any?, @Field("ask") ask: Any?, @Field("sceneList") sceneList: Any?, @Field("topicId") topicId: Any?, @Field("images") images: Any?, @Field("datas") datas: Any?, @Field("talkListName") talkListName: Any?, @Field("talkListId") talkListId: Any?, @Field("video") video: Any?): Observable<HttpData<String>>

    /**
     * Any of these seven fields left null by the caller is dropped from the form rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("anchor/submitUserInfo")
    fun submitUserInfo(@Field("age") age: Any?, @Field("birthday") birthday: Any?, @Field("head") head: Any?, @Field("education") education: Any?, @Field("nickname") nickname: Any?, @Field("sex") sex: Any?, @Field("invitationCode") invitationCode: Any?): Observable<HttpData<String>>

    /**
     * At eleven fields this is the widest call. An empty string is still sent as an empty field
     * such as head=, while null omits the field.
     */
    @FormUrlEncoded
    @POST("anchor/updateUserInfo")
    fun updateUserInfo(@Field("head") head: Any?, @Field("sex") sex: Any?, @Field("birthday") birthday: Any?, @Field("schoolName") schoolName: Any?, @Field("professional") professional: Any?, @Field("education") education: Any?, @Field("homeCity") homeCity: Any?, @Field("age") age: Any?, @Field("job") job: Any?, @Field("nickname") nickname: Any?, @Field("introduction") introduction: Any?): Observable<HttpData<String>>
}
