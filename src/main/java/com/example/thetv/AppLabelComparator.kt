/*
 * Orders app items by the string form of their labels, case-sensitively.
 */
package com.example.thetv

import com.example.thetv.model.AppItem

class AppLabelComparator : Comparator<AppItem> {
    override fun compare(a: AppItem, b: AppItem): Int =
        compareValues(a.label.toString(), b.label.toString())
}
