/*
 * Drives SearchFileViewModel directly against the served drive. searchAndWait calls search and
 * then pumps the main looper until a new terminal result replaces the one seen before the call. A
 * match is checked through lastSearch's cursor, and an empty query is expected to reset the state
 * at once.
 */
package com.baidu.netdisk.tv.search.ui.viewmodel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Typing on the search page goes through the page's view model: after the debounce it asks the
 * server's search, a match lists the file, no match gives the empty state.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFileViewModelTest {

    @get:Rule
    val drive = ServedDrive()

    @Before
    fun servedFiles() {
        drive.file("movies/holiday.mp4", ByteArray(16))
        drive.file("notes.txt", "notes".toByteArray())
    }

    /** Types [input] and waits (past the debounce) for the result that this search posts. */
    private fun SearchFileViewModel.searchAndWait(input: String): SearchFileResult? {
        // The earlier result is kept so that a stale result from the previous search, compared by
        // identity, is never taken as this one's.
        val before = uiStateLiveData.value?.searchFileResult
        search(input, "sid")
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            val result = uiStateLiveData.value?.searchFileResult
            // Loading states are skipped; only success, empty, or error ends the wait.
            if (result !== before && (result is SuccessResult || result is EmptyResult || result is ErrorResult)) return result
            Thread.sleep(25)
        }
        // After about 200 rounds, whatever result is present is returned for the caller to assert
        // on.
        return uiStateLiveData.value?.searchFileResult
    }

    @Test
    fun typedQueryListsServerMatchesAndNoMatchIsEmpty() {
        val viewModel = SearchFileViewModel(ApplicationProvider.getApplicationContext<Application>())

        assertTrue(viewModel.searchAndWait("holi") is SuccessResult)
        // lastSearch pairs the query text with the cursor of its results.
        val (query, cursor) = viewModel.lastSearch!!
        assertEquals("holi", query)
        assertTrue(cursor.moveToFirst())
        assertEquals("/movies/holiday.mp4", cursor.getModel().path)
        assertEquals(1, cursor.count)
        cursor.close()

        assertTrue(viewModel.searchAndWait("nothing-like-this") is EmptyResult)

        // an empty query drops the pending search and goes back to idle
        viewModel.search("", "sid")
        // This is checked with no wait, so the return to idle must happen inside search itself.
        assertTrue(viewModel.uiStateLiveData.value?.searchFileResult is IdleResult)
    }
}
