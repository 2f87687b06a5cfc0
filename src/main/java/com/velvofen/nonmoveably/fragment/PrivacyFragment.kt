/*
 * Shows the privacy policy page that ships with the app in a WebView inflated from
 * fragment_privacy.
 */
package com.velvofen.nonmoveably.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.velvofen.nonmoveably.R
import com.velvofen.nonmoveably.ViewIds.IdValues

class PrivacyFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = inflater.inflate(R.layout.fragment_privacy, container, false)

        val webView = result.findViewById<WebView>(IdValues.privacy_web_view)
        webView.loadUrl("file:///android_asset/privacy_policy_page.html")

        return result
    }


}
