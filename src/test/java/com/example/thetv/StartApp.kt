/*
 * Launches the app at a 1280x720 landscape xhdpi size with native graphics and waits for the home
 * rows. It prints the hero card and each row's titles, then draws the whole window into a bitmap
 * and saves it as a PNG. Sample TV apps are installed first so the first row has entries. Three
 * more seconds of looper pumping let images and hero text arrive before drawing.
 */
package com.example.thetv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): launches the app with the stand-ins up, prints the home screen
 * and writes a screenshot to target/home.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
class StartApp {

    @Test
    fun start() {
        TestApp.installTvApps()
        val controller = TestApp.start()
        val activity = controller.get()
        val b = activity.binding
        TestApp.waitFor("home rows") {
            activity.smallCardAdapter1.itemCount > 0 && activity.smallCardAdapter2.itemCount > 0
        }
        TestApp.settle(3000)

        val hero = b.heroCard
        println("Hero: " + if (hero.heroLogo.visibility == View.VISIBLE) "(logo)" else hero.heroTitle.text)
        println("      " + hero.heroDescription.text)
        fun row(title: CharSequence, rv: RecyclerView, names: List<String>) =
            println("Row '$title' (${rv.adapter?.itemCount ?: 0}): " + names.joinToString(", "))
        // Names come from the laid-out app_name views rather than items(), so only on-screen
        // children are listed, while the bracketed count is the adapter's full size.
        row(b.content.firstRowTitle.text, b.content.recyclerFirstRow,
            (0 until b.content.recyclerFirstRow.childCount).map {
                b.content.recyclerFirstRow.getChildAt(it).findViewById<android.widget.TextView>(R.id.app_name)?.text.toString()
            })
        row(b.content.smallCards1Title.text, b.content.recyclerSmallCards1, TestApp.items(b.content.recyclerSmallCards1).map { it.title })
        row(b.content.smallCards2Title.text, b.content.recyclerSmallCards2, TestApp.items(b.content.recyclerSmallCards2).map { it.title })

        val root = activity.window.decorView
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory of the test run.
        val out = File("target/home.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }
}
