/*
 * Shows the signed-in user's nickname and avatar, following the user LiveData held by the app-wide
 * AppViewModel.
 */
package com.zaldanor.android.talralia.settings.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.zaldanor.android.talralia.settings.R
import com.zaldanor.base.viewmodel.AppViewModel

/**
 * The signed-in user's name and avatar.
 */
class ProfileFragment : Fragment(R.layout.fragment_profile) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppViewModel.getInstance().user.observe(viewLifecycleOwner) { user ->
            view.findViewById<TextView>(R.id.tv_name).text = user?.nickname
            // Runs on every change of user, so a new avatar redraws the image; with no user, the
            // name is cleared.
            Glide.with(this).load(user?.avatarUrl).placeholder(R.drawable.ic_avatar_placeholder)
                .into(view.findViewById<ImageView>(R.id.iv_avatar))
        }
    }
}
