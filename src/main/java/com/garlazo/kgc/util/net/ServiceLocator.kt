package com.garlazo.kgc.util.net

import app.net.callback.NetConfig
import com.garlazo.kgc.manager.UserManager
import lib.app.core.config.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Hands out the Retrofit services of the backend at the configured host (the user's token in the
 * "token" header); each service is made once per host.
 */
class ServiceLocator private constructor() {

    companion object {
        private val INSTANCE = ServiceLocator()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    private val services = HashMap<Class<*>, Any>()
    private var retrofit: Retrofit? = null
    private var retrofitHost: String? = null

    /** The service for the interface [service], made on first use. */
    @Synchronized
    fun <T> getService(service: Class<T>): T? {
        val host = AppConfig.getHostUrl()
        if (retrofit == null || host != retrofitHost) {
            val client = OkHttpClient.Builder()
                .connectTimeout(NetConfig.connTimeout, TimeUnit.SECONDS)
                .readTimeout(NetConfig.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(NetConfig.writeTimeout, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("token", UserManager.getToken() ?: "").build())
                }
                .build()
            retrofit = Retrofit.Builder().baseUrl(host).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            retrofitHost = host
            services.clear()
        }
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(service) { retrofit!!.create(service) as Any } as T
    }

    /** The same as [getService]. */
    fun <T> create(service: Class<T>): T? = getService(service)
}
