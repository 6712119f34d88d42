/*
 * Gathers the app's A/B-test lookups into one singleton. Each function reads a variable under a
 * fixed key, through the abtest route requests or AbtestUtils, and turns it into a flag, a number,
 * a string or a screen to open. Synchronous getters call toResult() and turn missing values or
 * exceptions into fixed defaults. The to… navigation functions subscribe asynchronously and fall
 * back to memo and index strings from AppContext config when the test errors, and for most of them
 * also when it returns nothing. Two results are cached in private fields of the object, so later
 * calls reuse them for the life of the process.
 */
package com.zaldanor.data.abtest

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.abtesting.generatedAPI.kotlinAPI.config.AbtestingVariable
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.abtest.AbtestGetStringVariableRequest
import com.zaldanor.android.core.route.abtest.AbtestGetVariableDataRequest
import com.zaldanor.android.core.route.abtest.AbtestGetVariableRequest
import com.zaldanor.android.core.route.abtest.AbtestGetVariableTestIdRequest
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.core.route.retain.RetainOpenRequest
import com.zaldanor.android.core.route.snaptips.SnapTipsOpenRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import com.zaldanor.utils.ui.ViewUtils
import java.util.HashMap
import kotlin.random.Random

object AbTestUtil {


    const val onetime_buyloding_ab = "onetime_buyloding_ab"


    const val tag_conversion_page = "conversion_page"
    private var KEY_ENABLE_DETECTION_ENGINE = "layer_identify_process"

    //多引擎AB配
    private var engineHashMap: HashMap<String, String>? = null

    //后验问卷组AB配
    private const val USER_GROUPING_SURVEY_KEY = "layer_after_vippage_survey"
    const val COVERT_RETAIN_ANDROID = "covert_retain_android"

    //转化前退出
    const val PURCHASE_DETAIN_ANDROID = "purchase_detain_android"
    var SNAP_TIP_PAGE_ANDROID = "snap_tip_page_android"
    /**
     * Cached result of the enable_is_category lookup; it stays null until a lookup returns a
     * value, so a null answer is requested again on the next call.
     */
    private var enableIsCategory: Int? = null

    private const val KEY_CUSTOM_RATE_RATIO = "review_rate_key"

    private const val CMS_FACEBOOK_FORUM_KEY = "feature_switch_facebookforum"

    private const val DEFAULT_FACEBOOK_FORUM_URL = "https://community.example/groups/forum"

    /**
     * Thin wrapper over AbtestUtils; returns null when no variable exists for the key, and callers
     * treat that as "use the default".
     */
    private fun getABConfig(key: String): AbtestingVariable? {
        return AbtestUtils.getAbtestingVariable(key)
    }

    /**
     * 购买页 AB 测试
     */
    @get:JvmName("conversionPageId")
    val conversionPageId: Int
        get() {
            val abVariable = AbtestGetVariableRequest(tag_conversion_page).toResult()

            // Both null and 0 mean no usable page id, so the id is rebuilt by joining two config
            // strings and parsing them; a non-numeric config throws NumberFormatException out of
            // this getter.
            return if (abVariable == null || abVariable == 0) {
                return (AppContext.getConfig("BUI_DEFAULT_MEMO") + AppContext.getConfig("BUI_DEFAULT_MEMO_INDEX")).toInt()
            } else {
                abVariable
            }
        }

    /**
     * Java-style accessor that forwards to the property.
     */
    fun getConversionPageId(): Int = conversionPageId

    /**
     * 购买页 AB 测试
     */
    @get:JvmName("conversionPageGroup")
    val conversionPageGroup: String
        get() {
            // Returns an empty string, not null, when the test or its variableData is absent, so
            // callers can compare without null checks.
            val abConfig = getABConfig(tag_conversion_page) ?: return ""
            return try {
                val variableData = abConfig.variableData ?: return ""
                variableData
            } catch (e: Exception) {
                ""
            }
        }

    fun getConversionPageGroup(): String = conversionPageGroup

    /**
     * 问卷弹屏    abtesting
     */
    fun canQuestionnaireDialogShow(): Boolean {
        val key = "survey_questionnaire_rate"
        val abConfig = getABConfig(key)
        if (abConfig == null) {
            return false;
        } else {
            try {
                // The variable is read as a probability; for example "0.2" makes this return true
                // on about 20% of calls. Each call draws a new random number, so repeated calls
                // can disagree. A value that cannot be parsed yields false.
                val rate = abConfig.variable.toDouble()
                return Random.nextDouble() < rate
            } catch (e: Exception) {
            }
            return false
        }
    }

    /**
     * 采样id
     */
    fun getSampleId(): String? {
        val key = "sample_identify_uid"
        // Null here means no sampling config; the raw variable string is returned unchanged.
        val abConfig = getABConfig(key) ?: return null
        return try {
            abConfig.variable
        } catch (e: Exception) {
            null
        }
    }


    /**
     * 购买挽留 abtest
     */
    fun toPurchaseDetainPage(sku: String, pageFrom: String, pageType: String) {
        // The result arrives asynchronously. A null action or an error both lead to the configured
        // default page, so some detain page is attempted in every case.
        AbtestGetVariableRequest(PURCHASE_DETAIN_ANDROID).subscribe({ action ->
            if (action == null) {
                showDefaultPurchaseDetainPage(sku, pageFrom, pageType)
            } else {
                showPurchaseDetainPage(sku, action, pageFrom, pageType)
            }
        }, { showDefaultPurchaseDetainPage(sku, pageFrom, pageType) })
    }

    /**
     * 购买挽留 abtest
     */
    private fun showPurchaseDetainPage(sku: String, pageName: Int, pageFrom: String, pageType: String) {
        val detainId = pageName.toString()
        // Ids shorter than five digits open nothing. The digits before the last one form the memo,
        // and the last digit is shifted by 16 code points to form the class suffix: for id 12341,
        // memo is "1234" and '1' becomes 'A', giving Detain1234AActivity.
        if (detainId.length >= 5) {
            val memo = detainId.substring(0, detainId.length - 1)
            val index = detainId.last().inc().plus(15)
            val defaultMemo = AppContext.getConfig("PURCHASE_DETAIN_DEFAULT_MEMO")
            val defaultIndex =
                AppContext.getConfig("PURCHASE_DETAIN_DEFAULT_MEMO_INDEX").first()
            var clazz: Class<*>? = null
            try {
                // The activity is resolved by reflection from the id. If that class is missing,
                // the default memo and index from config are tried with the same +16 shift; if
                // that also fails, a toast names the default and nothing opens.
                clazz =
                    Class.forName("com.zaldanor.android.detain.memo$memo.activity.Detain$memo$index" + "Activity")
            } catch (e: Exception) {
                try {
                    clazz = Class.forName(
                        "com.zaldanor.android.detain.memo$defaultMemo.activity.Detain" + defaultMemo
                                + (defaultIndex + 16) + "Activity"
                    )
                } catch (e: Exception) {
                    ToastUtils.showLong("can't find $defaultMemo${defaultIndex}")
                    return
                }
            }
            val intent = Intent(AppContext.peekContext(), clazz)
            //需要商品的SKU
            intent.putExtra("arg_sku", sku)
            //来源
            intent.putExtra("arg_page_from", pageFrom)
            //转化页类型
            intent.putExtra("arg_page_type", pageType)

            //转化页memo id
            intent.putExtra("arg_detain_id", detainId)

            //转化页分组
            val group = AbtestGetVariableDataRequest(
                PURCHASE_DETAIN_ANDROID, detainId
            ).toResult()
            intent.putExtra("arg_group", group)

            //abtest id
            val testId = AbtestGetVariableTestIdRequest(
                PURCHASE_DETAIN_ANDROID,
                detainId
            ).toResult()
            intent.putExtra("arg_abtest_id", testId)

            val context = AppContext.peekContext()
            // An activity context can start the page directly; any other context needs
            // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start an activity from outside an
            // activity.
            if (context is AppCompatActivity) {
                context.startActivity(intent)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    private fun showDefaultPurchaseDetainPage(sku: String, pageFrom: String, pageType: String) {
        val defaultMemo = AppContext.getConfig("PURCHASE_DETAIN_DEFAULT_MEMO")
        val defaultIndex = AppContext.getConfig("PURCHASE_DETAIN_DEFAULT_MEMO_INDEX")
        try {
            // Config memo and index are joined and parsed as the page id, for example "1234" + "1"
            // gives 12341. A non-numeric config, or any exception thrown while opening the page,
            // is printed and swallowed.
            showPurchaseDetainPage(sku, (defaultMemo + defaultIndex).toInt(), pageFrom, pageType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun toSnapTipsPage(pageFrom: String?, targetView: View) {
        // Unlike the other flows, a null action opens nothing; only an error from the request
        // falls back to the default tips page.
        AbtestGetVariableRequest(SNAP_TIP_PAGE_ANDROID).subscribe({ action ->
            if (action != null) {
                val pageType = action.toInt()
                showSnapTipsPage(pageFrom, pageType, targetView)
            }
        }, { showDefaultSnapTipsPage(pageFrom, targetView) })
    }

    private fun showDefaultSnapTipsPage(pageFrom: String?, targetView: View) {
        val defaultMemo = AppContext.getConfig("SNAP_TIPS_DEFAULT_MEMO")
        val defaultIndex = AppContext.getConfig("SNAP_TIPS_DEFAULT_MEMO_INDEX")

        try {
            // Only a NumberFormatException from parsing the config is caught here, so other
            // exceptions thrown while opening the page still propagate.
            showSnapTipsPage(pageFrom, (defaultMemo + defaultIndex).toInt(), targetView)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    private fun showSnapTipsPage(pageFrom: String?, pageType: Int, targetView: View) {
        val sourceLocation = IntArray(2)
        targetView.getLocationOnScreen(sourceLocation)
        // The tips page is anchored at the centre of targetView in screen coordinates.
        var x = (sourceLocation[0] + targetView.width / 2)
        var y = (sourceLocation[1] + targetView.height / 2)
        // A centre at or near the screen's top-left edge usually means the view is not laid out or
        // is off screen, so a point 75dp from the right and 50dp from the bottom is used instead.
        if (x <= 10 || y <= 10) {
            x = (ViewUtils.getScreenWidth() - ViewUtils.dp2px(75F))
            y = (ViewUtils.getScreenHeight() - ViewUtils.dp2px(50F))
        }

        SnapTipsOpenRequest(pageType.toString(), pageFrom, -1, -1, "", x, y).post()
        // Records that tips were shown whether or not the page request succeeds, since post() is
        // fire-and-forget here.
        PersistData.set("key_has_shown_snap_tips", true);
        run {
            val bundle = Bundle()
            // The analytics event carries both the page type and its group data, so the variant
            // can be matched to the test afterwards.
            bundle.putString("name", pageType.toString())
            bundle.putString(
                "group",
                AbtestGetVariableDataRequest(SNAP_TIP_PAGE_ANDROID, pageType.toString()).toResult()
            )
            LogEventRequest("snap_tips_show", bundle).post()
        }
    }

    /**
     * 自定义评分比例 abtest，默认50
     */
    fun getCustomRateRatio(): Int {
        // A missing result gives 50 inside the try, and an exception gives null, which also
        // becomes 50, so callers always receive a number.
        val rate: Int? = try {
            val result = AbtestGetVariableRequest(KEY_CUSTOM_RATE_RATIO).toResult()
            result?.toInt() ?: 50
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        return rate ?: 50
    }

    /**
     * IS_CATEGORY 开关 abtest，结果缓存
     */
    fun enableIsCategory(): Boolean {
        if (enableIsCategory == null) {
            enableIsCategory = AbtestGetVariableRequest("enable_is_category").toResult()
        }
        // Only the value 1 enables the feature; null, 0 or any other value disable it.
        return enableIsCategory != null && enableIsCategory == 1
    }

    /**
     * 转化挽留页 abtest
     */
    fun toConvertRetain(
        sku: String, pageFrom: String?,
        pageType: String?, requestCode: Int
    ) {
        // Null and error both use the config default; otherwise the chosen variant number is
        // passed on as the route's page name.
        AbtestGetVariableRequest(COVERT_RETAIN_ANDROID).subscribe({ action ->
            if (action == null) {
                showDefaultConvertRetain(sku, pageFrom ?: "", pageType ?: "", requestCode)
            } else {
                showRetain(action.toString(), sku, pageFrom, pageType, requestCode)
            }
        }, { showDefaultConvertRetain(sku, pageFrom ?: "", pageType ?: "", requestCode) })
    }

    private fun showRetain(
        pageName: String,
        sku: String?,
        pageFrom: String?,
        pageType: String?,
        requestCode: Int
    ) {
        // Null strings are replaced with empty strings because the route request is built from
        // non-null arguments.
        RetainOpenRequest(pageName, requestCode, sku ?: "", pageFrom ?: "", pageType ?: "").post()
    }

    private fun showDefaultConvertRetain(
        sku: String, pageFrom: String,
        pageType: String,
        requestCode: Int
    ) {
        val defaultMemo = AppContext.getConfig("CONVERT_RETAIN_DEFAULT_MEMO")
        val defaultIndex = AppContext.getConfig("CONVERT_RETAIN_DEFAULT_MEMO_INDEX")
        try {
            // The memo and index strings are concatenated without parsing, so a bad config is not
            // rejected here; the catch only covers failures while building or posting the request.
            showRetain(
                defaultMemo + defaultIndex,
                sku,
                pageFrom, pageType,
                requestCode
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @get:JvmName("engineAbInDet")
    val isEngineAbInDet: Boolean
        /**
         * 识别流程层 abtest，值为 110088 时关闭
         */
        get() {
            // Detection stays on by default: null, any value other than 110088, and an exception
            // all yield true.
            val rate: Boolean? = try {
                val result = AbtestGetVariableRequest(KEY_ENABLE_DETECTION_ENGINE).toResult()
                result == null || result != 110088
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
                null
            }
            return rate ?: true
        }

    /**
     * Java-style accessor that forwards to the property.
     */
    fun isEngineAbInDet(): Boolean = isEngineAbInDet

    /**
     * 多引擎 AB 配置，非空时使用缓存
     */
    fun getEngineAbMap(): HashMap<String, String> {
        // The cached map is reused only when it is non-empty, so an empty result is fetched again
        // on every call.
        if (!engineHashMap.isNullOrEmpty()) {
            return engineHashMap!!
        }
        // The boolean argument is passed straight to AbtestUtils, and all engine tests under the
        // given prefix are gathered into one map.
        var map = AbtestUtils.getAllEngineAbMap("engine-abtesting-", true)
        engineHashMap = map
        return map
    }

    /**
     * 后验问卷AB测试
     * 结果为字符串
     */
    fun enableUserGroupingSurvey(): Boolean {
        val result = AbtestGetStringVariableRequest(USER_GROUPING_SURVEY_KEY).toResult()
        // The survey is enabled only when the string variable matches this literal exactly; null
        // or any other value disables it.
        return result == "cfa9b50a"
    }


    private val KEY_ENABLE_BIRDING_CAMERA_SURVEY = "feature_switch_birdingcamerasurvey"

    fun enableBirdingCameraSurvey(): Boolean {
        val abVariable: Int? = try {
            AbtestGetVariableRequest(KEY_ENABLE_BIRDING_CAMERA_SURVEY).toResult()
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        val withVideo: Boolean
        // No variable at all means a 50/50 coin flip, and 0 means always off. Any other value
        // looks up a percentage in the variant's data: with data "30", nextInt(100) falls in
        // 0..99, so about 30% of calls return true. Missing or unparsable data counts as 50.
        if (abVariable != null) {
            if (abVariable == 0) {
                withVideo = false
            } else {
                val rate: Int? = try {
                    AbtestGetVariableDataRequest(
                        KEY_ENABLE_BIRDING_CAMERA_SURVEY,
                        abVariable.toString()
                    ).toResult()?.toInt()
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                    null
                }
                val intRandom = Random.nextInt(100)
                val rateInt = rate ?: 50
                withVideo = intRandom < rateInt
            }
        } else {
            withVideo = Random.nextBoolean()
        }
        return withVideo
    }

    private const val KEY_ENABLE_CMS_HEAT_MAP: String = "feature_switch_heatmap"

    private const val KEY_ENABLE_HOME_LIKELY_BIRD = "feature_switch_homenearby"

    private const val KEY_ENABLE_CMS_ENHANCE_IMAGE_ITEM = "layer_identify_result"

    /**
     * The same layer key backs several features, which differ only in the variant value each one
     * compares against.
     */
    private const val KEY_ENABLE_NAME_CARD_LABELS = "layer_identify_result"

    /**
     * 附近鸟
     */
    fun enableHomeLikelyBird(): Boolean {
        val rate: Boolean? = try {
            val result = AbtestGetVariableRequest(KEY_ENABLE_HOME_LIKELY_BIRD).toResult()
            // Null counts as enabled and only 0 disables it; an exception during the lookup yields
            // false.
            result == null || result != 0
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        return rate ?: false
    }

    /**
     * 热图
     */
    fun enableCmsHeatMap(): Boolean {
        val rate: Boolean? = try {
            val result = AbtestGetVariableRequest(KEY_ENABLE_CMS_HEAT_MAP).toResult()
            // Same rule as the nearby-bird switch: null or non-zero enables, an exception
            // disables.
            result == null || result != 0
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        return rate ?: false
    }

    /**
     * 名片展示的小标签AB测试
     */
    fun enableNameCardLabels(): Boolean {
        val rate: Boolean? = try {
            val result = AbtestGetVariableRequest(KEY_ENABLE_NAME_CARD_LABELS).toResult()
            // Enabled only for the single variant value 110145; any other variant of the shared
            // layer disables it.
            result != null && result == 110145
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        return rate ?: false
    }

    /**
     * 年度周期AB测试
     */
    private const val KEY_ENABLE_ANNUAL_CYCLE_ITEM = "layer_identify_result"

    fun enableAnnualCycleItem(isActive: Boolean): Boolean {
        val rate: Boolean? = try {
            // The second argument is 1 when isActive is true and 2 otherwise. The feature is on
            // only when the returned variable parses to 110160; a non-numeric variable throws, and
            // the exception path returns false.
            var abConfig = AbtestUtils.getAbtestingVariable(
                KEY_ENABLE_ANNUAL_CYCLE_ITEM,
                if (isActive) 1 else 2
            )
            val variable = abConfig?.variable
            abConfig != null && variable != null && variable.toInt() == 110160
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        return rate ?: false
    }

    /**
     * 图片增强展示AB测试
     */
    fun enableCmsEnhanceImageItem(isActive: Boolean): Boolean {
        val rate: Boolean? = try {
            // Same lookup as the annual-cycle item but matching 110175, so the two features never
            // turn on for the same variant.
            var abConfig = AbtestUtils.getAbtestingVariable(
                KEY_ENABLE_CMS_ENHANCE_IMAGE_ITEM,
                if (isActive) 1 else 2
            )
            val variable = abConfig?.variable
            abConfig != null && variable != null && variable.toInt() == 110175
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        return rate ?: false
    }

    /**
     * Facebook 论坛卡片
     */
    fun enableCmsFaceForumCard(): Boolean {
        val rate: Boolean? = try {
            val result = AbtestGetVariableRequest(CMS_FACEBOOK_FORUM_KEY).toResult()
            // Only the value 1 turns the forum card on.
            result != null && result == 1
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        return rate ?: false
    }


    fun getCmsFacebookForumUrl(): String? {
        var url: String? = null
        try {
            // The variant code picks which data string holds the URL; any Throwable is ignored so
            // the default below still applies.
            val code = AbtestGetVariableRequest(CMS_FACEBOOK_FORUM_KEY).toResult()
            url = AbtestGetVariableDataRequest(CMS_FACEBOOK_FORUM_KEY, code.toString()).toResult()
        } catch (ignored: Throwable) {
        }
        // An empty or failed lookup falls back to the built-in URL, so the result is never null in
        // practice despite the nullable return type.
        if (url.isNullOrEmpty()) {
            url = DEFAULT_FACEBOOK_FORUM_URL
        }
        return url
    }

    /**
     * 购买 loading AB测试，值为 110347 时开启
     */
    fun enableBuyLoadingAb(): Boolean {
        val rate: Boolean? = try {
            val result = AbtestGetVariableRequest(onetime_buyloding_ab).toResult()
            // Enabled only when the variable equals 110347; null, other values and exceptions all
            // return false.
            result != null && result == 110347
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        }
        return rate ?: false
    }
}
