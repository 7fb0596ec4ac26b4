/*
 * One step of a test flow. runStep later posts a Result into the returned LiveData: shouldContinue
 * decides whether the next step runs, and resultExtra is kept for the report.
 */
package com.baidu.netdisk.videotest.testcontrol

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData

interface ITestStep {
    fun runStep(testContext: TestContext, container: ViewGroup): MutableLiveData<Result>
    fun abort()
    fun getStepName(): String
    fun getStepDescription(): String

    data class Result(
        val shouldContinue: Boolean,
        val resultExtra: Bundle?,
    )
}
