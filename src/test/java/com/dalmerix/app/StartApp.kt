package com.dalmerix.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.navigation.findNavController
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not one of the tests: `mvn test -Dtest=StartApp`): runs the app under
 * Robolectric against the stand-in server, says which screen it reached and writes
 * target/screenshot.png. With -Demail=… -Dpassword=… that user has signed in before the start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun run() {
        val email = System.getProperty("email")
        val password = System.getProperty("password")
        if (email != null && password != null) signIn(email, password)

        val activity = start()
        waitFor("a screen after loading") { activity.destination.let { it != null && it != R.id.loadingFragment } }
        Thread.sleep(1000)
        waitFor("the screen to settle") { true }

        val destination = activity.findNavController(R.id.nav_host_fragment).currentDestination!!
        println("The app reached: ${destination.label} (${activity.resources.getResourceEntryName(destination.id)})")
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
