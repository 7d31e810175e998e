/*
 * Executes the given request synchronously on the supplied client; callers must close the returned
 * Response.
 */
package com.bravevo.app

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class WhatsAppResponseFetch(
    private val client: OkHttpClient,
    private val request: Request
) {

    @Throws(IOException::class)
    fun fetch(): Response {
        return client.newCall(request).execute()
    }
}
