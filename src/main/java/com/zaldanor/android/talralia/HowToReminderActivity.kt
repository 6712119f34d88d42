package com.zaldanor.android.talralia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Tells how the trial reminder reaches the user.
 */
class HowToReminderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.how_to_reminder_text) })
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, HowToReminderActivity::class.java))
        }
    }
}
