package com.dordatro.newsbrief

/**
 * One article as shown on a card; headline and source are split apart, timeAgo is display-ready.
 */
data class NewsItem(
    val id: String,
    val category: BriefCategory,
    val section: BriefSection,
    val headline: String,
    val source: String,
    val timeAgo: String,
    val summary: String,
    val articleUrl: String,
    val publishedAt: Long
)
