/*
 * Lets a list adapter treat channels with the same id as one item, and redraws an item when old
 * and new are not equal.
 */
package com.example.thetv.epg.ui

import androidx.recyclerview.widget.DiffUtil
import com.example.thetv.epg.net.Channel

class ChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
    override fun areItemsTheSame(oldItem: Channel, newItem: Channel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: Channel, newItem: Channel) = oldItem == newItem
}
