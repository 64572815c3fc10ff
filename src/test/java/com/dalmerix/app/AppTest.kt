package com.dalmerix.app

import android.os.Looper
import androidx.navigation.findNavController
import com.dalmerix.app.models.User
import com.dalmerix.app.repositories.UserRepository
import com.dalmerix.app.utils.UserPersistence
import com.dalmerix.stubs.playservices.PlayServices
import com.dalmerix.stubserver.StubServer
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The app as its user meets it: a freshly seeded stand-in server for each test, the app's setting
 * pointed at it, MainActivity started under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    lateinit var server: StubServer
    var controller: ActivityController<MainActivity>? = null

    val koin get() = KoinContextHandler.get()

    /** What escaped on the main thread; on a device that ends the app. */
    private val crashes = mutableListOf<Throwable>()

    @Before
    fun startServer() {
        // A device has Google Play services, which firebase-iid asks for this install's token.
        PlayServices.install(RuntimeEnvironment.getApplication())
        // A device creates the manifest's content providers at start; Robolectric does not, so
        // Firebase's init provider is set up here.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.dalmerix.app.firebaseinitprovider")
        // Material's SnackbarManager is one for the JVM; a fresh app starts with none current or queued.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        server = StubServer.start(0)
        koin.setProperty("dalmerix_api_url", server.url)
    }

    @After
    fun stopServer() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
        stopKoin()
        crashes.firstOrNull()?.let { throw AssertionError("the app crashed", it) }
    }

    /** Logs in through the app's repository and keeps the user as the app does after a sign-in. */
    fun signIn(email: String, password: String): User = runBlocking {
        koin.get<UserRepository>().login(email, password).user.also { koin.get<UserPersistence>().save(it) }
    }

    fun start(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    /** Runs the main looper until the condition holds; the app's network calls run on other threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    val MainActivity.destination: Int? get() = findNavController(R.id.nav_host_fragment).currentDestination?.id

    fun MainActivity.waitForDestination(id: Int) = waitFor(resources.getResourceEntryName(id)) { destination == id }
}
