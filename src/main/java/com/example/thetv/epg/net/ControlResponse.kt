/*
 * Carries the list of host URLs parsed from the control response.
 */
package com.example.thetv.epg.net

data class ControlResponse(val host_urls: List<HostUrl>)
