package com.dordatro.newsbrief

import androidx.compose.runtime.mutableStateOf
import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules that the jobs rest on: refresh and cache, history, weather and feed parsing. */
@RunWith(RobolectricTestRunner::class)
class NewsRulesTest : WithStubServer() {
    private val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build().newsDao()

    private fun refresh(city: String, state: String, query: String = "$city $state") = runBlocking {
        val feeds = BriefSection.entries.map { it to "$query ${it.name.lowercase()}" }
        performRefresh(feeds, dao, RssParser(), mutableStateOf(city), mutableStateOf(state))
    }

    private fun headlines(city: String, state: String, minPublishedAt: Long = 0) =
        runBlocking { dao.getCachedArticles(city, state, minPublishedAt).first().map { it.headline } }

    @Test fun refreshDeduplicatesAndReplacesOnlyThatPlacesCache() {
        refresh("Austin", "TX")
        refresh("Boston", "MA")
        refresh("Austin", "TX")
        assertEquals(
            listOf("Jazz night at Zilker Park", "Water rates to rise in spring", "Longhorns win home opener", "City council approves new transit plan"),
            headlines("Austin", "TX", System.currentTimeMillis() - 48 * 3_600_000L)
        )
        assertEquals(5, headlines("Austin", "TX").size)
        refresh("Boston", "MA", "nowhere")
        assertEquals(listOf("Harbor cleanup finishes early", "Red Sox sign new pitcher"), headlines("Boston", "MA"))
    }

    @Test fun historyKeepsTheTenNewestAndReplacesARepeatedPlace() = runBlocking {
        (1..11).forEach { dao.insertSearchHistory(SearchHistoryEntity("c$it", "City$it", "ST", it.toLong())) }
        dao.insertSearchHistory(SearchHistoryEntity("c2", "City2", "ST", 12))
        assertEquals(listOf(2, 11, 10, 9, 8, 7, 6, 5, 4, 3).map { "City$it" }, dao.getSearchHistory().first().map { it.city })
    }

    @Test fun weatherIsFormattedWithFallbacks() = runBlocking {
        assertEquals(WeatherInfo("91°F", "Sunny", "40%", "SSE 9 mph", "Austin, Texas", "https://wttr.in/Austin%2CTX"), fetchWeather("Austin", "TX"))
        assertEquals(WeatherInfo("35°F", "Partly cloudy", "", "", "Denver, CO", "https://wttr.in/Denver%2CCO"), fetchWeather("Denver", "CO"))
        assertEquals(WeatherInfo("--", "Weather unavailable", locationName = "Nowhere, ZZ"), fetchWeather("Nowhere", "ZZ"))
    }

    @Test fun feedItemsAreParsedAndAMalformedFeedGivesNone() = runBlocking {
        assertEquals(
            listOf(
                "TOP_STORY|City council approves new transit plan|Austin Gazette|1h ago|The council voted 7-4 on Tuesday.",
                "WORTH_KNOWING|Water rates to rise in spring|KXAN|5h ago|Rates go up 4% from March.",
                "WORTH_KNOWING|Old bridge reopens|Austin Gazette|2d ago|Traffic flows again."
            ),
            RssParser().fetchRssFeed("$base/rss/search?q=austin+tx+news", BriefSection.NEWS)
                .map { listOf(it.category, it.headline, it.source, it.timeAgo, it.summary).joinToString("|") }
        )
        assertEquals(emptyList<NewsItem>(), RssParser().fetchRssFeed("$base/Austin,TX?format=j1", BriefSection.NEWS))
    }
}
