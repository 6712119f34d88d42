/*
 * Shows a bottom sheet of five radius buttons, with one marked selected at a time, starting from
 * initRadius. Buttons and Radius values are paired by list position. A tap moves the selection and
 * records the radius. The confirm button reports it through onSelect and closes, and the close
 * icon reports onDismiss and closes.
 */
package com.zaldanor.android.talralia.splash.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.DialogRadiusSelectBinding
import com.zaldanor.android.talralia.splash.enums.Radius
import com.zaldanor.base.dialog.BaseBottomDialog

class RadiusSelectionDialog(
    private val initRadius: Radius = Radius.TenKM,
    private val onRadiusSelectListener: OnRadiusSelectListener? = null
) :
    BaseBottomDialog() {
    private lateinit var binding: DialogRadiusSelectBinding
    /**
     * Stays null until the user taps a button other than the initial one, so confirming straight
     * away passes null to onSelect.
     */
    private var selectedRadius: Radius? = null //选择的半径

    private var selectedRadiusButton: View? = null
    /**
     * Built once, on first access from initView, after onCreateView has assigned binding, so it
     * holds the five buttons.
     */
    private val radiusButtons: List<View> by lazy {
        if (::binding.isInitialized) {
            listOf(
                binding.tvFiveRadius,
                binding.tvTenRadius,
                binding.tvThirtyRadius,
                binding.tvFiftyRadius,
                binding.tvHundredRadius
            )
        } else {
            emptyList()
        }
    }

    /**
     * Must stay in the same order as radiusButtons, since zip pairs the two lists by index.
     */
    private val radiusEnum = listOf(
        Radius.FiveKM,
        Radius.TenKM,
        Radius.ThirtyKM,
        Radius.FiftyKM,
        Radius.HundredKM
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_radius_select, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        radiusButtons.zip(radiusEnum).forEach {
            it.first.isSelected = it.second == initRadius
            if (it.second == initRadius) {
                selectedRadiusButton = it.first
            }
            it.first.setSingleClickListener { v ->
                if (v.isSelected) return@setSingleClickListener
                v.isSelected = true
                // Clearing the previous button keeps exactly one button selected.
                selectedRadiusButton?.isSelected = false
                selectedRadiusButton = v

                selectedRadius = it.second
            }
        }

        binding.tvRadiusSelectConfirm.setSingleClickListener {
            onRadiusSelectListener?.onSelect(radius = selectedRadius, this)
            dismiss()
        }

        // The close icon reports onDismiss instead of onSelect, whatever was picked.
        binding.ivDialogClose.setSingleClickListener {
            onRadiusSelectListener?.onDismiss()
            dismiss()
        }
    }

    /**
     * 半径选择回调
     */
    interface OnRadiusSelectListener {

        /**
         * 用户选择了某项半径
         *
         * @param radius 半径枚举
         */
        fun onSelect(radius: Radius?, dialog: BaseBottomDialog)

        /**
         * 取消选择了半径
         */
        fun onDismiss()
    }

    companion object {
        @JvmStatic
        fun open(
            fragmentManager: FragmentManager,
            radius: Radius,
            onRadiusSelectListener: OnRadiusSelectListener?
        ) {
            // There is no guard against repeat calls; each call shows a new instance under the
            // same tag.
            RadiusSelectionDialog(radius, onRadiusSelectListener).show(
                fragmentManager,
                "__radius_select_dialog__"
            )
        }
    }
}
