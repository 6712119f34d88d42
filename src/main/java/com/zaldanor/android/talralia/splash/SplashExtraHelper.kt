/*
 * Keeps one shared audio player and an adapter for a list of saved items, where each cell is
 * either a photo or audio entry or an "add" cell. The adapter binds each cell and registers the
 * ids of its clickable children. The host sends those clicks to handleItemChildClickListener,
 * which opens detail or capture screens, hands "more" and "delete" to caller lambdas, or toggles
 * audio playback. Playback state lives in playerInstance and playingItemId: doExtraInitInMe must
 * run before play taps have any effect, and doExtraDestroyInMe clears both. Player callbacks
 * redraw the tapped cell's play icon and post analytics events that carry playingItemId.
 */
package com.zaldanor.android.talralia.splash

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.talralia.R
import com.zaldanor.base.config.ConfigConstants
import com.zaldanor.base.entity.BaseMultiEntity
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.routers.OpenCoreActivityRequest
import com.zaldanor.base.routers.OpenDetailActivityRequest
import com.zaldanor.base.utils.DateUtils
import com.zaldanor.component.generatedAPI.kotlinAPI.item.SimpleItem
import com.zaldanor.media.player.IMediaPlayer
import com.zaldanor.network.ApiServer
import com.zaldanor.utils.stability.LogUtils
import java.lang.ref.WeakReference
import okhttp3.OkHttpClient
import org.json.JSONObject

object SplashExtraHelper {
    /**
     * View types given to addItemType in Adapter and matched in convert; an entity's itemType must
     * be one of these or its cell is left unbound.
     */
    const val TYPE_ITEM = 0
    const val TYPE_EMPTY = 1

    /**
     * Null before init and after destroy; every use goes through ?., so play taps do nothing while
     * it is null.
     */
    private var playerInstance: IMediaPlayer? = null
    /**
     * Zero means no item is loaded; it is compared with the tapped itemId to tell a repeat tap
     * from a tap on a new item.
     */
    private var playingItemId = 0L

    /**
     * The player is created only once, but init runs on every call, each time with a client that
     * may be null if the reflective lookup fails.
     */
    fun doExtraInitInMe(context: Context) {
        if (playerInstance == null) {
            playerInstance = IMediaPlayer()
            playingItemId = 0
        }
        playerInstance?.init(context, getOkHttpClient())
    }

    /**
     * Releases and drops the player and clears the id, so play taps do nothing until
     * doExtraDestroyInMe is followed by another doExtraInitInMe.
     */
    fun doExtraDestroyInMe() {
        playerInstance?.release()
        playerInstance = null
        playingItemId = 0
    }

    /**
     * Dispatches on the clicked child id; ids not listed here are ignored.
     */
    fun handleItemChildClickListener(
        id: Int,
        data: Any?,
        view: View,
        position: Int,
        showMoreActionDialog: (position: Int, view: View) -> Unit,
        deleteCollection: (position: Int) -> Unit
    ) {
        if (id == R.id.ll_me_collection_container) {
            // 点击相册
            LogEventRequest("me_item").post()
            // If data is not a BaseMultiEntity wrapping a SimpleItem, the tap does nothing.
            val simpleItem = (data as? BaseMultiEntity)?.item as? SimpleItem
            if (simpleItem != null) {
                if (simpleItem.properties.isNullOrEmpty()) {
                    OpenDetailActivityRequest(simpleItem.itemId).post()
                } else {
                    // Bad JSON or a missing data_type key throws and yields "", so nothing opens.
                    // For example, {"data_type":"AUDIO"} opens the sound detail, while
                    // {"data_type":"IMAGE"} or {} opens no screen.
                    val dataType = try {
                        val jsonObject = JSONObject(simpleItem.properties.orEmpty())
                        jsonObject.getString("data_type")
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode) LogUtils.e(Log.getStackTraceString(e))
                        "" // 出现异常则不进入语音详情页
                    }
                    if (dataType == "AUDIO") {
                        OpenDetailActivityRequest(
                            simpleItem.itemId,
                            captureDataType = CaptureDataType.TYPE_SOUND
                        ).post()
                    }
                }
            }
        } else if (id == R.id.iv_me_collection_more) {
            // 点击更多
            LogEventRequest("me_more_action").post()
            // Position and view are passed through unchanged, so the caller decides where the
            // dialog is anchored.
            showMoreActionDialog.invoke(position, view)
        } else if (id == R.id.cl_me_collection_add) {
            // 添加建立相册
            LogEventRequest("me_take_a_picture").post()
            OpenCoreActivityRequest(from = "me_take_photo").post()
        } else if (id == R.id.iv_me_collection_delete) {
            // 删除相册
            deleteCollection.invoke(position)
        } else if (id == R.id.iv_me_sound_play) {
            // 播放音频
            val simpleItem = (data as? BaseMultiEntity)?.item as? SimpleItem ?: return
            // 点击的是同一个音频
            if (playingItemId == simpleItem.itemId) {
                // On a repeat tap, pausing clears playingItemId. For a nonzero itemId, the next
                // tap on the same cell therefore takes the other branch and reloads the source
                // from the start.
                playerInstance?.run {
                    if (isPlaying()) {
                        pause()
                        playingItemId = 0
                    } else {
                        (view.findViewById<ImageView>(R.id.iv_me_sound_play))?.setImageResource(R.drawable.icon_me_sound_pause)
                        play()
                    }
                }
            } else {
                // 点击的是不同音频
                playerInstance?.run {
                    pause()
                    reset()
                    initCallback(WeakReference(view))
                    simpleItem.itemImage?.signatureImageUrl?.let {
                        setResource(it)
                        playingItemId = simpleItem.itemId
                        (view.findViewById<ImageView>(R.id.iv_me_sound_play))?.setImageResource(R.drawable.icon_me_sound_pause)
                        play()
                    }
                }
            }
        }
    }

    /**
     * The view is held weakly so the player's callback does not keep a recycled cell alive; once
     * get() returns null, icon updates are skipped but events are still posted.
     */
    private fun initCallback(viewRef: WeakReference<View>) {
        playerInstance?.setCallback(object : IMediaPlayer.MediaPlayerCallback {
            override fun onStart() {
                LogEventRequest(
                    "me_cell_play",
                    logEventBundleOf("id" to playingItemId)
                ).post()
            }

            override fun onPause() {
                (viewRef.get()?.findViewById<ImageView>(R.id.iv_me_sound_play))?.setImageResource(
                    R.drawable.icon_me_sound_playing
                )
                LogEventRequest(
                    "me_cell_pause",
                    logEventBundleOf("id" to playingItemId)
                ).post()
            }

            override fun onProgress(
                playerStatus: Int,
                currentDuration: Long,
                wholeDuration: Long
            ) {
                super.onProgress(playerStatus, currentDuration, wholeDuration)
                // Re-applies the pause icon on every progress tick while playing, so the icon
                // shows the playing state after a resume.
                if (playerInstance?.isPlaying() == true) {
                    LogUtils.e(currentDuration)
                    (viewRef.get()?.findViewById<ImageView>(R.id.iv_me_sound_play))?.setImageResource(
                        R.drawable.icon_me_sound_pause
                    )
                }
            }

            // Clearing the id means the next tap on this cell starts playback again through
            // setResource.
            override fun onFinishPlaying() {
                LogEventRequest(
                    "me_cell_end",
                    logEventBundleOf("id" to playingItemId)
                ).post()
                playingItemId = 0
                (viewRef.get()?.findViewById<ImageView>(R.id.iv_me_sound_play))?.setImageResource(
                    R.drawable.icon_me_sound_playing
                )
            }

            override fun onException(e: Exception) {
                super.onException(e)
                LogUtils.e(e.message)
            }

            override fun onFinishPrepare() {
                super.onFinishPrepare()
            }

        })
    }

    /**
     * Kotlin names the backing field of a lazy-delegated property with a $delegate suffix. This
     * code reads that field from ApiServer's companion by reflection and forces its value. Any
     * failure, such as a missing field or a failed cast, is logged in debug builds and returns
     * null.
     */
    private fun getOkHttpClient(): OkHttpClient? {
        return try {
            val field = ApiServer::class.java.getDeclaredField("internalHttpClient\$delegate")
            field.isAccessible = true
            val lazyHttpClient = field.get(ApiServer.Companion) as Lazy<OkHttpClient>
            lazyHttpClient.value
        } catch (e: Exception) {
            if (AppContext.isDebugMode) LogUtils.e(Log.getStackTraceString(e))
            null
        }
    }

    /**
     * Starts with no data; each item type maps to its own layout.
     */
    class Adapter : BaseMultiItemQuickAdapter<BaseMultiEntity, BaseViewHolder>(emptyList()) {
        init {
            //初始化
            addItemType(TYPE_ITEM, R.layout.item_me_collection)
            addItemType(TYPE_EMPTY, R.layout.item_me_collection_add)
        }

        override fun convert(helper: BaseViewHolder, item: BaseMultiEntity) {
            //根据数据类型进行不同的Item布局的加载
            when (item.itemType) {
                // The add cell only registers its own click, which handleItemChildClickListener
                // maps to opening the capture screen.
                TYPE_EMPTY -> {
                    helper.addOnClickListener(R.id.cl_me_collection_add)
                }
                TYPE_ITEM -> {
                    // Assumes TYPE_ITEM entities wrap a SimpleItem; any other item type fails at
                    // this cast.
                    val collection = item.item as SimpleItem
                    val propertyType = getPropertyType(collection)
                    // Declared var because audio items swap the URL for a drawable resource id,
                    // and Glide loads either.
                    var displayImage: Any = getDisplayImage(collection)
                    val itemView = helper.itemView
                    if (propertyType == "AUDIO") {
                        // 音频收藏
                        displayImage = R.drawable.image_me_sound_placeholder
                        helper.getView<ImageView>(R.id.iv_me_collection_delete).visibility =
                            View.GONE
                        helper.getView<ImageView>(R.id.iv_me_sound_play).visibility =
                            View.VISIBLE
                    } else {
                        // 非音频收藏
                        helper.getView<ImageView>(R.id.iv_me_collection_delete).visibility =
                            View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_me_sound_play).visibility =
                            View.GONE
                    }
                    Glide.with(itemView.context)
                        .load(displayImage)
                        .placeholder(R.drawable.default_picture_square)
                        .into(helper.getView<ImageView>(R.id.iv_me_collection_picture))
                    helper.setText(R.id.tv_me_collection_name, collection.name)
                    helper.setText(
                        R.id.tv_me_collection_date,
                        DateUtils.formatDate(collection.shootAt)
                    )
                    // These calls run after the audio branch above; the delete icon stays hidden
                    // for audio items.
                    if (ConfigConstants.ENABLE_SEARCH_SPECIES) {
                        helper.setGone(R.id.iv_me_collection_more, true)
                        helper.setGone(R.id.iv_me_collection_delete, false)
                    } else {
                        helper.setGone(R.id.iv_me_collection_more, false)
                        helper.setGone(R.id.iv_me_collection_delete, propertyType != "AUDIO")
                    }

                    // These ids are what the host receives as the id argument of
                    // handleItemChildClickListener.
                    helper.addOnClickListener(
                        R.id.ll_me_collection_container,
                        R.id.iv_me_collection_more,
                        R.id.iv_me_collection_delete,
                        R.id.iv_me_sound_play
                    )
                }
                else -> {
                    // Do Nothing
                }
            }
        }

        /**
         * 获取图片的url的优先级为:
         * signatureImageUrl -> originalUrl -> ""
         */
        private fun getDisplayImage(simpleItem: SimpleItem): String {
            // Any properties JSON that has a data_type key yields "", so Glide shows the
            // placeholder. Unparseable properties fall through to the URL checks. For example,
            // {"data_type":"AUDIO"} gives "", while "x" uses signatureImageUrl when present.
            if (!simpleItem.properties.isNullOrEmpty()) {
                if (runCatching { JSONObject(simpleItem.properties.orEmpty()).has("data_type") }.getOrDefault(false)) {
                    return ""
                }
            }
            val itemImage = simpleItem.itemImage
            return if (itemImage?.signatureImageUrl.isNullOrEmpty()) {
                if (itemImage?.originalUrl.isNullOrEmpty()) {
                    ""
                } else {
                    itemImage.originalUrl
                }
            } else {
                itemImage.signatureImageUrl
            }
        }

        /**
         * Null properties are parsed as "{}" and give "". {"data_type":"AUDIO"} gives "AUDIO", and
         * unparseable text is logged in debug builds and also gives "".
         */
        private fun getPropertyType(simpleItem: SimpleItem): String {
            val propertyStr = simpleItem.properties ?: "{}"
            return try {
                JSONObject(propertyStr).run {
                    if (has("data_type")) {
                        getString("data_type")
                    } else {
                        ""
                    }
                }
            } catch (e: Exception) {
                if (AppContext.isDebugMode) LogUtils.e(Log.getStackTraceString(e))
                ""
            }
        }
    }
}
