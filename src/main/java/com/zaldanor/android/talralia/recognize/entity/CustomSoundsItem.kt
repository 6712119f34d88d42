/*
 * Turns a CMS name record into a list item that shows sound recordings grouped by kind, and draws
 * that item. The companion `create` reads the sound-illustration tag and parses each tag value
 * into a `SoundsEntry`. It keeps only entries that have a known sound tag, a display tag, a
 * nonzero duration and a URL, and returns null when none qualify. `render` then fills the section:
 * title, icon and note, then one subtitle row and up to three entry rows per tag, in the fixed
 * `TAG_LIST` order. Each entry row sends clicks to `buttonClickListener`, passing the previously
 * clicked row's binding, which is kept in `oldBinding`.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.databinding.DialogHelpPopupLayoutBinding
import com.zaldanor.android.talralia.ext.getCopyrightSSBForSound
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.ItemCmsSoundEntryBinding
import com.zaldanor.android.talralia.recognize.databinding.ItemCmsSoundSubTitleBinding
import com.zaldanor.android.talralia.recognize.utils.TimeUtils
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.Copyright
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import org.json.JSONObject

/**
 * `source` is passed on to `BaseItem` and is also mapped to `from` below.
 */
class CustomSoundsItem(
    private val title: String,
    private val iconUrl: String,
    private val soundsEntryList: List<SoundsEntry>,
    source: String,
) :
    BaseItem(source) {

    /**
     * On the first successful click in an item, `oldBinding` is null; afterwards it is the binding
     * of the row clicked before `binding`.
     */
    fun interface OnButtonClickListener {
        fun onClick(
            oldBinding: ItemCmsSoundEntryBinding?,
            binding: ItemCmsSoundEntryBinding,
            soundsEntry: SoundsEntry,
        )
    }

    data class TagPair(
        val tag: String,
        val displayTag: String
    )

    data class SoundsEntry(
        val tagPair: TagPair,
        val location: String?,
        val soundLink: String,
        val soundDuration: Long,
        val copyright: Copyright? = null,
    )

    /**
     * Shared by all entry rows of this item. After `render` rebuilds the rows, it still points to
     * a removed row's binding until the next successful click.
     */
    private var oldBinding: ItemCmsSoundEntryBinding? = null

    /**
     * A one-shot flag: it is true until the first entry click in this item and then stays false,
     * because `render` never resets it.
     */
    private var showSoundPlayNote: Boolean = true

    var buttonClickListener: OnButtonClickListener? = null

    /**
     * For example, a source of "CmsDetailFragment" gives "detail"; any source not listed gives an
     * empty string.
     */
    val from: String = when (source) {
        "CmsInfoFragment" -> "result"
        "CmsDetailFragment" -> "detail"
        else -> ""
    }

    override fun getLayoutId(): Int = R.layout.item_cms_sounds_section

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {

        helper.setText(R.id.tv_title, title)
        Glide.with(context)
            .load(iconUrl)
            .into(helper.getView<ImageView>(R.id.iv_icon))

        // This replaces the text set from `title` above, so the visible title is always this fixed
        // string resource.
        helper.getView<TextView>(R.id.tv_title).setText(R.string.sound_text_sound)
        helper.getView<TextView>(R.id.tv_sound_note)
            .apply {
                val strSoundNote = ResUtils.getString(R.string.resultpage__sound__soundnote__text)
                val ssb = SpannableStringBuilder(strSoundNote)
                // Only the leading asterisk is coloured: for a note such as "*Note", the span
                // covers character 0 up to, but not including, 1.
                if (!strSoundNote.isNullOrEmpty() && strSoundNote.startsWith("*")) {
                    ssb.setSpan(
                        ForegroundColorSpan(
                            ResUtils.getColor(
                                R.color.Red
                            )
                        ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                text = ssb
            }

        val llSoundContainer = helper.getView<LinearLayout>(R.id.ll_sound_container)
        // The view holder can be bound more than once, so old rows are cleared first; otherwise
        // each render would append duplicate rows.
        llSoundContainer.removeAllViews()

        // `TagPair` is a data class, so grouping uses both `tag` and `displayTag`. The same tag
        // with two display names forms two groups, and `find` below shows only the first group
        // that matches.
        soundsEntryList.groupBy {
            it.tagPair
        }.run {
            // Looping over `TAG_LIST` rather than the map fixes the section order whatever the
            // input order. An exception for one tag is caught, and the remaining tags still
            // render.
            for (tag in TAG_LIST) {
                try {
                    this.entries.find {
                        it.key.tag == tag
                    }?.let { (key, value) ->
                        addSubTitle(context, llSoundContainer, tag, key.displayTag)

                        // Longest recordings come first. For example, durations of 5000, 12000,
                        // 8000 and 3000 ms show 12000, 8000 and 5000.
                        value.sortedByDescending {
                            it.soundDuration
                        }.take(MAX_ENTRY_NUMBER).forEach { soundsEntry ->
                            addSubItem(llSoundContainer, context, soundsEntry)
                        }
                    }
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }
        }
    }

    private fun addSubTitle(
        context: Context,
        container: LinearLayout,
        soundTag: String,
        subtitle: String,
    ) {
        val inflater = LayoutInflater.from(context)
        // The row is inflated without a parent and then attached explicitly by `addView` at the
        // end.
        val binding = ItemCmsSoundSubTitleBinding.inflate(inflater, null, false)
        binding.tvSubtitle.text = subtitle
        // The lambda captures `soundTag`, so each help icon opens the explanation for its own
        // group.
        binding.ivHelp.setSingleClickListener { view ->
            showLabelHelpDialog(context, view, getTagHelpHint(soundTag))
        }
        container.addView(binding.root)
    }

    private fun showLabelHelpDialog(
        context: Context,
        anchorView: View,
        hintRes: Int
    ) {
        try {
            // Each tap builds a new popup anchored below the help icon; `isOutsideTouchable` lets
            // a tap outside close it.
            val popupWindow = PopupWindow(context)
            val popupBinding = DialogHelpPopupLayoutBinding
                .inflate(LayoutInflater.from(context), null, false)
            popupBinding.tvHelpText.setText(hintRes)
            popupWindow.contentView = popupBinding.root
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.showAsDropDown(anchorView)
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * `render` only passes `TAG_LIST` members, which are all mapped here, so the fallback is
     * reached only for other callers.
     */
    private fun getTagHelpHint(soundTag: String) = when (soundTag) {
        MIMICRY_TAG -> R.string.resultpage__sound__mimicry__explain
        CALL_TAG -> R.string.resultpage__sound__call__explain
        DRUM_TAG -> R.string.resultpage__sound__drumming__explain
        SONG_TAG -> R.string.resultpage__sound__song__explain
        CALL_AND_SONG_TAG -> R.string.resultpage__sound__callandsong__explain
        ALARM_CALL_TAG -> R.string.resultpage__sound__alarmcall__explain
        else -> R.string.resultpage__sound__song__explain
    }

    private fun addSubItem(
        container: LinearLayout,
        context: Context,
        soundsEntry: SoundsEntry,
    ) {
        val inflater = LayoutInflater.from(context)
        val binding = ItemCmsSoundEntryBinding.inflate(inflater, null, false)
        val copyrightSSB = if (soundsEntry.copyright != null && context is Activity) {
            getCopyrightSSBForSound(soundsEntry.copyright)
        } else null
        binding.tvCopyright.text = copyrightSSB
        if (copyrightSSB?.isNotEmpty() == true) {
            binding.llCopyrightContainer.visibility = View.VISIBLE
        } else {
            binding.llCopyrightContainer.visibility = View.GONE
        }
        binding.tvCopyright.movementMethod = LinkMovementMethod.getInstance()
        // When `location` is null, the concatenation appends the text "null", but the check below
        // hides the view in that case.
        binding.tvSoundLocation.text =
            ResUtils.getString(R.string.sound_text_recording_location) + soundsEntry.location
        if (soundsEntry.location?.isNotEmpty() == true) {
            binding.tvSoundLocation.visibility = View.VISIBLE
        } else {
            binding.tvSoundLocation.visibility = View.GONE
        }
        binding.llSoundPlayContainer.setSingleClickListener {
            // The play note is shown only on the first click of this section
            if (showSoundPlayNote) {
                // The play note appears on the row that receives the first click of this item.
                binding.showSoundPlayNote = true
                showSoundPlayNote = false
            }
            // When a different row is tapped, the previous row's play note is switched off.
            if (oldBinding != binding && oldBinding != null) {
                oldBinding?.showSoundPlayNote = false
            }

            try {
                // The listener runs before `oldBinding` is updated, so it receives the previous
                // row. If it throws, `oldBinding` keeps its old value.
                buttonClickListener?.onClick(oldBinding, binding, soundsEntry)
                oldBinding = binding
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
        // `soundDuration` is in milliseconds, because `create` multiplies seconds by 1000.
        binding.tvPlayingTime.text = TimeUtils.getFormattedTime(soundsEntry.soundDuration)
        binding.audioProgress.setProgress(0F)
        container.addView(binding.root)
    }

    companion object {

        /**
         * Used both to order sections in `render` and to pick an entry's sound tag in `create`.
         */
        private val TAG_LIST =
            listOf("Song", "Call", "AlarmCall", "Mimicry", "CallAndSong", "Drum")
        private const val SOUND_ILLUSTRATION_TAG = "ID:SoundIllustration"
        /**
         * This is the largest number of entries shown per tag group.
         */
        private const val MAX_ENTRY_NUMBER = 3
        private const val SONG_TAG = "Song"
        private const val CALL_TAG = "Call"
        private const val ALARM_CALL_TAG = "AlarmCall"
        private const val MIMICRY_TAG = "Mimicry"
        private const val CALL_AND_SONG_TAG = "CallAndSong"
        private const val DRUM_TAG = "Drum"
        private const val DURATION_TAG = "Duration"
        private const val COUNTRY_TAG = "Country"
        private const val VALUE_TAG = "value"

        @JvmStatic
        fun create(cmsName: CmsName?, source: String): CustomSoundsItem? {
            if (cmsName == null) {
                return null
            }

            // `create` returns null when the record has no tag named `SOUND_ILLUSTRATION_TAG`, or
            // when that tag lacks a title or an icon URL.
            val soundsTag =
                cmsName.tags?.find { it.tagName == SOUND_ILLUSTRATION_TAG } ?: return null

            val title = soundsTag.cmsTitle?.displayName ?: return null
            val iconUrl = soundsTag.cmsTitle?.lightModeIconUrl ?: return null

            val list = mutableListOf<SoundsEntry>()
            // A value that fails to parse yields null and is skipped by the `cmsImage?.run` below.
            soundsTag.tagValues.forEach { mapValue ->
                val cmsImage = try {
                    CmsImage(JSONObject(mapValue))
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                    null
                }
                try {
                    cmsImage?.run {
                        // Both lookups use the same predicate, so the tag and its display name
                        // come from the same tag: the first one listed in `TAG_LIST`.
                        val soundTag =
                            tags?.find { TAG_LIST.contains(it.tagName) }?.tagName
                        val soundDisplayTag =
                            tags?.find { TAG_LIST.contains(it.tagName) }?.displayTagName
                        // This joins the first "value" of each Country tag. For example, two such
                        // tags give "Kenya, Tanzania", and none gives an empty string, which hides
                        // the location row later.
                        val location = tags
                            ?.filter { it.tagName == COUNTRY_TAG }
                            ?.mapNotNull { it.tagValues.firstOrNull()?.get(VALUE_TAG) as? String }
                            ?.joinToString(", ")
                        // The duration is read as a string of seconds. A missing or non-numeric
                        // value becomes 0, which excludes the entry below; "45" becomes 45000 ms
                        // when the entry is added.
                        val soundDuration =
                            (tags?.find { it.tagName == DURATION_TAG }?.tagValues?.firstOrNull()?.get(
                                VALUE_TAG
                            ) as? String)?.toIntOrNull() ?: 0
                        if (
                            !soundTag.isNullOrEmpty() && !soundDisplayTag.isNullOrEmpty()
                            && soundDuration != 0 && imageUrl.isNotEmpty()
                        ) {
                            list.add(
                                SoundsEntry(
                                    TagPair(soundTag, soundDisplayTag),
                                    location,
                                    imageUrl,
                                    soundDuration * 1000L,
                                    imageCopyright
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }

            }

            // When every value was skipped, the item is not created at all.
            return if (list.isEmpty()) {
                null
            } else {
                CustomSoundsItem(title, iconUrl, list, source)
            }
        }
    }
}
