package com.example.thetv.epg.ui

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class EpgSyncBus {
    data class ScrollEvent(val dx: Int, val sender: Any)

    /**
     * No replay: a listener only sees events posted after it starts collecting. The buffer lets
     * the non-suspending post() hand events to listeners that are collecting.
     */
    private val scrollBus = MutableSharedFlow<ScrollEvent>(extraBufferCapacity = 64)

    fun post(dx: Int, sender: Any) {
        /**
         * The sender travels with each event so listeners can tell who posted it.
         */
        scrollBus.tryEmit(ScrollEvent(dx, sender))
    }

    fun listen(): SharedFlow<ScrollEvent> = scrollBus.asSharedFlow()
}
