/*
 * Defines the Room row stored in `cached_news`, keyed by article `id`.
 */
package com.dordatro.newsbrief

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unless set, `cachedAt` takes the clock time at construction, and `publishedAt` defaults to 0.
 */
@Entity(tableName = "cached_news")
data class NewsEntity(
    @PrimaryKey val id: String,
    val categoryName: String,
    val headline: String,
    val source: String,
    val timeAgo: String,
    val summary: String,
    val articleUrl: String,
    val city: String,
    val state: String,
    val sectionName: String = "NEWS",
    val publishedAt: Long = 0L,
    val cachedAt: Long = System.currentTimeMillis()
)
