package com.dordatro.newsbrief

import android.text.Html
import android.util.Xml
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

/**
 * Reads RSS 2.0 feeds. Runs on the IO dispatcher and never throws; any network or XML error yields
 * an empty list.
 */
class RssParser {

    suspend fun fetchRssFeed(url: String, section: BriefSection): List<NewsItem> = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        return@withContext try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("User-Agent", "NewsBrief/1.1 (Android)")

            val parser = Xml.newPullParser()
            parser.setInput(connection.inputStream, null)
            // Each <item>'s child elements by name; null outside an item.
            var fields: MutableMap<String, String>? = null
            val items = mutableListOf<NewsItem>()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    if (parser.name == "item") fields = mutableMapOf() else fields?.put(parser.name, parser.nextText())
                } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "item" && fields != null) {
                    items += toNewsItem(fields, section, items.isEmpty())
                    fields = null
                }
            }
            items
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        } finally {
            connection?.disconnect()
        }
    }

    private fun toNewsItem(fields: Map<String, String>, section: BriefSection, first: Boolean): NewsItem {
        val source = fields["source"].orEmpty()
        val link = fields["link"].orEmpty()
        // pubDate is RFC 822, e.g. "Tue, 15 Dec 2026 08:30:00 GMT".
        val publishedAt = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(fields["pubDate"].orEmpty())!!.time
        val minutes = (System.currentTimeMillis() - publishedAt).coerceAtLeast(0) / 60_000
        return NewsItem(
            id = link,
            category = if (first) BriefCategory.TOP_STORY else BriefCategory.WORTH_KNOWING,
            section = section,
            // Titles end in " - Source"; the source is shown on its own.
            headline = fields["title"].orEmpty().removeSuffix(" - $source"),
            source = source,
            timeAgo = when {
                minutes < 60 -> "${minutes}m ago"
                minutes < 24 * 60 -> "${minutes / 60}h ago"
                else -> "${minutes / (24 * 60)}d ago"
            },
            // The description is HTML; only its text is kept.
            summary = Html.fromHtml(fields["description"].orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString().trim(),
            articleUrl = link,
            publishedAt = publishedAt
        )
    }
}
