/*
 * Runs the host's whole flow under Robolectric and prints what it sent. It starts a local Segment
 * server, sends an identify, a track and a screen through SegmentWrapper, flushes, and waits for
 * the three events to arrive. It then opens the CCPA page through startupWebview and prints what
 * the page's WebView posted. The shadows in @Config route Segment's connections to the local
 * server and record postUrl.
 */
package com.belmeren

import android.view.ViewGroup
import com.belmeren.segmentwrappersdk.SegmentWrapper
import com.belmeren.webview4ccpa.*
import com.belmeren.webview4ccpa.WebViewForCCPATest.PostRecordingWebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import segmentserver.*

/** The host's part: `mvn -q test -Dtest=HostExample` prints what Segment and the CCPA page were sent. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowConnectionFactory::class, PostRecordingWebView::class], instrumentedPackages = ["com.segment.analytics"])
class HostExample {
    @Test
    fun run() {
        val server = startSegment("example-key")
        SegmentWrapper.identify("player-1", """{"name":"Ada"}""")
        SegmentWrapper.track("Level Completed", """{"level":"3"}""")
        SegmentWrapper.screen("Main Menu")
        SegmentWrapper.flush()
        // Three are expected, one per call. idleUntil gives up silently after its tries, so a
        // shortfall shows only in the printed list.
        idleUntil { server.events.size == 3 }
        // Prints the first non-null of the event name, the screen name and the user ID, so each
        // type shows its own label.
        server.events.forEach { println("Segment received: ${it["type"]} ${it["event"] ?: it["name"] ?: it["userId"]}") }
        server.stop()

        val application = RuntimeEnvironment.getApplication()
        WebViewForCCPA.startupWebview(application, "https://example.com/ccpa", "do_not_sell=true")
        // nextStartedActivity is the intent that startupWebview started. Building the activity
        // from it runs onCreate, which posts the form data.
        val page = Robolectric.buildActivity(WebViewForCCPAActivity::class.java, shadowOf(application).nextStartedActivity).setup().get()
        // The WebView is the content frame's first child because the activity hands it to
        // setContentView.
        val webView = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        println("CCPA page posted: " + Shadow.extract<PostRecordingWebView>(webView).posted)
    }
}
