/*
 * Dialog wrapping a single DatePicker that can be opened at a given date or at today's date. When
 * built with a LifecycleOwner context, it registers itself as an observer and dismisses itself
 * when that owner is destroyed.
 */
package com.zaldanor.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.DatePicker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.zaldanor.base.R
import java.util.Calendar

class CustomDatePickerDialog(context: Context) : Dialog(context), LifecycleObserver {

    private val datePicker: DatePicker

    init {
        setContentView(R.layout.dialog_date_picker)
        datePicker = findViewById(R.id.date_picker)
        // Tapping outside the dialog cancels it.
        setCanceledOnTouchOutside(true)

        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
        }
    }

    fun show(
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
        onDateChangedListener: DatePicker.OnDateChangedListener
    ) {
        // The month is zero-based, as with Calendar.MONTH; the listener fires on each date change
        // the user makes.
        datePicker.init(
            year,
            monthOfYear,
            dayOfMonth,
            onDateChangedListener
        )
        show()
    }

    fun show(onDateChangedListener: DatePicker.OnDateChangedListener) {
        // Opens the picker at the current date from the default Calendar.
        val cal = Calendar.getInstance()
        show(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH),
            onDateChangedListener
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        dismiss()
    }
}
