/*
 * Shows seasons as a list of focusable rows, one name per row, for D-pad navigation on a TV.
 * Clicking a row hands that season to the click callback, and focus changes run a scale animation.
 * submit replaces the whole list and rebinds every row.
 */
package com.example.thetv.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.thetv.R
import com.example.thetv.model.SeriesSeason

class SeasonAdapter(
    private var seasons: List<SeriesSeason>,
    private val onSeasonClick: (SeriesSeason) -> Unit
) : RecyclerView.Adapter<SeasonAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val text: TextView = v.findViewById(R.id.seasonText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false)
        // TV D-pad focusable
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val s = seasons[position]
        holder.text.text = s.name

        // Listeners are set on each bind, so a recycled row reports the season it currently shows.
        holder.itemView.setOnClickListener {
            onSeasonClick(s)
        }

        // TV D-pad focus animation
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            val anim = AnimationUtils.loadAnimation(
                v.context,
                if (hasFocus) R.anim.scale_up else R.anim.scale_down
            )
            // Without this the view would return to its unscaled size as soon as the animation
            // ends.
            anim.fillAfter = true
            v.startAnimation(anim)
        }
    }

    override fun getItemCount(): Int = seasons.size
    fun submit(newSeasons: List<SeriesSeason>) { seasons = newSeasons; notifyDataSetChanged() }
}
