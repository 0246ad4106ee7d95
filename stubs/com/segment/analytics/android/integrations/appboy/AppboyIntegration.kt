// Stand-in for Segment's Braze destination, which needs the Braze SDK.
package com.segment.analytics.android.integrations.appboy

import com.segment.analytics.android.integrations.StandInFactory

object AppboyIntegration {
    val FACTORY = StandInFactory("Appboy")
}
