/*
 * Handles a route request to open a conversion page by turning the request's page name into an
 * activity class name and loading that class by reflection. If the class is missing, the handler
 * falls back to a default page chosen from config keys. The keys are picked by VIP history, an A/B
 * tag and the language, and the router is told which default was used. The page source, page type,
 * extra parameter and group go into the intent extras. The activity is started for a result when
 * the current context is an AppCompatActivity, and in a new task otherwise.
 */
package com.zaldanor.android.guide.route

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.Router
import com.zaldanor.android.core.route.abtest.AbtestGetTagMapRequest
import com.zaldanor.android.core.route.guide.ConvertPageOpenExtraRequest
import com.zaldanor.android.core.route.guide.GetLanguageCodeRequest
import com.zaldanor.android.core.route.guide.IsVipInHistoryRequest
import com.zaldanor.android.core.route.guide.UrlGuide
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.utils.stability.LogUtils
import org.json.JSONObject

class ConvertPageOpenWithExtraHandler : RouteHandler<String> {
    override fun getUrl() = UrlGuide.URL_OPEN_CONVERT_PAGE_WITH_EXTRA

    override fun post(request: RouteRequest<String>) {
        // Names shorter than 5 characters are ignored. The last character, shifted up by 16,
        // becomes the index and the rest becomes the memo. For example, "510791" gives memo
        // "51079" and index 'A' ('1' + 16), which looks up Vip51079AActivity in package
        // memo51079.activity.
        if (request is ConvertPageOpenExtraRequest) {
            val pageName = request.pageName ?: return
            val pageFrom = request.pageFrom ?: return
            val extraParam = request.extraParam
            val group = request.gloup ?: ""
            if (pageName.length < 5) return
            val pageIndex = (pageName.last() + 16).toString()
            val pageMemo = pageName.substring(0, pageName.length - 1)
            openActivity(
                request.id,
                pageMemo,
                pageIndex,
                pageFrom,
                request.pageType,
                request.requestCode,
                group,
                extraParam
            )
        }
    }

    private fun openActivity(requestId:String,pageMemo: String, pageIndex: String, pageFrom: String, pageType: Int, requestCode: Int,gloup:String,extraParam:String?) {
        var vipActivityClass: Class<*>;
        var needRealGroup = true
        var realPageType = pageType
        // If no class matches the request's memo and index, the default page from
        // getDefaultPageMemo is used, and realPageType and the group change with it.
        try {
            vipActivityClass =
                Class.forName("com.zaldanor.android.guide.memo$pageMemo.activity.Vip${pageMemo}${pageIndex}Activity")
        } catch (e: Exception) {
            //没有这个页面就用默认页面
            val (defaultPageMemo, defaultPageMemoIndex) = getDefaultPageMemo()
            // Both halves of the default pair are required; if either is empty, an exception names
            // the config keys.
            if (defaultPageMemo.isEmpty() || defaultPageMemoIndex.isEmpty()) {
                throw Exception("BUI_DEFAULT_MEMO,BUI_DEFAULT_MEMO_INDEX,BUI_DEFAULT_MEMO_NOT_ENGLISH,BUI_DEFAULT_MEMO_NOT_ENGLISH_INDEX must be set in config file")
            }
            // The default page type is memo and index read as one number, for example "51079" +
            // "1" = 510791; a pair that is not all digits throws here.
            realPageType = (defaultPageMemo + defaultPageMemoIndex).toInt()
            // Only the first character of the default index is used, shifted by 16 the same way as
            // in post.
            val abIndex = defaultPageMemoIndex.first()
            try {
                // The response goes out before the class lookup, so if the lookup then fails, the
                // method returns with the response already sent and no page opened.
                Router.onResponse(requestId, defaultPageMemo+abIndex)
                vipActivityClass =
                    Class.forName("com.zaldanor.android.guide.memo$defaultPageMemo.activity.Vip${defaultPageMemo}${(abIndex+16)}Activity")
            } catch (e: Exception) {
               return
            }
            // A default page gets the group "default_page" instead of the group parsed from the
            // request.
            needRealGroup = false
        }
        val intent = Intent(AppContext.peekContext(), vipActivityClass)
        intent.putExtras(
            bundleOf(
                ARG_PAGE_FROM to pageFrom,
                ARG_PAGE_TYPE to realPageType,
                ARG_PAGE_EXTRA_PARAM to extraParam,
                ARG_PAGE_GROUP to if (needRealGroup) getRealGroup(gloup) else "default_page"
            )
        )
        intent.putExtra("REQUEST_ID",requestId)
        // requestCode applies only inside an AppCompatActivity. From any other context it is
        // unused, and FLAG_ACTIVITY_NEW_TASK is added because Android requires it to start an
        // activity from outside an activity.
        val context = AppContext.peekContext()
        if (context is AppCompatActivity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    /**
     * Returns the "group" field when gloup parses as a JSON object. For any other input, including
     * the empty string used when the request had no group, the input comes back unchanged, and the
     * stack trace is logged only in debug mode.
     */
    private fun getRealGroup(gloup:String):String{
        val realGroup = try {
            JSONObject(gloup).getString("group")
        }catch (e:Exception){
            if(AppContext.isDebugMode()){
                LogUtils.e(Log.getStackTraceString(e))
            }
            return gloup
        }
        return realGroup
    }
    /**
     * Picks config keys in priority order. Users with VIP history come first, then new users (tag
     * is_new_user equal to "true") by language, then everyone else by English or not. If either
     * half of the chosen pair is empty, the general English or non-English pair is returned
     * instead, which may itself be empty and then fails in openActivity.
     */
    private fun getDefaultPageMemo(): Pair<String, String> {
        @Suppress("UNCHECKED_CAST")
        val tagMap= AbtestGetTagMapRequest().toResult() as Map<String,String>
        val isNewUser = tagMap["is_new_user"] == "true"
        val languageCode = GetLanguageCodeRequest().toResult()
        val (defaultPageMemo: String, defaultPageMemoIndex: String) = if(IsVipInHistoryRequest().toResult() == true){
            AppContext.getConfig("BUI_DEFAULT_MEMO_VIP_IN_HISTORY") to AppContext.getConfig("BUI_DEFAULT_MEMO_VIP_IN_HISTORY_INDEX")
        }else if (isNewUser) {
            when (languageCode) {
                LanguageCode.English.name -> {
                    AppContext.getConfig("BUI_DEFAULT_MEMO_NEW_USER_ENGLISH") to AppContext.getConfig(
                        "BUI_DEFAULT_MEMO_NEW_USER_ENGLISH_INDEX"
                    )
                }
                LanguageCode.German.name -> {
                    AppContext.getConfig("BUI_DEFAULT_MEMO_NEW_USER_GERMAN") to AppContext.getConfig(
                        "BUI_DEFAULT_MEMO_NEW_USER_GERMAN_INDEX"
                    )
                }
                LanguageCode.French.name -> {
                    AppContext.getConfig("BUI_DEFAULT_MEMO_NEW_USER_FRENCH") to AppContext.getConfig(
                        "BUI_DEFAULT_MEMO_NEW_USER_FRENCH_INDEX"
                    )
                }
                LanguageCode.Japanese.name -> {
                    AppContext.getConfig("BUI_DEFAULT_MEMO_NEW_USER_JAPANESE") to AppContext.getConfig(
                        "BUI_DEFAULT_MEMO_NEW_USER_JAPANESE_INDEX"
                    )
                }
                else -> {
                    AppContext.getConfig("BUI_DEFAULT_MEMO_NEW_USER_OTHER") to AppContext.getConfig(
                        "BUI_DEFAULT_MEMO_NEW_USER_OTHER_INDEX"
                    )
                }
            }
        } else {
            if (languageCode == LanguageCode.English.name) {
                AppContext.getConfig("BUI_DEFAULT_MEMO") to AppContext.getConfig("BUI_DEFAULT_MEMO_INDEX")
            } else {
                AppContext.getConfig("BUI_DEFAULT_MEMO_NOT_ENGLISH") to  AppContext.getConfig("BUI_DEFAULT_MEMO_NOT_ENGLISH_INDEX")
            }

        }
        if (defaultPageMemo.isEmpty() || defaultPageMemoIndex.isEmpty()) {
            //未配置对应页面时使用默认页面
            return if (languageCode == LanguageCode.English.name) {
                AppContext.getConfig("BUI_DEFAULT_MEMO") to AppContext.getConfig("BUI_DEFAULT_MEMO_INDEX")
            } else {
                AppContext.getConfig("BUI_DEFAULT_MEMO_NOT_ENGLISH") to  AppContext.getConfig("BUI_DEFAULT_MEMO_NOT_ENGLISH_INDEX")
            }
        }
        return defaultPageMemo to defaultPageMemoIndex
    }

    companion object {
        const val ARG_PAGE_FROM = "arg_page_from"
        const val ARG_PAGE_TYPE = "arg_page_type"
        const val ARG_PAGE_EXTRA_PARAM = "arg_page_extra_param"
        const val ARG_PAGE_GROUP = "arg_page_group"
        /**
         * This key matches the literal that openActivity passes to putExtra.
         */
        const val REQUEST_ID = "REQUEST_ID"

    }
}
