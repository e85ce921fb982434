package com.dorvonor.start

import android.app.Activity
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepFragment
import androidx.navigation.fragment.NavHostFragment
import com.dorvonor.app.R
import com.dorvonor.stubserver.StubServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowViewRootImpl
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's side of the start under Robolectric: the stand-in server on this machine, the keys of
 * the remote control, and what the screen shows. It reads the program's views; it changes nothing.
 */
object Screen {

    /** Starts the stand-in back-end and push server and points the program at them. */
    fun startServer(): StubServer {
        val server = StubServer.start(0)
        System.setProperty("dorvonor.base.url", server.baseUrl())
        System.setProperty("dorvonor.socket.url", server.socketUrl())
        return server
    }

    /**
     * The device is a TV: its UiModeManager says so, as the configuration's qualifiers do, and it is
     * driven by keys, not touch, so views take focus as on a TV.
     */
    fun beTelevision(context: Context) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false)
        val modes = context.getSystemService(UiModeManager::class.java)
        shadowOf(modes).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
    }

    /** Lets the main looper and the background work run until the screen stays the same for a while. */
    fun settle(activity: Activity, maxMillis: Long = 20_000, quietMillis: Long = 1_500) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + maxMillis
        var last = ""
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            focusTopWindow(activity)
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            // A running clock (a player's "00:00:02 / 00:10:00") alone does not keep the screen busy.
            val now = describe(activity).replace(Regex("\\d{1,2}(:\\d{2}){1,2}"), "#")
            if (now != last) {
                last = now
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince >= quietMillis) {
                return
            }
        }
    }

    /** Delivers one key (a KeyEvent name without KEYCODE_, e.g. DPAD_DOWN) to the window on top. */
    fun press(activity: Activity, name: String) {
        val code = KeyEvent.keyCodeFromString("KEYCODE_$name")
        require(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $name" }
        // Through the window's ViewRootImpl, as the host's input does: the activity or dialog sees
        // the key first, then the window moves focus for the D-pad keys nobody consumed.
        focusTopWindow(activity)
        val window = topDialog(activity)?.window ?: activity.window
        val now = SystemClock.uptimeMillis()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            window.decorView.viewRootImpl.dispatchInputEvent(KeyEvent(now, now, action, code, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The window on top (the dialog if one shows, else the activity's) has the window focus. */
    fun focusTopWindow(activity: Activity) {
        val top = topDialog(activity)?.window ?: activity.window
        for (window in listOf(activity.window) + ShadowDialog.getShownDialogs().mapNotNull { it.window }) {
            val root = window.decorView.viewRootImpl ?: continue
            if (window.decorView.hasWindowFocus() != (window == top)) {
                Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(window == top)
            }
        }
    }

    fun topDialog(activity: Activity): Dialog? {
        val fromFragments = (activity as? FragmentActivity)?.supportFragmentManager?.let { dialogs(it.fragments) }
        return fromFragments?.lastOrNull { it.isShowing }
            ?: ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
    }

    private fun dialogs(fragments: List<Fragment>): List<Dialog> = fragments.flatMap { fragment ->
        listOfNotNull((fragment as? DialogFragment)?.dialog) + dialogs(fragment.childFragmentManager.fragments)
    }

    /** The current navigation destination of the program's nav host, by its id name. */
    fun destination(activity: Activity): String? {
        val host = (activity as? FragmentActivity)?.supportFragmentManager
            ?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment ?: return null
        val id = host.navController.currentDestination?.id ?: return null
        return activity.resources.getResourceEntryName(id)
    }

    /** Visible texts of a window in reading order (top to bottom, left to right). */
    fun texts(root: View): List<String> {
        val found = mutableListOf<Triple<Int, Int, String>>()
        fun walk(view: View) {
            if (!view.isShown || view.width == 0 || view.height == 0) return
            val rect = Rect()
            if (!view.getGlobalVisibleRect(rect)) return
            if (view is TextView && view.text.isNotBlank()) found += Triple(rect.top, rect.left, view.text.toString().replace('\n', ' '))
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return found.sortedWith(compareBy({ it.first / 20 }, { it.second })).map { it.third }
    }

    fun name(view: View): String {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString() ?: (view as? ViewGroup)?.let { texts(it).firstOrNull() }
        return listOfNotNull(view.javaClass.simpleName, id?.let { "#$it" }, text?.let { "\"$it\"" }).joinToString(" ")
    }

    /** What the screen shows, as text: destination (or the activity), texts, focus and the dialog or guided step on top. */
    fun describe(activity: Activity): String {
        val dialog = topDialog(activity)
        val focus = (dialog?.window ?: activity.window).decorView.findFocus()?.let { name(it) } ?: "none"
        return buildString {
            appendLine(destination(activity)?.let { "destination: $it" } ?: "activity: ${activity.javaClass.name}")
            appendLine("screen: " + texts(activity.window.decorView).joinToString(" | "))
            if (dialog != null) appendLine("dialog: " + texts(dialog.window!!.decorView).joinToString(" | "))
            // The older version's guided steps (leanback's GuidedStepFragment) stand on top within the activity's window.
            @Suppress("DEPRECATION")
            GuidedStepFragment.getCurrentGuidedStepFragment(activity.fragmentManager)?.view
                ?.let { appendLine("guided step: " + texts(it).joinToString(" | ")) }
            appendLine("focus: $focus")
        }
    }

    /** Writes a PNG of the activity's window (and the dialog on top) where the graphics can draw it. */
    fun picture(activity: Activity, file: File): Boolean = runCatching {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        topDialog(activity)?.window?.decorView?.let { view ->
            canvas.save()
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.isSuccess
}
