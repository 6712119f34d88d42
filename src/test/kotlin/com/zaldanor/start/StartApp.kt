package com.zaldanor.start

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.withTranslation
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import com.zaldanor.TestBackend
import com.zaldanor.android.talralia.splash.vm.main.SplashViewModel
import com.zaldanor.await
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The app's start command (tools/start.sh): runs the app as its host would, under Robolectric, from
 * the manifest's MAIN/LAUNCHER activity, with the backend stand-in on this machine, through the
 * steps of the property start.steps ("step;step;..."). After the start and after each step it
 * prints the shown views of the activity in front and of its dialogs, a new toast's text, and writes
 * target/start/step-N.png.
 *
 * Steps: click:<id-name>, click-text:<text> (each taps the nearest view from there up that takes taps), type:<id-name>=<text>, back, wait, wait:<ms>, and
 * scroll:<id-name> (two thirds of its height down), click-link:<text> (a link inside a text), and
 * allow / deny, the answer to the permission
 * that the screen in front asked for last.
 * Options, as lines of start.steps before the steps: `--activity <class>` starts that activity
 * instead, and `--extra <key>=<value>` puts a string extra into its intent (`<a>/<key>` puts it into
 * the bundle extra a); `--guest` first signs in a new guest, as the splash screen does.
 * `-D<name>=<value>` sets a property of the device stand-ins: camera.image (the
 * picture the camera takes), microphone.wav (what the microphone hears), album.image (the picture
 * the user picks from the album; the picker is cancelled without it).
 *
 * Left out of the normal test run (pom.xml); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen
class StartApp {
    companion object {
        /** Before the app starts, so that its HOST is the stand-in's. */
        @BeforeClass
        @JvmStatic
        fun startTheBackend() {
            if (System.getProperty("start.steps") != null) TestBackend.start()
        }
    }

    private fun signInAsGuest() {
        val loginInfo = AppViewModel.getInstance().updateLoginInfo(LoginType.GUEST, "", null)
        val data = SplashViewModel().initializeApp(loginInfo).await().data!!
        AppViewModel.getInstance().updateUserAndToken(data.user, data.accessToken, data.userAdditionalData)
        AppViewModel.getInstance().updateUserVipInfo(SplashViewModel().getVipCard().await().data!!.vipInfo)
    }

    /** An activity of the back stack, with the start request that opened it. */
    private class Screen(val controller: ActivityController<out Activity>, val request: IntentForResult?) {
        val activity: Activity get() = controller.get()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Screen>()
    private val front: Activity get() = stack.last().activity
    private var lastToast: Toast? = null

    @Test
    fun start() {
        val args = System.getProperty("start.steps")?.split("\n")
        assumeTrue("start.steps is not set", args != null)
        TestBackend.start()
        // A phone's clock reads the present; Robolectric's starts in 1970.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        var activity: String? = null
        val extras = mutableListOf<String>()
        val steps = mutableListOf<String>()
        val arg = args!!.iterator()
        while (arg.hasNext()) when (val next = arg.next()) {
            "--activity" -> activity = arg.next()
            "--extra" -> extras += arg.next()
            "--guest" -> signInAsGuest()
            else -> if (next.startsWith("-D")) next.substring(2).split("=", limit = 2).let { System.setProperty(it[0], it[1]) } else steps += next.split(";").filter { it.isNotBlank() }
        }

        open(launchIntent(activity, extras), null)
        settle()
        show(0, "start")
        steps.forEachIndexed { i, step ->
            if (stack.isEmpty()) return
            run(step.trim())
            settle()
            show(i + 1, step.trim())
        }
    }

    private fun launchIntent(activity: String?, extras: List<String>): Intent {
        val intent = if (activity != null) Intent().setClassName(app, activity)
        else app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: throw AssertionError("The manifest has no MAIN/LAUNCHER activity: give one with --activity <class>")
        for (extra in extras) {
            val (key, value) = extra.split("=", limit = 2)
            val path = key.split("/", limit = 2)
            if (path.size == 1) intent.putExtra(key, value)
            else intent.putExtra(path[0], (intent.getBundleExtra(path[0]) ?: Bundle()).apply { putString(path[1], value) })
        }
        return intent
    }

    private fun run(step: String) {
        val name = step.substringBefore(":")
        val value = step.substringAfter(":", "")
        when {
            step == "back" -> {
                // A dialog in front takes the back press, as on a device.
                val top = windows().last()
                val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window?.decorView === top }
                @Suppress("DEPRECATION")
                if (dialog != null) dialog.onBackPressed() else front.onBackPressed()
            }
            step == "wait" -> pass(2000, quiet = true)
            name == "wait" -> pass(value.toLong(), quiet = false)
            name == "click" -> tap(find(value))
            name == "click-text" -> {
                val texts = views().filterIsInstance<TextView>()
                tap(texts.firstOrNull { it.text.toString() == value } ?: texts.firstOrNull { it.text.contains(value) }
                    ?: throw AssertionError("No shown view of the window in front has the text \"$value\""))
            }
            // A tap on a link inside a text (a ClickableSpan over those words).
            name == "click-link" -> {
                val view = views().filterIsInstance<TextView>().firstOrNull { it.text.contains(value) && it.text is android.text.Spanned }
                    ?: throw AssertionError("No shown text has a link \"$value\"")
                val text = view.text as android.text.Spanned
                text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java)
                    .firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)).contains(value) }
                    ?.onClick(view) ?: throw AssertionError("\"$value\" is no link")
            }
            name == "type" -> (find(value.substringBefore("=")) as TextView).apply { requestFocus() }.text = value.substringAfter("=")
            // A swipe up: the list or scroll view shows its next screenful.
            name == "scroll" -> find(value).let { it.scrollBy(0, it.height * 2 / 3) }
            // The system's permission question, answered as a user would.
            step == "allow" || step == "deny" -> {
                val asked = shadowOf(front).lastRequestedPermission ?: throw AssertionError("No permission was asked for")
                println("(answer to ${asked.requestedPermissions.joinToString()}: $step)")
                // The system's question covered the screen: it was paused, and resumes after the answer.
                stack.last().controller.pause()
                if (step == "allow") shadowOf(app).grantPermissions(*asked.requestedPermissions)
                // Refused for the first time: the app may explain before it asks again.
                else asked.requestedPermissions.forEach { shadowOf(front.packageManager).setShouldShowRequestPermissionRationale(it, true) }
                front.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) {
                    if (step == "allow") android.content.pm.PackageManager.PERMISSION_GRANTED else android.content.pm.PackageManager.PERMISSION_DENIED
                })
                stack.last().controller.resume()
            }
            else -> throw AssertionError("Unknown step: $step")
        }
    }

    /** A tap on [view] reaches the nearest view from it up that takes taps, as on a phone, or nothing. */
    private fun tap(view: View) {
        val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> }
            ?: return println("(the tap reached nothing: neither ${idName(view) ?: view.javaClass.simpleName} nor a view that holds it takes taps)")
        // A row of a list (a pop-up menu's item) is tapped through its list.
        val list = target.parent as? AdapterView<*>
        if (list != null) list.getPositionForView(target).let { list.performItemClick(target, it, list.getItemIdAtPosition(it)) }
        else shadowOf(target).checkedPerformClick()
    }

    /** Idles the main looper, follows the activities started meanwhile and closes the finished ones. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        while (stack.isNotEmpty()) {
            // The shadow hands out the latest start first.
            val started = generateSequence { shadowOf(front).nextStartedActivityForResult }.toList().asReversed()
            val finished = stack.lastOrNull { it.activity.isFinishing }
            when {
                started.isNotEmpty() -> started.forEach { open(it.intent, it) }
                finished != null -> close(finished)
                else -> return
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(intent: Intent, request: IntentForResult?) {
        // The album's picker: the user picks album.image.
        if (request != null && intent.action in listOf(android.provider.MediaStore.ACTION_PICK_IMAGES, Intent.ACTION_GET_CONTENT)) {
            val picked = System.getProperty("album.image")?.let { Intent().setData(android.net.Uri.fromFile(File(it))) }
            return shadowOf(front).receiveResult(intent, if (picked != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, picked)
        }
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        val cls = name?.let { runCatching { Class.forName(it).asSubclass(Activity::class.java) }.getOrNull() }
            ?: return println("(not followed: $intent)")
        val previous = stack.lastOrNull()
        previous?.controller?.pause()
        stack += Screen(Robolectric.buildActivity(cls, intent).setup(), request)
        previous?.controller?.stop()
    }

    private fun close(screen: Screen) {
        val wasFront = screen === stack.last()
        stack.remove(screen)
        if (wasFront) {
            screen.controller.pause()
            stack.lastOrNull()?.let { previous ->
                previous.controller.restart()
                val request = screen.request
                if (request != null && request.requestCode >= 0) {
                    val result = shadowOf(screen.activity)
                    shadowOf(previous.activity).receiveResult(request.intent, result.resultCode, result.resultIntent)
                }
                previous.controller.resume()
            }
            screen.controller.stop()
        }
        screen.controller.destroy()
    }

    /**
     * Runs the main looper and its clock on for [ms] while background calls post their answers;
     * [quiet] ends it early once nothing has been due on the looper for 300 ms.
     */
    private fun pass(ms: Long, quiet: Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        var passed = 0L
        var still = 0L
        while (passed < ms && !(quiet && still >= 300)) {
            still = if (looper.isIdle && looper.nextScheduledTaskTime == Duration.ZERO) still + 20 else 0
            looper.idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            passed += 20
        }
    }

    /** The shown windows of the activity in front, bottom first: its own, its dialogs' and pop-ups'. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter {
        it.isShown && (it === front.window.decorView || activityOf(it.context) === front)
    }.sortedBy { (it.layoutParams as? android.view.WindowManager.LayoutParams)?.type ?: 0 } // z-order: the window type first

    private fun activityOf(context: Context): Activity? =
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as Activity?

    /** The shown views of the window in front, which takes the touches (a dialog keeps them from the screen). */
    private fun views(): Sequence<View> = shown(windows().last())

    private fun shown(view: View): Sequence<View> =
        if (view.visibility != View.VISIBLE) emptySequence()
        else sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap { shown(it) } ?: emptySequence())

    private fun find(idName: String): View =
        views().firstOrNull { idName(it) == idName } ?: throw AssertionError("No shown view of the window in front has the id $idName")

    /** The id's entry name; ids made at run time (no package byte) have none. */
    private fun idName(view: View): String? =
        if (view.id == View.NO_ID || view.id ushr 24 == 0) null
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun show(n: Int, step: String) {
        if (stack.isEmpty()) return println("== step $n: $step -> the app has finished")
        println("== step $n: $step -> ${front.javaClass.simpleName}")
        windows().forEach { print(it, 0) }
        ShadowToast.getLatestToast()?.takeIf { it !== lastToast }?.let {
            lastToast = it
            println("toast: \"${ShadowToast.getTextOfLatestToast()}\"")
        }
        val file = File("target/start/step-$n.png").apply { parentFile.mkdirs() }
        file.outputStream().use { screenshot().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = idName(view)?.let { " #$it" } ?: ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName.ifEmpty { view.javaClass.name } + id + text)
        (view as? ViewGroup)?.children?.forEach { print(it, depth + 1) }
    }

    /** The activity in front, with its dialogs and pop-ups drawn over it where their gravity puts them. */
    private fun screenshot(): Bitmap {
        val bitmap = front.window.decorView.drawToBitmap()
        val canvas = Canvas(bitmap)
        for (window in windows().filter { it !== front.window.decorView }) {
            val params = window.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawARGB((params.dimAmount * 255).toInt(), 0, 0, 0)
            }
            val at = Rect()
            Gravity.apply(params.gravity, window.width, window.height, Rect(0, 0, bitmap.width, bitmap.height), params.x, params.y, at)
            canvas.withTranslation(at.left.toFloat(), at.top.toFloat()) { window.draw(this) }
        }
        return bitmap
    }
}
