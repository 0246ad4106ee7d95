/*
 * Checks that startupWebview launches WebViewForCCPAActivity as a new task with the post data
 * extra. It also checks that the activity posts that data to the URL, or loads the URL when there
 * is none. open drives the launch from a plain Activity and returns the shadow of the page's
 * WebView. Its posted and lastLoadedUrl fields show which path ran.
 */
package com.belmeren.webview4ccpa

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebViewForCCPATest.PostRecordingWebView::class])
class WebViewForCCPATest {
    /** Records postUrl, which ShadowWebView does not. */
    @Implements(WebView::class)
    class PostRecordingWebView : ShadowWebView() {
        var posted: String? = null

        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            // Decodes the body bytes back to a string with the default charset.
            posted = "$url <- ${String(postData)}"
        }
    }

    /** Opens the page from an Activity, then starts the activity it asked for, as Android would. */
    private fun open(postData: String?): PostRecordingWebView {
        // The caller here is an Activity, yet the intent must still carry FLAG_ACTIVITY_NEW_TASK,
        // as checked below.
        WebViewForCCPA.startupWebview(buildActivity(Activity::class.java).get(), "https://example.com/ccpa", postData)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewForCCPAActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // A null argument must add no extra, so getStringExtra returns null too.
        assertEquals(postData, intent.getStringExtra(WebViewForCCPAActivity.postDataObject))
        val page = buildActivity(WebViewForCCPAActivity::class.java, intent).setup().get()
        // Shadow.extract returns the PostRecordingWebView registered in @Config for the page's
        // WebView.
        return Shadow.extract(page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
    }

    @Test
    fun postsTheFormDataToTheUrlOrLoadsTheUrlWithoutIt() {
        val posting = open("consent=no&id=7")
        // Posting must not also load, so lastLoadedUrl stays null.
        assertEquals(listOf("https://example.com/ccpa <- consent=no&id=7", null), listOf(posting.posted, posting.lastLoadedUrl))
        val loading = open(null)
        assertEquals(listOf(null, "https://example.com/ccpa"), listOf(loading.posted, loading.lastLoadedUrl))
    }
}
