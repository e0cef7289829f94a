package com.dordatro.newsbrief

/**
 * Key selector that returns null for every item, whatever its value.
 */
internal object ItemsDefaultKey : Function1<Any?, Any?> {
    override fun invoke(it: Any?) = null
}
