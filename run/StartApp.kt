// The start command (see README): does the host's part and no more. Starts the backend stand-in on
// loopback and points the app at it, loads the device stand-in's calls and session, launches
// MainActivity (or -Dactivity=Name with -DreportType=TYPE, as `am start` would), follows what it
// starts, then prints the activity in front and its texts and writes a PNG of it. Not a test: it
// asserts nothing, and its name keeps it out of the test run.
package com.bravevo.run

import android.content.Intent
import com.bravevo.app.ApiClient
import com.bravevo.stubs.BackendStandIn
import com.bravevo.stubs.DeviceStandIn
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class StartApp {
    @Test
    fun start() {
        val backend = BackendStandIn().start()
        System.setProperty(ApiClient.BACKEND_PROPERTY, backend.url)
        val app = RuntimeEnvironment.getApplication()
        DeviceStandIn.load(app)

        val intent = Intent(app, Class.forName("com.bravevo.app." + System.getProperty("activity", "MainActivity")))
        System.getProperty("reportType")?.let { intent.putExtra("REPORT_TYPE", it) }
        val activity = Host.launch(intent)

        println("In front: ${activity.javaClass.simpleName}")
        Host.texts(activity).forEach { println("  $it") }
        val png = File(System.getProperty("screenshot", "target/screen.png"))
        try {
            Host.screenshot(activity, png)
            println("Screenshot: $png")
        } catch (e: Throwable) {
            println("No screenshot, native graphics did not run here: $e")
        }
        backend.stop()
    }
}
