package lt.telnono.dragas.utility.khan4.api

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * This interceptor remembers the Last-Modified header of each response and sends it back as an
 * If-Modified-Since header on later requests to the same url.
 */
class IfModifiedSinceInterceptor : Interceptor {
    /**
     * This field contains the request url as key and "Last-Modified" as it's value.
     */
    private val headers = ConcurrentHashMap<String, String>()
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        // An empty value means no Last-Modified is known for this url.
        val header = headers.getOrDefault(request.url().toString(), "")
        if (header.isNotBlank()) {
            builder.addHeader(IF_MODIFIED_SINCE, header)
        }
        val newRequest = builder.build()
        val response = chain.proceed(newRequest)
        val responseHeader = response.header(LAST_MODIFIED) ?: ""
        // Stored even when the response has no Last-Modified. The empty string then replaces any
        // earlier value, so the next request to this url goes out without If-Modified-Since.
        headers.put(request.url().toString(), responseHeader)
        return response
    }

    companion object {
        private const val LAST_MODIFIED = "Last-Modified"
        private const val IF_MODIFIED_SINCE = "If-Modified-Since"
    }
}
