/*
 * Declares form-encoded POST calls for Retrofit, each sending one field and returning an RxJava
 * Observable of the answer wrapped in HttpData.
 */
package app.net.callback

import com.garlazo.kgc.http.model.HttpData
import io.reactivex.Observable
import com.garlazo.kgc.http.response.RoomTokenEntity
import org.jetbrains.annotations.Async
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit service of the few calls made straight from utilities and screens (event report,
 * upload token, avatar, removed search tag).
 */
interface RequestParams {
    @FormUrlEncoded
    @POST("anchor/getParams")
    fun getParams(@Field("eventCode") eventCode: String?): Observable<HttpData<MutableList<Async>>>

    @FormUrlEncoded
    @POST("anchor/getRoomToken")
    fun getRoomToken(@Field("key") key: String?): Observable<HttpData<RoomTokenEntity>>

    @FormUrlEncoded
    @POST("anchor/updateAvatar")
    fun updateAvatar(@Field("head") head: String?): Observable<HttpData<String?>>

    @FormUrlEncoded
    @POST("anchor/search")
    fun search(@Field("content") content: String?): Observable<HttpData<String?>>

    @FormUrlEncoded
    @POST("anchor/deleteTalk")
    fun deleteTalk(@Field("content") content: String?): Observable<HttpData<String?>>
}
