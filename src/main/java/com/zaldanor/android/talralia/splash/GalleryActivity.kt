/*
 * Activity hosting the gallery navigation graph, which shows the wallpaper list and can jump
 * straight to the wallpaper pager when the launching intent asks for it.
 */
package com.zaldanor.android.talralia.splash

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.zaldanor.base.activity.CommonActivity

class GalleryActivity :    CommonActivity() {

    companion object {
        const val ARG_Page = "arg_page"
        const val ARG_Bundle = "arg_Bundle"

        const val wallpaperList = 0
        const val wallpaperPager = 1
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        // A missing extra defaults to wallpaperList, in which case no navigation is done.
        val page = intent.getIntExtra(ARG_Page, wallpaperList)
        if (page == wallpaperPager) {
            // Popping the list fragment inclusive takes it off the back stack, so pressing back
            // leaves the pager without returning to the list. The intent's bundle becomes the
            // pager's arguments.
            val options: NavOptions =
                NavOptions.Builder().setPopUpTo(R.id.wallpaper_list_fragment, true)
                    .build()
            val navController = findNavController(R.id.gallery_nav_host_fragment)
            val bundle = intent.getBundleExtra(ARG_Bundle)
            navController.navigate(R.id.wallpaper_pager_fragment, bundle, options)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gallery
    }

}
