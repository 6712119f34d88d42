/*
 * Shows the success toast after a bitmap is saved to the album.
 */
package com.zaldanor.android.talralia.recognize.fragment

import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.utils.ui.ToastUtils

fun showSaveSuccess() {
    ToastUtils.showSuccess(R.string.save_album_text_saved)
}
