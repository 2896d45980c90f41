/*
 * Feeds a RecyclerView with one card per AppItem, optionally followed by a trailing "Add" card at
 * index items.size. The view type depends on position alone, and onBindViewHolder repeats that
 * test before indexing items, so getItemCount and getItemViewType must agree on the extra slot.
 * App cards show a label and an icon that may be a Drawable, a String loaded through Coil, or
 * anything else (placeholder). Clicks reach onAppClick with the item, or with null for Add, and
 * every card scales on focus and forwards its focus state to onFocusAction.
 */
package com.example.thetv

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.example.thetv.model.AppItem

class AppAdapter(
    private val items: List<AppItem>,
    private val showAddButton: Boolean,
    private val onAppClick: (AppItem?) -> Unit, // AppItem will be null for the "Add" button
    private val nextFocusUpId: Int = View.NO_ID,
    private val onFocusAction: ((Boolean) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_APP = 0
        private const val VIEW_TYPE_ADD = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 items and showAddButton true, the count is 4 and position 3 is the Add
        // card; with showAddButton false the count is 3, so position items.size is never asked
        // for.
        return if (showAddButton && position == items.size) {
            VIEW_TYPE_ADD
        } else {
            VIEW_TYPE_APP
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_APP) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
            AppViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_app, parent, false)
            AddViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_APP) {
            // Only positions below items.size reach this branch, so the index stays in range.
            val app = items[position]
            val appHolder = holder as AppViewHolder
            appHolder.appName.text = app.label
            val icon = app.icon
            // The icon's static type is loose, so the branch is picked by its runtime type.
            if (icon is Drawable) {
                appHolder.appIcon.setImageDrawable(icon)
            } else if (icon is String) {
                // Remote icon: load asynchronously with a placeholder shown meanwhile and on failure
                val imageView = appHolder.appIcon
                val imageLoader = Coil.imageLoader(imageView.context)
                val request = ImageRequest.Builder(imageView.context)
                    .data(icon)
                    .target(imageView)
                    .placeholder(R.drawable.card_placeholder)
                    .error(R.drawable.card_placeholder)
                    .build()
                imageLoader.enqueue(request)
            } else {
                // Any other icon value, null included, gets the placeholder, so a recycled card
                // never keeps the previous app's icon.
                appHolder.appIcon.setImageResource(R.drawable.card_placeholder)
            }
            holder.itemView.setOnClickListener { onAppClick(app) }

            // Favorites functionality
            holder.itemView.setOnLongClickListener {
                // The long click is consumed even when nothing happens: for apps that are not
                // installed, or when the context is not a MainActivity and the safe cast yields
                // null.
                if (app.isInstalled) {
                    (it.context as? MainActivity)?.addToFavorites(app)
                }
                true // Consume the long click
            }
        } else {
            // For the "Add" button
            holder.itemView.setOnClickListener { onAppClick(null) }
        }

        // Applied to app and Add cards alike.
        holder.itemView.nextFocusUpId = nextFocusUpId

        // Set on every bind; each focus change loads a fresh scale animation for the view, then
        // reports the new focus state to the caller.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            val anim = if (hasFocus) {
                AnimationUtils.loadAnimation(v.context, R.anim.scale_up)
            } else {
                AnimationUtils.loadAnimation(v.context, R.anim.scale_down)
            }
            v.startAnimation(anim)
            anim.fillAfter = true
            onFocusAction?.invoke(hasFocus)
        }
    }

    override fun getItemCount(): Int {
        // The one extra slot is the Add card.
        return if (showAddButton) items.size + 1 else items.size
    }

    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val appIcon: ImageView = view.findViewById(R.id.app_icon)
        val appName: TextView = view.findViewById(R.id.app_name)
    }

    class AddViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // No UI references needed for the simple "Add" button
    }
}
