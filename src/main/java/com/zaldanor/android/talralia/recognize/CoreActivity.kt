/*
 * Starts the identify flow and, while it runs, watches the shared CoreViewModel's RecognizeMessage
 * stream so that a successful result with at least one species name is announced once over
 * EventBus. start puts the capture type in both the companion's ARG_TYPE and the intent.
 * doCreateView copies it into CoreViewModel for the fragments, sets the caller's tag on
 * BaseCmsViewModel and creates BirdingCameraViewModel. postedResource and the STATE_POSTED flag
 * keep a result from being posted twice when the activity is recreated and LiveData delivers its
 * last value again.
 */
package com.zaldanor.android.talralia.recognize

import android.content.Intent
import android.os.Bundle
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.talralia.recognize.vm.BaseCmsViewModel
import com.zaldanor.android.talralia.recognize.vm.BirdingCameraViewModel
import com.zaldanor.android.talralia.recognize.vm.CoreViewModel
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.activity.CommonActivity
import com.zaldanor.base.config.RequestCode
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ItemImage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.SimpleItem
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeMessage
import com.zaldanor.data.events.IdentifyItemEvent
import com.zaldanor.network.model.Status
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Hosts the identify flow: capture (photo, album, sound, birding camera), crop, the result and the
 * result page, through the nav graph nav_graph_core. Its fragments share the activity's view
 * models. An identified species is posted as an IdentifyItemEvent, so Me lists it.
 */
class CoreActivity : CommonActivity() {

    companion object {
        private const val ARG_FROM = "arg_key_from"
        private const val ARG_CAPTURE_TYPE = "arg_key_capture_type"
        private const val STATE_POSTED = "state_key_posted"

        /** The way of identifying the open flow started with; the capture page opens on its tab. */
        var ARG_TYPE: CaptureDataType = CaptureDataType.TYPE_PHOTO

        fun start(activity: RuntimePermissionActivity, from: String, type: CaptureDataType) {
            // The companion field is shared by the whole process, so each start overwrites it. The
            // intent extra carries the same value so that a recreated activity can restore it.
            ARG_TYPE = type
            val intent = Intent(activity, CoreActivity::class.java)
                .putExtra(ARG_FROM, from)
                .putExtra(ARG_CAPTURE_TYPE, type)
            // Started for REQUEST_TAKE_PHOTO, so the opener receives whatever result the flow sets
            // before finishing, such as the RESULT_OK from CmsInfoFragment.quitPage.
            activity.startActivityForResult(intent, RequestCode.REQUEST_TAKE_PHOTO)
        }
    }

    private val coreVM by lazy { getViewModel(CoreViewModel::class.java) }

    /** The last result posted as an IdentifyItemEvent by this activity. */
    private var postedResource: Any? = null

    override fun getLayoutId(): Int = R.layout.activity_core

    override fun doCreateView(savedInstanceState: Bundle?) {
        (intent.getSerializableExtra(ARG_CAPTURE_TYPE) as? CaptureDataType)?.let { ARG_TYPE = it }
        // The intent's type takes precedence over the companion value, which holds the default
        // TYPE_PHOTO in a fresh process. The view model then carries the type on to the fragments.
        coreVM.captureType = ARG_TYPE
        getViewModel(BaseCmsViewModel::class.java).from = intent.getStringExtra(ARG_FROM) ?: ""
        // The returned instance is not kept. The call only creates the view model here, and the
        // fragments reach it through getSharedViewModel.
        getViewModel(BirdingCameraViewModel::class.java)
        logEvent("core_open", logEventBundleOf("from" to intent.getStringExtra(ARG_FROM), "type" to ARG_TYPE.name))
        val observable = coreVM.getObservable(RecognizeMessage::class.java)
        // After recreation the LiveData hands back its last value. If that value had already been
        // posted, remembering it here makes the observer below skip it.
        if (savedInstanceState?.getBoolean(STATE_POSTED) == true) postedResource = observable.value
        observable.observe(this) { resource ->
            val data = resource?.data
            // This compares identity, not equality. Only the very Resource object already posted
            // is skipped, so a new identification with equal data is still posted.
            if (resource === postedResource) return@observe
            // Loading and error states, a missing message and a result with no species name all
            // post nothing.
            if (resource?.status != Status.SUCCESS || data == null || data.cmsNames.isEmpty()) return@observe
            postedResource = resource
            EventBus.getDefault().post(IdentifyItemEvent(SimpleItem().apply {
                itemId = data.itemId
                name = data.cmsNames.first().name.preferredName
                // When rawImageUri is null, originalUrl is null too.
                itemImage = ItemImage(originalUrl = coreVM.rawImageUri?.toString())
                // The shot time is the moment the result arrives here, not the moment the picture
                // was taken.
                shootAt = Date()
            }))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val current = coreVM.getObservable(RecognizeMessage::class.java).value
        // This is true only when the value the LiveData holds now is the one already posted. A
        // newer result that was never posted is therefore still posted after recreation.
        outState.putBoolean(STATE_POSTED, postedResource != null && postedResource === current)
    }
}
