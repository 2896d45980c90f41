package com.example.thetv.epg.net

/* synthetic */ class `EpgListing$$ExternalSyntheticBackport0` {
}
