/*
 * Caches the first result's original bitmap as a file; an empty list passes null.
 */
package com.zaldanor.android.talralia.recognize.fragment

import com.zaldanor.base.utils.FileHelper
import java.io.File

fun CmsInfoFragment.originalImageFile(): File? {
    return FileHelper.cacheImageFile(coreVM.coreFlow.resultInfoList.firstOrNull()?.originalBitmap, 89)
}
