// Stand-in for the Dalmerix booking API server: openings worked out from the providers' hours,
// service durations, chosen options, group sessions and the bookings already made. Part of the
// stub server in this folder (see StubServer.kt).
package com.dalmerix.stubserver

import java.time.LocalDate
import java.time.LocalTime

/** A bookable time: a provider's free interval, or a group session with seats left. */
class Slot(val provider: Provider, val start: Int, val end: Int, val session: Session?)

fun minutesOf(text: String): Int = LocalTime.parse(text).let { it.hour * 60 + it.minute }

fun Provider.hoursOn(date: LocalDate): List<IntRange> =
    hours.filter { date.dayOfWeek.value in it.days }.map { minutesOf(it.open) until minutesOf(it.close) }

/** Providers offering [s], optionally only [providerId]; walk-in-only providers only for staff. */
fun Store.candidates(s: Service, providerId: Int?, staff: Boolean): List<Provider> = providers
    .filter { it.locationId == s.locationId && s.id in it.services && (staff || !it.walkInOnly) && (providerId == null || it.id == providerId) }
    .sortedBy { it.sortOrder }

/** The group sessions held on [date], made (with stable ids) the first time they are asked for. */
fun Store.sessionsOn(date: LocalDate, service: Service? = null, providerId: Int? = null): List<Session> =
    services.filter { it.isGroup && (service == null || it.id == service.id) }.flatMap { s ->
        s.sessions.filter { date.dayOfWeek.value in it.days && (providerId == null || it.providerId == providerId) }.map { plan ->
            val start = minutesOf(plan.start)
            sessions.getOrPut("${s.id}/${plan.providerId}/$date/$start") {
                Session(newId(), s.id, plan.providerId, date, start, minutesOf(plan.end), plan.capacity)
            }
        }
    }

fun Store.seatsLeft(session: Session) = session.capacity - bookings.values.count { it.sessionId == session.id && !it.cancelled }

/** Intervals in which the provider is taken on [date]: bookings not cancelled, and the sessions they hold. */
fun Store.busy(providerId: Int, date: LocalDate): List<IntRange> =
    bookings.values.filter { it.providerId == providerId && it.date == date && !it.cancelled && it.sessionId == null }.map { it.start until it.end } +
        sessionsOn(date, providerId = providerId).map { it.start until it.end }

fun Store.isFree(providerId: Int, date: LocalDate, start: Int, end: Int) =
    busy(providerId, date).none { start < it.last + 1 && it.first < end }

fun withinHours(p: Provider, date: LocalDate, start: Int, end: Int) =
    p.hoursOn(date).any { start >= it.first && end <= it.last + 1 }

/** Length of the shortest booking of [s] with [opts]. */
fun minutes(s: Service, opts: List<Option>) = (if (s.variable) s.minDuration else s.duration) + opts.sumOf { it.duration }

/**
 * Start times on [date] after now. With [onlyFree] false, bookings are ignored: that tells a
 * working day that is full from a day off.
 */
fun Store.slots(s: Service, providerId: Int?, date: LocalDate, opts: List<Option>, staff: Boolean, onlyFree: Boolean = true): List<Slot> {
    val loc = location(s.locationId)!!
    val now = now(loc)
    fun future(start: Int) = date.atStartOfDay().plusMinutes(start.toLong()).isAfter(now)
    if (s.isGroup) {
        return sessionsOn(date, s).filter { (providerId == null || it.providerId == providerId) && future(it.start) && (!onlyFree || seatsLeft(it) > 0) }
            .mapNotNull { session -> provider(session.providerId)?.let { Slot(it, session.start, session.end, session) } }
            .sortedBy { it.start }
    }
    val length = minutes(s, opts)
    val step = maxOf(5, loc.slotMinutes)
    return candidates(s, providerId, staff).flatMap { p ->
        p.hoursOn(date).flatMap { range -> (range.first..(range.last + 1 - length) step step).toList() }
            .filter { future(it) && (!onlyFree || isFree(p.id, date, it, it + length)) }
            .map { Slot(p, it, it + length, null) }
    }.sortedWith(compareBy({ it.start }, { it.provider.sortOrder }))
}

/**
 * End times for a booking of a variable service starting at [start]: the shortest length and
 * every further step up to the longest, as long as the provider works and is free.
 */
fun Store.endTimes(s: Service, providerId: Int?, date: LocalDate, start: Int, opts: List<Option>, staff: Boolean): List<Pair<Provider, Int>> {
    val loc = location(s.locationId)!!
    if (!date.atStartOfDay().plusMinutes(start.toLong()).isAfter(now(loc))) return emptyList()
    val extra = opts.sumOf { it.duration }
    val lengths = if (s.variable) (s.minDuration..s.maxDuration step maxOf(1, s.step)).map { it + extra } else listOf(minutes(s, opts))
    return candidates(s, providerId, staff).flatMap { p ->
        lengths.filter { withinHours(p, date, start, start + it) && isFree(p.id, date, start, start + it) }.map { p to start + it }
    }
}

/** Whether [s] can be booked at [date] [time] (or at some time that day when [time] is null). */
fun Store.availableAt(s: Service, providerId: Int?, date: LocalDate, time: Int?, staff: Boolean): Boolean {
    if (time == null) return slots(s, providerId, date, emptyList(), staff).isNotEmpty()
    if (s.isGroup) return sessionsOn(date, s).any { (providerId == null || it.providerId == providerId) && it.start == time && seatsLeft(it) > 0 }
    val length = minutes(s, emptyList())
    return candidates(s, providerId, staff).any { withinHours(it, date, time, time + length) && isFree(it.id, date, time, time + length) }
}
