// Stand-in for the app's sign-in and subscription server, which is not rebuilt here: a small HTTP
// server on loopback that answers get_profile.php, resend_verification.php and logout.php from the
// accounts in stubs/backend/accounts.json. As a licence server it always refuses: it never reports a
// paid plan (expiry_date is null) unless a test's own call to grantPlan gives an account one.
package com.bravevo.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

class BackendStandIn(accountsFile: File = File("stubs/backend/accounts.json")) {
    private val accounts: List<JSONObject> = JSONArray(accountsFile.readText()).let { list ->
        (0 until list.length()).map { list.getJSONObject(it) }
    }
    private val plans = mutableMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The tokens of the sessions that logout.php has ended. */
    val loggedOut = mutableListOf<String>()

    /** The address to give the app's ApiClient.BACKEND_PROPERTY. */
    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        server.createContext("/api/auth/get_profile.php") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val account = accounts.firstOrNull { it.getString("email") == query["email"] && it.getString("role") == query["role"] }
            if (account == null) {
                reply(exchange, 200, failure("No account for this e-mail and role"))
            } else {
                val subscription = JSONObject()
                    .put("purchased_date", account.opt("purchased_date"))
                    .put("expiry_date", plans[account.getString("email")] ?: JSONObject.NULL)
                    .put("profile_created_at", account.opt("profile_created_at"))
                    .put("admin_access", account.getInt("admin_access"))
                reply(exchange, 200, JSONObject().put("success", true)
                    .put("is_verified", account.getBoolean("is_verified")).put("subscription", subscription))
            }
        }
        server.createContext("/api/auth/resend_verification.php") { exchange ->
            val email = JSONObject(exchange.requestBody.readBytes().decodeToString()).optString("email")
            val account = accounts.firstOrNull { it.getString("email") == email }
            when {
                account == null -> reply(exchange, 404, failure("No account for this e-mail"))
                account.getBoolean("is_verified") -> reply(exchange, 200, failure("Email is already verified"))
                else -> reply(exchange, 200, JSONObject().put("success", true).put("message", "Verification email sent to $email"))
            }
        }
        server.createContext("/api/auth/logout.php") { exchange ->
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            if (accounts.any { it.getString("jwt_token") == token }) {
                loggedOut.add(token!!)
                reply(exchange, 200, JSONObject().put("success", true).put("message", "Logged out"))
            } else {
                reply(exchange, 401, failure("Invalid token"))
            }
        }
    }

    /** Gives the account a plan that runs to expiry ("yyyy-MM-dd"); for a test's own use. */
    fun grantPlan(email: String, expiry: String) {
        plans[email] = expiry
    }

    fun start(): BackendStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    private fun failure(message: String) = JSONObject().put("success", false).put("message", message)

    private fun reply(exchange: HttpExchange, status: Int, body: JSONObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
