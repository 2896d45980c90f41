/*
 * Shows channels as rows with a logo and a name, and keeps one row highlighted through
 * selectedPosition. A click moves the highlight by redrawing the old and the new row, then passes
 * the channel to onChannelClick. Focus landing on a row that is not selected runs that same click
 * path. Focused rows scale up and unfocused rows scale down. updateData swaps the list and clears
 * the highlight, while setSelected moves the highlight without calling the callback.
 */
package com.example.thetv

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.example.thetv.model.Channel

class ChannelAdapter(
    private var items: List<Channel>,
    private val onChannelClick: (Channel) -> Unit,
    private val nextFocusUpId: Int = View.NO_ID
) : RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {

    /**
     * NO_POSITION means no row is highlighted; it holds after construction and after each
     * updateData.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val channelLogo: ImageView = view.findViewById(R.id.channel_logo)
        val channelName: TextView = view.findViewById(R.id.channel_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_channel, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = items[position]
        holder.channelName.text = channel.name
        holder.channelLogo.load(channel.logoUrl) {
            placeholder(R.drawable.card_placeholder)
            error(R.drawable.card_placeholder)
        }

        // Both branches set the background because row views are recycled, so a reused view would
        // otherwise keep the highlight of the row it showed before.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(holder.itemView.context.getColor(R.color.card_placeholder_background))
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not taken from bind time, since rows
            // may have shifted since they were bound.
            val adapterPosition = holder.adapterPosition
            val previousSelectedPosition = selectedPosition
            selectedPosition = adapterPosition
            // Both rows are redrawn so the old one drops its background and the new one gains it;
            // moving from 2 to 5 rebinds rows 2 and 5.
            notifyItemChanged(previousSelectedPosition)
            notifyItemChanged(selectedPosition)
            onChannelClick(channel)
        }

        // Every row gets the same up-focus target, which is View.NO_ID unless the constructor was
        // given another id.
        holder.itemView.nextFocusUpId = nextFocusUpId

        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            val animation = if (hasFocus) {
                AnimationUtils.loadAnimation(v.context, R.anim.scale_up)
            } else {
                AnimationUtils.loadAnimation(v.context, R.anim.scale_down)
            }
            v.startAnimation(animation)
            // With fillAfter the view keeps its scaled size after the animation ends, instead of
            // snapping back.
            animation.fillAfter = true

            // Al recibir el foco el canal se selecciona automáticamente
            if (hasFocus && holder.adapterPosition != selectedPosition) {
                // Focus alone runs the click handler, so stepping through the list with a remote
                // selects each channel and calls onChannelClick. A row that is already selected is
                // not clicked again: its redraw after the click may hand focus to a new view.
                holder.itemView.performClick()
            }
        }
    }

    override fun getItemCount() = items.size

    fun updateData(newItems: List<Channel>) {
        items = newItems
        // The old index is cleared because it could point at a different channel in the new list.
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun setSelected(position: Int) {
        // Out-of-range positions are ignored; with 3 items, setSelected(3) or setSelected(-1)
        // changes nothing.
        if (position < items.size && position >= 0) {
            val previousSelectedPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousSelectedPosition)
            notifyItemChanged(selectedPosition)
        }
    }
}
