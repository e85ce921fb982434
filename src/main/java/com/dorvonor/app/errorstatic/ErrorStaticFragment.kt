/*
 * Shows a bundled error page in a WebView and lets the user open its video link in another app.
 * onViewCreated hands the WebView to loadWebPage. loadWebPage reads the asset through loadData,
 * parses it with Jsoup, records a video source and strips the video blocks, then loads the rest of
 * the page. The enter view gets focus and, when clicked, launches an ACTION_VIEW intent for the
 * recorded source. All view access goes through binding, which exists only between onCreateView
 * and onDestroyView.
 */
package com.dorvonor.app.errorstatic

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.databinding.FragmentErrorStaticBinding

import java.io.IOException

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class ErrorStaticFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no reference to a
     * destroyed view hierarchy.
     */
    private var binding: FragmentErrorStaticBinding? = null

    /**
     * The non-null assertion means this may only be called while binding is set, which
     * onCreateView ensures by inflating first.
     */
    private fun getRootView() = binding!!.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentErrorStaticBinding.inflate(inflater, container, false)
        return getRootView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.webView?.let { webView ->
            loadWebPage(webView)
        }
    }

    private fun loadWebPage(webView: WebView) {
        getContext()?.let { context ->
            var document: Document? = null
            // Each non-empty src overwrites the previous one, so the last match wins. For example,
            // two video blocks with sources A then B leave B.
            var videoSrc: String? = null
            try {
                document = Jsoup.parse(loadData(context, "html/error_static_page.html").defIfNull())
                document.getElementsByClass("video")?.let { elements ->
                    for (element in elements) {
                        element.getElementsByAttribute("src")?.let { elementAttributes ->
                            for (elementAttribute in elementAttributes) {
                                elementAttribute.attributes().get("src")?.let { url ->
                                    if (url.isNotEmpty()) {
                                        videoSrc = url
                                    }
                                }
                            }
                        }
                    }
                    // The video blocks are dropped from the page; their source opens on click instead
                    elements.remove()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            with(webView) {
                settings.lightTouchEnabled = true
                settings.javaScriptEnabled = true
                settings.setGeolocationEnabled(true)
                isSoundEffectsEnabled = true

                // Using the asset file as the base URL lets relative references in the page
                // resolve against the bundled html folder.
                loadDataWithBaseURL("file:///android_asset/html/error_static_page.html", document.toString(), "text/html", "utf-8", "")
            }
            // The click does nothing when no video source was found, because videoSrc stays null.
            binding?.tvErrorEnter?.requestFocus()
            binding?.tvErrorEnter?.setOnClickListener {
                videoSrc?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                }
            }
        }
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes it with the
     * platform default charset. Any IOException is swallowed, so callers get the initial empty
     * contents instead of an exception.
     */
    fun loadData(context: Context, inFile: String): String {
        var tContents = ""
        try {
            context.assets.open(inFile).apply {
                val size = available()
                val buffer = ByteArray(size)
                read(buffer)
                close()

                tContents = String(buffer)
            }
        } catch (e: IOException) {
        }
        return tContents
    }
}
