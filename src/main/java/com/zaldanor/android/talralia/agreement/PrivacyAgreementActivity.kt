/*
 * Opens the privacy agreement screen. start builds an argument bundle from the delete-account flag
 * and launches this activity with it. doCreateView then hands the intent extras to the navigation
 * graph, so its fragments receive those arguments.
 */
package com.zaldanor.android.talralia.agreement

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.navigation.findNavController
import com.zaldanor.android.core.ext.start
import com.zaldanor.android.talralia.agreement.databinding.ActivityPrivacyAgreementBinding
import com.zaldanor.android.talralia.agreement.fragment.PrivacyAgreementFragment
import com.zaldanor.base.activity.BaseActivity

class PrivacyAgreementActivity : BaseActivity<ActivityPrivacyAgreementBinding>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_privacy_agreement
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        // Passing intent.extras here makes the bundle built in start the graph's start arguments,
        // which is how the flag reaches the fragments.
        findNavController(R.id.privacy_agreement_nav_host_fragment).setGraph(R.navigation.nav_graph_privacy_agreement, intent.extras)
    }

    companion object {
        fun start(context: Context?, showDeleteAccountEntry: Boolean = true) {
            // A null context launches nothing. A non-null context must be an Activity, or the cast
            // below throws.
            if (context != null) {
                val bundle = PrivacyAgreementFragment.getPrivacyAgreementBundle(showDeleteAccountEntry)
                (context as Activity).start(PrivacyAgreementActivity::class.java, bundle)
            }
        }
    }
}
