package com.dordatro.newsbrief

/**
 * Content-type selector that returns null for every item, whatever its value.
 */
internal object ItemsDefaultContentType : Function1<Any?, Any?> {
    override fun invoke(it: Any?) = null
}
