/*
 * Lists LiveCategory cards and keeps one highlighted selection, tracked by position in
 * selectedPosition. The selection moves on click, on setSelected, or on focus, since gaining focus
 * performs a click. Each move rebinds the old and new positions, so only those two cards redraw
 * their colors. A click also passes the category to onCategoryClick. updateData swaps the whole
 * list but leaves selectedPosition as it was.
 */
package com.example.thetv

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.thetv.model.LiveCategory
import com.google.android.material.card.MaterialCardView

class CategoryAdapter(
    private var items: List<LiveCategory>,
    private val onCategoryClick: (LiveCategory) -> Unit,
    private val nextFocusUpId: Int = View.NO_ID
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    /**
     * NO_POSITION means no category is selected yet.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.categoryName.text = item.name

        // Both branches set colors, so a recycled holder never keeps another position's highlight.
        if (position == selectedPosition) {
            holder.cardView.setCardBackgroundColor(Color.WHITE)
            holder.categoryName.setTextColor(Color.BLACK)
        } else {
            holder.cardView.setCardBackgroundColor(holder.itemView.context.getColor(R.color.card_placeholder_background))
            holder.categoryName.setTextColor(holder.itemView.context.getColor(R.color.text_secondary))
        }

        holder.itemView.setOnClickListener {
            val previousSelected = selectedPosition
            // The holder's position is read when the click happens, while item is the one captured
            // at bind time.
            selectedPosition = holder.adapterPosition
            notifyItemChanged(previousSelected)
            notifyItemChanged(selectedPosition)
            onCategoryClick(item)
        }

        holder.itemView.nextFocusUpId = nextFocusUpId

        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            val anim = if (hasFocus) {
                AnimationUtils.loadAnimation(v.context, R.anim.scale_up)
            } else {
                AnimationUtils.loadAnimation(v.context, R.anim.scale_down)
            }
            v.startAnimation(anim)
            anim.fillAfter = true
            if (hasFocus) {
                // Focus landing on a card selects it and fires onCategoryClick, so D-pad movement
                // alone changes the category.
                holder.itemView.performClick()
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateData(newItems: List<LiveCategory>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * Example: with 2 selected, setSelected(5) redraws 2 in the default colors and 5 highlighted,
     * without calling onCategoryClick.
     */
    fun setSelected(position: Int) {
        val previousSelected = selectedPosition
        selectedPosition = position
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val categoryName: TextView = view.findViewById(R.id.category_name)
        val cardView: MaterialCardView = view.findViewById(R.id.card_view)
    }
}
