/*
 * Replacement for AgentWeb's FragmentKeyDown (see AgentWeb.kt): a fragment that takes key presses.
 */
package com.just.agentweb

import android.view.KeyEvent

interface FragmentKeyDown {
    fun onFragmentKeyDown(keyCode: Int, event: KeyEvent): Boolean
}
