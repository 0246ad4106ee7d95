package com.belmeren.segmentwrappersdk

import com.segment.analytics.Options
import com.segment.analytics.Properties
import com.segment.analytics.Traits

import java.io.IOException

object SegmentWrapperHelper {
    /**
     * Returns null for null, empty, unparseable or empty-object JSON; parse errors are printed and
     * swallowed.
     */
    fun wrapperTraits( traits : String? ) : Traits? {
        var wrapperTraits : Traits? = null
        if ( traits != null && !traits.isEmpty() ) {
            try {
                val serializedData = SegmentWrapper.CARTOGRAPHER_INSTANCE.fromJson(traits)
                if (serializedData != null && !serializedData.isEmpty() ) {
                    wrapperTraits = Traits().apply {
                        // Top-level keys are copied as parsed, so nested objects stay as maps.
                        putAll(serializedData)
                    }
                }
            } catch (e : IOException) {
                e.printStackTrace()
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
        return wrapperTraits
    }
    /**
     * Maps a JSON object of integration names to on/off flags, for example
     * {"Amplitude":false,"Braze":"x"} disables Amplitude and enables Braze.
     */
    fun wrapperOptions( optionsJsonString: String? ) : Options? {
        var options: Options? = null

        if ( optionsJsonString != null && !optionsJsonString.isEmpty() ) {
            try {
                val serializedData = SegmentWrapper.CARTOGRAPHER_INSTANCE.fromJson(optionsJsonString)
                if ( serializedData != null && !serializedData.isEmpty()) {
                    options = Options()
                    // non-boolean values enable the integration
                    for ( data in serializedData ) {
                        val key = data.key
                        val value = data.value
                        if ( value is Boolean ) {
                            options.setIntegration(key,value)
                        } else {
                            options.setIntegration(key, true)
                        }
                    }
                }
            } catch (e : IOException) {
                e.printStackTrace()
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
        return options
    }
    /**
     * Same null-on-failure rule as wrapperTraits, producing event properties instead.
     */
    fun wrapperProperties( properties : String? ) : Properties? {
        var wrapperProperties : Properties? = null
        if ( properties != null && !properties.isEmpty() ) {
            try {
                val serializedData = SegmentWrapper.CARTOGRAPHER_INSTANCE.fromJson(properties)
                if ( serializedData != null && !serializedData.isEmpty() ) {
                    wrapperProperties = Properties().apply {
                        putAll(serializedData)
                    }
                }
            } catch (e : IOException) {
                e.printStackTrace()
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
        return wrapperProperties
    }
}
