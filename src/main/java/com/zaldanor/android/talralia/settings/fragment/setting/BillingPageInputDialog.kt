/*
 * A debug dialog with one text field; OK posts a route request that opens the purchase page named
 * by the typed text, tagged with the source debug_billing_page_input.
 */
package com.zaldanor.android.talralia.settings.fragment.setting

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zaldanor.android.core.route.guide.ConvertPageOpenExtraRequest

/**
 * Debug: opens the purchase page whose name is typed (memo and index digit, as "253711").
 */
class BillingPageInputDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        // OK reads the field when tapped and passes its text untrimmed; the other arguments are
        // null and zero.
        return AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ConvertPageOpenExtraRequest(input.text.toString(), "debug_billing_page_input", null, null, 0, 0).post()
            }
            .create()
    }
}
