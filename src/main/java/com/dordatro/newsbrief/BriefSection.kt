package com.dordatro.newsbrief

/** The brief's sections, one feed and one tab each; the name is stored as NewsEntity.sectionName. */
enum class BriefSection { NEWS, EVENTS, SPORTS }
