/*
 * Shows a row of category pills headed by an "All" entry and reports the chosen one through
 * onPick, with null meaning "All". submit() rebuilds the list, resets the choice to the first pill
 * and reports it at once. A click moves the choice, redraws the old and new pill and reports
 * again.
 */
package com.example.thetv.epg.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.thetv.R
import com.example.thetv.epg.net.LiveCategory

class CategoriesAdapter(
    private val onPick: (LiveCategory?) -> Unit
) : RecyclerView.Adapter<CategoriesAdapter.VH>() {
    /**
     * After submit, index 0 is always the null "All" entry, so the list is never empty.
     */
    private val items = mutableListOf<LiveCategory?>()
    private var selected = 0

    fun submit(list: List<LiveCategory>) {
        items.clear()
        items.add(null) // All
        items.addAll(list)
        selected = 0
        notifyDataSetChanged()
        // Fires even when the submitted list is empty, passing null for "All".
        onPick(items[selected])
    }

    override fun onCreateViewHolder(parent: ViewGroup, vt: Int) = VH(
        LayoutInflater.from(parent.context).inflate(R.layout.item_category_pill, parent, false)
    )

    override fun onBindViewHolder(h: VH, pos: Int) {
        val it = items[pos]
        h.text.text = it?.category_name ?: "All"
        // Selection is shown through the text appearance
        if (pos == selected) h.text.setTextAppearance(R.style.MenuItemTextStyle_Active)
        else h.text.setTextAppearance(R.style.MenuItemTextStyle)
        h.itemView.setOnClickListener {
            val old = selected
            selected = pos
            // Both the previous and the new pill are redrawn so that only one shows the active
            // style.
            notifyItemChanged(old)
            notifyItemChanged(selected)
            onPick(items[selected])
        }
        // Pressing down from any pill moves focus to the view with id recycler.
        h.itemView.nextFocusDownId = R.id.recycler
    }

    override fun getItemCount() = items.size

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val text: TextView = v.findViewById(R.id.pillText)
    }
}
