package com.dalmerix.app.admin

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset

// Helpers the admin tests share: what is on screen, and the schedule page as the WebView gets it.

val MainActivity.fragment: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

/** Every text shown under the view, depth first. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

val MainActivity.screenTexts get() = window.decorView.texts()

val latestDialog: Dialog? get() = ShadowDialog.getLatestDialog()

val Dialog.texts get() = window!!.decorView.texts()

/** The texts of each row of a RecyclerView, all of it laid out at once. */
fun RecyclerView.rows(): List<Pair<View, List<String>>> {
    measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 720, 8000)
    return (0 until childCount).map { getChildAt(it) }.map { it to it.texts() }
}

fun RecyclerView.rowTexts(): List<String> = rows().flatMap { it.second }

/** Taps the row of a RecyclerView whose texts contain [text]. */
fun RecyclerView.tapRowWith(text: String) = rows().first { text in it.second }.first.performClick()

/** Types into a search field and lets the search's 600 ms pause pass on the main looper's clock. */
fun EditText.search(text: String) {
    setText(text)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
}

/** A weekday after today (UTC, the seed's time zone) on which every seeded provider works. */
fun nextWeekday(): LocalDate = generateSequence(LocalDate.now(ZoneOffset.UTC).plusDays(1)) { it.plusDays(1) }
    .first { it.dayOfWeek != DayOfWeek.SATURDAY && it.dayOfWeek != DayOfWeek.SUNDAY }

val MainActivity.scheduleWebView: WebView get() = fragment.requireView().findViewById(R.id.schedule_web_view)

/** The schedule page the WebView last loaded (with its headers), optionally for another date. */
fun WebView.fetchPage(date: LocalDate? = null): String {
    val url = shadowOf(this).lastLoadedUrl + (date?.let { "&date=$it" } ?: "")
    val request = Request.Builder().url(url)
    shadowOf(this).lastAdditionalHttpHeaders.forEach { (k, v) -> request.header(k, v) }
    OkHttpClient().newCall(request.build()).execute().use { return it.body!!.string() }
}

/** The messages the page's entries post, in the page's order (the first is its refresh button). */
fun WebView.pageMessages(date: LocalDate? = null): List<JsonObject> {
    val script = Regex("var M=(\\[.*?\\]);function post").find(fetchPage(date))!!.groupValues[1]
    return JsonParser.parseString(script).asJsonArray.map { it.asJsonObject }
}

/** What the injected script does when the page posts [message]: hands its JSON to the bridge. */
fun WebView.postFromPage(message: Any) {
    val bridge = shadowOf(this).getJavascriptInterface("AndroidDalmerix")
    val post = bridge.javaClass.getMethod("postMessage", String::class.java)
    post.isAccessible = true
    post.invoke(bridge, if (message is String) message else Gson().toJson(message))
}
