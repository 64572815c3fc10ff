package com.dalmerix.app.utils

/**
 * Wraps a one-shot result published through LiveData. getContentIfNotHandled hands the content
 * out once, so a second observer, or a view recreated later, does not act on it again;
 * peekContent reads it without using it up.
 */
class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
