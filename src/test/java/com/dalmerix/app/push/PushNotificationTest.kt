/*
 * Checks that a push message reaching the app's Firebase messaging service posts one system
 * notification, and that tapping it opens the screen its data names. receive builds a
 * RemoteMessage from a Bundle and hands it to a new service object; notifications reads what the
 * shadow NotificationManager holds; tap replays the notification's content intent into a new
 * MainActivity. Data with a booking_id leads to the booking details, while provider, service,
 * location and date entries lead to the booking screen filled in. The last two tests show that a
 * message received while signed out waits for login, and that one received while the app is open
 * navigates without a tap.
 */
package com.dalmerix.app.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.dalmerix.app.AppTest
import com.dalmerix.app.DalmerixFirebaseMessagingService
import com.dalmerix.app.MainActivity
import com.dalmerix.app.R
import com.dalmerix.app.account.addBooking
import com.dalmerix.app.account.logIn
import com.dalmerix.app.account.screen
import com.dalmerix.app.account.shows
import com.dalmerix.app.models.PushNotificationNewBooking
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PushNotificationTest : AppTest() {
    /** A message as FCM hands it to the app's service while the app runs. */
    private fun receive(title: String, body: String, data: Map<String, String>) {
        // The gcm.n.* keys give the message its notification title and body; the data entries go
        // in as plain string extras beside them.
        val message = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", title)
            putString("gcm.n.body", body)
            data.forEach { (key, value) -> putString(key, value) }
        }
        // Each call builds and creates a new service object, then calls onMessageReceived
        // directly.
        Robolectric.buildService(DalmerixFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(message))
    }

    /**
     * A getter, so each read reflects the notifications posted so far, including replacements.
     */
    private val notifications: List<Notification>
        get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** The user taps the notification: its intent starts the app. */
    private fun tap(notification: Notification): MainActivity {
        // savedIntent is the Intent wrapped by the PendingIntent, so launching it stands in for
        // the system's tap.
        val intent = shadowOf(notification.contentIntent).savedIntent
        // setup() drives the activity to resumed; it is kept in the inherited controller field.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return controller!!.get()
    }

    @Test
    fun aMessageShowsANotification() {
        receive("Booking approved", "Your haircut on Friday is approved.", mapOf("booking_id" to "1234"))
        // single() fails unless exactly one notification was posted.
        val notification = notifications.single()
        assertEquals("Booking approved", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your haircut on Friday is approved.", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id), notification.channelId)
        // The string value of booking_id arrives unchanged as an extra on the tap intent.
        assertEquals("1234", shadowOf(notification.contentIntent).savedIntent.getStringExtra("booking_id"))

        // A newer message replaces the notification, and its tap carries the newer data.
        receive("Booking cancelled", "Your colour on Monday is cancelled.", mapOf("booking_id" to "1235"))
        assertEquals("1235", shadowOf(notifications.single().contentIntent).savedIntent.getStringExtra("booking_id"))
    }

    @Test
    fun tappingAViewBookingNotificationOpensTheBooking() {
        val bookingId = server.addBooking(userId = 2)
        signIn("client@example.com", "client1234")
        receive("Booking approved", "Approved.", mapOf("booking_id" to "$bookingId"))
        val activity = tap(notifications.single())
        activity.waitForDestination(R.id.bookingDetailsFragment)
        // The argument is read as an Int, so the app converts the string it got from the push
        // data.
        assertEquals(bookingId, activity.screen.requireArguments().getInt("bookingId"))
    }

    @Test
    fun tappingANewBookingNotificationOpensTheBookingScreenFilledIn() {
        signIn("client@example.com", "client1234")
        // provider, service and location are JSON strings, and date is "yyyy-MM-dd HH:mm" text.
        receive(
            "A time opened up", "Sam Rivera has a free slot.", mapOf(
                "provider" to """{"id": 11, "name": "Sam Rivera"}""",
                "service" to """{"id": 101, "name": "Haircut", "service_options": 0}""",
                "location" to """{"id": 1, "name": "Dalmerix Studio", "payments_enabled": 0, "location_name": "Downtown"}""",
                "date" to "2030-06-03 10:00"
            )
        )
        val activity = tap(notifications.single())
        activity.waitForDestination(R.id.bookFragment)
        // The booking screen gets the parsed message as one Serializable argument.
        val booking = activity.screen.requireArguments().getSerializable("pushNotificationNewBooking") as PushNotificationNewBooking
        assertEquals(listOf(11, 101, 1), listOf(booking.providerId, booking.serviceId, booking.locationId))
        // Seconds are zero, so the ISO form ends at the minutes.
        assertEquals("2030-06-03T10:00", booking.date.toString())
        // The names may appear only after the screen has loaded, so this polls.
        waitFor("the service and provider shown") { activity.shows("Haircut") && activity.shows("Sam Rivera") }
    }

    @Test
    fun anAdminsViewBookingNotificationOpensTheBookingOverTheSchedule() {
        val bookingId = server.addBooking(userId = 2)
        signIn("admin@example.com", "admin1234")
        receive("New booking", "Casey booked a haircut.", mapOf("booking_id" to "$bookingId"))
        val activity = tap(notifications.single())
        activity.waitForDestination(R.id.bookingDetailsFragment)
        assertEquals(bookingId, activity.screen.requireArguments().getInt("bookingId"))
        // Going back lands on the schedule, so the details screen was opened on top of it.
        activity.onBackPressed()
        activity.waitForDestination(R.id.scheduleFragment)
    }

    @Test
    fun aMessageThatArrivesBeforeSignInIsFollowedAfterIt() {
        val bookingId = server.addBooking(userId = 2)
        // Nobody is signed in, so the app starts at the login screen.
        val activity = start().also { it.waitForDestination(R.id.loginFragment) }
        receive("Booking approved", "Approved.", mapOf("booking_id" to "$bookingId"))
        // Receiving the message while signed out leaves the login screen in place.
        assertEquals(R.id.loginFragment, activity.destination)
        activity.logIn("client@example.com", "client1234")
        // After login the app goes straight to the booking, so the message was held until then.
        activity.waitForDestination(R.id.bookingDetailsFragment)
        assertEquals(bookingId, activity.screen.requireArguments().getInt("bookingId"))
    }

    @Test
    fun aMessageThatArrivesWhileSignedInOpensItsTargetAtOnce() {
        val bookingId = server.addBooking(userId = 2)
        signIn("client@example.com", "client1234")
        val activity = start().also { it.waitForDestination(R.id.bookingListFragment) }
        receive("Booking approved", "Approved.", mapOf("booking_id" to "$bookingId"))
        // There is no tap here: the activity that is already open moves to the booking when the
        // message arrives.
        activity.waitForDestination(R.id.bookingDetailsFragment)
        assertEquals(bookingId, activity.screen.requireArguments().getInt("bookingId"))
    }
}
