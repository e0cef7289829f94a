package com.dordatro.newsbrief

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One searched place; id is built from the place, so searching it again replaces its row.
 */
@Entity(tableName = "search_history")
data class SearchHistoryEntity(
    @PrimaryKey val id: String,
    val city: String,
    val state: String,
    val timestamp: Long
)
