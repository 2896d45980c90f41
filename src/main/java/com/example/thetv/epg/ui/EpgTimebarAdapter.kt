/*
 * Draws the time bar above the guide as 30-minute blocks labelled with local clock time, starting
 * at startUtc and covering the given minutes. Each block is 30 times the minute width wide, so it
 * lines up with program lanes that use the same width. submitWindow sets the window, extendLeft
 * and extendRight grow it, and every change redraws the whole bar.
 */
package com.example.thetv.epg.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.thetv.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.ceil

class EpgTimebarAdapter : RecyclerView.Adapter<EpgTimebarAdapter.VH>() {

    // window model
    private var startUtc: Long = 0
    /**
     * Window length; a final partial block still gets a full-width cell.
     */
    private var minutes: Int = 0
    private var minuteWidthPx: Float = 3f

    // fixed clock-style format
    private val fmt = SimpleDateFormat("h:mm a", Locale.getDefault())

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.timeText)
    }

    fun setMinuteWidth(px: Float) {
        minuteWidthPx = px
        notifyDataSetChanged()
    }

    fun submitWindow(startUtc: Long, minutes: Int) {
        this.startUtc = startUtc
        this.minutes = minutes
        notifyDataSetChanged()
    }

    fun extendRight(deltaMin: Int) {
        minutes += deltaMin
        notifyDataSetChanged()
    }

    fun extendLeft(deltaMin: Int) {
        // Moving the start back while adding the same minutes keeps the end fixed: start 10:00
        // with 120 min, then extendLeft(30), gives 9:30 with 150 min.
        startUtc -= deltaMin * 60_000L
        minutes += deltaMin
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, vt: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_timeblock, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val blockMinutes = 30
        // With a 9:00 start, block 3 begins at 9:00 + 90 min = 10:30.
        val blockStartUtc = startUtc + position * blockMinutes * 60_000L
        val label = fmt.format(Date(blockStartUtc))

        // width for this tick = 30 min * px/min
        val width = ceil(blockMinutes * minuteWidthPx).toInt().coerceAtLeast(1)
        val lp = holder.itemView.layoutParams
        lp.width = width
        holder.itemView.layoutParams = lp

        holder.text.text = label
    }

    override fun getItemCount(): Int {
        // number of 30-minute blocks
        val blockMinutes = 30
        // 95 minutes gives ceil(3.17) = 4 blocks; 0 minutes gives none.
        return ceil(minutes.toFloat() / blockMinutes).toInt()
    }
}
