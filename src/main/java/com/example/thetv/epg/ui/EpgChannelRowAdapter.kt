/*
 * Binds one guide row per channel: its name, its logo and a horizontal lane of programs. Each bind
 * shows an empty lane at once, then launches a main-thread coroutine that loads programs through
 * NewEpgRepo for the channel's numeric id and swaps in a filled lane. setCredentials must run
 * before binding, or no load starts. setMinuteWidth affects only rows bound afterwards. Running
 * loads are tracked per position and cancelled on rebind, recycle or detach.
 */
package com.example.thetv.epg.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.thetv.R
import com.example.thetv.epg.data.NewEpgRepo
import com.example.thetv.epg.net.Channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class EpgChannelRowAdapter : ListAdapter<Channel, EpgChannelRowAdapter.RowVH>(ChannelDiffCallback()) {

    /**
     * Pixels per minute, truncated to Int when passed to ProgramStripAdapter, so 3.7 becomes 3.
     */
    private var minuteWidthPx: Float = 3f
    private var host: String = ""
    private var user: String = ""
    private var pass: String = ""

    fun setMinuteWidth(px: Float) { minuteWidthPx = px }

    fun setCredentials(host: String, user: String, pass: String) {
        this.host = host; this.user = user; this.pass = pass
    }

    class RowVH(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.channelLogo)
        val title: TextView = view.findViewById(R.id.channelName)
        val lane: RecyclerView = view.findViewById(R.id.programLane)
    }

    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Keyed by adapter position, not by channel, so binding any channel at a position cancels the
     * load started there before.
     */
    private val rowJobs = mutableMapOf<Int, Job>()

    companion object {
        // Held in the companion, so the program lanes of every row share one pool and reuse item
        // views across rows.
        private val sharedPool = RecyclerView.RecycledViewPool()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowVH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_epg_row, parent, false)
        return RowVH(v)
    }

    override fun onBindViewHolder(holder: RowVH, position: Int) {
        val ch = getItem(position)
        holder.title.text = ch.name
        // The logo is scaled to 96x54, its source data is cached on disk, and it appears without a
        // fade.
        Glide.with(holder.logo)
            .load(ch.logo)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .dontAnimate()
            .override(96, 54)
            .into(holder.logo)

        // lane setup + program loading
        if (holder.lane.layoutManager == null) {
            // Set once per holder; a recycled holder keeps its layout manager, pool and settings.
            holder.lane.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
            holder.lane.setRecycledViewPool(sharedPool)
            holder.lane.setHasFixedSize(true)
            holder.lane.itemAnimator = null
        }
        // quick placeholder while loading
        holder.lane.adapter = ProgramStripAdapter(emptyList(), minuteWidthPx.toInt())

        val job = rowJobs[position]
        job?.cancel()
        // Need credentials set earlier via setCredentials
        val streamId = ch.id.toIntOrNull() ?: return
        if (host.isBlank()) return
        rowJobs[position] = scope.launch {
            val progs = NewEpgRepo.load(host, user, pass, streamId, 6)
            // While loading, the holder may have been rebound to another row, so the result is
            // applied only if it still sits at the same position.
            if (holder.adapterPosition == position) {
                holder.lane.adapter = ProgramStripAdapter(progs, minuteWidthPx.toInt())
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The guide's view is gone: its lanes' loads stop with it
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewRecycled(holder: RowVH) {
        // Cancels the load recorded for the holder's current position, so a reused view does not
        // later receive that row's programs.
        rowJobs[holder.adapterPosition]?.cancel()
        super.onViewRecycled(holder)
    }
}
