package com.dalmerix.app.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.dalmerix.app.R
import com.dalmerix.app.api.DalmerixApiBase
import com.dalmerix.app.databinding.FragmentScheduleBinding
import com.dalmerix.app.models.ScheduleMessage
import com.dalmerix.app.models.displayName
import com.dalmerix.app.utils.Alert
import com.dalmerix.app.viewmodels.ScheduleViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

// Routes webkit-style message handler calls to the Android JavaScript bridge object
private const val injectThisJs = """
(function() {
    window.webkit = window.webkit || {};
    window.webkit.messageHandlers = window.webkit.messageHandlers || {};
    window.webkit.messageHandlers.callbackHandler = window.webkit.messageHandlers.callbackHandler || {};
    window.webkit.messageHandlers.callbackHandler.postMessage = function (data) {
        var jsonData = JSON.stringify(data);
        AndroidDalmerix.postMessage(jsonData);
    };
})();
"""

/**
 * This must match the name the injected script calls, AndroidDalmerix.postMessage, or its messages
 * reach nothing.
 */
private const val androidBridgeObjectName = "AndroidDalmerix"

/**
 * The admin home: the schedule page of the selected location in a web view. The page's messages
 * come in through the bridge object and open bookings, group bookings and new bookings.
 */
class ScheduleFragment : Fragment() {
    private lateinit var fragmentScheduleBinding: FragmentScheduleBinding

    private val scheduleViewModel: ScheduleViewModel by sharedViewModel()
    private val alert: Alert by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentScheduleBinding = FragmentScheduleBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        return fragmentScheduleBinding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = fragmentScheduleBinding.scheduleWebView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // The page posts through window.webkit.messageHandlers; the script routes that to
                // the bridge object, so it is injected into every loaded page.
                view.evaluateJavascript(injectThisJs, null)
                fragmentScheduleBinding.spinner.visibility = View.GONE
            }
        }
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(json: String) {
                val message = ScheduleMessage.parse(json)
                // Called on the web view's bridge thread; the message is handled on the main one.
                webView.post { onMessage(message) }
            }
        }, androidBridgeObjectName)
        // The location is set at sign-in and by switching locations; each value loads its schedule.
        scheduleViewModel.location.observe(viewLifecycleOwner) { loadSchedule() }
    }

    private fun loadSchedule() {
        val location = scheduleViewModel.location.value ?: return
        val baseUrl = getKoin().getProperty(DalmerixApiBase.API_URL_PROPERTY) ?: return
        val headers = mapOf(
            "X-Auth-Username" to scheduleViewModel.getUsername(),
            "X-Auth-Token" to scheduleViewModel.getToken()
        )
        fragmentScheduleBinding.spinner.visibility = View.VISIBLE
        fragmentScheduleBinding.scheduleWebView.loadUrl(
            "$baseUrl${DalmerixApiBase.DEFAULT_VERSION_PREFIX}/schedule?location_id=${location.id}", headers
        )
    }

    private fun onMessage(message: ScheduleMessage) {
        val location = scheduleViewModel.location.value
        when (message) {
            ScheduleMessage.Refresh -> loadSchedule()
            is ScheduleMessage.LoadStart -> fragmentScheduleBinding.spinner.visibility = View.VISIBLE
            ScheduleMessage.LoadEnd -> fragmentScheduleBinding.spinner.visibility = View.GONE
            is ScheduleMessage.Dialog -> alert.ok(message.body, message.title)
            is ScheduleMessage.BookingId -> navigate(
                ScheduleFragmentDirections.actionScheduleToBookingDetails(message.bookingId, location?.id ?: 0)
            )
            is ScheduleMessage.NewGroupBooking -> if (location != null) {
                navigate(ScheduleFragmentDirections.actionScheduleToGroupBookingDetails(message.bookingId, location))
            }
            is ScheduleMessage.NewBooking -> if (isCurrent()) {
                // The book screen reads these keys as its preset location, date and provider.
                findNavController().navigate(
                    R.id.actionScheduleToBook,
                    bundleOf("location" to message.location, "date" to message.date, "provider" to message.provider)
                )
            }
            ScheduleMessage.Unknown -> {}
        }
    }

    // A second message from the same tap arrives after the first has already left this screen.
    private fun isCurrent() = view != null && findNavController().currentDestination?.id == R.id.scheduleFragment

    private fun navigate(directions: NavDirections) {
        if (isCurrent()) findNavController().navigate(directions)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.schedule_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_refresh -> loadSchedule()
            R.id.menu_switch_locations -> switchLocations()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun switchLocations() {
        val locations = scheduleViewModel.locations.value ?: return
        val materialDialog = MaterialDialog(requireActivity())
        materialDialog.title(R.string.schedule_switch_location_title)
        materialDialog.listItemsSingleChoice(
            items = locations.map { it.displayName },
            initialSelection = locations.indexOfFirst { it.id == scheduleViewModel.location.value?.id }
        ) { _, index, _ ->
            // MainActivity observes the location and gives its slug to the client searches.
            scheduleViewModel.location.value = locations[index]
        }
        materialDialog.show()
    }
}
