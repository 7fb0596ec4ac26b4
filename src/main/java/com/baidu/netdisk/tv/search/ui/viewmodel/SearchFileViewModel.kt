/*
 * Turns search text into delayed server searches and exposes the outcome as a SearchFileUiState
 * through LiveData. Each call to search cancels the previous job, so only the latest input typed
 * within one second reaches requestSearch. A finished search posts an Error, Empty or Success
 * state, and a non-empty hit list is kept in lastSearch as a cursor paired with its input. Because
 * search, showLoading, showSuccess and reset assign value directly, they must be called on the
 * main thread.
 */
package com.baidu.netdisk.tv.search.ui.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.search.api.toCursor
import com.baidu.netdisk.tv.search.repository.requestSearch
import com.baidu.netdisk.tv.search.statistics.reportEnter
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.fp.Either

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Tag("SearchFileViewModel")
class SearchFileViewModel constructor(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the input and cursor of the last search that returned files; empty or failed searches
     * leave the previous pair in place.
     */
    var lastSearch: Pair<String, CloudFileCursor<CloudFile>>? = null
    var uiState: SearchFileUiState? = null
    /**
     * Set after the one-second delay, just before the request, so it marks when the request
     * started rather than when the user typed.
     */
    var timestamp: Long? = null
    /**
     * Starts with a default Idle state, so the copy calls below have a state to copy.
     */
    private val mutableUiState by lazy {
        MutableLiveData<SearchFileUiState>().apply {
            value = SearchFileUiState()
        }
    }

    val uiStateLiveData: LiveData<SearchFileUiState> by lazy {
        mutableUiState
    }

    private var searchJob: Job? = null

    fun search(input: String, sid: String) {
        d("searchFileList input=$input")
        // Cancelling first means that typing "a" and then "ab" within a second drops the "a"
        // search while it still waits in its delay.
        searchJob?.cancel()
        if (input.isEmpty()) {
            mutableUiState.value = mutableUiState.value?.copy(searchFileResult = IdleResult())
            return
        }

        // The block runs on an IO thread limited to one at a time, so results are published with
        // postValue instead of value.
        searchJob = viewModelScope.launch(Dispatchers.IO.limitedParallelism(1)) {
            // debounce: a newer input cancels this job before the request starts
            delay(1_000)
            d("searchFileList server start")
            reportEnter(input, sid)
            timestamp = System.currentTimeMillis()
            // without a signed-in account no request is sent and the state stays as it is
            when (val result = requestSearch(input) ?: return@launch) {
                is Either.Left -> {
                    // The second element of the error pair becomes errNum, and no message is
                    // passed.
                    mutableUiState.postValue(mutableUiState.value?.copy(searchFileResult = ErrorResult(result.value.second)))
                }

                is Either.Right -> {
                    val searchResponse = result.value
                    // A null list and an empty list both give EmptyResult, while three file infos
                    // give a three-item cursor and SuccessResult.
                    val result = searchResponse.data?.list?.let {
                        if (it.isEmpty()) {
                            EmptyResult()
                        } else {
                            val cloudFiles = it.map { fileInfo -> fileInfo.toCloudFile() }
                            lastSearch = Pair(input, cloudFiles.toCursor())
                            SuccessResult()
                        }
                    } ?: EmptyResult()
                    mutableUiState.postValue(mutableUiState.value?.copy(searchFileResult = result))
                }
            }
        }
    }


    /**
     * search never sets Loading itself, so callers switch to it with this method.
     */
    fun showLoading() {
        mutableUiState.value = mutableUiState.value?.copy(searchFileResult = LoadingResult())
    }

    fun showSuccess() {
        mutableUiState.value = mutableUiState.value?.copy(searchFileResult = SuccessResult())
    }

    /*---------------  业务方法  ---------------*/

    fun reset() {
        mutableUiState.value = mutableUiState.value?.copy(searchFileResult = IdleResult())
    }
}
