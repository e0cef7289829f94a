package com.dordatro.newsbrief

/** A feed's first article is its top story; the rest are worth knowing. */
enum class BriefCategory { TOP_STORY, WORTH_KNOWING }
