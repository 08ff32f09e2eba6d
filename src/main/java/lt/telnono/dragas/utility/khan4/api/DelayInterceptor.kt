/*
 * Spaces out requests through an OkHttp chain by sleeping until one second has passed since the
 * last recorded response.
 */
package lt.telnono.dragas.utility.khan4.api

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

open class DelayInterceptor : Interceptor {
    private val lastRequest = AtomicLong(-1)
    override fun intercept(chain: Interceptor.Chain): Response {
        val sinceLastRequest = Date().time - lastRequest.get()
        if (sinceLastRequest <= 1000) {
            // E.g. a response 300 ms ago means a 700 ms sleep; the first request never waits
            // because the stored time starts at -1.
            Thread.sleep(1000 - sinceLastRequest)
        }
        val response = chain.proceed(chain.request())
        lastRequest.getAndUpdate(this::updateLastRequest)
        return response
    }

    open fun updateLastRequest(last: Long): Long {
        return Math.max(last, Date().time)
    }
}
