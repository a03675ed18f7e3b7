// Stand-in for the app's backend: an in-memory REST server (MockWebServer on 127.0.0.1) serving the api/v1/ endpoints of app/api/ApiService.kt.
package com.lordeza.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.net.URLConnection
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Starts from the seed file (a path relative to the working directory, the project root under Maven);
 * the calls then change the state in memory. The caller is named by the headers the app's AuthInterceptor
 * sends: "Access-ID" (user id) and "Auth-Token" (token).
 *
 * An endpoint is one [route] call: `route("GET", "user/{user_id}/") { req -> ... }`. The handler returns an
 * object (sent as JSON), a MockResponse, or null/Unit (sent as `{}`), or throws [HttpError]. A path without
 * a leading "/" is under /api/v1/. Any "{base}" in a JSON reply becomes the server's base URL.
 */
class StubServer(seedFile: String = "stubs/server-data/seed.json") {

    class User(val id: String, val phone: String, var name: String? = null, var gender: String? = null,
               val extra: MutableMap<String, Any?> = mutableMapOf()) {
        var token: String? = null        // Auth-Token: issued by a right one-time code or by sign-up
        var lastOtp: String? = null      // the last one-time code "sent by SMS"
        var otpUsed = false
        var numberVerified = false
        var referrerId: String? = null
    }

    /** One request as received; [path] includes the query string. */
    data class Call(val method: String, val path: String, val body: String, val headers: Map<String, String>)

    class HttpError(val code: Int, message: String) : Exception(message)

    /** A request being served, with the path's {params}. */
    inner class Req(val raw: RecordedRequest, val params: Map<String, String>, val bytes: ByteArray) {
        val text = String(bytes, Charsets.UTF_8)
        val json: JsonObject = runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { JsonObject() }
        fun param(name: String): String = params.getValue(name)
        fun query(name: String): String? = raw.requestUrl?.queryParameter(name)
        fun str(name: String): String? = json.get(name)?.takeUnless { it.isJsonNull }?.asString
        /** The user named by Access-ID, token not checked (the login steps). */
        fun caller(): User = raw.getHeader("Access-ID")?.let { users[it] } ?: throw HttpError(401, "unknown Access-ID")
        /** The user named by Access-ID who also sends its current Auth-Token. */
        fun user(): User = caller().also {
            if (it.token == null || it.token != raw.getHeader("Auth-Token")) throw HttpError(401, "bad Auth-Token")
        }
    }

    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Req) -> Any?)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val web = MockWebServer()
    private val routes = mutableListOf<Route>()
    private var lastId = 1000
    private val seed = File(seedFile).let {
        require(it.isFile) { "seed file ${it.absolutePath} missing (run from the project root)" }
        JsonParser.parseString(it.readText()).asJsonObject
    }

    var baseUrl = ""
        private set
    val config: MutableMap<String, Any?> = map(seed["config"])
    val users = LinkedHashMap<String, User>()
    val categories = list(seed["categories"])
    val posts = list(seed["posts"])
    val banners = list(seed["banners"])
    /** Profile banners ("covers") a user can pick. */
    val covers = list(seed["covers"])
    /** Live topics (id, name, icon); a topic's posts are the posts with its topic_id. */
    val liveTopics = list(seed["live_topics"])
    /** Stock cover images for uploads, and their categories. */
    val coverCategories = list(seed["cover_categories"])
    val coverImages = list(seed["cover_images"])
    /** Stickers for the story editor (each with its category's id), and their categories. */
    val stickerCategories = list(seed["sticker_categories"])
    val stickers = list(seed["stickers"])
    /** Uploaded files by name, served at /media/<name>; other names get a placeholder in the format the name says: silent audio (mp3, wav, aac) or a PNG. */
    val media = mutableMapOf<String, ByteArray>()
    /** Follows: a user of another user (type 1) or of a category (type 0). */
    data class Follow(val follower: String, val type: Int, val id: String)
    val follows: MutableSet<Follow> = mutableSetOf()
    /** Likes as (user id, post id). */
    val likes: MutableSet<Pair<String, String>> = mutableSetOf()
    /** Comments, oldest first: id, parent_id (a post's id, or a comment's for a reply), user_id, comment_text, timestamp. */
    val comments = list(seed["comments"])
    /** A notification for [to]: [type] 0 a like, 1 a follow, 2 a comment, 3 a reply; from user [from], about post [post]. */
    data class Notice(val id: String, val to: String, val type: Int, val from: String, val post: String?,
                      val comment: Map<String, Any?>?, val time: java.time.Instant)
    /** Notifications, oldest first. */
    val notices: MutableList<Notice> = mutableListOf()
    /** Reports received: reporter, reported id, type (0 a post, 1 a user). */
    val reports: MutableList<Triple<String, String, Int>> = mutableListOf()
    /** Results per page of the paged lists; later pages are reached by their "next" URL. */
    var pageSize = 10
    /** Paths under /api/v1/ (as in [callsTo]) that answer 503 for now, as a failing backend would. */
    val down: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    /** Media names (as in /media/<name>) sent in chunks with no length, as a streaming server sends them. */
    val chunked: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    /** Media names whose connection drops halfway through the file, as a lost network does. */
    val dropped: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    /** How long each reply waits before it is sent, as a far server's would; 0 answers at once. */
    @Volatile var latencyMillis = 0L
    /** Every request, in order. */
    val requests: MutableList<Call> = Collections.synchronizedList(mutableListOf())
    /** Coins: each user's coin balance (seed "wallets"), worth one rupee a [coinsPerRupee]; coin tasks by type (0 daily, 1 bumper, 2 once, 3 invite); the rules. */
    val wallets: MutableMap<String, Int> = map(seed["wallets"]).mapValuesTo(LinkedHashMap()) { (it.value as Number).toInt() }
    var coinsPerRupee = 10
    val coinTasks = list(seed["coin_tasks"])
    val coinRules: MutableMap<String, Any?> = map(seed["coin_rules"])
    /** The invite wallet's titles and colours (seed "invite_wallet"). */
    val inviteWallet: MutableMap<String, Any?> = map(seed["invite_wallet"])
    /** Redeem requests granted: user id, phone number, rupees. */
    val redeems: MutableList<Triple<String, String, Int>> = mutableListOf()
    /** The contacts each user's phone sent (uploadContacts), the last upload. */
    val contacts: MutableMap<String, List<Map<String, Any?>>> = mutableMapOf()

    init {
        list(seed["users"]).forEach { m ->
            val u = User(m.remove("id").toString(), m.remove("phone_number").toString(),
                m.remove("name") as String?, m.remove("gender") as String?, m)
            u.numberVerified = true
            users[u.id] = u
            giveDefaults(u)
        }
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                serve(request).apply { if (latencyMillis > 0) setHeadersDelay(latencyMillis, TimeUnit.MILLISECONDS) }
        }

        route("GET", "config/") { config }
        route("POST", "auth/login/") { req ->
            val phone = req.str("phone_number")?.trim().orEmpty()
            if (phone.isEmpty()) throw HttpError(400, "phone_number missing")
            val known = userByPhone(phone)
            val user = known ?: addUser(phone).also { it.referrerId = req.str("referrer_id") }
            sendOtp(user)
            // verify=true: a returning user (has a name) confirms the code; false: a new user gives name and gender.
            mapOf("result" to "success", "Access-ID" to user.id, "verify" to (user.name != null), "created" to (known == null))
        }
        route("GET", "auth/otp/") { req -> sendOtp(req.caller()); mapOf("result" to "success") }
        route("POST", "auth/otp/") { req ->
            val u = req.caller()
            if (!confirmOtp(u, req)) mapOf("result" to "failure")
            else mapOf("result" to "success", "Auth-Token" to newToken(u))
        }
        route("PUT", "auth/login/") { req ->
            val u = req.caller().let { if (it.name == null) it else req.user() } // renaming needs the token
            val name = req.str("name")?.trim()
            if (name.isNullOrEmpty()) throw HttpError(400, "name missing")
            u.name = name
            u.gender = req.str("gender") ?: u.gender
            u.referrerId = u.referrerId ?: req.str("referrer_id")
            giveDefaults(u)
            mapOf("result" to "success", "message" to "Welcome $name", "API-KEY" to newToken(u), "category" to false)
        }
        route("GET", "auth/logout/") { req -> runCatching { req.user().token = null }; null }
        route("GET", "analytics/user/") { req ->
            val u = req.user()
            mapOf("age" to 0, "city" to "", "dp" to u.extra["dp"], "gender" to u.gender, "name" to u.name,
                "no_of_followed" to follows.count { it.follower == u.id && it.type == 1 },
                "no_of_likes" to likes.count { it.first == u.id }, "no_of_shares" to 0,
                "phone_number" to u.phone, "userID" to u.id, "show_discover" to true, "number_verified" to u.numberVerified)
        }
        route("GET", "feed/followed/") { req ->
            val u = req.user()
            page(req, livePosts().filter { Follow(u.id, 1, it["user_id"].toString()) in follows }.map { postJson(it, u) })
        }
        route("GET", "content/explore/") { req -> val u = req.user(); page(req, livePosts().map { postJson(it, u) }) }
        route("DELETE", "content/{content_id}/") { req ->
            val u = req.user()
            val post = posts.find { it["id"] == req.param("content_id") } ?: throw HttpError(404, "no such post")
            if (post["user_id"] != u.id) throw HttpError(403, "not your post")
            posts.remove(post); null
        }
        route("POST", "content/{content_id}/react/") { req ->
            val u = req.user()
            val post = posts.find { it["id"] == req.param("content_id") } ?: throw HttpError(404, "no such post")
            when (req.query("type")) {
                "0" -> (u.id to post["id"].toString()).let { if (!likes.remove(it)) likes += it.also { notify(post["user_id"].toString(), 0, u.id, it.second) } } // a like toggles
                "1" -> post["share_count"] = ((post["share_count"] as? Int) ?: 0) + 1
                else -> throw HttpError(400, "unknown reaction type")
            }
            mapOf("result" to "success", "message" to "reacted")
        }
        route("POST", "follow/{follow_id}/") { req ->
            val u = req.user()
            val f = Follow(u.id, req.query("type")?.toIntOrNull() ?: 1, req.param("follow_id"))
            if (f.type == 1 && f.id !in users || f.type == 0 && categories.none { it["id"] == f.id }) throw HttpError(404, "nothing to follow")
            val followed = if (f in follows) !follows.remove(f) else follows.add(f) // a follow toggles
            if (followed && f.type == 1) notify(f.id, 1, u.id)
            mapOf("result" to mapOf("id" to f.id, "follow_type" to f.type,
                "no_of_following" to follows.count { it.follower == u.id && it.type == 1 },
                "following_hashtag_count" to follows.count { it.follower == u.id && it.type == 0 }),
                "category" to (f.type == 0), "message" to if (followed) "followed" else "unfollowed")
        }
        // search, followers and following lists
        /** A user as a search hit (app.search.SearchResult), seen by [viewer]. */
        val searchHit = { u: User, viewer: User -> mapOf("object_type" to 1, "payload" to mapOf("id" to u.id,
            "name" to u.name, "username" to u.extra["username"], "dp" to u.extra["dp"], "verified" to (u.extra["verified"] == true),
            "is_followed" to (Follow(viewer.id, 1, u.id) in follows), "user_tag" to null, "icon" to null, "view_count" to 0,
            "follower_count" to follows.count { it.type == 1 && it.id == u.id },
            "following_user_count" to follows.count { it.type == 1 && it.follower == u.id },
            "content_count" to livePosts().count { it["user_id"] == u.id })) }
        /** A followed or following user, or (type 0) a followed category, as a FollowerItemResult row. */
        val followRow = { type: Int, id: String, viewer: User ->
            val u = users[id]; val c = categories.find { it["id"] == id }
            val posts = livePosts().count { (if (type == 1) it["user_id"] else it["category_id"]) == id }
            mapOf("follow_type" to type, "payload" to mapOf("id" to id, "name" to (u?.name ?: c?.get("name")),
                "username" to (u?.extra?.get("username") ?: c?.get("name")), "bio" to (u?.extra?.get("bio") ?: c?.get("description")),
                "dp" to (u?.extra?.get("dp") ?: c?.get("icon")), "icon" to c?.get("icon"), "verified" to (u?.extra?.get("verified") == true),
                "admin" to false, "is_followed" to (Follow(viewer.id, type, id) in follows),
                "follower_count" to follows.count { it.type == type && it.id == id },
                "no_of_following" to follows.count { it.type == 1 && it.follower == id },
                "no_of_uploads" to posts, "content_count" to posts, "view_count" to posts, "received_likes" to 0, "preview" to null)) }
        route("GET", "user/discover/") { req ->
            val viewer = req.user()
            page(req, users.values.sortedByDescending { u -> follows.count { it.type == 1 && it.id == u.id } }.map { searchHit(it, viewer) })
        }
        route("GET", "search/") { req ->
            val viewer = req.user()
            val q = req.query("query")?.trim().orEmpty()
            page(req, users.values.filter { q.isNotEmpty() && (it.name.orEmpty().contains(q, true) ||
                it.extra["username"]?.toString().orEmpty().contains(q, true)) }.map { searchHit(it, viewer) })
        }
        route("GET", "user/{user_id}/follower/") { req ->
            val viewer = req.user()
            val id = userOf(req).id
            page(req, follows.filter { it.type == 1 && it.id == id }.map { followRow(1, it.follower, viewer) })
        }
        route("GET", "user/{user_id}/following/") { req ->
            val viewer = req.user()
            val id = userOf(req).id
            val type = req.query("follow_type")?.toIntOrNull() ?: 1
            page(req, follows.filter { it.type == type && it.follower == id }.map { followRow(type, it.id, viewer) })
        }
        // comments: comment/{id}/ is the list under {id} (a post's comments or a comment's replies) and takes a new one there
        route("GET", "comment/{id}/") { req ->
            val u = req.user()
            val id = req.param("id")
            if (posts.none { it["id"] == id } && comments.none { it["id"] == id }) throw HttpError(404, "no such post or comment")
            page(req, commentsUnder(id).map { commentJson(it, u) })
        }
        route("POST", "comment/{id}/") { req ->
            val u = req.user()
            val id = req.param("id")
            val text = req.str("comment_text")?.trim()
            if (text.isNullOrEmpty()) throw HttpError(400, "comment_text missing")
            val parent = comments.find { it["id"] == id }
            if (parent == null && posts.none { it["id"] == id }) throw HttpError(404, "no such post or comment")
            if (parent != null && parent["parent_id"] !in posts.map { it["id"] }) throw HttpError(400, "a reply takes no replies")
            val c = mutableMapOf<String, Any?>("id" to newId(), "parent_id" to id, "user_id" to u.id, "comment_text" to text,
                "timestamp" to java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString())
            comments += c
            if (parent == null) notify(posts.first { it["id"] == id }["user_id"].toString(), 2, u.id, id, commentJson(c, u))
            else notify(parent["user_id"].toString(), 3, u.id, postOf(parent), commentJson(parent, u))
            mapOf("result" to "success", "comment" to commentJson(c, u))
        }
        // likes: the users who liked a post, newest first
        route("GET", "content/{content_id}/reactions/") { req ->
            val u = req.user()
            val id = req.param("content_id")
            if (posts.none { it["id"] == id }) throw HttpError(404, "no such post")
            page(req, likes.filter { it.second == id }.reversed().mapNotNull { (liker, _) -> users[liker] }.map {
                mapOf("reactionID" to "$id-${it.id}", "timestamp" to null, "user" to mapOf("id" to it.id, "bio" to it.extra["bio"],
                    "dp" to it.extra["dp"], "name" to it.name, "username" to it.extra["username"], "verified" to (it.extra["verified"] == true),
                    "is_followed" to (Follow(u.id, 1, it.id) in follows), "follower_count" to follows.count { f -> f.type == 1 && f.id == it.id },
                    "content_count" to livePosts().count { p -> p["user_id"] == it.id }))
            })
        }
        // number verification (before commenting): a code "sent by SMS" to the caller's number, then confirmed
        route("GET", "user/verify/") { req -> sendOtp(req.user()); mapOf("result" to "success") }
        route("POST", "user/verify/") { req ->
            val u = req.user()
            if (!confirmOtp(u, req)) mapOf("result" to "failure")
            else mapOf("result" to "success", "API-KEY" to u.token)
        }
        // notifications
        route("GET", "notifications/") { req ->
            val u = req.user()
            page(req, notices.filter { it.to == u.id }.reversed().map { n ->
                val from = users.getValue(n.from)
                val post = posts.find { it["id"] == n.post }
                mapOf("id" to n.id, "notification_type" to n.type, "read" to false,
                    "message" to when (n.type) { 0 -> "ने आपकी पोस्ट पसंद की"; 1 -> "ने आपको फॉलो किया"; else -> "ने कमेंट किया" },
                    "sender" to mapOf("id" to from.id, "name" to from.name, "username" to from.extra["username"], "dp" to from.extra["dp"]),
                    "icon" to from.extra["dp"], "is_followed" to (Follow(u.id, 1, from.id) in follows),
                    "content" to post?.let { postJson(it, u) }, "preview" to post?.get("image"), "comment" to n.comment,
                    // what a tap opens: the follower's profile, the comment, or the post
                    "redirect_id" to when (n.type) { 1 -> from.id; 2, 3 -> n.comment?.get("id"); else -> n.post },
                    "timestamp" to n.time.toString(), "timestamp_str" to n.time.toString().take(10))
            })
        }
        route("GET", "report/{report_id}/") { req ->
            reports += Triple(req.user().id, req.param("report_id"), req.query("type")?.toIntOrNull() ?: 0)
            mapOf("result" to "success")
        }
        // discover: banners, explore categories, a category and its posts, one post
        route("GET", "banners/") { req ->
            val location = req.query("location")?.toIntOrNull()
            val topic = req.query("topic_id") // a live topic's banners
            mapOf("message" to "success", "result" to banners.filter { (location == null || it["location"] == location) && (topic == null || it["topic_id"] == topic) }
                .sortedBy { it["position"] as? Int ?: 0 })
        }
        route("GET", "category/explore/") { req ->
            val u = req.user()
            page(req, categories.map { c ->
                val inside = livePosts().filter { it["category_id"] == c["id"] }
                c + mapOf("view_count" to inside.sumOf { (it["view_count"] as? Int) ?: 0 }, "content_count" to inside.size,
                    "preview" to inside.take(pageSize).map { postJson(it, u) })
            })
        }
        route("GET", "category/{category_id}/") { req ->
            val u = req.user()
            val c = categories.find { it["id"] == req.param("category_id") } ?: throw HttpError(404, "no such category")
            val inside = livePosts().filter { it["category_id"] == c["id"] }
            val author = users[c["author_id"]?.toString()]
            mapOf("message" to "success", "result" to mapOf("id" to c["id"], "name" to c["name"], "icon" to c["icon"],
                "description" to c["description"], "view_count" to inside.sumOf { (it["view_count"] as? Int) ?: 0 },
                "is_followed" to (Follow(u.id, 0, c["id"].toString()) in follows),
                "follower_count" to follows.count { it.type == 0 && it.id == c["id"] },
                "is_channel" to (c["is_channel"] == true), "content_count" to inside.size,
                "author" to author?.let { a -> mapOf("id" to a.id, "name" to a.name, "dp" to a.extra["dp"],
                    "username" to a.extra["username"], "content_count" to livePosts().count { it["user_id"] == a.id }) }))
        }
        route("GET", "category/{category_id}/content/") { req ->
            val u = req.user()
            page(req, livePosts().filter { it["category_id"] == req.param("category_id") }.map { postJson(it, u) })
        }
        route("GET", "content/{content_id}/") { req ->
            val u = req.user()
            val post = livePosts().find { it["id"] == req.param("content_id") } ?: throw HttpError(404, "no such post")
            mapOf("message" to "success", "result" to postJson(post, u))
        }
        // upload: the categories to post in, a new post (createContent) and its media (the multipart PUT on the URL it returns)
        route("GET", "category/") { req ->
            val u = req.user()
            page(req, categories.map { c ->
                c + mapOf("content_count" to livePosts().count { it["category_id"] == c["id"] }, "view_count" to 0,
                    "is_followed" to (Follow(u.id, 0, c["id"].toString()) in follows),
                    "follower_count" to follows.count { it.type == 0 && it.id == c["id"] })
            })
        }
        route("POST", "content/") { req ->
            val u = req.user()
            val c = categories.find { it["id"] == req.str("category") } ?: throw HttpError(400, "no such category")
            val id = newId()
            val post = mutableMapOf<String, Any?>("id" to id, "user_id" to u.id, "category_id" to c["id"],
                "name" to req.str("caption"), "title" to req.str("caption"), "media" to null, "image" to null,
                "duration" to req.json.get("duration")?.asDouble, "content_type" to 1, "status" to 0,
                "timestamp" to java.time.Instant.now().toString())
            posts += post
            // the post stays hidden (status 0) until its media arrive; its id here is where they go
            mapOf("message" to "success", "result" to postJson(post, u) + ("id" to "{base}api/v1/content/$id/upload/"))
        }
        route("PUT", "content/{content_id}/upload/") { req ->
            val u = req.user()
            val post = posts.find { it["id"] == req.param("content_id") && it["user_id"] == u.id } ?: throw HttpError(404, "no such upload")
            val boundary = req.raw.getHeader("Content-Type")?.substringAfter("boundary=", "").orEmpty()
            okhttp3.MultipartReader(Buffer().write(req.bytes), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val field = Regex("name=\"([^\"]+)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1)
                    val bytes = part.body.readByteArray()
                    val name = when (field) { "file" -> "post_${post["id"]}.aac"; "thumbnail" -> "post_${post["id"]}.jpeg"; else -> null }
                    if (name != null) {
                        media[name] = bytes
                        post[if (field == "file") "media" else "image"] = "{base}media/$name"
                    }
                }
            }
            if (post["media"] == null) throw HttpError(400, "no audio part")
            post["status"] = 1
            mapOf("message" to "success", "result" to postJson(post, u))
        }
        // upload covers: stock images by category
        route("GET", "cover-image/category/") { _ ->
            mapOf("message" to "success", "result" to coverCategories.map { c ->
                c + ("preview" to coverImages.filter { it["category"] == c["id"] }.take(pageSize)) })
        }
        route("GET", "cover-image/category/{category_id}/media/") { req ->
            page(req, coverImages.filter { it["category"] == req.param("category_id") })
        }
        // story editor: sticker categories and their stickers
        route("GET", "media/assets/category/") { _ -> mapOf("message" to "success", "result" to stickerCategories) }
        route("GET", "media/assets/category/{category_id}/sticker/") { req ->
            mapOf("message" to "success", "result" to stickers.filter { it["category"] == req.param("category_id") }.map { it - "category" })
        }
        // invite contacts (before the profile routes, whose user/{user_id}/ would take this path)
        route("POST", "user/contacts/") { req ->
            val u = req.user()
            contacts[u.id] = (plain(req.json.get("contacts")) as? List<*>).orEmpty().filterIsInstance<Map<String, Any?>>()
            null
        }
        // profile
        route("GET", "user/{user_id}/") { req -> profileJson(userOf(req), req.user()) }
        route("GET", "user/{user_id}/content/") { req ->
            val u = userOf(req); val viewer = req.user()
            page(req, livePosts().filter { it["user_id"] == u.id }.map { postJson(it, viewer) })
        }
        route("GET", "user/{user_id}/reactions/") { req ->
            val u = userOf(req); val viewer = req.user()
            page(req, livePosts().filter { (u.id to it["id"].toString()) in likes }.map { mapOf("content" to postJson(it, viewer)) })
        }
        route("POST", "user/{user_id}/") { req ->
            val u = ownUser(req)
            for (key in req.json.keySet()) when (key) {
                "name" -> u.name = req.str(key)
                "gender" -> u.gender = req.str(key)
                "dob", "city", "email" -> u.extra[key] = req.str(key)
                else -> throw HttpError(400, "unknown field $key")
            }
            mapOf("result" to "success")
        }
        route("PUT", "user/{user_id}/username/") { req ->
            val u = ownUser(req)
            val name = req.str("username")?.trim().orEmpty()
            if (name.isEmpty()) throw HttpError(400, "username missing")
            // A name another user holds is refused.
            if (users.values.any { it !== u && it.extra["username"] == name }) mapOf("result" to "error")
            else { u.extra["username"] = name; mapOf("result" to "success") }
        }
        route("PUT", "user/{user_id}/dp/") { req -> ownUser(req).extra["dp"] = storePart(req, "dp"); mapOf("result" to "success") }
        route("PUT", "user/{user_id}/bio/") { req -> ownUser(req).extra["bio"] = storePart(req, "bio"); mapOf("result" to "success") }
        route("GET", "user/profile/banner/") { req -> req.user(); page(req, covers) }
        route("PUT", "user/profile/banner/") { req ->
            val u = req.user()
            val cover = covers.find { it["id"].toString() == req.str("id") } ?: throw HttpError(404, "no such cover")
            u.extra["profile_banner"] = cover["media"]
            mapOf("result" to "success")
        }
        route("GET", "/media/{name}") { req ->
            val name = req.param("name")
            MockResponse().setHeader("Content-Type", URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream")
                .setBody(Buffer().write(media[name] ?: when (name.substringAfterLast('.')) {
                    "mp3" -> silentMp3(name)
                    "wav" -> silentWav(name)
                    "aac" -> silentAac(name)
                    else -> PLACEHOLDER_PNG
                }))
                .apply {
                    if (name in chunked) setChunkedBody(getBody()!!, 1024)
                    if (name in dropped) socketPolicy = SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY
                }
        }
        // live topics: the list, a topic's posts (newest first; with content_id, the newer ones, oldest first), a voice clip posted to it
        route("GET", "live/topic/") { req ->
            req.user()
            page(req, liveTopics.map { t -> t + mapOf("content_count" to topicPosts(t["id"].toString()).size) })
        }
        route("GET", "live/topic/{topic_id}/content/") { req ->
            val u = req.user()
            val all = topicPosts(topicOf(req))
            val after = req.query("content_id").orEmpty()
            if (after.isEmpty()) page(req, all.map { postJson(it, u) })
            else mapOf("next" to null, "previous" to null, "results" to all.takeWhile { it["id"] != after }.reversed().map { postJson(it, u) })
        }
        route("POST", "live/topic/{topic_id}/content/") { req ->
            val u = req.user()
            val topic = topicOf(req)
            val parts = multipart(req)
            val id = newId()
            media["live_$id.aac"] = parts["file"] ?: throw HttpError(400, "file missing")
            val p = mutableMapOf<String, Any?>("id" to id, "user_id" to u.id, "topic_id" to topic, "name" to "", "title" to "",
                "media" to "{base}media/live_$id.aac", "image" to null, "content_type" to 1, "status" to 1,
                "duration" to (parts["duration"]?.let { String(it).toDoubleOrNull() } ?: throw HttpError(400, "duration missing")),
                "timestamp" to java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString())
            posts += p
            mapOf("result" to "success", "content" to postJson(p, u))
        }
        // coins, invite wallet, referrals, invite contacts
        users.values.forEach { u -> (u.extra.remove("referrer_id") as String?)?.let { u.referrerId = it } }
        val walletJson = { u: User -> val coins = wallets[u.id] ?: 0
            mapOf("coins" to coins.toString(), "result" to "success", "currency_value_str" to "₹${coins / coinsPerRupee}",
                "currency_value_int" to (coins / coinsPerRupee).toDouble()) }
        route("GET", "user/{user_id}/wallet/") { req ->
            val u = req.user()
            if (req.param("user_id") != u.id) throw HttpError(403, "not your wallet")
            walletJson(u)
        }
        route("POST", "user/{user_id}/wallet/") { req ->
            val u = req.user()
            if (req.param("user_id") != u.id) throw HttpError(403, "not your wallet")
            val rupees = req.str("requested_value")?.toIntOrNull() ?: throw HttpError(400, "requested_value missing")
            val phone = req.str("phone_number").orEmpty()
            val balance = (wallets[u.id] ?: 0) / coinsPerRupee
            if (rupees <= 0 || rupees > balance) mapOf("result" to "failure", "message" to "<b>₹$rupees</b> is more than your balance of ₹$balance")
            else {
                wallets[u.id] = (wallets[u.id] ?: 0) - rupees * coinsPerRupee
                redeems += Triple(u.id, phone, rupees)
                mapOf("result" to "success", "message" to "<b>₹$rupees</b> will be sent to $phone")
            }
        }
        route("GET", "coin/tasks/") { req ->
            req.user()
            val type = req.query("type")?.toIntOrNull() ?: 0
            page(req, coinTasks.filter { it["type"] == type }.map { it - "type" })
        }
        route("GET", "coin/rules/") { req -> req.user(); coinRules }
        route("GET", "invite/wallet/") { req ->
            val u = req.user()
            val rupees = (wallets[u.id] ?: 0) / coinsPerRupee
            inviteWallet + mapOf("friends_referred" to users.values.count { it.referrerId == u.id },
                "wallet_balance_str" to "₹$rupees", "wallet_balance_int" to rupees,
                "currency_value_int" to rupees.toDouble(), "currency_value_str" to "₹$rupees",
                "tasks" to coinTasks.filter { it["type"] == 3 }.map { it - "type" })
        }
        route("GET", "user/{user_id}/referred/") { req ->
            val viewer = req.user()
            val id = req.param("user_id")
            page(req, users.values.filter { it.referrerId == id }.map { followRow(1, it.id, viewer) })
        }
    }

    /** Binds 127.0.0.1 on a free port; returns the base URL, ending in "/". */
    fun start(): String {
        web.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = "http://127.0.0.1:${web.port}/"
        return baseUrl
    }

    fun shutdown() = web.shutdown()

    /** Adds an endpoint (see the class comment). */
    fun route(method: String, path: String, handler: (Req) -> Any?) {
        val full = if (path.startsWith("/")) path else "/api/v1/$path"
        val names = Regex("\\{(\\w+)}").findAll(full).map { it.groupValues[1] }.toList()
        routes += Route(method, Regex(full.replace(Regex("\\{\\w+}"), "([^/]+)")), names, handler)
    }

    fun userByPhone(phone: String): User? = users.values.find { it.phone == phone }
    /** The last one-time code sent to this number (as the phone would get it), or null. */
    fun lastOtpFor(phone: String): String? = userByPhone(phone)?.lastOtp
    /** The requests to one path under /api/v1/ (e.g. "auth/login/"), any query. */
    fun callsTo(path: String): List<Call> = synchronized(requests) {
        requests.filter { it.path.substringBefore('?') == "/api/v1/$path" }
    }
    fun newId(): String = (++lastId).toString()

    /** Records a notification for [toUser] (see [Notice]); none for one's own actions. Comment routes call it with the comment's JSON. */
    fun notify(toUser: String, type: Int, fromUser: String, post: String? = null, comment: Map<String, Any?>? = null) {
        if (toUser != fromUser) notices += Notice(newId(), toUser, type, fromUser, post, comment, java.time.Instant.now())
    }

    /** Posts that are up (status 1), newest first; a live topic's posts are in its room only. */
    fun livePosts() = posts.filter { it["status"] == 1 && it["topic_id"] == null }.sortedByDescending { it["timestamp"].toString() }

    /** A live topic's posts that are up, newest first (a later id first within one second). */
    fun topicPosts(topic: String) = posts.filter { it["status"] == 1 && it["topic_id"] == topic }
        .sortedWith(compareByDescending<Map<String, Any?>> { it["timestamp"].toString() }.thenByDescending { it["id"].toString().toInt() })

    private fun topicOf(req: Req) = req.param("topic_id").also { t -> if (liveTopics.none { it["id"] == t }) throw HttpError(404, "no such topic") }

    /** The parts of a multipart/form-data request, by their form names. */
    fun multipart(req: Req): Map<String, ByteArray> {
        val boundary = req.raw.getHeader("Content-Type")?.substringAfter("boundary=", "").orEmpty()
        if (boundary.isEmpty()) throw HttpError(400, "not multipart")
        val parts = mutableMapOf<String, ByteArray>()
        MultipartReader(Buffer().write(req.bytes), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = Regex("name=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1)
                part.body.use { body -> if (name != null) parts[name] = body.readByteArray() }
            }
        }
        return parts
    }

    /** A user as the app's FeedCreator, seen by [viewer]. */
    fun creatorJson(u: User, viewer: User?) = mapOf("id" to u.id, "name" to u.name, "username" to u.extra["username"],
        "dp" to u.extra["dp"], "verified" to (u.extra["verified"] == true),
        "is_followed" to (viewer != null && Follow(viewer.id, 1, u.id) in follows),
        "follower_count" to follows.count { it.type == 1 && it.id == u.id },
        "following_user_count" to follows.count { it.type == 1 && it.follower == u.id })

    /** A post as the app's FeedResult (app/feed/model), seen by [viewer]. */
    fun postJson(p: Map<String, Any?>, viewer: User?): Map<String, Any?> {
        val id = p["id"].toString()
        val cat = categories.find { it["id"] == p["category_id"] }
        return mapOf("id" to id, "name" to p["name"], "title" to p["title"], "media" to p["media"], "image" to p["image"],
            "duration" to p["duration"], "content_type" to p["content_type"], "status" to p["status"],
            "timestamp" to p["timestamp"], "timestamp_str" to p["timestamp"].toString().take(10), "user_tag" to null,
            "is_liked" to (viewer != null && (viewer.id to id) in likes),
            "creator" to users[p["user_id"].toString()]?.let { creatorJson(it, viewer) },
            "category" to cat?.let { it + mapOf("view_count" to 0, "is_followed" to (viewer != null && Follow(viewer.id, 0, it["id"].toString()) in follows)) },
            "count" to mapOf("like_count" to likes.count { it.second == id }, "share_count" to (p["share_count"] ?: 0),
                "comment_count" to comments.count { postOf(it) == id }, "view_count" to (p["view_count"] ?: 0), "repost_count" to 0))
    }

    /** The comments (or replies) under a post's or comment's [id], newest first. */
    fun commentsUnder(id: String) = comments.filter { it["parent_id"] == id }.reversed()

    /** The id of the post a comment or reply is under. */
    fun postOf(c: Map<String, Any?>): String? =
        if (posts.any { it["id"] == c["parent_id"] }) c["parent_id"].toString() else comments.find { it["id"] == c["parent_id"] }?.let { postOf(it) }

    /** A comment as the app's CommentResult (app/comment/model), seen by [viewer]: type 0 on a post, 1 a reply; a comment's newest reply is its preview. */
    fun commentJson(c: Map<String, Any?>, viewer: User?): Map<String, Any?> {
        val isReply = posts.none { it["id"] == c["parent_id"] }
        val replies = if (isReply) emptyList() else commentsUnder(c["id"].toString())
        val u = users.getValue(c["user_id"].toString())
        return mapOf("id" to c["id"], "comment_text" to c["comment_text"], "timestamp" to c["timestamp"], "comment_type" to if (isReply) 1 else 0,
            "user" to mapOf("id" to u.id, "userID" to u.id, "dp" to (u.extra["dp"] ?: ""), "name" to (u.name ?: ""),
                "username" to (u.extra["username"] ?: ""), "bio" to u.extra["bio"], "verified" to (u.extra["verified"] == true),
                "isFollowed" to (viewer != null && Follow(viewer.id, 1, u.id) in follows),
                "follower_count" to follows.count { it.type == 1 && it.id == u.id }),
            "sub_comment" to replies.firstOrNull()?.let { mapOf("is_sub_comment" to true, "preview" to commentJson(it, viewer), "sub_comment_count" to replies.size) })
    }

    /** A user's profile as the app's ProfileResponse, seen by [viewer]; the counts come from the state. */
    fun profileJson(u: User, viewer: User) = mapOf("id" to u.id, "name" to u.name, "username" to u.extra["username"],
        "dp" to u.extra["dp"], "bio" to u.extra["bio"], "city" to u.extra["city"], "dob" to u.extra["dob"],
        "email" to u.extra["email"], "profile_banner" to u.extra["profile_banner"], "verified" to (u.extra["verified"] == true),
        "gender" to u.gender?.let { mapOf("code" to it, "name" to if (it == "M") "male" else "female") },
        "phone_number" to u.phone, "is_authenticated" to (u === viewer),
        "is_followed" to (Follow(viewer.id, 1, u.id) in follows),
        "follower_count" to follows.count { it.type == 1 && it.id == u.id },
        "following_user_count" to follows.count { it.type == 1 && it.follower == u.id },
        "no_of_following" to follows.count { it.type == 1 && it.follower == u.id },
        "no_of_likes" to likes.count { it.first == u.id },
        "no_of_uploads" to livePosts().count { it["user_id"] == u.id },
        "received_likes" to likes.count { l -> livePosts().any { it["id"] == l.second && it["user_id"] == u.id } })

    /** The user of the path's user_id, which may be an id or a username. */
    private fun userOf(req: Req) = req.param("user_id").let { id -> users[id] ?: users.values.find { it.extra["username"] == id } }
        ?: throw HttpError(404, "no such user")
    /** The caller, who may change only its own profile. */
    private fun ownUser(req: Req) = req.user().also { if (it.id != req.param("user_id")) throw HttpError(403, "not your profile") }

    /** Keeps the multipart part "file" of [req] as media "<what>_<user>_<n>.<ext>" and returns its URL. */
    private fun storePart(req: Req, what: String): String {
        val boundary = req.raw.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) throw HttpError(400, "not multipart")
        val body = String(req.bytes, Charsets.ISO_8859_1) // one char a byte, so indices are byte offsets
        val part = body.split("--$boundary").find { it.contains("name=\"file\"") } ?: throw HttpError(400, "part file missing")
        val head = part.substringBefore("\r\n\r\n")
        val data = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val ext = Regex("filename=\"[^\"]*\\.(\\w+)\"").find(head)?.groupValues?.get(1) ?: "bin"
        val name = "${what}_${req.param("user_id")}_${newId()}.$ext"
        media[name] = data
        return "${baseUrl}media/$name"
    }

    /** One page ("page" query, from 1) of [items] in the app's paged form: next (a full URL, other query parameters kept, or null), previous, results. */
    fun page(req: Req, items: List<Any?>): Map<String, Any?> {
        val n = req.query("page")?.toIntOrNull() ?: 1
        val from = (n - 1) * pageSize
        val next = if (from + pageSize < items.size) req.raw.requestUrl!!.newBuilder().setQueryParameter("page", "${n + 1}").build().toString() else null
        return mapOf("next" to next, "previous" to null, "results" to items.drop(from).take(pageSize))
    }

    /** share: silent AAC-LC in ADTS frames (8 kHz mono, 1024 samples = 128 ms a frame), the form the app records and uploads (.aac). */
    fun silentAac(name: String): ByteArray {
        val ms = lengthOf(name)
        val frame = listOf(0xff, 0xf1, 0x6c, 0x40, 0x01, 0x7f, 0xfc, 0x01, 0x18, 0x20, 0x07).map { it.toByte() }
        return List((ms / 128 + 1).toInt()) { frame }.flatten().toByteArray()
    }

    /** Silent MP3 (MPEG-1 Layer III, 32 kHz mono at 32 kbit/s: 144-byte frames of 36 ms, side info and data all zero), as long as the post. */
    fun silentMp3(name: String): ByteArray {
        val header = byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x18, 0xC0.toByte())
        return ByteArray(((lengthOf(name) + 35) / 36).toInt() * 144) { if (it % 144 < 4) header[it % 144] else 0 }
    }

    /** A silent PCM WAV (16-bit mono, 8 kHz) as long as the post whose media has this name, else 1 s. */
    fun silentWav(name: String): ByteArray {
        val ms = lengthOf(name)
        val data = (ms * 8 * 2).toInt() // 8000 samples of 2 bytes a second; zero samples are silence
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16) // PCM, mono, rate, byte rate, block, bits
            .put("data".toByteArray()).putInt(data).array()
    }

    /** How long the post whose media has this name plays (ms), else 1 s. */
    private fun lengthOf(name: String) = (posts.find { it["media"].toString().endsWith("/$name") }?.get("duration") as? Number)?.toLong() ?: 1000L

    /** What the server gives every user: the default picture and, once named, a unique username made from the name. */
    private fun giveDefaults(u: User) {
        u.extra.putIfAbsent("dp", "{base}media/dp_${u.id}.png")
        if (u.name == null || u.extra["username"] != null) return
        val base = u.name!!.lowercase().filter { it in 'a'..'z' || it in '0'..'9' }.ifEmpty { "user" }
        u.extra["username"] = if (users.values.any { it.extra["username"] == base }) "$base${u.id}" else base
    }

    private fun addUser(phone: String) = User(newId(), phone).also { users[it.id] = it }
    private fun sendOtp(u: User) { u.lastOtp = "%04d".format(Random.nextInt(10000)); u.otpUsed = false }
    /** The typed code matches the last one sent, used once: the number is verified. */
    private fun confirmOtp(u: User, req: Req): Boolean {
        if (u.otpUsed || u.lastOtp == null || req.str("otp") != u.lastOtp) return false
        u.otpUsed = true; u.numberVerified = true
        return true
    }
    private fun newToken(u: User) = UUID.randomUUID().toString().replace("-", "").also { u.token = it }

    @Synchronized
    private fun serve(r: RecordedRequest): MockResponse {
        val bytes = r.body.readByteArray()
        val path = r.path ?: "/"
        requests += Call(r.method.orEmpty(), path, String(bytes, Charsets.UTF_8), r.headers.toMap())
        val bare = path.substringBefore('?')
        if (bare.removePrefix("/api/v1/") in down) return json(503, mapOf("detail" to "down for now"))
        for (route in routes) {
            if (route.method != r.method) continue
            val m = route.regex.matchEntire(bare) ?: continue
            return try {
                when (val out = route.handler(Req(r, route.names.zip(m.groupValues.drop(1)).toMap(), bytes))) {
                    is MockResponse -> out
                    null, Unit -> json(200, emptyMap<String, Any>())
                    else -> json(200, out)
                }
            } catch (e: HttpError) {
                json(e.code, mapOf("result" to "failure", "detail" to e.message))
            } catch (e: Exception) {
                e.printStackTrace()
                json(500, mapOf("detail" to e.toString()))
            }
        }
        System.err.println("StubServer: no endpoint for ${r.method} $path")
        return json(404, mapOf("detail" to "not served by the stub: ${r.method} $bare"))
    }

    private fun json(code: Int, body: Any?) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(gson.toJson(body).replace("{base}", baseUrl))

    private companion object {
        /** The placeholder picture: a plain grey square of 48 x 48, big enough to show where a picture goes (a sticker tab's icon, a sticker, a profile picture). */
        val PLACEHOLDER_PNG: ByteArray = java.io.ByteArrayOutputStream().also { out ->
            val image = java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = java.awt.Color(0x9E9E9E); fillRect(0, 0, 48, 48); dispose() }
            javax.imageio.ImageIO.write(image, "png", out)
        }.toByteArray()

        /** JSON to plain Kotlin values: maps, lists, String, Boolean, Int/Long/Double. */
        fun plain(e: JsonElement?): Any? = when {
            e == null || e.isJsonNull -> null
            e.isJsonObject -> e.asJsonObject.entrySet().associateTo(LinkedHashMap<String, Any?>()) { it.key to plain(it.value) }
            e.isJsonArray -> e.asJsonArray.mapTo(ArrayList<Any?>()) { plain(it) }
            e.asJsonPrimitive.isBoolean -> e.asBoolean
            e.asJsonPrimitive.isNumber -> e.asString.toLongOrNull()
                ?.let { if (it in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) it.toInt() else it } ?: e.asDouble
            else -> e.asString
        }

        @Suppress("UNCHECKED_CAST")
        fun map(e: JsonElement?) = (plain(e) ?: LinkedHashMap<String, Any?>()) as MutableMap<String, Any?>

        @Suppress("UNCHECKED_CAST")
        fun list(e: JsonElement?) = (plain(e) ?: ArrayList<Any?>()) as MutableList<MutableMap<String, Any?>>
    }
}
