/*
 * Room data access for news articles cached per city and state, and for search history. Reads
 * return Flows that emit again whenever their table changes. Writes are suspend functions that
 * replace any row with a conflicting primary key.
 */
package com.dordatro.newsbrief

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NewsDao {

    /**
     * Returns only rows for the exact city and state pair that were published at or after
     * minPublishedAt, oldest first.
     */
    @Query(
        """
        SELECT * FROM cached_news
        WHERE city = :city
        AND state = :state
        AND publishedAt >= :minPublishedAt
        ORDER BY publishedAt ASC
    """
    )
    fun getCachedArticles(
        city: String,
        state: String,
        minPublishedAt: Long
    ): Flow<List<NewsEntity>>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArticles(articles: List<NewsEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSearchHistory(item: SearchHistoryEntity)

    /**
     * Removes every row for the pair, whatever its age or section.
     */
    @Query(
        """
        DELETE FROM cached_news
        WHERE city = :city
        AND state = :state
    """
    )
    suspend fun clearCityCache(
        city: String,
        state: String
    )

    @Query("SELECT * FROM search_history ORDER BY timestamp DESC")
    fun getSearchHistory(): Flow<List<SearchHistoryEntity>>
}
