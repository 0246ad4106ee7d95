/*
 * Converts JSON text from SegmentWrapper into Segment's Traits, Options and Properties using the
 * shared lenient parser. All three methods follow the same shape. Null, empty, unparsable or
 * empty-object input gives null. Parse errors are printed rather than thrown, so a bad string
 * never stops the analytics call.
 */
package com.belmeren.segmentwrappersdk

import com.segment.analytics.Options
import com.segment.analytics.Properties
import com.segment.analytics.Traits

import java.io.IOException

object SegmentWrapperHelper {
    fun wrapperTraits( traits : String? ) : Traits? {
        var wrapperTraits : Traits? = null
        if ( traits != null && !traits.isEmpty() ) {
            try {
                val parsedJson = SegmentWrapper.CARTOGRAPHER_INSTANCE.fromJson(traits)
                if (parsedJson != null && !parsedJson.isEmpty() ) {
                    // Each top-level key becomes a trait, and nested values are copied as they
                    // were parsed.
                    wrapperTraits = Traits().apply {
                        putAll(parsedJson)
                    }
                }
            } catch (e : IOException) {
                // Malformed JSON ends up here or in the general catch below. In both cases the
                // result stays null.
                e.printStackTrace()
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
        return wrapperTraits
    }
    fun wrapperOptions( optionsJsonString: String? ) : Options? {
        var options: Options? = null

        if ( optionsJsonString != null && !optionsJsonString.isEmpty() ) {
            try {
                val parsedJson = SegmentWrapper.CARTOGRAPHER_INSTANCE.fromJson(optionsJsonString)
                if ( parsedJson != null && !parsedJson.isEmpty()) {
                    options = Options()
                    // non-boolean values enable the integration
                    for ( (key, value) in parsedJson ) {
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
    fun wrapperProperties( properties : String? ) : Properties? {
        var wrapperProperties : Properties? = null
        if ( properties != null && !properties.isEmpty() ) {
            try {
                val parsedJson = SegmentWrapper.CARTOGRAPHER_INSTANCE.fromJson(properties)
                if ( parsedJson != null && !parsedJson.isEmpty() ) {
                    // This follows the same flow as wrapperTraits, but the parsed map becomes
                    // event properties.
                    wrapperProperties = Properties().apply {
                        putAll(parsedJson)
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
