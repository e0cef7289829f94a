package com.dordatro.newsbrief

import androidx.room.Database
import androidx.room.RoomDatabase

/** The app's cache of articles and its search history. */
@Database(entities = [NewsEntity::class, SearchHistoryEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun newsDao(): NewsDao
}
