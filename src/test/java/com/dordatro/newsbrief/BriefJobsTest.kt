package com.dordatro.newsbrief

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The jobs through MainActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BriefJobsTest : WithStubServer() {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun clickOpens(text: String, url: String) {
        compose.onNodeWithText(text).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to url, intent.action to intent.dataString)
    }

    @Test fun startShowsWeatherAndSectionsAndOpensLinks() {
        waitFor("Austin, Texas")
        waitFor("Water rates to rise in spring")
        clickOpens("91°F", "https://wttr.in/Austin%2CTX")
        clickOpens("Water rates to rise in spring", "$base/article/1")
        compose.onNodeWithText("EVENTS").performClick()
        waitFor("Jazz night at Zilker Park")
        compose.onAllNodesWithText("Water rates to rise in spring").assertCountEquals(0)
    }

    @Test fun searchSavesThePlaceAndRecentSearchesSwitchBack() {
        waitFor("Austin, Texas")
        fun search(city: String, state: String) {
            compose.onNodeWithText("City").performTextReplacement(city)
            compose.onNodeWithText("State").performTextReplacement(state)
            compose.onNodeWithText("Search").performClick()
        }
        search("Austin", "TX")
        waitFor("Austin, TX")
        search("Boston", " ")
        search("Boston", "MA")
        waitFor("Boston, Massachusetts")
        waitFor("Harbor cleanup finishes early")
        fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
        assertTrue(top("Boston, MA") < top("Austin, TX"))
        compose.onAllNodesWithText("Boston, ", substring = true).assertCountEquals(2)
        compose.onNodeWithText("Austin, TX").performClick()
        waitFor("Austin, Texas")
    }
}
