package com.dordatro.newsbrief

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Item content for the news list: shows each cached article as a card that opens it in the browser. */
internal fun NewsItemContent(
    items: List<NewsEntity>,
    selectedSection: BriefSection,
    context: Context
): @Composable LazyItemScope.(Int) -> Unit =
    { index ->
        val entity = items[index]

        val newsItem = NewsItem(
            id = entity.id,
            // Unknown stored category names fall back to WORTH_KNOWING
            category = try {
                // valueOf needs an exact, case-sensitive constant name, so names of renamed or
                // removed constants throw and fall back below.
                BriefCategory.valueOf(entity.categoryName)
            } catch (e: Exception) {
                // The section shown comes from selectedSection, not from the stored sectionName.
                BriefCategory.WORTH_KNOWING
            },
            section = selectedSection,
            headline = entity.headline,
            source = entity.source,
            timeAgo = entity.timeAgo,
            summary = entity.summary,
            articleUrl = entity.articleUrl,
            publishedAt = entity.publishedAt
        )

        NewsItemCard(
            item = newsItem,
            onClick = remember(context, entity) { { openWebUrl(context, entity.articleUrl) } }
        )
    }
