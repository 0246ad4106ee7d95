/*
 * Exposes Segment analytics calls as static methods that take JSON text instead of Segment's typed
 * maps. initIntegration builds the client with three integration factories and installs it as the
 * process-wide singleton. Every other method fetches that singleton with a null context, so
 * initIntegration must run before any of them. Traits, properties and options strings go through
 * SegmentWrapperHelper, which turns absent, empty or unparsable JSON into null.
 */
package com.belmeren.segmentwrappersdk

import android.content.Context

import com.segment.analytics.Analytics
import com.segment.analytics.Cartographer
import com.segment.analytics.android.integrations.amplitude.AmplitudeIntegration
import com.segment.analytics.android.integrations.appboy.AppboyIntegration
import com.segment.analytics.android.integrations.google.analytics.GoogleAnalyticsIntegration

class SegmentWrapper {

    companion object {
        /**
         * Shared parser for SegmentWrapperHelper. Lenient mode lets it accept JSON that a strict
         * parser would reject, and pretty printing is off because the shown code only reads JSON
         * with it.
         */
        internal val CARTOGRAPHER_INSTANCE : Cartographer = Cartographer.Builder().lenient(true).prettyPrint(false).build();
        /**
         * adds the features required for Google Analytics, Braze and Amplitude to
         * work with Segment and sets the result as the Segment singleton
         */
        @JvmStatic
        fun initIntegration(context: Context, writeKey : String)
        {
            // Besides the three integration factories, this client also tracks application
            // lifecycle events, screen views and attribution information on its own.
            val analytics = Analytics.Builder(context, writeKey)
                .use(GoogleAnalyticsIntegration.FACTORY)
                .use(AppboyIntegration.FACTORY)
                .use(AmplitudeIntegration.FACTORY)
                .trackApplicationLifecycleEvents()
                .recordScreenViews()
                .trackAttributionInformation()
                .build()
            // Later calls reach this instance through Analytics.with(null); that call passes no
            // context, so they depend on this singleton already being set.
            Analytics.setSingletonInstance(analytics)
        }
        /**
         * calls identify on segment object
         */
        @JvmStatic
        @JvmOverloads
        fun identify(userId : String, traits : String? = null, options : String? = null) {
            // When traits or options are null, empty or fail to parse, they convert to null, and
            // identify is sent with only the user id.
            Analytics.with(null).identify(userId, SegmentWrapperHelper.wrapperTraits(traits), SegmentWrapperHelper.wrapperOptions(options))
        }
        /**
         * calls track on segment object
         */
        @JvmStatic
        fun track( event : String ) {
            // The shorter overloads forward nulls to the three-argument form, which is the only
            // one that calls Segment.
            track(event, null, null)
        }
        @JvmStatic
        fun track( event : String, properties : String? ) {
            track(event, properties, null)
        }
        @JvmStatic
        @JvmOverloads
        fun track( eventName : String, properties : String?, options : String? ) {
            // Properties and options are converted separately, so a malformed options string drops
            // only the options while valid properties are still sent.
            Analytics.with(null).track(eventName,SegmentWrapperHelper.wrapperProperties(properties), SegmentWrapperHelper.wrapperOptions(options))
        }

        /**
         * calls alias on segment object
         */
        @JvmStatic
        @JvmOverloads
        fun alias( newId : String, options : String? = null ) {
            Analytics.with(null).alias(newId, SegmentWrapperHelper.wrapperOptions(options))
        }

        /**
         * calls screen on segment object
         */
        @JvmStatic
        fun screen( name : String? )
        {
            // Category is left null, so only the screen name is recorded, with no properties or
            // options.
            screen(null, name, null, null)
        }
        @JvmStatic
        @JvmOverloads
        fun screen( category : String?, name : String?, properties : String? = null, options : String? = null ) {
            Analytics.with(null).screen(category, name,SegmentWrapperHelper.wrapperProperties(properties), SegmentWrapperHelper.wrapperOptions(options))
        }

        /**
         * calls group on segment object
         */
        @JvmStatic
        fun group( groupId : String ) {
            group(groupId, null, null)
        }
        @JvmStatic
        fun group( groupId : String, traits : String? ) {
            group(groupId, traits, null)
        }
        @JvmStatic
        @JvmOverloads
        fun group( groupId : String, traits : String?, options : String? ) {
            Analytics.with(null).group(groupId,SegmentWrapperHelper.wrapperTraits(traits), SegmentWrapperHelper.wrapperOptions(options))
        }

        /**
         * calls flush on segment object
         */
        @JvmStatic
        fun flush() {
            // Sends the queued events now instead of waiting for the client's own flush schedule.
            Analytics.with(null).flush()
        }

        /**
         * calls reset on segment object
         */
        @JvmStatic
        fun reset() {
            // Clears the stored user identity and traits on the singleton, for example on logout.
            Analytics.with(null).reset()
        }
    }
}
