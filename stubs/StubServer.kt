// Stand-in for wttr.in's j1 weather and Google News' RSS search, which these machines can't reach: a small
// HTTP server on 127.0.0.1 that answers from its own data in stubs/weather.tsv and stubs/articles.tsv.
package stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

object StubServer {
    private fun rows(name: String) = File("stubs/$name").readLines().map { it.split('\t') }

    /** Starts on a free port and points the app's host settings at it; the caller stops it. */
    fun start(): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/") { exchange ->
            val uri = exchange.requestURI
            val (status, body) = if (uri.path == "/rss/search") 200 to rss(uri.query.substringAfter("q=").substringBefore('&'), base) else weather(uri.path.drop(1))
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("newsbrief.weatherHost", base)
        System.setProperty("newsbrief.newsHost", base)
        return server
    }

    /** weather.tsv: city, state, areaName, region, temp_F, humidity, windspeedMiles, winddir16Point, description. */
    private fun weather(place: String): Pair<Int, String> {
        val r = rows("weather.tsv").find { "${it[0]},${it[1]}".equals(place, true) } ?: return 404 to "Unknown location"
        fun values(text: String) = JSONArray().put(JSONObject().put("value", text))
        val current = JSONObject().put("temp_F", r[4]).put("humidity", r[5]).put("windspeedMiles", r[6])
            .put("winddir16Point", r[7]).put("weatherDesc", values(r[8]))
        val area = JSONObject().put("areaName", values(r[2])).put("region", values(r[3]))
        return 200 to JSONObject().put("current_condition", JSONArray().put(current)).put("nearest_area", JSONArray().put(area)).toString()
    }

    /** articles.tsv: tags, age in hours, source, headline, description; an article matches when it has every query word. */
    private fun rss(query: String, base: String): String {
        fun words(text: String) = text.lowercase().split(Regex("\\W+")).toSet()
        fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;")
        val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
        return rows("articles.tsv").withIndex().filter { (_, r) -> words(r[0] + " " + r[3] + " " + r[4]).containsAll(words(query)) }
            .joinToString("", "<rss version=\"2.0\"><channel>", "</channel></rss>") { (i, r) ->
                "<item><title>${esc(r[3] + " - " + r[2])}</title><link>$base/article/$i</link><pubDate>" +
                    date.format(Date(System.currentTimeMillis() - r[1].toLong() * 3_600_000)) +
                    "</pubDate><description>${esc(r[4])}</description><source>${esc(r[2])}</source></item>"
            }
    }
}
