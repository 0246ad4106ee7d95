// Stand-in: the factory of the destinations in this folder, registered under their settings
// names; each integration it creates does nothing.
package com.segment.analytics.android.integrations

import com.segment.analytics.Analytics
import com.segment.analytics.ValueMap
import com.segment.analytics.integrations.Integration

class StandInFactory(private val key: String) : Integration.Factory {
    /**
     * Ignores settings, which the real destination factories read.
     */
    override fun create(settings: ValueMap, analytics: Analytics) = object : Integration<Void>() {}
    override fun key() = key
}
