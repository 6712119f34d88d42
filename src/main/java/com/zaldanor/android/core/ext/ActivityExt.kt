package com.zaldanor.android.core.ext

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Starts an activity of the given class with the extras.
 */
fun Activity.start(cls: Class<out Activity>, extras: Bundle?) {
    val intent = Intent(this, cls)
    if (extras != null) intent.putExtras(extras)
    startActivity(intent)
}
