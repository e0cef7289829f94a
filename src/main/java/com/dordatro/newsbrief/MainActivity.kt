package com.dordatro.newsbrief

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.room.Room
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The start: opens the database, creates the feed reader and shows the brief. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val database = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "newsbrief.db").build()
        val rssParser = RssParser()
        setContent { MaterialTheme { BriefScreen(database.newsDao(), rssParser) } }
    }
}

/** The brief for the current place, whose weather and news load whenever it changes. */
@Composable
fun BriefScreen(newsDao: NewsDao, rssParser: RssParser) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val currentCity = remember { mutableStateOf("Austin") }
    val currentState = remember { mutableStateOf("TX") }
    var weather by remember { mutableStateOf(WeatherInfo()) }
    var selectedSection by remember { mutableStateOf(BriefSection.NEWS) }
    var cityInput by remember { mutableStateOf("") }
    var stateInput by remember { mutableStateOf("") }
    val history by remember { newsDao.getSearchHistory() }.collectAsState(initial = emptyList())
    val articles by remember(currentCity.value, currentState.value) {
        newsDao.getCachedArticles(currentCity.value, currentState.value, System.currentTimeMillis() - 48 * 3_600_000L)
    }.collectAsState(initial = emptyList())
    val list = articles.filter { it.sectionName == selectedSection.name }
    fun select(city: String, state: String) {
        currentCity.value = city
        currentState.value = state
    }

    val refresh: suspend () -> Unit = {
        val feeds = BriefSection.entries.map { it to "${currentCity.value} ${currentState.value} ${it.name.lowercase()}" }
        performRefresh(feeds, newsDao, rssParser, currentCity, currentState)
    }
    LaunchedEffect(Unit) {
        newsDao.getSearchHistory().first().firstOrNull()?.let { select(it.city, it.state) }
        snapshotFlow { currentCity.value to currentState.value }.collectLatest { (city, state) ->
            weather = WeatherInfo()
            coroutineScope {
                launch { weather = fetchWeather(city, state) }
                refresh()
            }
        }
    }

    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
                Card(onClick = { openWebUrl(context, weather.sourceUrl) }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                    Column(Modifier.padding(12.dp)) {
                        Text(weather.locationName, style = MaterialTheme.typography.titleMedium)
                        Text(weather.temperature, style = MaterialTheme.typography.headlineSmall)
                        Text(weather.description)
                        if (weather.humidity.isNotEmpty()) Text("Humidity ${weather.humidity}")
                        if (weather.wind.isNotEmpty()) Text("Wind ${weather.wind}")
                    }
                }
                Row {
                    OutlinedTextField(cityInput, { cityInput = it }, Modifier.weight(2f), label = { Text("City") })
                    OutlinedTextField(stateInput, { stateInput = it }, Modifier.weight(1f), label = { Text("State") })
                }
                Row {
                    Button(onClick = {
                        val city = cityInput.trim()
                        val state = stateInput.trim()
                        if (city.isNotEmpty() && state.isNotEmpty()) scope.launch {
                            newsDao.insertSearchHistory(SearchHistoryEntity("$city,$state".lowercase(), city, state, System.currentTimeMillis()))
                            select(city, state)
                        }
                    }) { Text("Search") }
                    Button(onClick = { scope.launch { refresh() } }, Modifier.padding(start = 8.dp)) { Text("Refresh") }
                }
                history.forEach {
                    Text("${it.city}, ${it.state}", Modifier.clickable { select(it.city, it.state) }.padding(vertical = 6.dp), color = MaterialTheme.colorScheme.primary)
                }
            }
        }
        item {
            PrimaryTabRow(selectedSection.ordinal) {
                BriefSection.entries.forEach {
                    Tab(it == selectedSection, { selectedSection = it }, text = { Text(it.name) })
                }
            }
        }
        items(
            list.size,
            key = ItemKeyAt({ (it as NewsEntity).id }, list),
            contentType = ItemContentTypeAt(ItemsDefaultContentType, list),
            itemContent = NewsItemContent(list, selectedSection, context)
        )
    }
}
