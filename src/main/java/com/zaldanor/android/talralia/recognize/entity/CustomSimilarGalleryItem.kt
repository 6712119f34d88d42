/*
 * Builds a card of similar-image albums for a recognized species and renders it into a flow
 * layout. The companion create turns a CmsName's matched images into GalleryItem groups keyed by
 * each image's generated tag. It can pull the first image out as an info header, and it stamps
 * each group with the flattened index of its first image. render then draws the title and lays the
 * groups out in two columns. It logs show and click events for tagged groups and passes the
 * clicked group's position, plus the whole list, to the OnGalleryClick listener.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.cmsui.widget.AppFlowLayout
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.utils.generateTag
import com.zaldanor.android.talralia.recognize.widget.AlbumSection
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.ui.ViewUtils

/**
 * isLatinName is true when the preferred name equals the Latin name, and makes the title italicise
 * the species name; infoHeaderItem is set only for info galleries that have at least one image.
 */
class CustomSimilarGalleryItem(
    private val uid: String,
    private val speciesName: String,
    val infoHeaderItem: GalleryItem?,
    val galleryList: List<GalleryItem>,
    val listener: OnGalleryClick?,
    val isInfoGallery: Boolean,
    pageFrom: String,
    val isLatinName: Boolean,
) :
    BaseItem(pageFrom) {

    companion object {

        private const val MAX_BLOCK_NUMBER = 7
        private const val MIN_SHRINK_NUMBER = 4

        /**
         * Returns null when cmsName is null or when no images remain after the header is taken, so
         * callers must handle a missing card.
         */
        fun create(
            cmsName: CmsName?, listener: OnGalleryClick?, isInfoGallery: Boolean, pageFrom: String
        ): CustomSimilarGalleryItem? {
            if (cmsName == null) return null

            val pairList = mutableListOf<Pair<CmsImage, String>>()

            var infoHeaderItem: GalleryItem? = null

            // Every description starts empty, so only the image and its generated tag drive
            // grouping.
            val imagesPairList = cmsName.matchedSimilarImages.map {
                Pair(it, "")
            }.toMutableList()

            // In info galleries the first matched image becomes the header and is left out of the
            // grouped list, so a single matched image yields a header but a null card overall.
            if (isInfoGallery && imagesPairList.isNotEmpty()) {
                val pair = imagesPairList.removeAt(0)
                val tag = pair.first.generateTag()
                infoHeaderItem =
                    GalleryItem(
                        pair.first.generateTag(),
                        mutableListOf(GalleryData(pair.first, tag, ""))
                    )
            }

            pairList.addAll(imagesPairList)

            val galleryItems = handleData(pairList)

            if (galleryItems.isEmpty()) return null

            // Positions are the flattened index of each item's first image, and the first item
            // keeps the default 0; for example, group sizes 3, 1, 2 give positions 0, 3, 4.
            var accumulatedPosition = galleryItems.first().list.size
            for (i in 1 until galleryItems.size) {
                val size =
                    galleryItems[i].list.size
                galleryItems[i].position = accumulatedPosition
                accumulatedPosition += size
            }

            return CustomSimilarGalleryItem(
                cmsName.uid, cmsName.name.preferredName, infoHeaderItem, galleryItems, listener,
                isInfoGallery, pageFrom, cmsName.name.preferredName == cmsName.name.latinName
            )
        }

        /**
         * Groups images by tag in order of first appearance, then appends each untagged image as
         * its own item after all tagged ones.
         */
        private fun handleData(list: MutableList<Pair<CmsImage, String>>): List<GalleryItem> {
            val resultList = mutableListOf<GalleryItem>()

            val otherList = mutableListOf<GalleryData>()

            for (pair in list) {
                val tag = pair.first.generateTag()

                if (tag.isNotEmpty()) {
                    // Images that share a tag join the existing group even when they are not
                    // adjacent, so tags A, B, A give groups A(2), B(1).
                    val index = resultList.indexOfFirst {
                        it.tag == tag
                    }

                    if (index != -1) {
                        resultList[index].list.add(
                            GalleryData(
                                pair.first,
                                tag,
                                pair.second
                            )
                        )
                    } else {
                        val galleryItem = GalleryItem(
                            tag,
                            mutableListOf(
                                GalleryData(
                                    pair.first,
                                    tag,
                                    pair.second
                                )
                            )
                        )
                        resultList.add(galleryItem)
                    }
                } else {
                    otherList.add(
                        GalleryData(
                            pair.first,
                            "",
                            pair.second
                        )
                    )
                }
            }
            // With few images, split every tagged group into single-image items
            val tempList = resultList.toList()
            // The check counts input images, not groups, so with four or fewer, tags A, A, B
            // become three items A, A, B; tempList only fixes the iteration count, while
            // removeFirst and add rotate resultList so the order is kept.
            if (list.size <= MIN_SHRINK_NUMBER) {
                for (i in tempList) {
                    val group = resultList.removeFirst()
                    for (galleryData in group.list) {
                        resultList.add(GalleryItem(group.tag, mutableListOf(galleryData)))
                    }
                }
            }

            otherList.forEach {
                resultList.add(GalleryItem("", mutableListOf(it)))
            }

            return resultList
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.cms_similar_gallery_item
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        initTitle(context, helper)

        val flowLayout = helper.getView<AppFlowLayout>(R.id.flow_layout)

        // Clears the flow layout and adds the first size groups, logging a show event per tagged
        // group: the illustration event for a single image, the album event for a multi-image
        // group.
        fun updateView(size: Int) {
            flowLayout.removeAllViews()
            for (index in 0 until size) {
                val galleryItem = galleryList[index]
                val album = getAlbumSectionView(
                    context,
                    index,
                    galleryItem,
                )
                if (galleryItem.tag.isNotEmpty()) {
                    logEvent(
                        if (galleryItem.list.size == 1){
                            "result_illustration_show"
                        }else{
                            "result_illustrationalbum_show"
                        },
                        logEventBundleOf("id" to uid, "value" to galleryItem.tag)
                    )
                }
                flowLayout.addView(album)

                // A click passes the group's flattened position, not its index in galleryList,
                // together with the whole list and the header.
                album.setSingleClickListener {
                    if (galleryItem.tag.isNotEmpty()) {
                        logEvent(
                            "result_illustrationalbum_click",
                            logEventBundleOf("id" to uid, "value" to galleryItem.tag)
                        )
                    }
                    listener?.onClick(galleryItem.position, galleryList, infoHeaderItem)
                }
            }
        }

        // More than four groups start collapsed at four with the show-more control visible;
        // tapping it hides the control and redraws every group, which logs show events again for
        // the first four.
        val shouldShrink = galleryList.size > 4

        val clickContainer = helper.getView<View>(R.id.show_more_container)
        clickContainer.visibility = if (shouldShrink) {
            View.VISIBLE
        } else {
            View.GONE
        }
        clickContainer.setSingleClickListener {
            clickContainer.visibility = View.GONE
            updateView(galleryList.size)
        }
        updateView(if (shouldShrink) { 4 } else { galleryList.size })
    }

    /**
     * Computed once per instance on first use: the screen width minus the x72 dimension.
     */
    private val fullRowWidth by lazy {
        ViewUtils.getScreenWidth() - ResUtils.getDimension(R.dimen.x72).toInt()
    }
    /**
     * Two columns share the full row, with the x18 dimension as the gap between them.
     */
    private val halfRowWidth by lazy {
        (fullRowWidth - ResUtils.getDimension(R.dimen.x18).toInt()) / 2
    }
    /**
     * Half-width cells are square, and full-width cells keep this same height.
     */
    private val flowerImageHeight by lazy { halfRowWidth }

    private fun initTitle(context: Context, helper: BaseViewHolder) {
        val title =
            ResUtils.getString(com.zaldanor.android.cmsui.R.string.item_detail_similar_images_title, speciesName)
        helper.setText(R.id.tv_title, if (isLatinName) {
            val spannableString = SpannableString(title)
            // Italicises only the first occurrence of the species name in the formatted title.
            val startIndex = title.indexOf(speciesName)
            val endIndex = startIndex + speciesName.length
            spannableString.setSpan(StyleSpan(Typeface.ITALIC), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString
        } else {
            title
        })
        val imageView = helper.getView<ImageView>(R.id.iv_icon)
        Glide.with(context).load(R.drawable.icon_images).into(imageView)
    }

    private fun getAlbumSectionView(
        context: Context, index: Int, galleryItem: GalleryItem
    ): View {
        // With an odd number of groups the last one spans the full row and the rest take half;
        // with an even number all take half. For example, 3 groups give two half cells then one
        // full cell. Width follows galleryList.size, not the shown count, so a collapsed view of 5
        // shows four half cells.
        var width = fullRowWidth
        var height = flowerImageHeight
        if (galleryList.size % 2 == 1) {
            if (index == galleryList.size - 1) {
                width = fullRowWidth
                height = flowerImageHeight
            } else {
                width = halfRowWidth
                height = flowerImageHeight
            }
        } else {
            width = halfRowWidth
            height = flowerImageHeight
        }

        // Inflated without a parent, so the size has to be set through explicit layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_album_section, null)
        view.layoutParams = ViewGroup.LayoutParams(width, height)
        // The album gets every image URL in the group and the tag as its label; untagged single
        // items get an empty label.
        view.findViewById<AlbumSection>(R.id.as_album)?.let {
            val list = mutableListOf<String>()
            galleryItem.list.forEach {
                list.add(it.cmsImage.imageUrl)
            }
            it.setImageList(list)
            it.setLabelInfo(galleryItem.tag)
        }
        view.setForeground(ResUtils.getDrawable(R.drawable.ripple_rect))
        return view
    }

    /**
     * index is the flattened position of the clicked group's first image; infoHeaderItem is null
     * outside info galleries.
     */
    interface OnGalleryClick {
        fun onClick(
            index: Int, galleryItemList: List<GalleryItem>,
            infoHeaderItem: GalleryItem? = null
        )
    }
}
