/*
 * Holds one OkHttpClient for the whole process, built on first use. Its single interceptor reads
 * the backend property on every request, so a test can set or clear the property after the client
 * already exists.
 */
package com.bravevo.app

import android.content.Context
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * The one OkHttpClient that every screen shares.
 */
object ApiClient {
    /**
     * When this JVM system property holds a base address such as "http://127.0.0.1:8080", every
     * request goes there instead, path and query kept. Unset, requests go to the hosts the code names.
     */
    const val BACKEND_PROPERTY = "bravevo.backend"

    @Volatile
    private var client: OkHttpClient? = null

    /**
     * Double-checked: the volatile read skips the lock once the client is built, and the second
     * check inside the lock stops two threads from each building one.
     */
    fun getClient(context: Context): OkHttpClient = client ?: synchronized(this) {
        client ?: OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                // An unset or unparseable value gives null, and the request goes out unchanged.
                val backend = System.getProperty(BACKEND_PROPERTY)?.toHttpUrlOrNull()
                if (backend == null) {
                    chain.proceed(request)
                } else {
                    // Only scheme, host and port are swapped, so a call whose path is
                    // /api/auth/logout.php keeps that path and its query and goes to the
                    // property's address.
                    val url = request.url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
                    chain.proceed(request.newBuilder().url(url).build())
                }
            }
            .build()
            .also { client = it }
    }
}
