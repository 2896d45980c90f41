/*
 * Lays out one channel's programs left to right, each as wide as its duration times the pixels per
 * minute, so a lane lines up with the time bar. The list is fixed per instance, so new data needs
 * a new adapter.
 */
package com.example.thetv.epg.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.thetv.R
import com.example.thetv.epg.data.ProgramUi

internal class ProgramStripAdapter(
    private val items: List<ProgramUi>,
    private val minuteWidthPx: Int
) : RecyclerView.Adapter<ProgramStripAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, vt: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_program, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(h: VH, pos: Int) {
        val p = items[pos]
        h.title.text = p.title
        // A 45-minute program at 3 px per minute is 135 px wide; a zero or negative duration
        // collapses to 1 px.
        val width = (p.durationMinutes * minuteWidthPx).coerceAtLeast(1)
        val lp = h.itemView.layoutParams
        lp.width = width
        h.itemView.layoutParams = lp
    }

    override fun getItemCount() = items.size

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.programTitle)
    }
}
