/*
 * Shows a vertical list of section headers and horizontal app rows, fed through ListAdapter with
 * AppListItemDiffCallback. Each AppRow holder hosts its own RecyclerView. Binding builds a new
 * AppAdapter from the row's apps and showAddButton flag and passes down the click, focus-up and
 * focus callbacks. All inner lists draw from one RecycledViewPool owned by this adapter, so app
 * cards scrolled out of one row can be reused in another.
 */
package com.example.thetv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.thetv.model.AppItem
import com.example.thetv.model.AppListItem

class AppsCategorizedAdapter(
    private val onAppClick: (AppItem?) -> Unit,
    private val nextFocusUpId: Int = View.NO_ID,
    private val onFocusAction: ((Boolean) -> Unit)? = null
) : ListAdapter<AppListItem, RecyclerView.ViewHolder>(AppListItemDiffCallback()) {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_APP_ROW = 1
    }

    // Share a single pool for all inner RecyclerViews
    private val viewPool = RecyclerView.RecycledViewPool()

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it covers exactly the Header and AppRow cases of the
        // submitted list.
        return when (getItem(position)) {
            is AppListItem.Header -> VIEW_TYPE_HEADER
            is AppListItem.AppRow -> VIEW_TYPE_APP_ROW
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_app_header, parent, false)
                HeaderViewHolder(view)
            }
            VIEW_TYPE_APP_ROW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_app_row, parent, false)
                AppRowViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = getItem(position)

        // The casts rely on onCreateViewHolder having built the holder for the same view type that
        // getItemViewType gives this position.
        when (currentItem) {
            is AppListItem.Header -> {
                (holder as HeaderViewHolder).bind(currentItem)
            }
            is AppListItem.AppRow -> {
                (holder as AppRowViewHolder).bind(
                    currentItem,
                    onAppClick,
                    viewPool,
                    nextFocusUpId,
                    onFocusAction
                )
            }
        }
    }

    // --- ViewHolders ---

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.row_title)
        fun bind(header: AppListItem.Header) {
            titleView.text = header.title
        }
    }

    class AppRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Re-using the generic AppAdapter within this RecyclerView
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_main)

        // This method sets up the inner horizontal adapter
        fun bind(
            appRow: AppListItem.AppRow,
            onAppClick: (AppItem?) -> Unit,
            viewPool: RecyclerView.RecycledViewPool,
            nextFocusUpId: Int,
            onFocusAction: ((Boolean) -> Unit)?
        ) {
            // A fresh AppAdapter is made on every bind, so a rebound row starts over from its new
            // apps list rather than diffing the old one.
            val appAdapter = AppAdapter(
                appRow.apps,
                appRow.showAddButton,
                onAppClick,
                nextFocusUpId, // Upward focus target for each inner item
                onFocusAction
            )
            recyclerView.adapter = appAdapter
            // Use the shared view pool
            recyclerView.setRecycledViewPool(viewPool)
        }
    }
}
