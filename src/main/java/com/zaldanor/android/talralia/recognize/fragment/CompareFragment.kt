package com.zaldanor.android.talralia.recognize.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.common.CmsMarkdown
import com.zaldanor.android.cmsui.routers.GetDefaultImageDrawableRequest
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.navigateUp
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.base.ext.getCopyrightSSB
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.FragmentComparePageBinding
import com.zaldanor.android.talralia.recognize.vm.BaseCmsViewModel
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.ext.saveImageFromUrl
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.manager.BitmapManager
import com.zaldanor.base.utils.applyNavigationBarMargin
import com.zaldanor.base.widget.ImageViewer
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ViewUtils

class CompareFragment: BaseFragment<FragmentComparePageBinding>() {
    /**
     * Shared with other screens, so the list, index and raw image set there are read here and not
     * loaded again.
     */
    private val vm: BaseCmsViewModel by lazy { getSharedViewModel(BaseCmsViewModel::class.java) }
    /**
     * Set when the view is created; onDestroy subtracts it to log the view time in milliseconds.
     */
    private var startTime = 0L
    override fun getLayoutId(): Int = R.layout.fragment_compare_page

    override fun doCreateView(savedInstanceState: Bundle?) {
        startTime = System.currentTimeMillis()
        if (vm.captureType == CaptureDataType.TYPE_SOUND) {
            binding.ivRaw.isVisible = false
            binding.llTopCopyrightsContainer.isVisible = false
        }
        index = vm.compareIndex
        // Must exist before initView and initListener; adapter is lateinit and would throw if it
        // were read first.
        adapter = Adapter()
        initView()
        initListener()
        binding.cvIndicator.applyNavigationBarMargin()
    }

    override fun onDestroy() {
        super.onDestroy()
        logCompareBundle("flow_similar_large_viewtime", logEventBundleOf(
            "time" to (System.currentTimeMillis() - startTime)))
    }

    /**
     * Each item pairs a similar image with its tag text; the pair list comes from zipping the two
     * view model lists in initView.
     */
    inner class Adapter : BaseQuickAdapter<Pair<CmsImage, String>, BaseViewHolder>(
        R.layout.gallery_pager_item_image_viewer
    ) {
        override fun convert(helper: BaseViewHolder, pair: Pair<CmsImage, String>) {
            val itemView = helper.itemView
            // A URL ending in std/default.jpg is swapped for a local drawable. If that request
            // throws, the placeholder resource id is used instead; Glide loads either a Drawable
            // or a resource id.
            val image: Any = if (pair.first.imageUrl.endsWith("std/default.jpg")) {
                try {
                    GetDefaultImageDrawableRequest().toResultOrDefault(R.drawable.image_loading_place_holder_circle)
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                    R.drawable.image_loading_place_holder_circle
                }
            } else {
                pair.first.imageUrl
            }
            val viewer = itemView.findViewById<ImageViewer>(R.id.iv)!!
            val bar = itemView.findViewById<ProgressBar>(R.id.pb)!!
            Glide.with(itemView.context)
                .load(image)
                .into(object : ImageViewTarget<Drawable>(viewer) {
                    // Only BitmapDrawable results reach the viewer. The bitmap is scaled to screen
                    // width and then the tag is drawn on it, so the tag keeps the same pixel size
                    // whatever the source resolution.
                    override fun setResource(resource: Drawable?) {
                        resource?.let {
                            val bitmapDrawable: BitmapDrawable? = it as? BitmapDrawable
                            bitmapDrawable?.let {
                                val bitmap = bitmapDrawable.bitmap
                                bitmap?.let {
                                    // Example: screen width 1080 and bitmap width 540 give scale
                                    // 2.0, so the bitmap is doubled to 1080 wide.
                                    val scale = 1.0 * ViewUtils.getScreenWidth() / bitmap.width.toDouble()
                                    val realBitmap = BitmapManager.resize(bitmap, scale.toFloat())
                                    // The tag corner follows the item view's layout direction.
                                    drawTag(realBitmap, pair.second, helper.itemView.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                                    viewer.setImageBitmap(realBitmap)
                                }
                            }
                        }
                    }

                    // The progress bar is shown when a load starts and hidden once a resource is
                    // ready.
                    override fun onLoadStarted(placeholder: Drawable?) {
                        bar.isVisible = true
                        super.onLoadStarted(placeholder)
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        bar.isVisible = false
                        super.onResourceReady(resource, transition)
                    }
                })
            // Opens the save dialog only for single-finger presses, so multi-touch gestures on the
            // viewer do not trigger it.
            helper.getView<ImageViewer>(R.id.iv).setOnLongPressedListener { event ->

                if (event.pointerCount == 1 && itemView.context != null) {
                    val items = arrayOf<CharSequence>(
                        ResUtils.getString(com.zaldanor.base.R.string.text_save)
                    )
                    AlertDialog.Builder(viewer.context)
                        .setItems(items) { _, which ->
                            when (which) {
                                // Saves from the original URL, so the saved file does not contain
                                // the drawn tag.
                                0 -> itemView.context?.saveImageFromUrl(
                                    pair.first.imageUrl,
                                    "PictureBird"
                                )
                            }
                        }.show()
                }
            }

            // Routes taps on the image to the item-child click listener set in initListener, which
            // toggles the info overlay.
            helper.addOnClickListener(R.id.iv)
        }

        // Draws the tag text on a theme-colored box in the top corner of the bitmap
        private fun drawTag(bitmap: Bitmap, tag: String?, isRTL:Boolean) {
            // A null or empty tag leaves the bitmap untouched.
            if (tag.isNullOrEmpty()) {
                return
            }
            // The same dimension sets both the margin and the text size.
            val margin = ResUtils.getDimension(R.dimen.x28).toInt()
            val c = Canvas(bitmap)
            val textPaint = Paint()
            textPaint.setTextSize(ResUtils.getDimension(R.dimen.x28))
            textPaint.setColor(ResUtils.getColor(R.color.White))
            textPaint.textAlign = Paint.Align.CENTER
            val textBounds = Rect()
            textPaint.getTextBounds(tag, 0, tag.length, textBounds)

            val paint: Paint = Paint()
            paint.style = Paint.Style.FILL
            paint.color = ResUtils.getColor(R.color.Theme)
            // The box is as wide as the text plus one margin of padding on each side. Example:
            // margin 20 and text bounds 100 by 30 give left 20, top 20, right 160, bottom 90 in
            // left-to-right layouts. In RTL the horizontal edges are measured from the bitmap's
            // right edge instead.
            val tagBox = if (!isRTL) {
                Rect(margin, margin, margin * 3 + textBounds.width(), margin * 3 + textBounds.height())
            } else {
                Rect(bitmap.width - margin, margin, bitmap.width - (margin * 3 + textBounds.width()), margin * 3 + textBounds.height())
            }
            c.drawRect(tagBox, paint)
            val fontMetrics = textPaint.fontMetrics
            // Offsetting the center by half the font height minus its bottom puts the baseline
            // where the text sits vertically centered in the box.
            val baseLine =
                tagBox.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
            c.drawText(tag, tagBox.centerX().toFloat(), baseLine, textPaint)

        }
    }

    private lateinit var adapter: Adapter
    /**
     * Current page; initialised from the view model and updated in onPageSelected.
     */
    private var index = 0

    private fun initView() {
        // The raw image is loaded only for photo and birding-camera captures.
        if (vm.captureType == CaptureDataType.TYPE_PHOTO || vm.captureType == CaptureDataType.TYPE_BIRDING_CAMERA) {
            Glide.with(this).load(vm.compareRawImage?.imageUrl)
                .into(object : ImageViewTarget<Drawable>(binding.ivRaw) {
                    override fun setResource(resource: Drawable?) {
                        resource?.let {
                            binding.ivRaw.setImageDrawable(it)
                        }
                    }
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        super.onResourceReady(resource, transition)
                    }
                })
        }
        // Posted so that the adapter is attached after layout. setCurrentItem without animation
        // opens directly on the chosen image.
        binding.rvImages.post {
            binding.rvImages.adapter = adapter
            // zip stops at the shorter list, so images without a tag (or tags without an image)
            // are dropped.
            adapter.setNewData(vm.compareSimilarImages.zip(vm.compareTags))
            binding.rvImages.setCurrentItem(index, false)
        }
        binding.llBottomInfoContainer.post {
            setBottomInfo(index)
            setNavigateButton(index)
            binding.llBottomInfoContainer.requestLayout()
            }
        binding.cvIndicator.setCountNum(vm.compareSimilarImages.size)
        binding.cvIndicator.setSelectOrder(index)
    }

    private fun setBottomInfo(position: Int) {
        binding.llCopyrightsContainer.isVisible = false
        binding.tvCopyrightContent.isVisible = false
        binding.tvCopyrightSymbol.isVisible = true
        vm.compareSimilarImages.getOrNull(position)?.imageCopyright?.getCopyrightSSB(activity)?.let {
            if (it.isNotEmpty()) {
                binding.tvCopyrightContent.text = it
                binding.llCopyrightsContainer.isVisible = true
                binding.tvCopyrightContent.movementMethod = LinkMovementMethod.getInstance()
            } else {
                binding.llCopyrightsContainer.isVisible = false
            }
        }?:run {
            binding.llCopyrightsContainer.isVisible = false
        }
        // A missing description becomes an empty string, and the view is then hidden.
        CmsMarkdown.setText(null, binding.tvFlowerInfo, vm.compareDescriptions?.getOrNull(position)?: "")
        binding.tvFlowerInfo.isVisible = vm.compareDescriptions?.getOrNull(position).let { !it.isNullOrEmpty() }
    }

    /**
     * The checks read index, not position; both callers set index to position first. The previous
     * arrow hides on the first page and the next arrow on the last.
     */
    private fun setNavigateButton(position: Int) {
        binding.cvIndicator.setSelectOrder(position)
        binding.ivPrevious.isVisible = true
        binding.ivNext.isVisible = true
        if (index == 0) {
            binding.ivPrevious.isVisible = false
        }

        if (index == vm.compareSimilarImages.size - 1) {
            binding.ivNext.isVisible = false
        }
    }

    /**
     * Tracks whether the overlay is shown; each tap on an image flips it.
     */
    private var showCopyright = true
    private fun initListener() {
        // The raw image has the same single-finger long-press save option as the pager items.
        binding.ivRaw.setOnLongPressedListener { event ->
            if (event.pointerCount == 1) {
                context?.let { context ->
                    AlertDialog.Builder(binding.ivRaw.context)
                        .setItems(arrayOf<CharSequence>(ResUtils.getString(com.zaldanor.base.R.string.text_save))) { _, _ ->
                            vm.compareRawImage?.let {
                                it.imageUrl?.let { imageUrl ->
                                    context.saveImageFromUrl(
                                        imageUrl,
                                        "PictureBird"
                                    )
                                }
                            }
                        }.show()
                }
            }
        }

        adapter.setOnItemChildClickListener { _, view, _ ->
            when(view.id) {
                R.id.iv -> {
                    if (showCopyright) {
                        // isInvisible keeps the overlay's layout space, so the pager does not
                        // shift when it hides.
                        binding.clItemContainer.isInvisible = true
                    } else {
                        binding.clItemContainer.isVisible = true
                    }
                    showCopyright = !showCopyright
                }
            }
        }


        binding.tvCopyrightSymbol.setOnClickListener {
            binding.tvCopyrightContent.isVisible = true
            binding.tvCopyrightSymbol.isVisible = false
        }

        binding.rvImages.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions outside the image list are ignored. A valid page shows the overlay
                // again, then updates index, the bottom info and the arrows.
                if (position in (0 until vm.compareSimilarImages.size)) {
                    logCompareBundle("flow_similar_large_scroll")
                    binding.clItemContainer.isVisible = true
                    if (position != index)  {
                        logCompareBundle("flow_similar_large_scroll")
                    }
                    index = position
                    setBottomInfo(position)
                    setNavigateButton(position)
                }
            }
        })


        val topCopyright = vm.compareRawImage?.imageCopyright?.getCopyrightSSB(activity)
        binding.llTopCopyrightsContainer.isVisible = topCopyright.let { !it.isNullOrEmpty() }
        if (binding.llTopCopyrightsContainer.isVisible) {
            binding.tvTopCopyrightSymbol.setSingleClickListener {
                logEvent("flowsimilar_topcopyright_click")
                binding.tvTopCopyrightContent.text = topCopyright
                binding.tvTopCopyrightContent.isVisible = true
                binding.tvTopCopyrightContent.movementMethod = LinkMovementMethod.getInstance()
                binding.tvTopCopyrightSymbol.isVisible = false
            }
        }


        // The pager's page callback, not these handlers, updates index after the move.
        binding.ivPrevious.setOnClickListener {
            binding.rvImages.setCurrentItem(index - 1)
        }
        binding.ivNext.setOnClickListener {
            binding.rvImages.setCurrentItem(index + 1)
        }
        binding.ivBack.setOnClickListener {
            navigateUp()
        }

        binding.llBottomInfoContainer.setSingleClickListener {

        }
    }

    /**
     * Every event carries the screen name. Keys from the extra bundle are merged in afterwards, so
     * a key that matches overrides the base value.
     */
    private fun logCompareBundle(event: String, bundle: Bundle? = null) {
        logEvent(event, logEventBundleOf(
            "name" to TAG
        ).also {
            bundle?.let { b -> it.putAll(b) }
        })
    }

    companion object {
        private const val TAG = "CompareFragment"
    }
}
