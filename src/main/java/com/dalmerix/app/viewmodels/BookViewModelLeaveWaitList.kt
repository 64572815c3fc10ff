/*
 * Leaves the wait list for one opening, then replaces that opening in openings with a copy that is
 * not wait-listed and has no subscription; isLeavingWaitList is true while the call runs.
 */
package com.dalmerix.app.viewmodels

import com.dalmerix.app.api.DalmerixApiErrorInfo
import com.dalmerix.app.api.DalmerixApiException
import com.dalmerix.app.models.Opening
import com.dalmerix.app.utils.Event

internal suspend fun BookViewModel.runLeaveWaitList(opening: Opening, userId: Int) {
    // Returns early, before setting the busy flag, when the opening has no subscription or no
    // service is set.
    val subscriptionId = opening.subscriptionId ?: return
    val serviceId = this.serviceId ?: return

    isLeavingWaitList.value = true
    try {
        bookRepository.leaveWaitList(subscriptionId, opening.date, serviceId, userId)
        openings.postValue(openings.value?.map { cur ->
            if (cur == opening) {
                cur.copy(isWaitListed = false, subscriptionId = null)
            } else {
                cur
            }
        })
    } catch (e: DalmerixApiException) {
        onLeaveWaitListError.value = Event(e.info)
    } catch (e: Exception) {
        onLeaveWaitListError.value = Event(DalmerixApiErrorInfo.Unknown)
    }

    isLeavingWaitList.value = false
}
