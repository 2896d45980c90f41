package com.example.thetv.epg.data

/* synthetic */ class `ProgramUi$$ExternalSyntheticBackport0` {
}
