/*
 * Opens a detail screen from either a numeric item id or a CMS name id, carried as intent extras.
 * On creation the activity copies those extras into its view model, starts loading whichever
 * detail the ids select, and then hands the same extras to the navigation graph as its start
 * arguments.
 */
package com.zaldanor.android.talralia.recognize

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.zaldanor.android.talralia.recognize.vm.BaseCmsViewModel
import com.zaldanor.base.activity.CommonActivity
import com.zaldanor.base.enums.CaptureDataType

class DetailActivity : CommonActivity() {

    companion object {
        private const val ARG_ITEM_UUID = "arg_key_item_uuid"
        private const val ARG_CMS_NAME_ID = "arg_key_cms_name_id"
        private const val ARG_CAPTURE_TYPE = "arg_key_cms_capture_type"
        private const val ARG_FROM = "arg_key_from"

        fun startByItemId(
            context: Context?,
            itemId: Long,
            type: CaptureDataType = CaptureDataType.TYPE_PHOTO
        ) {
            // A null context means the screen is silently not opened.
            if (context == null) return

            val bundle = bundleOf(ARG_ITEM_UUID to itemId, ARG_CAPTURE_TYPE to type)

            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtras(bundle)

            context.startActivity(intent)
        }

        fun startByCmsNameId(
            context: Context?,
            cmsNameId: String?,
            from: String = ""
        ) {
            // Both a context and a CMS name id are required; otherwise nothing is started.
            if (context == null || cmsNameId == null) return

            val bundle = bundleOf(ARG_CMS_NAME_ID to cmsNameId, ARG_FROM to from)
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private val vm: BaseCmsViewModel by lazy { getViewModel(BaseCmsViewModel::class.java) }

    private var itemId: Long = 0
    private lateinit var cmsNameId: String

    override fun getLayoutId(): Int {
        return R.layout.activity_detail
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        initData()

        // initData runs first, so the view model already holds the ids and has its load request
        // issued before the graph's start destination is created from these extras.
        findNavController(R.id.detail_nav_host_fragment).setGraph(
            R.navigation.nav_graph_detail,
            intent.extras
        )
    }

    private fun initData() {
        // A missing item id reads as 0, which the checks below treat as no item id.
        itemId = intent.extras?.getLong(ARG_ITEM_UUID, 0) ?: 0L
        cmsNameId = intent.extras?.getString(ARG_CMS_NAME_ID) ?: ""
        val from = intent.extras?.getString(ARG_FROM) ?: ""
        vm.from = from

        // Only startByItemId puts a capture type; any other launch falls back to photo.
        val captureType = (intent.extras?.getSerializable(ARG_CAPTURE_TYPE) as? CaptureDataType)
            ?: CaptureDataType.TYPE_PHOTO

        vm.captureType = captureType

        vm.itemUUid = itemId

        // With neither id present there is nothing to show, so the activity closes.
        if (itemId <= 0 && cmsNameId.isEmpty()) {
            finish()
        }

        // If both ids are present, the item id wins and the CMS name id is not loaded.
        if (itemId != 0L) {
            vm.getItemDetail(itemId)
        } else if (cmsNameId.isNotEmpty()) {
            vm.getCmsNameDetail(cmsNameId)
        }
    }

}
