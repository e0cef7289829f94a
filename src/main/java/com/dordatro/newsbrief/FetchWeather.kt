/*
 * Fetches current weather for a city and state from a wttr.in-style JSON endpoint on the IO
 * dispatcher and turns it into display-ready WeatherInfo strings. The host comes from the
 * newsbrief.weatherHost system property and defaults to wttr.in. The response body is read in full
 * before the connection is closed, then parsed with org.json. Any exception along the way, whether
 * from the network, the HTTP status or parsing, is caught and yields a placeholder WeatherInfo
 * instead of propagating.
 */
package com.dordatro.newsbrief

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun fetchWeather(city: String, state: String): WeatherInfo = withContext(Dispatchers.IO) {
    return@withContext try {
        // City and state are joined with a comma and form-encoded, so "San Jose,CA" becomes
        // "San+Jose%2CCA".
        val location = URLEncoder.encode("$city,$state", "UTF-8")
        val urlString = "${System.getProperty("newsbrief.weatherHost", "https://wttr.in")}/$location?format=j1"
        val connection = URL(urlString).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        connection.setRequestProperty("User-Agent", "NewsBrief/1.1 (Android)")
        connection.setRequestProperty("Accept", "application/json")

        // A 4xx or 5xx status makes inputStream throw an IOException, which lands in the outer
        // catch; the finally block still disconnects.
        val text = try {
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }

        val json = JSONObject(text)
        // getJSONArray and getJSONObject throw when current_condition is missing or empty, which
        // produces the fallback result.
        val current = json.getJSONArray("current_condition").getJSONObject(0)

        val tempF = current.optString("temp_F", "--")
        val humidity = current.optString("humidity", "")
        val windMph = current.optString("windspeedMiles", "")
        val windDir = current.optString("winddir16Point", "")
        val description = current
            .optJSONArray("weatherDesc")
            ?.takeIf { it.length() > 0 }
            ?.getJSONObject(0)
            ?.optString("value", "Unknown")
            ?.trim()
            ?: "Unknown"

        // Null when nearest_area is absent or empty, so the location name then falls back to the
        // searched city and state.
        val area = json
            .optJSONArray("nearest_area")
            ?.takeIf { it.length() > 0 }
            ?.getJSONObject(0)

        val cityName = area
            ?.optJSONArray("areaName")
            ?.getJSONObject(0)
            ?.optString("value")

        val regionName = area
            ?.optJSONArray("region")
            ?.getJSONObject(0)
            ?.optString("value")

        // With temp_F "72", humidity "40", windspeedMiles "5" and winddir16Point "NW", this gives
        // "72°F", "40%" and "NW 5 mph"; a blank wind speed drops the wind text even when a
        // direction is present.
        WeatherInfo(
            temperature = if (tempF.isNotBlank() && tempF != "--") "$tempF°F" else "--",
            description = description,
            humidity = if (humidity.isNotBlank()) "$humidity%" else "",
            wind = if (windMph.isNotBlank()) "$windDir $windMph mph" else "",
            // The reported area name is only used when present; otherwise the searched location is shown
            locationName = if (!cityName.isNullOrBlank()) {
                if (!regionName.isNullOrBlank()) "$cityName, $regionName" else cityName
            } else {
                "$city, $state"
            },
            sourceUrl = "https://wttr.in/${URLEncoder.encode("$city,$state", "UTF-8")}"
        )
    } catch (e: Exception) {
        e.printStackTrace()
        // The fallback keeps the searched location and points at the site root rather than a
        // location page.
        WeatherInfo(
            temperature = "--",
            description = "Weather unavailable",
            locationName = "$city, $state",
            sourceUrl = "https://wttr.in/"
        )
    }
}
