/*
 * Screen that carries an optional likely-bird tag from its launcher to its view model. start
 * stores the tag's string form in the intent extras, and doCreateView reads it back and turns it
 * into the enum through fromTag. That sets birdingMapViewModel.birdTag for the rest of the screen
 * to use.
 */
package com.zaldanor.android.talralia.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zaldanor.android.talralia.splash.databinding.ActivityBirdingMapBinding
import com.zaldanor.android.talralia.splash.enums.BirdMapLikelyBirdTag
import com.zaldanor.android.talralia.splash.vm.BirdingMapViewModel
import com.zaldanor.base.activity.BaseBindingActivity

class BirdingMapActivity : BaseBindingActivity<ActivityBirdingMapBinding>() {
    companion object {
        private const val ARG_LIKELY_BIRD_TAG = "tag"


        @JvmStatic
        fun start(context: Context?, tag: BirdMapLikelyBirdTag? = null) {
            // A null context leaves nothing to launch from, so the call does nothing.
            if (context == null) return
            val intent = Intent(context, BirdingMapActivity::class.java)
            if(tag != null) {
                intent.putExtra(ARG_LIKELY_BIRD_TAG, tag.tag)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_birding_map
    }

    override fun getLogPageName(): String {
        return "birding_map_activity"
    }

    private val birdingMapViewModel: BirdingMapViewModel by lazy {
        getViewModel(BirdingMapViewModel::class.java)
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        // With no extra, birdTag is set to null rather than left at its previous value.
        birdingMapViewModel.birdTag = intent.getStringExtra(ARG_LIKELY_BIRD_TAG)?.let {
            BirdMapLikelyBirdTag.fromTag(it)
        }
    }
}
