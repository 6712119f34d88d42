/*
 * Base screen for a recognition result page that shows a CMS content list. Subclasses supply the
 * page name, the analytics base bundle and the save, share, retake and back actions. doCreateView
 * wires back handling, initialises one media player and sets up the toolbar, the RecyclerView and
 * the bottom buttons, in that order. While the list scrolls, the opaque toolbar fades in over the
 * floating buttons, and the title of the section under the toolbar is tracked. Factory methods
 * build the web view, sound and feeding-bird items. All sound rows share one player, and onDestroy
 * releases it.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.android.cms.CmsItemType
import com.zaldanor.android.cms.base.CmsMultiEntity
import com.zaldanor.android.cms.listener.ClickListener
import com.zaldanor.android.cms.listener.CmsLinkClickListener
import com.zaldanor.android.cmsui.CmsFactory
import com.zaldanor.android.cmsui.entity.WebViewItem
import com.zaldanor.android.cmsui.model.JsData
import com.zaldanor.android.cmsui.model.JsFeedbackParam
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.webview.WebViewOpenRequest
import com.zaldanor.android.talralia.recognize.DetailActivity
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.FragmentBaseCmsBinding
import com.zaldanor.android.talralia.recognize.databinding.ItemCmsSoundEntryBinding
import com.zaldanor.android.talralia.recognize.dialog.CmsFeedBackDialog
import com.zaldanor.android.talralia.recognize.dialog.FeedingBirdDescDialog
import com.zaldanor.android.talralia.recognize.entity.CustomCmsItemType
import com.zaldanor.android.talralia.recognize.entity.CustomFeedingBirdItem
import com.zaldanor.android.talralia.recognize.entity.CustomSoundsItem
import com.zaldanor.android.talralia.recognize.utils.CmsWebJsClickUtil
import com.zaldanor.android.talralia.recognize.utils.TimeUtils
import com.zaldanor.android.talralia.recognize.vm.BaseCmsViewModel
import com.zaldanor.android.talralia.splash.FoodFeederItem
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.StatusBarUtil
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.base.utils.applyStatusBarMargin
import com.zaldanor.base.utils.applyStatusBarPadding
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsTag
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.media.player.IMediaPlayer
import com.zaldanor.network.ApiServer
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import okhttp3.OkHttpClient
import kotlin.math.abs

abstract class BaseCmsFragment : BaseFragment<FragmentBaseCmsBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_base_cms

    /**
     * Looked up on first access rather than at construction, so it is only requested once the
     * fragment is in use.
     */
    protected val vm by lazy {
        getSharedViewModel(BaseCmsViewModel::class.java)
    }

    protected abstract fun getPageName(): String

    /**
     * One player for the whole page; every sound row drives this same instance, and
     * playingSoundLink records which entry it currently holds.
     */
    protected var playerInstance = IMediaPlayer()
    open fun addSubscriptions() {}
    internal var playingSoundLink = ""
    protected var currentItemTitle: String? = null

    protected abstract fun getBasicBundle(): Bundle
    protected abstract fun doSave()
    protected open fun onResultItemSelect(position: Int) {}
    protected abstract fun share()
    protected abstract fun retake()
    protected abstract fun goBack()

    override fun doCreateView(savedInstanceState: Bundle?) {
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })
        // If the fragment has no context yet, this returns early, and the toolbar, list and button
        // setup below never run.
        playerInstance.init(context ?: return, getOkHttpClient())

        initToolbar()
        initRV()
        initListener()

        //底部按钮 margin
        binding.llFloatingBtnContainer.applyNavigationBarPadding()
        binding.toolbar.applyStatusBarPadding()
        binding.ivToolbarBackBg.applyStatusBarMargin(resources.getDimensionPixelSize(R.dimen.x11))
        binding.ivToolbarRetakeBg.applyStatusBarMargin(resources.getDimensionPixelSize(R.dimen.x11))
    }

    private val toolbarScrollHeight =
        ResUtils.getDimension(R.dimen.x96) * 2 //toolbar 滑动到底部隐藏时，变化的高度，不一定等于toolbar的高度，按照效果来调节
    private fun initToolbar() {
        // Each action has two buttons: a Bg one over the content and an Fg one in the opaque
        // toolbar. Both log the same event, and the scroll listener decides which of the pair is
        // clickable.
        binding.ivToolbarBackBg.setSingleClickListener {
            logCmsEvent("flow_top_back")
            goBack()
        }
        binding.ivToolbarBackFg.setSingleClickListener {
            logCmsEvent("flow_top_back")
            goBack()
        }

        binding.ivToolbarRetakeBg.setSingleClickListener {
            logCmsEvent("flow_top_retake")
            retake()
        }
        binding.ivToolbarRetakeFg.setSingleClickListener {
            logCmsEvent("flow_top_retake")
            retake()
        }
        //返回、重拍按钮的上边距避开状态栏
        var params = binding.ivToolbarBackBg.layoutParams as ConstraintLayout.LayoutParams
        // Moves the background buttons below the status bar by adding the status bar height to the
        // x11 spacing.
        params.topMargin =
            StatusBarUtil.getStatusBarHeight() + ResUtils.getDimension(R.dimen.x11).toInt()
        binding.ivToolbarBackBg.requestLayout()
        params = binding.ivToolbarRetakeBg.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin =
            StatusBarUtil.getStatusBarHeight() + ResUtils.getDimension(R.dimen.x11).toInt()
        binding.ivToolbarRetakeBg.requestLayout()
    }

    private fun initRV() {
        binding.rv.layoutManager = LinearLayoutManager(context)
        val linearLayoutManager = binding.rv.layoutManager as LinearLayoutManager
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var scrollCount = 0
            var scrollToBottomCount = 0
            // Fades the toolbar in as the first item scrolls away. Alpha is |y| /
            // toolbarScrollHeight only while item 0 is the first visible one; otherwise it is 1.
            // For example, if toolbarScrollHeight is 200 and the first child sits at y = -50, the
            // toolbar gets alpha 0.25 and the background buttons get 0.75.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val currentPos = linearLayoutManager.findFirstVisibleItemPosition()
                if (currentPos < 0) {
                    return
                }
                val firstView =
                    if (currentPos == 0) linearLayoutManager.getChildAt(0) else null
                val alpha = firstView?.let {
                    abs(it.y) / toolbarScrollHeight
                } ?: 1f
                binding.toolbar.alpha = alpha
                binding.ivToolbarBackBg.alpha = 1f - alpha
                binding.ivToolbarRetakeBg.alpha = 1f - alpha

                // Hands clicks to whichever button set is more visible. Above 0.5 alpha the
                // toolbar buttons take clicks; at 0.5 or below the background ones do.
                binding.ivToolbarBackFg.isClickable = alpha > 0.5f
                binding.ivToolbarRetakeFg.isClickable = alpha > 0.5f
                binding.ivToolbarBackBg.isClickable = !(alpha > 0.5f)
                binding.ivToolbarRetakeBg.isClickable = !(alpha > 0.5)

                val topView = linearLayoutManager.getChildAt(0) ?: return
                val topViewBottom = topView.y + topView.height
                // If the top child's bottom edge is still below the toolbar, that item counts as
                // the current one. For example, y = -300 and height 350 give a bottom of 50, which
                // is under a 150px toolbar, so the next position is used instead.
                val pos = if (topViewBottom > binding.toolbar.height)
                    currentPos
                else
                    currentPos + 1
                //顶部 item 已被 toolbar 遮住时取下一个 item，超出范围时取 size-1
                val i = if (pos > binding.rv.layoutDataList.size - 1)
                    binding.rv.layoutDataList.size - 1
                else pos
                // On an empty list i becomes -1, and getOrNull then leaves the title null.
                currentItemTitle = binding.rv.layoutDataList.getOrNull(i)?.title
            }

            // Counts scroll state transitions, not gestures: a drag followed by a fling usually
            // passes through dragging, settling and idle, so it adds three.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollCount++
                onRecyclerViewScroll(recyclerView, newState, scrollCount)
                // The bottom counter also increases on every state change that happens while the
                // list is at the bottom, so one arrival can count several times.
                if (isSlideToBottom(recyclerView)) {
                    scrollToBottomCount++
                    onRecyclerViewScrollToBottom(recyclerView, scrollToBottomCount)
                }
            }

            private fun isSlideToBottom(recyclerView: RecyclerView?): Boolean {
                if (recyclerView == null) {
                    return false
                }
                // The list is at the bottom once the visible extent plus the scroll offset reaches
                // the total scroll range.
                return if (recyclerView.computeVerticalScrollExtent() +
                    recyclerView.computeVerticalScrollOffset() >=
                    recyclerView.computeVerticalScrollRange()
                ) {
                    true
                } else false
            }
        })

        binding.rv.setCmsLinkClickListener(object : CmsLinkClickListener {
            // Routes CMS links by prefix. "http" (which also covers https) opens the in-app web
            // view, "#name" jumps to a tag item, and "UID:" opens the detail screen for that id.
            // Any other link is ignored, and exceptions are swallowed, with the stack trace logged
            // only in debug mode.
            override fun click(link: String) {
                try {
                    if (link.startsWith("http")) {
                        logEvent("wiki_link_click")
                        WebViewOpenRequest(link, "").post()
                    } else if (link.startsWith("#")) {
                        val tagName = link.substring(1)
                        val firstVisiblePosition = findItemPositionByTagName(tagName)
                        if (firstVisiblePosition >= 0) {
                            // An offset of 0 aligns the tag item with the top edge of the list.
                            linearLayoutManager.scrollToPositionWithOffset(firstVisiblePosition, 0)
                        }
                    } else if (link.startsWith("UID:")) {
                        val uid = link.substring(4)
                        DetailActivity.startByCmsNameId(context, uid)
                    }
                } catch (e: Exception) {
                    if (AppContext.isDebugMode)
                        LogUtils.e(Log.getStackTraceString(e))
                }
            }
        })
    }

    /**
     * return -1 means not found
     */
    private fun findItemPositionByTagName(tagName: String?): Int {
        // Returns the first position whose item is a CmsTag with an equal tagName, so duplicate
        // tags always resolve to the earliest one.
        binding.rv.layoutDataList.forEachIndexed { index, entity ->
            if ((entity.item as? CmsTag)?.tagName == tagName) {
                return index
            }
        }
        return -1
    }

    protected open fun onRecyclerViewScroll(
        recyclerView: RecyclerView,
        recyclerViewState: Int,
        scrollCount: Int
    ) {

    }

    protected open fun onRecyclerViewScrollToBottom(
        recyclerView: RecyclerView,
        scrollToBottomCount: Int
    ) {

    }

    private fun initListener() {
        binding.llRetake.setSingleClickListener(600) {
            logCmsEvent("flow_bottom_retake")
            retake()
        }
        binding.llSave.setSingleClickListener(600) {
            logCmsEvent("flowbutton_save")
            doSave()
        }
        binding.llShare.setSingleClickListener(600) {
            logCmsEvent("flow_button_share")
            share()
        }
    }

    /**
     * Starts from the subclass's base bundle. The optional extra bundle is merged with putAll, so
     * its keys overwrite base keys that have the same name.
     */
    private fun logCmsEvent(event: String, bundle: Bundle? = null) {
        val params = getBasicBundle()
        bundle?.let(params::putAll)
        logEvent(event, params)
    }

    protected open fun webLoadFinish() {}

    /**
     * Has an effect only when the list already holds a web view item, so call it after that item
     * has been added. JavaScript clicks are checked as image first, then feedback, then page, and
     * only the first match is handled.
     */
    protected open fun setRVItemClickListener(
    ) {
        (binding.rv.getItemByType(CmsItemType.TYPE_WEB_VIEW)?.item as? WebViewItem)?.apply {
            itemClick = object : ClickListener<JsData> {
                override fun onClick(v: View, t: JsData) {
                    if (t.isImage) {
                        CmsWebJsClickUtil.imageClick(t)
                    } else if (t.isFeedback) {
                        (t.parameter as? JsFeedbackParam)?.let { jsFeedbackParam ->
                            feedbackClick(jsFeedbackParam)
                        }
                    } else if (t.isPage) {
                        subPageClick(t)
                    }
                }
            }
            loadFinisListener = object : ClickListener<Any> {
                override fun onClick(v: View, t: Any?) {
                    webLoadFinish()
                }
            }
            // If the page fails to load, the web view item is removed so no broken block stays in
            // the list.
            loadFailedListener = object : ClickListener<Any> {
                override fun onClick(v: View, t: Any?) {
                    binding.rv.removeItem(CmsItemType.TYPE_WEB_VIEW)
                }
            }
        }
    }

    private fun subPageClick(
        t: JsData
    ) = activity?.let { safeActivity ->
        CmsWebJsClickUtil.linkClick(safeActivity, t)
    }

    private fun feedbackClick(
        jsFeedbackParam: JsFeedbackParam
    ) {
        // Shows the dialog only while the fragment is attached to an activity.
        activity?.run {
            val dialog = CmsFeedBackDialog(
                jsFeedbackParam
            )
            dialog.likeListener = object : CmsFeedBackDialog.LikeOrDisLikeClickListener {
                override fun click(reasonValue: String) {
                }
            }
            dialog.show(childFragmentManager, "cms_feedback_dialog")

        }
    }


    protected open fun createWebView(
        url: String?,
        feedBackEnable: Boolean = false,
        downloadEnable: Boolean = true
    ): CmsMultiEntity? {
        // Returns null when the URL is null or empty, or when there is no context, so callers must
        // handle a missing item.
        return if (!url.isNullOrEmpty()) return CmsFactory.createWebView(
            context ?: return null, url, feedBackEnable, downloadEnable, getPageName()
        )
        else null
    }

    protected open fun createSoundSection(
        cmsName: CmsName?,
        tag: String
    ): CmsMultiEntity? {
        // Builds the sound section item; the section is skipped when CustomSoundsItem.create
        // returns null.
        val item = CustomSoundsItem.create(cmsName, tag) ?: return null
        item.buttonClickListener = CustomSoundsItem.OnButtonClickListener { viewDataBinding, binding, soundsEntry ->
            if (playingSoundLink == soundsEntry.soundLink) {
                binding.expand = true
                if (playerInstance.isPlaying) {
                    logEvent("sound_section_pause", logEventBundleOf("from" to item.from))
                    playerInstance.pause()
                } else {
                    logEvent("sound_section_play", logEventBundleOf("from" to item.from))
                    playerInstance.play()
                }
            } else {
                (viewDataBinding as? ItemCmsSoundEntryBinding)?.expand = false
                binding.expand = true
                playerInstance.pause()
                playerInstance.reset()
                // Registering the callbacks before setResource means the progress and state events
                // for the new link update the new row, not the previous one.
                initCallback(binding, soundsEntry)
                playerInstance.setResource(soundsEntry.soundLink)
                playingSoundLink = soundsEntry.soundLink
                playerInstance.play()
                logEvent("sound_section_play", logEventBundleOf("from" to item.from))
            }
        }
        // Logged once each time a section is built, not when something is played.
        logEvent("sound_section", logEventBundleOf("from" to item.from))
        return CmsMultiEntity(CustomCmsItemType.TYPE_CUSTOM_SOUND_SECTION, "", item)
    }

    private fun initCallback(
        binding: ItemCmsSoundEntryBinding,
        soundsEntry: CustomSoundsItem.SoundsEntry
    ) {
        // These callbacks update only the row they were created for. Every UI update is wrapped so
        // that an error while updating a row doesn't reach the player.
        playerInstance.setCallback(object : IMediaPlayer.MediaPlayerCallback {
            override fun onFinishPrepare() {
                super.onFinishPrepare()
            }

            override fun onFinishPlaying() {
                try {
                    binding.isAudioPlaying = false
                    // Clearing the link means a later tap on the finished entry takes the new-link
                    // path and starts again from the beginning.
                    playingSoundLink = ""
                    binding.tvPlayingTime.text =
                        TimeUtils.getFormattedTime(soundsEntry.soundDuration)
                    binding.audioProgress.setProgress(0f)
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }

            override fun onStart() {
                try {
                    binding.isAudioPlaying = true
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }

            override fun onPause() {
                try {
                    binding.isAudioPlaying = false
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }

            override fun onProgress(playerStatus: Int, currentDuration: Long, wholeDuration: Long) {
                super.onProgress(playerStatus, currentDuration, wholeDuration)
                try {
                    // Progress is the fraction current / whole. For example, 15000 of 60000 ms
                    // gives 0.25, and the label shows the elapsed time. Progress events that
                    // arrive while the player is paused are ignored.
                    if (playerInstance.isPlaying) {
                        binding.audioProgress.setProgress(
                            currentDuration.toFloat() / wholeDuration.toFloat())
                        binding.tvPlayingTime.text =
                            TimeUtils.getFormattedTime(currentDuration)
                    }
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }

            // Only the exception message is logged here, and this happens in every build, not just
            // debug mode.
            override fun onException(e: Exception) {
                super.onException(e)
                LogUtils.e(e.message)
            }
        })
    }

    /**
     * Unlike the other factories, this adds the item to the list itself and returns nothing. It
     * adds nothing when cmsName is null, when the language is not English or when create returns
     * null.
     */
    protected fun addFeedingBirdSection(
        cmsName: CmsName?,
        from: String
    ) {
        val languageCode = AppViewModel.getInstance().languageCode
        // 只在英文下显示
        if (cmsName == null || languageCode != LanguageCode.English) {
            return
        }
        val clickListener = object : CustomFeedingBirdItem.OnFeedingBirdClickListener {
            override fun onHelpfulClick() {
                logEvent(
                    "feedinghabits_helpful_click", logEventBundleOf(
                        "id" to cmsName.uid,
                        "from" to from
                    )
                )
            }

            // Food and feeder taps share this callback: isFood chooses the event name, and both
            // kinds open the description dialog.
            override fun onItemClick(item: FoodFeederItem, isFood: Boolean) {
                logEvent(
                    if (isFood) "feedinghabits_food_click" else "feedinghabits_feeder_click",
                    logEventBundleOf(
                        "id" to cmsName.uid,
                        "type" to item.name,
                        "from" to from
                    )
                )
                FeedingBirdDescDialog.start(cmsName.uid, item, supportFragmentManager, from)
            }

            override fun onNotHelpfulClick() {
                logEvent(
                    "feedinghabits_nothelpful_click", logEventBundleOf(
                        "id" to cmsName.uid,
                        "from" to from
                    )
                )
            }
        }
        CustomFeedingBirdItem.create(
            cmsName, from, clickListener
        )?.run {
            binding.rv.addItem(CmsMultiEntity(CustomCmsItemType.TYPE_CUSTOM_FEEDING_BIRD, "", this))
        }
    }

    /**
     * Releasing the player here stops playback for every sound row. Release errors are swallowed
     * and logged only in debug mode.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            this.playerInstance.release()
        } catch (e: Exception) {
            if (AppContext.isDebugMode) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * ApiServer 内 private val internalHttpClient by lazy { ... }
     * 这里通过反射获取
     */
    private fun getOkHttpClient(): OkHttpClient? {
        try {
            // A Kotlin `by lazy` property keeps its Lazy instance in a backing field whose name
            // ends in $delegate, so the field is read as Lazy. Calling .value creates the client
            // if it has not been created yet. Any failure returns null.
            val internalHttpClientField =
                ApiServer::class.java.getDeclaredField("internalHttpClient\$delegate")
            internalHttpClientField.isAccessible = true
            return (internalHttpClientField.get(ApiServer) as Lazy<OkHttpClient?>).value
        } catch (e: Exception) {
            if (AppContext.isDebugMode) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
        return null
    }
}
