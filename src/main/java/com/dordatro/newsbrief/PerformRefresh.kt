/*
 * Rebuilds the article cache for the current city and state from a list of news search feeds. Each
 * section and query pair becomes an RSS search URL on a host taken from a system property. Parsed
 * items are de-duplicated by headline and turned into NewsEntity rows with random ids. The
 * location's old cache is replaced only when at least one article was found, so a refresh that
 * yields nothing leaves the existing rows in place.
 */
package com.dordatro.newsbrief

import androidx.compose.runtime.MutableState
import java.net.URLEncoder
import java.util.UUID

suspend fun performRefresh(
    feeds: List<Pair<BriefSection, String>>,
    newsDao: NewsDao,
    rssParser: RssParser,
    currentCity: MutableState<String>,
    currentState: MutableState<String>
) {
    // Insertion-ordered set: add returns false for a repeat, so the first feed to list a headline
    // wins. For example, "Storm Hits" followed later by " storm hits" keeps only the first.
    val seen = linkedSetOf<String>()
    val fresh = buildList {
        feeds.forEach { (section, query) ->
            val url = "${System.getProperty("newsbrief.newsHost", "https://news.google.com")}/rss/search?q=${URLEncoder.encode(query, "UTF-8")}&hl=en-US&gl=US&ceid=US:en"
            rssParser.fetchRssFeed(url, section).forEach { item ->
                // Headlines are de-duplicated across all feeds, ignoring case and surrounding whitespace
                val key = item.headline.trim().lowercase()
                if (key.isNotBlank() && seen.add(key)) {
                    add(
                        NewsEntity(
                            id = UUID.randomUUID().toString(),
                            categoryName = item.category.name,
                            headline = item.headline,
                            source = item.source,
                            timeAgo = item.timeAgo,
                            summary = item.summary,
                            articleUrl = item.articleUrl,
                            city = currentCity.value,
                            state = currentState.value,
                            sectionName = item.section.name,
                            publishedAt = item.publishedAt
                        )
                    )
                }
            }
        }
    }
    if (fresh.isNotEmpty()) {
        // Clearing comes first because each new row gets a fresh UUID, so REPLACE on insert would
        // never overwrite the rows from earlier refreshes.
        newsDao.clearCityCache(currentCity.value, currentState.value)
        newsDao.insertArticles(fresh)
    }
}
