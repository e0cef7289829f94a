/*
 * Implements the Room DAO over two SQLite tables, `cached_news` and `search_history`. Writes run
 * through `performSuspending` as write transactions. They use insert adapters that are built once
 * in `init` and reused on every call. Reads return flows from `createFlow` that watch their table,
 * so any write to that table re-runs the query and emits a fresh list. Each query prepares its own
 * statement and closes it in `finally`, even when mapping throws.
 */
package com.dordatro.newsbrief

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName", "LocalVariableName")
public class NewsDao_Impl(
  __db: RoomDatabase,
) : NewsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfNewsEntity: EntityInsertAdapter<NewsEntity>

  private val __insertAdapterOfSearchHistoryEntity: EntityInsertAdapter<SearchHistoryEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE means a second article with an existing `id` overwrites the old row
    // instead of failing on the primary key, so re-caching an article refreshes every column,
    // `cachedAt` included.
    this.__insertAdapterOfNewsEntity = object : EntityInsertAdapter<NewsEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_news` (`id`,`categoryName`,`headline`,`source`,`timeAgo`,`summary`,`articleUrl`,`city`,`state`,`sectionName`,`publishedAt`,`cachedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 12 must follow the column order in `createQuery`. Most columns are
      // text, so a swapped pair would store values in the wrong columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: NewsEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.categoryName)
        statement.bindText(3, entity.headline)
        statement.bindText(4, entity.source)
        statement.bindText(5, entity.timeAgo)
        statement.bindText(6, entity.summary)
        statement.bindText(7, entity.articleUrl)
        statement.bindText(8, entity.city)
        statement.bindText(9, entity.state)
        statement.bindText(10, entity.sectionName)
        statement.bindLong(11, entity.publishedAt)
        statement.bindLong(12, entity.cachedAt)
      }
    }
    // The same replace rule applies here: saving a search with an existing `id` rewrites its
    // `timestamp`, which moves that entry to the top of `getSearchHistory`.
    this.__insertAdapterOfSearchHistoryEntity = object : EntityInsertAdapter<SearchHistoryEntity>()
        {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `search_history` (`id`,`city`,`state`,`timestamp`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SearchHistoryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.city)
        statement.bindText(3, entity.state)
        statement.bindLong(4, entity.timestamp)
      }
    }
  }

  /**
   * The whole list is inserted inside one write transaction, so an exception partway through rolls
   * back the rows already written in this call.
   */
  public override suspend fun insertArticles(articles: List<NewsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNewsEntity.insert(_connection, articles)
  }

  public override suspend fun insertSearchHistory(item: SearchHistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSearchHistoryEntity.insert(_connection, item)
  }

  /**
   * `minPublishedAt` is inclusive and rows come oldest first. With no match the flow emits an
   * empty list, not null.
   */
  public override fun getCachedArticles(
    city: String,
    state: String,
    minPublishedAt: Long,
  ): Flow<List<NewsEntity>> {
    // City and state must both match exactly. For example, rows published at 100, 200 and 300 with
    // `minPublishedAt` 200 emit [200, 300].
    val _sql: String = "SELECT * FROM cached_news WHERE city = ? AND state = ? AND publishedAt >= ? ORDER BY publishedAt ASC"
    // Because `cached_news` is observed, inserts from `insertArticles` and deletes from
    // `clearCityCache` both cause this query to run again and emit.
    return createFlow(__db, false, arrayOf("cached_news")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The running index mirrors the order of the three `?` placeholders: city, state, then the
      // time bound.
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, city)
        _argIndex = 2
        _stmt.bindText(_argIndex, state)
        _argIndex = 3
        _stmt.bindLong(_argIndex, minPublishedAt)
        // Columns are looked up by name because the query uses `SELECT *`. A schema without one of
        // these columns throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfHeadline: Int = getColumnIndexOrThrow(_stmt, "headline")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTimeAgo: Int = getColumnIndexOrThrow(_stmt, "timeAgo")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfArticleUrl: Int = getColumnIndexOrThrow(_stmt, "articleUrl")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfSectionName: Int = getColumnIndexOrThrow(_stmt, "sectionName")
        val _columnIndexOfPublishedAt: Int = getColumnIndexOrThrow(_stmt, "publishedAt")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cachedAt")
        val _result: MutableList<NewsEntity> = mutableListOf()
        // Each `step` moves to the next row and returns false once rows run out, so an empty
        // result leaves `_result` empty.
        while (_stmt.step()) {
          val _item: NewsEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategoryName: String
          _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          val _tmpHeadline: String
          _tmpHeadline = _stmt.getText(_columnIndexOfHeadline)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpTimeAgo: String
          _tmpTimeAgo = _stmt.getText(_columnIndexOfTimeAgo)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpArticleUrl: String
          _tmpArticleUrl = _stmt.getText(_columnIndexOfArticleUrl)
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpState: String
          _tmpState = _stmt.getText(_columnIndexOfState)
          val _tmpSectionName: String
          _tmpSectionName = _stmt.getText(_columnIndexOfSectionName)
          val _tmpPublishedAt: Long
          _tmpPublishedAt = _stmt.getLong(_columnIndexOfPublishedAt)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          _item = NewsEntity(_tmpId,_tmpCategoryName,_tmpHeadline,_tmpSource,_tmpTimeAgo,_tmpSummary,_tmpArticleUrl,_tmpCity,_tmpState,_tmpSectionName,_tmpPublishedAt,_tmpCachedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getSearchHistory(): Flow<List<SearchHistoryEntity>> {
    // Only the ten newest entries are returned. With 12 stored searches, the two oldest by
    // `timestamp` are left out.
    val _sql: String = "SELECT * FROM search_history ORDER BY timestamp DESC LIMIT 10"
    // This flow observes only `search_history`, so article writes never cause it to emit.
    return createFlow(__db, false, arrayOf("search_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<SearchHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SearchHistoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpState: String
          _tmpState = _stmt.getText(_columnIndexOfState)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = SearchHistoryEntity(_tmpId,_tmpCity,_tmpState,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every cached article for the city and state pair is removed, whatever its `publishedAt`. Open
   * `getCachedArticles` flows for that pair then emit an empty list.
   */
  public override suspend fun clearCityCache(city: String, state: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_news WHERE city = ? AND state = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindText(_argIndex, city)
      _argIndex = 2
      _stmt.bindText(_argIndex, state)
      // A DELETE returns no rows, so a single `step` is enough to run it.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every stored column is a `String` or a `Long`.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
