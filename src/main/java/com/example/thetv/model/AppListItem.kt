package com.example.thetv.model

/**
 * Models list entries as either a titled header or a row of apps.
 */
sealed class AppListItem {
    data class Header(val title: String) : AppListItem()
    data class AppRow(
        val apps: List<AppItem>,
        val showAddButton: Boolean
    ) : AppListItem()
}
