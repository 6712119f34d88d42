/*
 * Shows birds in a two-column grid that the user can filter by food type and feeder type, with
 * sound playback on each row and a tap that opens a detail screen. On creation, three loads run in
 * a chain: food options, then feeder options once those succeed, then bird candidates. The bird
 * list comes back through a view-model observable; it is sorted, copied into the view model's
 * simpleItemsList and displayed. Each filter bar toggles a selection dialog whose position is
 * computed from view locations. A pick writes a name into vm.foodType or vm.feederType, whose
 * observers update the bar label and show vm.filterValidCandidates for both current values. One
 * media player serves every row, and playingSoundLink records which audio it has loaded.
 */
package com.zaldanor.android.talralia.splash

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.databinding.LayoutFeedingBirdEmptyResultBinding
import com.zaldanor.android.talralia.splash.databinding.LayoutFeedingBirdTopBinding
import com.zaldanor.android.talralia.splash.dialog.FeederSelectionDialog
import com.zaldanor.android.talralia.splash.dialog.FoodSelectionDialog
import com.zaldanor.android.talralia.splash.dialog.OnFoodOptionClick
import com.zaldanor.android.talralia.splash.extensions.audioLink
import com.zaldanor.android.talralia.splash.vm.FoodFeederViewModel
import com.zaldanor.base.activity.CommonActivity
import com.zaldanor.base.routers.OpenDetailActivityRequest
import com.zaldanor.base.utils.StatusBarUtil
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.ListSimpleItemsMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.SimpleCmsItem
import com.zaldanor.media.player.IMediaPlayer
import com.zaldanor.media.player.widgets.GlPlayButton
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import com.google.android.material.appbar.AppBarLayout

class BirdFoodAndFeederActivity : CommonActivity() {

    companion object {
        fun start(context: Context?) {
            // A null context makes this return without starting anything.
            context ?: return
            val intent = Intent(context, BirdFoodAndFeederActivity::class.java)
            context.startActivity(intent)
        }

    }

    private val adapter: Adapter by lazy {
        Adapter()
    }

    /**
     * Inflated against rvResult with attachToRoot false, so it gets RecyclerView layout params
     * without being attached; it becomes the adapter header, and its tvResultCount shows the
     * result count.
     */
    private val topViewBinding: LayoutFeedingBirdTopBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.layout_feeding_bird_top, rvResult, false)
    }

    private val vm: FoodFeederViewModel by lazy {
        getViewModel(FoodFeederViewModel::class.java)
    }

    /**
     * These lazy lookups and the geometry values below only work once the layout from getLayoutId
     * has been set, so they must first be read from doCreateView onward.
     */
    private val rvResult by lazy {
        findViewById<RecyclerView>(R.id.rv_result)
    }

    private val llFeederFilter by lazy {
        findViewById<LinearLayout>(R.id.ll_feeder_filter)
    }

    private val llFoodFilter by lazy {
        findViewById<LinearLayout>(R.id.ll_food_filter)
    }

    private val ivFoodSelectionIndicator by lazy {
        findViewById<ImageView>(R.id.iv_food_selection_indicator)
    }

    private val ivFeederSelectionIndicator by lazy {
        findViewById<ImageView>(R.id.iv_feeder_selection_indicator)
    }

    private val tvFoodType by lazy {
        findViewById<TextView>(R.id.tv_food_type)
    }

    private val tvFeederType by lazy {
        findViewById<TextView>(R.id.tv_feeder_type)
    }

    private val naviBar by lazy {
        findViewById<AppBarLayout>(R.id.navi_bar)
    }

    // 筛选 dialog 范围大小位置
    private val top by lazy {
        val location = IntArray(2)
        llFoodFilter.getLocationInWindow(location)
        location[1] + llFoodFilter.height - StatusBarUtil.statusBarHeight
    }

    /**
     * Window y of the list's bottom edge, in the same frame as top. Example: list at y 300 with
     * height 1500 and status bar 80 gives 1720, so each dialog gets a height of 1720 - 340 = 1380.
     */
    private val height by lazy {
        val location = IntArray(2)
        rvResult.getLocationInWindow(location)
        location[1] + rvResult.height - StatusBarUtil.statusBarHeight
    }

    /**
     * Food bar bounds in the same status-bar-adjusted frame. Example: location (32, 300), size
     * 500x120 and status bar 80 give Rect(32, 220, 532, 340); the bottom equals top.
     */
    private val foodFilterRect by lazy {
        val location = IntArray(2)
        llFoodFilter.getLocationInWindow(location)
        val left = location[0]
        val top = location[1] - StatusBarUtil.statusBarHeight
        val right = left + llFoodFilter.width
        val bottom = top + llFoodFilter.height
        Rect(left, top, right, bottom)
    }

    /**
     * Feeder bar bounds in that frame; both dialogs still take top and height from the food bar
     * and the list.
     */
    private val feederFilterRect by lazy {
        val location = IntArray(2)
        llFeederFilter.getLocationInWindow(location)
        val left = location[0]
        val top = location[1] - StatusBarUtil.statusBarHeight
        val right = left + llFeederFilter.width
        val bottom = top + llFeederFilter.height
        Rect(left, top, right, bottom)
    }

    /**
     * Built once and reused for every open. Its onDismiss puts the bar back to its closed look,
     * undoing what initListener set when the dialog opened.
     */
    private val foodOptionDialog: FoodSelectionDialog by lazy {
        FoodSelectionDialog.buildDialog(
            top,
            height - top,
            foodFilterRect,
            object : OnFoodOptionClick {
                override fun onClick(foodFeederItem: FoodFeederItem, dialog: DialogFragment) {
                    // Setting this runs the foodType observer in addSubscriptions, which relabels
                    // the bar and filters the list again.
                    vm.foodType.value = foodFeederItem.name
                    logEvent("feed_filterfooditem_click", logEventBundleOf("type" to foodFeederItem.name))
                    dialog.dismiss()
                }

                override fun onDismiss(dialog: DialogFragment) {
                    // Undoes the -90 rotation and the top-rounded background that were applied
                    // when the dialog was shown.
                    ivFoodSelectionIndicator.rotation = 90f
                    llFoodFilter.background = unselectedBackground
                    logEvent("feed_filterfoodclose_click")
                }
            }
        )
    }

    private val feederOptionDialog: FeederSelectionDialog by lazy {
        FeederSelectionDialog.buildDialog(
            top,
            height - top,
            feederFilterRect,
            object : OnFoodOptionClick {
                override fun onClick(foodFeederItem: FoodFeederItem, dialog: DialogFragment) {
                    logEvent("feed_filterfeederitem_click", logEventBundleOf("type" to foodFeederItem.name))
                    // Triggers the feederType observer, which relabels the bar and filters the
                    // list again.
                    vm.feederType.value = foodFeederItem.name
                    dialog.dismiss()
                }

                override fun onDismiss(dialog: DialogFragment) {
                    ivFeederSelectionIndicator.rotation = 90f
                    llFeederFilter.background = unselectedBackground
                    logEvent("feed_filterfeederclose_click")
                }
            }
        )
    }

    /**
     * Shared by all rows. It is initialized in doCreateView, paused in onPause, and stopped and
     * released in onDestroy.
     */
    private val playerInstance = IMediaPlayer()

    /**
     * Link of the audio loaded in the player. onFinishPlaying resets it to empty, so the next tap
     * reloads the audio instead of resuming.
     */
    private var playingSoundLink: String = ""

    /**
     * The radius is half the food bar's height, e.g. 120 px gives 60. Only the top corners are
     * rounded; this look is shown while a dialog is open, and the feeder bar uses the same
     * drawable.
     */
    private val selectedBackground: Drawable by lazy {
        getSelectedBackground(
            llFoodFilter.height / 2f
        )
    }

    private val unselectedBackground: Drawable by lazy {
        getUnselectedBackground(
            llFoodFilter.height / 2f
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bird_food_and_feeder
    }

    /**
     * Subscriptions are registered before the two filter values are assigned, so those assignments
     * immediately run the observers. showProgress is hidden either by the load error handlers or
     * by the list result handlers.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("feed_exposure")
        initToolBar()
        initListener()
        initRV()
        addSubscriptions()
        showProgress()
        startLoadingData()
        // When the feederType observer runs after this line, foodType already reads "All Types",
        // so both observers filter on the default pair.
        vm.foodType.value = "All Types"
        vm.feederType.value = "All Types"
        playerInstance.init(this)
    }

    /**
     * If either option load fails, the chain stops: a toast is shown, progress is hidden, and the
     * bird list is never requested.
     */
    private fun startLoadingData() {
        vm.loadFoodOptions(
            lifecycleCoroutineScope = lifecycleScope,
            onSuccess = {
                loadFeederData()
            },
            onError = {
                ToastUtils.showError(R.string.error_text_internal_error)
                hideProgress()
                LogUtils.e(it.message)
                it.printStackTrace()
            }
        )
    }

    private fun loadFeederData() {
        vm.loadFeederOptions(
            lifecycleCoroutineScope = lifecycleScope,
            onSuccess = {
                loadBirdCandidates()
            },
            onError = {
                ToastUtils.showError(R.string.error_text_internal_error)
                hideProgress()
                LogUtils.e(it.message)
                it.printStackTrace()
            }
        )
    }

    /**
     * Gives no callback; the result arrives through the ListSimpleItemsMessage observable, whose
     * handlers hide the progress.
     */
    private fun loadBirdCandidates() {
        vm.loadBirdCandidates()
    }

    private fun initToolBar() {
        val toolbar = naviBar.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.arrow_back_24)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        toolbar.title = "Common Feeder Birds"
    }

    /**
     * Each bar toggles its own dialog. If the dialog is showing it is dismissed, and onDismiss
     * restores the look; otherwise it is shown and the bar switches to the open look. Any
     * exception is swallowed and logged only in debug mode.
     */
    private fun initListener() {
        llFoodFilter.setSingleClickListener {
            logEvent("feed_filterfoodappear_click")
            try {
                // Before the first show, dialog is null, and the == true check treats that as not
                // showing.
                if (foodOptionDialog.dialog?.isShowing == true) {
                    foodOptionDialog.dismiss()
                } else {
                    foodOptionDialog.show(supportFragmentManager)
                    ivFoodSelectionIndicator.rotation = -90f
                    llFoodFilter.background = selectedBackground
                }
            } catch (exception: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(exception))
                }
            }
        }

        llFeederFilter.setSingleClickListener {
            logEvent("feed_filterfeederappear_click")
            try {
                if (feederOptionDialog.dialog?.isShowing == true) {
                    feederOptionDialog.dismiss()
                } else {
                    feederOptionDialog.show(supportFragmentManager)
                    ivFeederSelectionIndicator.rotation = -90f
                    llFeederFilter.background = selectedBackground
                }
            } catch (exception: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(exception))
                }
            }
        }
    }

    /**
     * Two-column vertical grid. The count header sits above the items, and the empty-result layout
     * is the adapter's empty view for when there are no items.
     */
    private fun initRV() {
        rvResult.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        rvResult.adapter = adapter
        adapter.addHeaderView(topViewBinding.root)
        adapter.setEmptyView(
            LayoutFeedingBirdEmptyResultBinding.inflate(layoutInflater, rvResult, false).root
        )
    }

    private fun addSubscriptions() {
        // The !! throws if the observable emits null.
        vm.getObservable(ListSimpleItemsMessage::class.java).observe(this) {
            ResponseUtil.handleResult(it!!, object : DefaultResponseHandler<ListSimpleItemsMessage>() {
                override fun success(data: ListSimpleItemsMessage?) {
                    super.loading(data)
                    // A null message or a null item list becomes an empty list. Items are sorted
                    // by common name, and this full list is displayed without applying the current
                    // filters.
                    val list = (data?.items ?: listOf()).sortedBy { it.commonName }
                    LogUtils.e("ListSimpleItemsMessageRequested Successfully!")
                    // Replaced in place, so anything holding the view model's list sees the new
                    // contents.
                    vm.simpleItemsList.clear()
                    vm.simpleItemsList.addAll(list)
                    setNewData(vm.simpleItemsList)
                    hideProgress()
                }

                override fun error(e: Throwable?) {
                    LogUtils.e("Fail to request ListSimpleItemsMessage...")
                    // On failure the stored list is emptied, which shows "0 birds" and the empty
                    // view.
                    vm.simpleItemsList.clear()
                    setNewData(vm.simpleItemsList)
                    hideProgress()
                }
            })
        }
        // A null value counts as "All Types". The label is the displayName of the cached food
        // option whose name matches, or "All" when none matches; the list is then filtered with
        // the current feeder value.
        vm.foodType.observe(this) {
            val selectedFood = it ?: "All Types"
            val selectedFeeder = vm.feederType.value ?: "All Types"
            tvFoodType.text = FoodFeederCache.foodOptionList.find { food ->
                food.name == selectedFood
            }?.displayName ?: "All"
            setNewData(selectValidBirdCandidate(selectedFood, selectedFeeder))
        }
        // Mirrors the food observer, using the feeder cache and the current food value.
        vm.feederType.observe(this) {
            val selectedFeeder = it ?: "All Types"
            val selectedFood = vm.foodType.value ?: "All Types"
            tvFeederType.text = FoodFeederCache.feederOptionList.find { feeder ->
                feeder.name == selectedFeeder
            }?.displayName ?: "All"
            setNewData(selectValidBirdCandidate(selectedFood, selectedFeeder))
        }
    }

    private fun selectValidBirdCandidate(foodType: String, feederType: String): List<SimpleCmsItem> {
        return vm.filterValidCandidates(foodType, feederType)
    }

    /**
     * Only a size of exactly 1 takes the singular, so an empty list reads "0 birds".
     */
    private fun setNewData(dataList: List<SimpleCmsItem>) {
        if (dataList.size == 1) {
            topViewBinding.tvResultCount.text = "1 bird"
        } else {
            topViewBinding.tvResultCount.text = "${dataList.size} birds"
        }
        adapter.apply {
            setNewDiffData(object : BaseQuickDiffCallback<SimpleCmsItem>(dataList) {
                override fun areItemsTheSame(
                    oldItem: SimpleCmsItem,
                    newItem: SimpleCmsItem
                ): Boolean {
                    // Because this always returns false, DiffUtil treats every old and new item as
                    // distinct and removes and reinserts every row. areContentsTheSame is only
                    // consulted for matching items, so it never runs.
                    return false
                }

                override fun areContentsTheSame(
                    oldItem: SimpleCmsItem,
                    newItem: SimpleCmsItem
                ): Boolean {
                    return oldItem === newItem
                }
            })
        }
    }

    private fun onClickCandidate(simpleCmsItem: SimpleCmsItem) {
        logEvent("feed_listitem_click", logEventBundleOf("id" to simpleCmsItem.uid))
        // Posts a request for the item's uid, tagged with this page as its origin.
        OpenDetailActivityRequest(null, simpleCmsItem.uid, from = "food_and_feeder_page").post()
    }


    /**
     * Tapping the loaded sound toggles pause and play. Tapping a different sound pauses and resets
     * the player, points the callbacks at the tapped view, loads and plays the new link, and
     * records it. Example: tap A loads A; tapping A again pauses it; tapping B then resets and
     * loads B.
     */
    private fun onClickSoundPlay(view: View, simpleCmsItem: SimpleCmsItem) {
        if (playingSoundLink == simpleCmsItem.audioLink) {
            if (playerInstance.isPlaying()) {
                playerInstance.pause()
            } else {
                playerInstance.play()
            }
        } else {
            playerInstance.pause()
            playerInstance.reset()
            // Called before loading, so progress and finish events update the newly tapped button
            // rather than the previous one.
            initCallback(view)
            playerInstance.setResource(simpleCmsItem.audioLink)
            playingSoundLink = simpleCmsItem.audioLink
            playerInstance.play()
        }
    }

    /**
     * Only a GlPlayButton receives progress and pause updates; for any other view the button is
     * null and the events are just logged.
     */
    private fun initCallback(view: View) {
        val button: GlPlayButton? = when (view) {
            is GlPlayButton -> {
                view
            }

            else -> {
                null
            }
        }
        playerInstance.setCallback(object : IMediaPlayer.MediaPlayerCallback {
            override fun onFinishPrepare() {
                super.onFinishPrepare()
            }

            override fun onFinishPlaying() {
                // Resetting progress and clearing the link means the next tap on this row goes
                // through the reload branch.
                button?.setProgress(0)
                playingSoundLink = ""
            }

            override fun onStart() {
                logEvent("feed_playsound_click")
            }

            override fun onPause() {
                button?.pause()
                logEvent("feed_pausesound_click")
            }

            override fun onProgress(
                playerStatus: Int,
                currentDuration: Long,
                wholeDuration: Long
            ) {
                super.onProgress(playerStatus, currentDuration, wholeDuration)
                if (playerInstance.isPlaying()) {
                    // Percent played: 15000 of 60000 ms gives 0.25 * 100 = 25. If wholeDuration is
                    // 0, the double division gives NaN (converted to 0) when currentDuration is 0,
                    // and Infinity (converted to Int.MAX_VALUE) otherwise.
                    val progress = (currentDuration * 1.0 / wholeDuration * 100).toInt()
                    LogUtils.e(progress)
                    LogUtils.e(button)
                    button?.setProgress(progress)
                }
            }

            override fun onException(e: Exception) {
                super.onException(e)
                LogUtils.e(e.message)
            }
        })
    }

    /**
     * The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners; here the top corners are rounded and the bottom ones square. With null inset
     * arguments the shape is fully filled.
     */
    private fun getSelectedBackground(radius: Float): ShapeDrawable {
        val shapeDrawable = ShapeDrawable(
            RoundRectShape(
                floatArrayOf(
                    radius, radius,
                    radius, radius,
                    0f, 0f,
                    0f, 0f
                ), null, null
            )
        )
        shapeDrawable.paint?.color = Color.parseColor("#F5F5F5")
        return shapeDrawable
    }

    /**
     * All four corners use the same radius, giving a pill shape for the closed bar.
     */
    private fun getUnselectedBackground(radius: Float): ShapeDrawable {
        val shapeDrawable = ShapeDrawable(
            RoundRectShape(
                floatArrayOf(
                    radius, radius,
                    radius, radius,
                    radius, radius,
                    radius, radius
                ), null, null
            )
        )
        shapeDrawable.paint?.color = Color.parseColor("#F5F5F5")
        return shapeDrawable

    }

    override fun onPause() {
        super.onPause()
        // playingSoundLink is kept, so tapping the same row after returning calls play() on the
        // loaded audio.
        playerInstance.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped before it is released, and it is not used after this.
        playerInstance.stop()
        playerInstance.release()
    }

    /**
     * An inner class, so row clicks can call the activity's playback and navigation methods.
     */
    private inner class Adapter :
        BaseQuickAdapter<SimpleCmsItem, BaseViewHolder>(R.layout.item_bird_food_and_feeder_item) {
        override fun convert(helper: BaseViewHolder, item: SimpleCmsItem?) {
            // Rows with a null item are left unbound.
            item ?: return
            val ivPicture = helper.getView<ImageView>(R.id.iv_picture)
            Glide.with(ivPicture.context).load(item.mainImageUrl).centerCrop().into(ivPicture)
            helper.getView<TextView>(R.id.tv_name).text = item.commonName
            helper.getView<TextView>(R.id.tv_latin_name).text = item.latinName
            helper.getView<View>(R.id.iv_feeding_bird_sound_play).apply {
                // Rows without an audio link hide the play button, so an empty link never reaches
                // onClickSoundPlay from this row.
                visibility =
                    if (item.audioLink.isNotEmpty()) View.VISIBLE else View.GONE
                // Listeners are set again on every bind, so a recycled view always acts on the
                // item it currently shows.
                setSingleClickListener {
                    onClickSoundPlay(this, item)
                }
            }

            helper.getView<View>(R.id.cv).setSingleClickListener {
                onClickCandidate(item)
            }
        }
    }
}
