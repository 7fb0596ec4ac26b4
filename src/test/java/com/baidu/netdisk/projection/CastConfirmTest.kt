package com.baidu.netdisk.projection

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.home.projection.ProjectionTransportImpl
import com.baidu.netdisk.projection.model.ProjectionPhase
import com.baidu.netdisk.projection.model.ProjectionRequest
import com.baidu.netdisk.socket.SocketClient
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.projection.ProjectionConfirmationActivity
import localserver.ServedDrive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.net.URLEncoder

/**
 * A phone casts a served video: its push reaches the app's socket client, the manager reads the
 * session from the server and accepts it; a second phone's cast preempts it and the confirmation
 * page asks before replacing; a push without a session is refused; the phone's stop ends the cast.
 */
@RunWith(RobolectricTestRunner::class)
class CastConfirmTest {

    /**
     * Serves the two movie files whose fsids the pushes carry, and records what the TV posts back.
     */
    @get:Rule
    val drive = ServedDrive()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Stands where the player's handler stands: it shows the confirmation page as that one does. */
    private inner class PlayerHandler : ProjectionPlaybackHandler {
        // Session ids in start order; the test compares whole lists, so a repeated start fails it.
        val started = mutableListOf<String>()
        val stopped = mutableListOf<String>()
        // Starts the real confirmation activity, so the test can take its intent from the shadow
        // application.
        override fun requestPausedConfirmation() = ProjectionConfirmationActivity.start(app)
        // Always false, so a second cast cannot switch in place; the test then expects A in the
        // stopped list once B starts.
        override fun canSwitchInPlace(request: ProjectionRequest) = false
        override fun startPlayback(request: ProjectionRequest) {
            started += request.sessionId
        }
        override fun stopPlayback(sessionId: String) {
            stopped += sessionId
        }
    }

    @Before
    fun setUp() {
        drive.file("movies/a.mp4", ByteArray(20))
        drive.file("movies/b.mp4", ByteArray(30))
        // Committed before any test body runs, so the stored device id is visible to code that
        // reads ConfigStore.
        ConfigStore.getInstance().putString("dss_device_id", "tv-device-1")
        ConfigStore.getInstance().commit()
    }

    @After
    fun tearDown() {
        // Resets the shared manager's transport so the next test attaches a fresh one.
        ProjectionManager.get().detachTransport()
    }

    private fun phonePush(session: String, device: String, path: String) {
        // The fsids value is a one-element bracketed array, URL-encoded because of its brackets;
        // fsId 5, for example, gives %5B5%5D.
        val fsids = URLEncoder.encode("[${drive.server.fsId(path)}]", "UTF-8")
        // readText blocks until the server has stored the session, so the session exists before
        // the socket push below makes the manager read it.
        URL("${drive.server.baseUrl()}/cast/phone/push?session_id=$session&na_device_id=$device&fsids=$fsids" +
            "&media_type=video&from_device_name=$device").readText()
        SocketClient.getInstance().onReceivePush("""{"action":"cast.confirm_req","cast":{"session_id":"$session"}}""")
    }

    private fun awaitThat(condition: () -> Boolean) {
        // Polls for up to 15 s, idling the main looper each round so posted work runs; the final
        // assert turns a timeout into a failure.
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Only confirm events of the given session count, so single() fails both when none was posted
     * and when one was posted twice.
     */
    private fun confirms(session: String) =
        drive.server.posted("/cast/tv/report").filter { it["event"] == "confirm" && it["session_id"] == session }

    @Test
    fun castIsAcceptedThenPreemptedAfterConfirmation() {
        val manager = ProjectionManager.get()
        val handler = PlayerHandler()
        manager.setPlaybackHandler(handler)
        manager.attachTransport(ProjectionTransportImpl())

        phonePush("A", "PhoneA", "/movies/a.mp4")
        awaitThat { handler.started == listOf("A") }
        assertEquals(drive.server.fsId("/movies/a.mp4").toString(), manager.state().activeRequest?.fsid)
        assertEquals("1", confirms("A").single()["accept"])

        // A push without its session is refused and changes nothing.
        SocketClient.getInstance().onReceivePush("""{"action":"cast.confirm_req","cast":{}}""")
        // A refused push posts nothing to wait for, so one idle suffices before checking that A is
        // still active.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("A", manager.state().activeRequest?.sessionId)

        phonePush("B", "PhoneB", "/movies/b.mp4")
        awaitThat { manager.state().phase == ProjectionPhase.REPLACE_CONFIRM }
        assertEquals("B", manager.state().pendingRequest?.sessionId)
        // B gets no confirm while the replacement page is still waiting for the user's answer.
        assertTrue(confirms("B").isEmpty())

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ProjectionConfirmationActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(ProjectionConfirmationActivity::class.java, intent).setup().get()
        assertTrue(page.findViewById<TextView>(R.id.projection_confirm_message).text.contains("PhoneB"))
        page.findViewById<TextView>(R.id.projection_confirm_accept).performClick()

        // Accepting on the page lets the flow go on: B starts after A, A is stopped, and B then
        // has exactly one accepting confirm.
        awaitThat { handler.started == listOf("A", "B") }
        assertEquals("1", confirms("B").single()["accept"])
        assertEquals(listOf("A"), handler.stopped)
        assertEquals("B", manager.state().activeRequest?.sessionId)

        // The phone stops its cast: the player stops and the TV reports its exit.
        SocketClient.getInstance().onReceivePush("""{"action":"cast.stop","cast":{"session_id":"B","close_reason":"phone_exit"}}""")
        // The exit report is the last visible effect of the stop, so the wait is on it before the
        // stopped list and state are checked.
        awaitThat { drive.server.posted("/cast/tv/report").any { it["event"] == "exit" && it["session_id"] == "B" } }
        assertEquals(listOf("A", "B"), handler.stopped)
        assertEquals(null, manager.state().activeRequest)
    }
}
