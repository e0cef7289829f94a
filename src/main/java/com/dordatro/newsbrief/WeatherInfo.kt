/*
 * Holds a weather reading as display strings, with placeholder defaults until real values are
 * supplied.
 */
package com.dordatro.newsbrief

data class WeatherInfo(
  val temperature: String = "--",
  val description: String = "Loading…",
  val humidity: String = "",
  val wind: String = "",
  val locationName: String = "",
  val sourceUrl: String = "https://wttr.in/",
)
