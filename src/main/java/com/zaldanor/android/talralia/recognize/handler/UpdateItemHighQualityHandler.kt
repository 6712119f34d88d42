package com.zaldanor.android.talralia.recognize.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.Router
import com.zaldanor.android.core.route.aws.UpdateItemHighQualityRequest
import com.zaldanor.android.coreflow.utils.SHAHelper
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.network.model.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Records an item's uploaded full-quality picture on the server as the item's original image, with
 * the SHA-1 of the uploaded file; answers whether the server took it.
 */
class UpdateItemHighQualityHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UpdateItemHighQualityRequest.URL

    override fun post(request: RouteRequest<Boolean>) {
        if (request !is UpdateItemHighQualityRequest) return
        // The repository call blocks until the server answers.
        GlobalScope.launch(Dispatchers.IO) {
            val sha1 = SHAHelper.fileToSHA1(request.filePath) ?: ""
            val resource = ItemRepository.getInstance().uploadItemDetectOriginalImageMethod(request.itemId, request.imageUrl, sha1)
            Router.onResponse(request.id, resource.status == Status.SUCCESS)
        }
    }
}
