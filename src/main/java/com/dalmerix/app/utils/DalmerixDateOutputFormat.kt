package com.dalmerix.app.utils

/**
 * Selects one of the fixed output patterns in DalmerixDate.string.
 */
enum class DalmerixDateOutputFormat {
    Time12h,
    Time24h,
    DateSentence,
    DateSentenceSmall,
    SentenceForBookingList,
    TimeForApi,
    DateForApi,
    DayOfMonth,
    DayOfWeek
}
