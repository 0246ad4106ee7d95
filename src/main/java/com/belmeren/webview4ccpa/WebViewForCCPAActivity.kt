/*
 * Shows a full-screen WebView for the URL carried in the launching intent. It POSTs the optional
 * form body when one is given and otherwise does a plain load. Both extras are read under the
 * companion's key constants.
 */
package com.belmeren.webview4ccpa

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewForCCPAActivity : Activity() {

    companion object {
        const val urlObject = "urlObject"
        const val postDataObject = "postDataObject"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the page fills the screen, and its own links stay in this view
        val webView = WebView(this).apply { webViewClient = WebViewClient() }
        setContentView(webView)
        // The URL extra is required: if it is absent, the !! throws during onCreate.
        val url = intent.getStringExtra(urlObject)!!
        val postData = intent.getStringExtra(postDataObject)
        if (postData != null) {
            // The body is sent as the UTF-8 bytes of the string.
            webView.postUrl(url, postData.toByteArray())
        } else {
            webView.loadUrl(url)
        }
    }
}
