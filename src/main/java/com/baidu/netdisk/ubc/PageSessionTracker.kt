/*
 * Keeps at most one page-exit flow open for its page. Start opens the flow and reports a display
 * once, stop ends it, and repeated calls of either do nothing.
 */
package com.baidu.netdisk.ubc

class PageSessionTracker(private val page: TvUbcPage) {
    private var session: ReportFlow.PageExitFlow? = null

    @Synchronized
    fun start(previousPage: TvUbcPage? = null, loginType: TvUbcLoginType? = null) {
        if (session != null) {
            return
        }
        session = TvUbcReporter.beginPageExit(page)
        TvUbcReporter.reportPageDisplay(page, previousPage, loginType)
    }

    @Synchronized
    fun stop() {
        val flow = session ?: return
        session = null
        TvUbcReporter.endPageExit(flow)
    }
}
