package lt.telnono.dragas.utility.khan4

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import lt.telnono.dragas.utility.khan4.api.API
import lt.telnono.dragas.utility.khan4.api.DelayInterceptor
import lt.telnono.dragas.utility.khan4.api.IfModifiedSinceInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 *Uses [Client] object as storage for Retrofit objects.
 *
 *All objects are public and created lazily on first access.
 */
open class Client {
    /**
     *Returns better GSON object creator.
     */
    open val gsonBuilder: GsonBuilder by lazy {
        GsonBuilder()
    }

    /**
     *Returns instance of [Gson] which is used to parse JSON objects into classes.
     */
    open val gson: Gson by lazy {
        // Each lazy value reads the open property before it, so a subclass override of an earlier
        // one changes everything built after it, provided it happens before first access.
        gsonBuilder.create()
    }

    /**
     *Returns converter factory for JSON objects.
     *@see [GsonConverterFactory]
     */
    open val gsonFactory: GsonConverterFactory by lazy {
        GsonConverterFactory.create(gson)
    }

    /**
     *Returns [OkHttpClient.Builder].
     *Builder adds several interceptors to it: a delay interceptor, an If-Modified-Since interceptor and a body logging interceptor.
     */
    open val okHttpBuilder: OkHttpClient.Builder by lazy {
        // Application interceptors run in the order added, so logging sees the request after the
        // other two have changed it.
        OkHttpClient.Builder().apply {
            addInterceptor(DelayInterceptor())
            addInterceptor(IfModifiedSinceInterceptor())
            addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
    }

    /**
     *Returns client for OKHttp.
     *Can be used in any request for API.
     *@see [okHttpBuilder]
     */
    open val okHttpClient: OkHttpClient by lazy {
        okHttpBuilder.build()
    }

    /**
     *Returns generic builder for retrofit API.
     *Adds gson converter factory to it.
     *Sets base url to official 4chan API.
     *Validated early.
     */
    open val retrofitBuilder: Retrofit.Builder by lazy {
        Retrofit.Builder().apply {
            // Makes create() check every API method up front, so a bad annotation fails when
            // client is first read rather than on the first call.
            validateEagerly(true)
            client(okHttpClient)
            baseUrl(BASE_URL)
            addConverterFactory(gsonFactory)
        }
    }

    /**
     *Instance object created by [retrofitBuilder].
     */
    open val retrofit: Retrofit by lazy {
        retrofitBuilder.build()
    }

    /**
     *Instance of [API].
     *@see [API]
     */
    open val client: API by lazy {
        retrofit.create(API::class.java)
    }

    // CONSTANTS

    protected open val BASE_URL = "https://a.4cdn.org/"
}
