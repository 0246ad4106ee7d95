// Stand-in for Segment's Google Analytics destination, which needs Google Play services.
package com.segment.analytics.android.integrations.google.analytics

import com.segment.analytics.android.integrations.StandInFactory

object GoogleAnalyticsIntegration {
    val FACTORY = StandInFactory("Google Analytics")
}
