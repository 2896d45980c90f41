/*
 * Builds and shows a dialog that lists playable streams in two sections, one per source, each a
 * fixed-height vertical list. The static show entry creates an instance and calls its show, which
 * assembles the views in code, creates the AlertDialog and stores it in dlg. Rows come from the
 * inner RowAdapter. Picking a row by click or D-pad center calls onPick with that Row and then
 * dismisses dlg, so dlg must be created before any row can close the dialog. When the dialog
 * appears, focus goes to the first list that has entries.
 */
package com.example.thetv.ui

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StreamResultsDialog private constructor(
    private val activity: Activity,
    private val title: String,
    private val xcStreams: List<Row>,
    private val premiumizeStreams: List<Row>,
    private val onPick: (Row) -> Unit
) {

    /**
     * One selectable stream: the name and source label shown in its row, and the url carried to
     * the pick callback.
     */
    data class Row(
        val displayName: String,
        val url: String,
        val sourceName: String
    )

    companion object {
        fun show(
            activity: Activity,
            title: String,
            xtreamItems: List<Row>,
            premiumizeItems: List<Row>,
            onPick: (Row) -> Unit
        ) {
            StreamResultsDialog(activity, title, xtreamItems, premiumizeItems, onPick).show()
        }
    }

    /**
     * Set by show and read by row clicks to close the dialog; it stays null until show runs.
     */
    private var dlg: AlertDialog? = null

    fun show() {
        // Root container
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 28, 32, 24)
            isFocusable = true
            isFocusableInTouchMode = true
            setBackgroundColor(0xCC000000.toInt())
        }

        val header = TextView(activity).apply {
            text = title
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 18f
            setPadding(8, 6, 8, 14)
        }
        root.addView(header)

        val xcHeader = sectionHeader("XC Streams")
        val pmHeader = sectionHeader("Premiumize Streams")

        root.addView(xcHeader)
        val xcListView = makeRecycler(xcStreams)
        // Both lists get a fixed 220 dp height, so each list scrolls within its own section.
        root.addView(xcListView, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dpToPx(220)
        ))

        root.addView(pmHeader)
        val pmListView = makeRecycler(premiumizeStreams)
        root.addView(pmListView, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dpToPx(220)
        ))

        val hint = TextView(activity).apply {
            text = "DPAD: Up/Down to choose • Center to play • Back to close"
            setTextColor(0xBFFFFFFF.toInt())
            textSize = 12f
            setPadding(8, 14, 8, 0)
        }
        root.addView(hint)

        dlg = AlertDialog.Builder(activity)
            .setView(root)
            .setCancelable(true)
            .create()

        // Transparent window background, system bar backgrounds drawn by the window
        dlg?.window?.apply {
            setBackgroundDrawable(ColorDrawable(0x00000000))
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        // Focus is requested once the window is shown. An empty XC list sends focus to the
        // Premiumize list, even if that list is empty too.
        dlg?.setOnShowListener {
            // default focus prefer XC first
            if (xcStreams.isNotEmpty()) xcListView.requestFocus() else pmListView.requestFocus()
        }

        dlg?.show()
    }

    private fun sectionHeader(text: String): TextView =
        TextView(activity).apply {
            this.text = text
            setTextColor(0xFFD7D7D7.toInt())
            textSize = 14f
            setPadding(8, 18, 8, 10)
        }

    private fun makeRecycler(items: List<Row>): RecyclerView =
        RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = RowAdapter(items)
            isFocusable = true
            isFocusableInTouchMode = true
            overScrollMode = ViewGroup.OVER_SCROLL_NEVER
        }

    /**
     * Converts density-independent pixels to pixels and truncates the result: 220 dp at density
     * 1.5 gives 330 px, and at 2.0 gives 440 px.
     */
    private fun dpToPx(dp: Int): Int {
        val d = activity.resources.displayMetrics.density
        return (dp * d).toInt()
    }

    private inner class RowAdapter(
        private val items: List<Row>
    ) : RecyclerView.Adapter<RowAdapter.VH>() {

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * The casts depend on onCreateViewHolder adding the title as child 0 and the source as
             * child 1, so the addView order there must stay in step.
             */
            val title: TextView = (v as ViewGroup).getChildAt(0) as TextView
            val source: TextView = (v as ViewGroup).getChildAt(1) as TextView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val row = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(18, 14, 18, 14)
                isFocusable = true
                isFocusableInTouchMode = true
                setBackgroundColor(0x2AFFFFFF)
            }

            val title = TextView(parent.context).apply {
                setTextColor(0xFFFFFFFF.toInt())
                textSize = 14.5f
                maxLines = 1
            }
            val source = TextView(parent.context).apply {
                setTextColor(0xBFFFFFFF.toInt())
                textSize = 12f
                maxLines = 1
            }

            row.addView(title)
            row.addView(source)

            // Key-based play (DPAD center)
            row.setOnKeyListener { v, keyCode, event ->
                if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER &&
                    event.action == android.view.KeyEvent.ACTION_DOWN
                ) {
                    // Only the key-down of D-pad center is consumed here. performClick fires the
                    // click listener set in onBindViewHolder, so key and touch picks share one
                    // path.
                    v.performClick()
                    true
                } else false
            }

            return VH(row)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.title.text = item.displayName
            holder.source.text = item.sourceName

            holder.itemView.setOnClickListener {
                // onPick runs before dismiss, so the callback runs while the dialog is still open.
                onPick(item)
                // Close after pick
                dlg?.dismiss()
            }

            // focus highlight
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                v.setBackgroundColor(if (hasFocus) 0x55FFFFFF else 0x2AFFFFFF)
                // Scaling by 1.02 enlarges the focused row by 2 percent. Losing focus puts back
                // scale 1.0 and the background color set in onCreateViewHolder.
                v.scaleX = if (hasFocus) 1.02f else 1.0f
                v.scaleY = if (hasFocus) 1.02f else 1.0f
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
