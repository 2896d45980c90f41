/*
 * Shows a list of episodes as focusable rows for D-pad navigation, each titled with its episode
 * number and name above its overview text. Clicking a row passes its episode to the callback given
 * at construction. submit swaps in a new list and rebinds every row.
 */
package com.example.thetv.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.thetv.R
import com.example.thetv.model.SeriesEpisode

class EpisodeAdapter(
    private var episodes: List<SeriesEpisode>,
    private val onEpisodeClick: (SeriesEpisode) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.VH>() {

    /**
     * Looks up the two text views once from the inflated item layout, so binding does not search
     * the view tree again.
     */
    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.episodeTitle)
        val plot: TextView  = v.findViewById(R.id.episodePlot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false)
        // ensure focusable
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val e = episodes[position]
        // For episodeNumber 3 and name Pilot this reads "E3 • Pilot".
        holder.title.text = "E${e.episodeNumber} • ${e.name}"
        holder.plot.text  = e.overview

        holder.itemView.setOnClickListener {
            onEpisodeClick(e)
        }

        // TV D-pad focus animation
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            val anim: Animation = AnimationUtils.loadAnimation(
                v.context,
                if (hasFocus) R.anim.scale_up else R.anim.scale_down
            )
            // Keeps the view at the animation's end state instead of snapping back once it
            // finishes.
            anim.fillAfter = true
            v.startAnimation(anim)
        }
    }

    override fun getItemCount(): Int = episodes.size
    fun submit(newEpisodes: List<SeriesEpisode>) { episodes = newEpisodes; notifyDataSetChanged() }
}
