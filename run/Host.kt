// The host's part, as Android's would do it, for the start command and the tests: lets the main
// looper and background work run, follows started activities, taps Compose texts as a finger would,
// and reads what a screen shows.
package com.bravevo.run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextLayoutResult
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

object Host {
    private val composeRoots = mutableListOf<ViewRootForTest>()

    init {
        ViewRootForTest.onViewCreatedCallback = { composeRoots.add(it) }
    }

    /** Runs the main looper for about a second of real time, so that IO work and its replies land. */
    fun settle(rounds: Int = 40) {
        repeat(rounds) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Starts an activity as Android would, then the ones it starts in turn; returns the one in front.
     * Compose windows of earlier screens are forgotten. */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity {
        composeRoots.clear()
        ShadowChoreographer.setPaused(false)
        var next: Intent? = intent
        var activity: Activity? = null
        while (next != null) {
            val activityClass = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(activityClass, next).setup().get()
            settle()
            next = shadowOf(activity).nextStartedActivity
        }
        return activity!!
    }

    /**
     * Clicks the Compose element that shows this text, or the one holding it, in whichever window it
     * is. From then on frames wait for the clock, so that an open popup's endless position polling
     * does not keep the looper busy.
     */
    fun tap(text: String) {
        ShadowChoreographer.setPaused(true)
        var node: SemanticsNode? = locate(text).second
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Whether the Compose element that shows this text, or the one holding it, is selected. */
    fun selected(text: String): Boolean {
        var node: SemanticsNode? = locate(text).second
        while (node != null) {
            node.config.getOrNull(SemanticsProperties.Selected)?.let { return it }
            node = node.parent
        }
        return false
    }

    /** The colour, as an Android colour int, that the Compose text showing this text is drawn in. */
    fun textColor(text: String): Int {
        val results = mutableListOf<TextLayoutResult>()
        locate(text).second.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(results)
        return results.first().layoutInput.style.color.toArgb()
    }

    private fun locate(text: String): Pair<ViewRootForTest, SemanticsNode> {
        for (root in composeRoots.filter { it.view.isAttachedToWindow }.asReversed()) {
            nodes(root.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { shows(it, text) }?.let { return root to it }
        }
        throw AssertionError("Nothing on screen shows \"$text\"")
    }

    /** The texts the screen shows: its visible TextViews, then the Compose texts. */
    fun texts(activity: Activity): List<String> {
        val views = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotEmpty()) views.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        val compose = composeRoots.filter { it.view.rootView == activity.window.decorView }.flatMap { root ->
            nodes(root.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { node ->
                node.config.getOrNull(SemanticsProperties.EditableText)?.text
                    ?: node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            }
        }
        return views + compose
    }

    /** Draws the activity's window into a PNG (needs Robolectric's native graphics). */
    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun shows(node: SemanticsNode, text: String) =
        node.config.getOrNull(SemanticsProperties.EditableText)?.text == text ||
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
