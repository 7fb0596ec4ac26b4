package com.baidu.netdisk.ubc

class PageSessionTracker(private val page: TvUbcPage) {
    private var session: ReportFlow.PageExitFlow? = null

    @Synchronized
    fun start(previousPage: TvUbcPage? = null, loginType: TvUbcLoginType? = null) {
        // A repeated start is ignored, so display is reported once per session.
        if (session != null) {
            return
        }
        session = UbcReporter2.beginPageExit(page)
        UbcReporter2.reportPageDisplay(page, previousPage, loginType)
    }

    @Synchronized
    fun stop() {
        // Stop without a matching start does nothing.
        val flow = session ?: return
        session = null
        UbcReporter2.endPageExit(flow)
    }
}
