package segmentserver

import android.Manifest
import android.os.Looper
import com.belmeren.segmentwrappersdk.SegmentWrapper
import com.segment.analytics.ConnectionFactory
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import java.net.HttpURLConnection
import java.net.URL

/** Points Segment's client at the SegmentServer stand-in: every address it opens goes to [url]. */
@Implements(ConnectionFactory::class)
class ShadowConnectionFactory {
    companion object {
        /**
         * Set by startSegment. A connection opened before that throws.
         */
        lateinit var url: String
    }

    @Implementation
    protected fun openConnection(address: String) =
        URL(address.replaceFirst(Regex("^https://[^/]+"), url)).openConnection() as HttpURLConnection
}

/** Starts the stand-in, grants INTERNET as Android would, then calls initIntegration. */
fun startSegment(writeKey: String) = SegmentServer().also {
    ShadowConnectionFactory.url = it.url
    val application = RuntimeEnvironment.getApplication()
    // Granted before initIntegration, which builds the client.
    shadowOf(application).grantPermissions(Manifest.permission.INTERNET)
    SegmentWrapper.initIntegration(application, writeKey)
}

/** Runs the main looper while the client's threads work, until [done] or the tries run out. */
fun idleUntil(tries: Int = 200, done: () -> Boolean) {
    // Waits at most tries × 50 ms plus the looper runs, about 10 s by default. A timeout returns
    // quietly, so callers check the result.
    repeat(tries) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}
