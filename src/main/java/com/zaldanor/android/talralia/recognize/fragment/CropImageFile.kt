/*
 * Caches the first result's cropped bitmap as a file; an empty list passes null.
 */
package com.zaldanor.android.talralia.recognize.fragment

import com.zaldanor.base.utils.FileHelper
import java.io.File

fun CmsInfoFragment.cropImageFile(): File? {
    return FileHelper.cacheImageFile(coreVM.coreFlow.resultInfoList.firstOrNull()?.croppedBitmap, 89)
}
