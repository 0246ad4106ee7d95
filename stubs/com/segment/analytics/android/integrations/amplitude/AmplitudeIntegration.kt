// Stand-in for Segment's Amplitude destination, which is not served.
package com.segment.analytics.android.integrations.amplitude

import com.segment.analytics.android.integrations.StandInFactory

object AmplitudeIntegration {
    val FACTORY = StandInFactory("Amplitude")
}
