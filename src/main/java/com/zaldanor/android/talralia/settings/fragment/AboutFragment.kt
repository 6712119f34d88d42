/*
 * Shows the app's version: once the view exists, the version name from AppContext is formatted
 * into the about_text_version string and set on tv_version.
 */
package com.zaldanor.android.talralia.settings.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.settings.R

/**
 * The app's name and version.
 */
class AboutFragment : Fragment(R.layout.fragment_about) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_version).text = getString(R.string.about_text_version, AppContext.getVersionName())
    }
}
