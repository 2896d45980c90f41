/*
 * Lists programme guide entries as text rows, each showing a time range, a title and a
 * description. updateData swaps the list and redraws every row. Rows have no click or focus
 * handling.
 */
package com.example.thetv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.thetv.model.EpgItem

class EpgAdapter(
    private var items: List<EpgItem>
) : RecyclerView.Adapter<EpgAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val epgTime: TextView = view.findViewById(R.id.epg_time)
        val epgTitle: TextView = view.findViewById(R.id.epg_title)
        val epgDescription: TextView = view.findViewById(R.id.epg_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_epg, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The start and end are joined with a dash; a start of 20:00 and an end of 21:00 shows
        // "20:00 - 21:00".
        holder.epgTime.text = "${item.startTime} - ${item.endTime}"
        holder.epgTitle.text = item.title
        holder.epgDescription.text = item.description
    }

    override fun getItemCount() = items.size

    fun updateData(newItems: List<EpgItem>) {
        items = newItems
        notifyDataSetChanged()
    }
}
