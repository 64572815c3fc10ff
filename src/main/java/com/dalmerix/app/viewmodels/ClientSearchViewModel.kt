/*
 * Runs a debounced client search for one location: each search call clears earlier results,
 * records the text and, for three or more characters, starts a coroutine that waits 600 ms before
 * querying SearchRepository. A newer call cancels a pending job, so only text left unchanged for
 * the whole window reaches the repository. Busy state, results, the empty-result flag and one-shot
 * error events are LiveData for the UI, and reset restores their start values.
 */
package com.dalmerix.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.SearchUser
import com.dalmerix.app.repositories.SearchRepository
import com.dalmerix.app.utils.Event

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class ClientSearchViewModel(
    private val searchRepository: SearchRepository
) : ViewModel() {

    val isSearching = MutableLiveData(false)
    val results = MutableLiveData<List<SearchUser>>(emptyList())
    private var searchJob: Job? = null
    private val query = MutableLiveData("")
    val locationSlug = MutableLiveData("")
    val onError = MutableLiveData<Event<DalmerixApiErrorInfo>?>()
    val noResults = MutableLiveData(false)

    /**
     * Clearing query also lets the next search run again for the text typed before the reset.
     */
    fun reset() {
        isSearching.value = false
        results.value = emptyList()
        query.value = ""
        onError.value = null
        noResults.value = false
    }

    private fun setQuery(newValue: String) {
        query.value = newValue
    }

    fun search(text: String) {
        if (text == query.value) { return }
        // Without a location slug nothing changes, not even query.
        val slug = locationSlug.value ?: run { return }
        if (searchJob?.isActive == true) {
            searchJob?.cancel()
            isSearching.value = false
        }
        results.value = emptyList()
        noResults.value = false
        setQuery(text)
        // Example: "ab" leaves results empty and starts no job, while "abc" schedules a search.
        if (text.length < 3) { return }
        searchJob = viewModelScope.launch {
            // Debounce typing before querying the repository
            delay(600L)
            isSearching.value = true
            onError.value = null
            try {
                val response = searchRepository.search(text, slug)
                results.value = response.users
                // noResults is true only after a successful search that returned an empty list.
                noResults.value = results.value?.isEmpty() ?: false
            } catch (e: DalmerixApiException) {
                onError.value = Event(e.info)
            } catch (e: CancellationException) {
                // A newer query cancelled this search; that is no error.
                throw e
            } catch (e: Exception) {
                onError.value = Event(DalmerixApiErrorInfo.Unknown)
            }
            isSearching.value = false
        }
    }
}
