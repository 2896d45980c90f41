/*
 * Tells ListAdapter how to diff AppListItem lists, matching headers by title and app rows by their
 * whole apps list.
 */
package com.example.thetv

import androidx.recyclerview.widget.DiffUtil
import com.example.thetv.model.AppListItem

class AppListItemDiffCallback : DiffUtil.ItemCallback<AppListItem>() {
    override fun areItemsTheSame(oldItem: AppListItem, newItem: AppListItem): Boolean {
        // A row whose apps list differs in any element counts as a different item, so DiffUtil
        // treats it as removed and inserted instead of changed in place.
        return when (oldItem) {
            is AppListItem.Header -> newItem is AppListItem.Header && oldItem.title == newItem.title
            is AppListItem.AppRow -> newItem is AppListItem.AppRow && oldItem.apps == newItem.apps // Comparing lists in apps
        }
    }

    override fun areContentsTheSame(oldItem: AppListItem, newItem: AppListItem): Boolean {
        return oldItem == newItem // Structural equality of the whole item
    }
}
