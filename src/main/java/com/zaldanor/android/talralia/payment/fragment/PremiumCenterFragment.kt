package com.zaldanor.android.talralia.payment.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.zaldanor.android.core.ext.finish
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.payment.R
import com.zaldanor.android.talralia.payment.databinding.FragmentPremiumCenterBinding
import com.zaldanor.android.talralia.payment.databinding.ItemPremiumCenterPrivilegeCardBinding
import com.zaldanor.android.talralia.premium.welcomeprivilege.WelcomePrivilegeUtils
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.VipInfo
import java.text.DateFormat

/**
 * The premium center of a member: the membership card (AppViewModel's vipInfo) and the
 * privileges of the membership. PremiumCenterFragmentHandler opens it with the entry point under
 * [ARG_FROM].
 */
class PremiumCenterFragment : BaseFragment<FragmentPremiumCenterBinding>() {

    companion object {
        const val ARG_FROM = "arg_from"
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_premium_center
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("premium_center", bundleOf("from" to arguments?.getString(ARG_FROM)))
        initView()
        initListener()
        // The card follows the membership, so a renewal or an expiry while the page is open shows.
        AppViewModel.getInstance().vipInfo.observe(viewLifecycleOwner) { vipInfo: VipInfo? ->
            updateMembership(vipInfo)
        }
    }

    private fun initView() {
        // The start row of the welcome privileges is a call to action, not a privilege.
        WelcomePrivilegeUtils.getWelcomePrivilegesData().filter { !it.isStart }.forEach { data ->
            val card = ItemPremiumCenterPrivilegeCardBinding.inflate(layoutInflater, binding.llPrivileges, true)
            card.ivPrivilegeIcon.setImageResource(data.icon)
            card.tvPrivilegeTitle.setText(data.title)
            card.tvPrivilegeContent.setText(data.content)
        }
    }

    private fun initListener() {
        binding.ivBack.setSingleClickListener {
            logEvent("premium_center_back")
            finish()
        }
    }

    private fun updateMembership(vipInfo: VipInfo?) {
        val topCard = binding.icTopCard
        val isVip = vipInfo?.isVip == true
        topCard.tvMembershipStatus.setText(
            when {
                !isVip -> R.string.premium_center_text_not_member
                vipInfo!!.isTrial -> R.string.premium_center_text_trial_member
                else -> R.string.premium_center_text_premium_member
            }
        )
        // The end date shows only for an active membership that has one.
        val endAt = vipInfo?.endAt
        topCard.tvMembershipEndAt.isVisible = isVip && endAt != null
        if (isVip && endAt != null) {
            topCard.tvMembershipEndAt.text = getString(
                R.string.premium_center_text_valid_until,
                DateFormat.getDateInstance(DateFormat.MEDIUM).format(endAt)
            )
        }
    }
}
