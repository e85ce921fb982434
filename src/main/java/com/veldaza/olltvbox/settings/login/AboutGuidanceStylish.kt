/*
 * Guidance stylist that keeps the default guidance view and also inflates guidance_about into the
 * same container. It puts the version string given to the constructor into that layout's text
 * view.
 */
package com.veldaza.olltvbox.settings.login

import androidx.leanback.widget.GuidanceStylist
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldaza.olltvbox.R

class AboutGuidanceStylish(private val appVersion: String) : GuidanceStylist() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, guidance: Guidance): View {
        val view = super.onCreateView(inflater, container, guidance)

        // With attachToRoot true, inflate returns the container, so the lookup below searches the
        // whole container.
        val contentView = LayoutInflater.from(container.context).inflate(R.layout.guidance_about, container, true)

        val tvAppVersion = contentView.findViewById<TextView>(R.id.tv_about_app_version)

        tvAppVersion.text = appVersion
        return view
    }

    class OllGuidance : GuidanceStylist.Guidance(null, null, null, null)
}
