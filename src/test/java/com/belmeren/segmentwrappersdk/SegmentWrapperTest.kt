/*
 * Tests SegmentWrapper against a local HTTP server that keeps every uploaded event. Each test
 * calls the wrapper, then received flushes and polls the server's event list until a matching
 * event appears. Every test instance starts a new server and calls initIntegration. shutdown then
 * clears Analytics' singleton, so the next test's init builds a fresh client.
 */
package com.belmeren.segmentwrappersdk

import com.segment.analytics.Analytics
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import segmentserver.*

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowConnectionFactory::class], instrumentedPackages = ["com.segment.analytics"])
class SegmentWrapperTest {
    // Runs once per test instance, so each test has its own server and a freshly initialized
    // client.
    private val server = startSegment("test-key")

    @After
    fun shutdown() {
        // Fetches the current client before the singleton field is cleared, so it can still be
        // shut down afterwards.
        val analytics = Analytics.with(null)
        // Nulls the private singleton by reflection, so the next startSegment initializes a new
        // client instead of reusing this one.
        Analytics::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        analytics.shutdown()
        server.stop()
    }

    /** Flushes, then returns the first event of [type] that the stand-in received holding [name]. */
    private fun received(type: String, name: String? = null): Map<String, Any?> {
        SegmentWrapper.flush()
        // name may match any top-level value. For example, "Home" matches a screen whose name
        // field is Home. With no name, the first event of the type matches.
        val find = { server.events.firstOrNull { it["type"] == type && (name == null || name in it.values) } }
        idleUntil { find() != null }
        // A second lookup is needed because idleUntil returns nothing. If it ran out of tries,
        // this throws and lists the events seen.
        return find() ?: throw AssertionError("no $type $name among ${server.events}")
    }

    @Test
    fun initRegistersTheThreeDestinations() {
        SegmentWrapper.track("Level Started")
        // All three destination keys from the served settings are expected in the event's
        // integrations map, each set to false.
        assertEquals(mapOf("Google Analytics" to false, "Appboy" to false, "Amplitude" to false),
            received("track", "Level Started")["integrations"])
    }

    @Test
    fun identifySendsTheUserTraitsAndOptions() {
        SegmentWrapper.identify("user-7", """{"name":"Ada","address":{"city":"Paris"}}""", """{"Mixpanel":false}""")
        val event = received("identify")
        val traits = event["traits"] as Map<*, *>
        // The nested address object in the traits JSON is expected back as a nested map.
        assertEquals(listOf("user-7", "Ada", mapOf("city" to "Paris")), listOf(event["userId"], traits["name"], traits["address"]))
        assertEquals(false, (event["integrations"] as Map<*, *>)["Mixpanel"])
    }

    @Test
    fun trackSendsTheEventPropertiesAndOptions() {
        SegmentWrapper.track("Purchase", """{"item":"sword"}""", """{"Mixpanel":"yes"}""")
        val event = received("track", "Purchase")
        assertEquals(mapOf("item" to "sword"), event["properties"])
        // The string option "yes" is expected to arrive as true.
        assertEquals(true, (event["integrations"] as Map<*, *>)["Mixpanel"])
    }

    @Test
    fun aliasScreenAndGroupSendWhatWasGiven() {
        SegmentWrapper.alias("player-1")
        SegmentWrapper.screen("Home")
        SegmentWrapper.screen("Menus", "Settings", """{"tab":"audio"}""")
        SegmentWrapper.group("team-9", """{"name":"Blue"}""")
        val alias = received("alias")
        // previousId must be the anonymous ID the client already had, so the alias links it to
        // player-1.
        assertEquals(listOf("player-1", alias["anonymousId"]), listOf(alias["userId"], alias["previousId"]))
        // A screen call without a category must leave category null.
        assertNull(received("screen", "Home")["category"])
        val settings = received("screen", "Settings")
        assertEquals(listOf("Menus", mapOf("tab" to "audio")), listOf(settings["category"], settings["properties"]))
        val group = received("group")
        assertEquals(listOf("team-9", mapOf("name" to "Blue")), listOf(group["groupId"], group["traits"]))
    }

    @Test
    fun flushUploadsTheQueuedEvents() {
        SegmentWrapper.track("Queued")
        // Polls 20 times, about a second, then asserts that nothing arrived, which shows the event
        // stays queued until flush.
        idleUntil(20) { server.events.isNotEmpty() }
        assertTrue(server.events.isEmpty())
        received("track", "Queued")
    }

    @Test
    fun resetForgetsTheUser() {
        SegmentWrapper.identify("user-7")
        SegmentWrapper.reset()
        SegmentWrapper.track("After Reset")
        val event = received("track", "After Reset")
        assertNull(event["userId"])
        // After reset the anonymous ID must change, so the identify before it and the track after
        // it carry different IDs.
        assertNotEquals(received("identify")["anonymousId"], event["anonymousId"])
    }

    @Test
    fun missingEmptyBadOrEmptyObjectJsonGivesNull() {
        // Null, empty, truncated and empty-object JSON must each give null from all three helpers.
        for (json in listOf(null, "", "{\"a\":", "{}")) {
            assertNull(SegmentWrapperHelper.wrapperTraits(json))
            assertNull(SegmentWrapperHelper.wrapperProperties(json))
            assertNull(SegmentWrapperHelper.wrapperOptions(json))
        }
    }
}
