/*
 * Shows an HTML text page, either terms or about, fetched from the server and rendered in a
 * WebView. onCreate reads the page type from the intent, and loadPage asks the user service for
 * the matching page asynchronously. On success the HTML is wrapped in a dark-styled document and
 * loaded into the WebView; on failure a server-error toast appears. The nested WebClient blocks
 * link navigation and reports page finish and errors to a listener, which the activity uses to
 * show the WebView once loading ends.
 */
package com.veldaza.olltvbox.settings.login.view

import android.annotation.TargetApi
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.HtmlPageEntity
import com.veldaza.olltvbox.util.showToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AboutAppActivity:BaseActivity() {

    companion object {
        /**
         * Byte values passed in EXTRA_PAGE_TYPE; a missing extra falls back to TYPE_ABOUT.
         */
        const val TYPE_TERMS:Byte = 1
        const val TYPE_ABOUT:Byte = 0
        const val EXTRA_PAGE_TYPE = "EXTRA_PAGE_TYPE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_app)
        val type = intent.getByteExtra(EXTRA_PAGE_TYPE, TYPE_ABOUT)
        loadPage(type)
    }

    private fun loadPage(type:Byte) {
        val service = ServiceGenerator.createService(UserService::class.java)
        // Any type other than TYPE_TERMS, for example 5, requests the about page.
        val request = if (type == TYPE_TERMS) service.getTermsPage() else service.getAboutPage()
        request.enqueue(object : Callback<HtmlPageEntity> {
            override fun onResponse(call: Call<HtmlPageEntity>?, response: Response<HtmlPageEntity>?) {
                // A response without a body, as Retrofit returns for an error status, does
                // nothing; a null html field renders an empty page body.
                response?.body()?.also {
                    loadWebView(it.html ?: "")
                }
            }
            override fun onFailure(call: Call<HtmlPageEntity>?, t: Throwable?) {
                showToast(this@AboutAppActivity, getString(R.string.err_server_error))
            }
        })
    }

    private fun loadWebView(html: String) {
        val webSettings = findViewById<WebView>(R.id.web_view).settings
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.domStorageEnabled = true
        webSettings.loadsImagesAutomatically = true
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = true
        webSettings.setAppCacheEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE


        // Focus is requested first, and then focusing and clicking are turned off on the same
        // WebView.
        findViewById<WebView>(R.id.web_view).requestFocus(View.FOCUS_DOWN)
        findViewById<WebView>(R.id.web_view).isFocusableInTouchMode = false
        findViewById<WebView>(R.id.web_view).isFocusable = false
        findViewById<WebView>(R.id.web_view).isClickable = false
        findViewById<WebView>(R.id.web_view).webChromeClient = WebChromeClient()

        val webClient = WebClient()
        webClient.setOnWebClientListener(object: WebClient.OnWebClientListener {
            override fun onLoadFinished() {
                // The only place visibility is set, so errors leave the WebView as it was.
                findViewById<WebView>(R.id.web_view).visibility = View.VISIBLE
            }

            override fun onError() {

            }
        })

        findViewById<WebView>(R.id.web_view).webViewClient = webClient

        // Wraps the fetched fragment with white text on black, white undecorated links, no tap
        // highlight and padding from the web_view_padding dimension.
        val s = "<html><head><style type=\"text/css\">body{color: #fff; background-color: #000;}" +
                "</style><style type=\"text/css\">a{color:#fff; text-decoration:none;}" +
                "</style></head><style type=\"text/css\">* { -webkit-tap-highlight-color: rgba(0,0,0,0); }" +
                "</style></head><body style=\"margin:0;padding:${resources.getDimension(R.dimen.web_view_padding)}\">$html</body></html>"
        // The charset in the MIME type tells WebView how to decode the characters of the string.
        // A raw '#' would start the URL fragment and cut the page, so it is sent as %23.
        findViewById<WebView>(R.id.web_view).loadData(s.replace("#", "%23"), "text/html; charset=utf-8", "UTF-8")
    }

    class WebClient: WebViewClient() {

        /**
         * Null until setOnWebClientListener is called; until then page-finished and error
         * callbacks are dropped.
         */
        private var onWebClientListener: OnWebClientListener? = null

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true cancels every link navigation, so the loaded HTML stays on screen.
            return true
        }

        /**
         * Newer error callback; it unpacks the request and error into the same arguments the older
         * overload passes, so both reach handleError.
         */
        @TargetApi(23)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            val url = request.url
            val code = error.errorCode
            val description = error.description.toString()
            handleError(view, code, description, url)
        }

        /**
         * Older error callback; the failing URL string is parsed to a Uri to match handleError.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            val url = Uri.parse(failingUrl)
            handleError(view, errorCode, description, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            onWebClientListener?.onLoadFinished()
        }


        /**
         * Forwards the error to the listener, if one is set.
         */
        private fun handleError(view:WebView, code:Int, description:String, url:Uri) {
            onWebClientListener?.onError()
        }

        fun setOnWebClientListener(listener:OnWebClientListener) {
            onWebClientListener = listener
        }

        /**
         * Callbacks the activity implements to react when the page finishes or fails.
         */
        interface OnWebClientListener {
            fun onLoadFinished()
            fun onError()
        }
    }
}
