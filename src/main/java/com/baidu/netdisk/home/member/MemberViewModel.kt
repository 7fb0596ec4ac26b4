/*
 * refresh starts one privilege-service request and observes its LiveData forever. onResult
 * detaches that observer and maps the result onto pageState and cardData, which the tab reads
 * through the read-only accessors. The loading field also serves as the in-flight flag, and
 * onCleared detaches the observer so that a late result cannot reach a cleared model.
 */
package com.baidu.netdisk.home.member

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.privilege.model.MemberCardData
import com.baidu.netdisk.tv.privilege.repository.IPrivilegeService
import com.baidu.netdisk.tv.privilege.repository.PrivilegeServiceProxy
import com.torsavio.kotlin.service.Result

/**
 * Loads the member card of the signed-in account for the VIP tab. A usable card (isLegal) gives
 * CONTENT, anything else ERROR; a card already shown stays on screen while a refresh loads.
 */
class MemberViewModel(application: Application) : AndroidViewModel(application) {

    private val pageState = MutableLiveData<MemberPageState>()
    private val cardData = MutableLiveData<MemberCardData>()
    private var loading: LiveData<Result<MemberCardData>>? = null

    /**
     * A named observer object, so the same instance can later be removed from the request's
     * LiveData.
     */
    private val resultObserver = object : Observer<Result<MemberCardData>> {
        override fun onChanged(value: Result<MemberCardData>) = onResult(value)
    }

    private fun onResult(result: Result<MemberCardData>) {
        // Detaching first means only the first result is handled, and clearing loading lets
        // refresh start another request.
        loading?.removeObserver(resultObserver)
        loading = null
        val data = (result as? Result.Success)?.data
        if (data != null && data.isLegal) {
            cardData.value = data
            pageState.value = MemberPageState.CONTENT
        } else if (cardData.value == null) {
            pageState.value = MemberPageState.ERROR
        } else {
            pageState.value = MemberPageState.CONTENT
        }
    }

    fun pageState(): LiveData<MemberPageState> = pageState

    fun cardData(): LiveData<MemberCardData> = cardData

    fun refresh() {
        // One request at a time.
        if (loading != null) return
        // LOADING appears only on the first load; while a card is shown, a refresh runs without
        // changing the view.
        if (cardData.value == null) pageState.value = MemberPageState.LOADING
        val account = AccountUtils.getInstance()
        val service: IPrivilegeService = PrivilegeServiceProxy(getApplication(), ServiceLocator.getJobExecutor())
        // A missing uid or bduss is sent as an empty string, and the request is still made.
        loading = service.getMemberCard(Evidence(account.uid ?: "", account.bduss ?: "")).also {
            // observeForever ties the request to no lifecycle, so the observer is removed only in
            // onResult or onCleared.
            it.observeForever(resultObserver)
        }
    }

    override fun onCleared() {
        loading?.removeObserver(resultObserver)
        loading = null
    }
}
