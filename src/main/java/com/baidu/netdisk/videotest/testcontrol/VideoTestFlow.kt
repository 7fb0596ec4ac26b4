/*
 * Runs a list of test steps in order inside one container view, starting each step only after the
 * previous one posts its result. start may be called only once; it makes a shared TestContext and
 * passes an iterator to runSteps, which moves on from each step's LiveData observer. Results are
 * stored by step name. When the list runs out or a step declines to continue, they are reported as
 * one statistics event and onFinished runs.
 */
package com.baidu.netdisk.videotest.testcontrol

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.i
import org.json.JSONObject

@Tag("TestFlow")
class VideoTestFlow(
    private val steps: List<ITestStep>,
    private val container: ViewGroup,
) {
    private var started = false
    private var aborted = false
    private var onFinished: (() -> Unit)? = null
    /**
     * Step extras keyed by step name; a later step with the same name overwrites an earlier one.
     */
    private val resultMap = HashMap<String, Bundle>()
    private var currentStep: ITestStep? = null
    /**
     * Receives each step's description as the step starts, and null once results are reported.
     */
    val progressData = MutableLiveData<String>()

    fun start(onFinished: () -> Unit) {
        // A flow runs only once because its iterator, stored results and aborted flag are never
        // reset.
        if (started) {
            throw RuntimeException("Test has started and cannot re-run, create a new flow to test again")
        }
        started = true
        i("Test started")
        this@VideoTestFlow.onFinished = onFinished
        runSteps(steps.iterator(), TestContext())
    }

    private fun runSteps(iterator: Iterator<ITestStep>, testContext: TestContext) {
        if (!iterator.hasNext()) {
            i("All test finished")
            reportResult(testContext.sessionId)
            return
        }
        if (aborted) return
        val currentTest = iterator.next()
        i("Run next step: ${currentTest.getStepName()} =========")
        val name = currentTest.getStepName()
        progressData.postValue(currentTest.getStepDescription())

        currentStep = currentTest
        val resultData = currentTest.runStep(testContext, container)
        // observeForever needs no lifecycle owner; the observer removes itself on the first value,
        // so each step's result is handled once.
        resultData.observeForever(object : Observer<ITestStep.Result?> {
            override fun onChanged(t: ITestStep.Result?) {
                i("Current test finished =========")
                resultData.removeObserver(this)
                t?.resultExtra?.let {
                    resultMap[name] = it
                }
                // Extras are still kept when aborted, but on this path no report is sent and
                // onFinished never runs.
                if (aborted) {
                    i("Aborted by external, stop")
                    return
                }
                // A null result also counts as a stop.
                if (t?.shouldContinue != true) {
                    i("Should not continue, stop")
                    reportResult(testContext.sessionId)
                } else {
                    runSteps(iterator, testContext)
                }
            }
        })
    }

    fun abort() {
        i("Abort test!")
        aborted = true
        currentStep?.abort()
    }

    private fun reportResult(sessionId: String) {
        progressData.postValue(null)
        var json = buildReport(sessionId)
        d("Processing test data: $json")
        UBCStatistics.reportEvent(
            "4677",
            "home",
            "clk",
            "",
            "",
            "",
            json
        )
        onFinished?.invoke()
    }

    /**
     * Returns null if any put throws, and the event is then reported with a null payload.
     */
    private fun buildReport(sessionId: String): JSONObject? {
        return try {
            val json = JSONObject()
            json.put("test_id", sessionId)
            json.put("manufacture", Build.MANUFACTURER)
            json.put("model", Build.MODEL)
            json.put("android_version", Build.VERSION.SDK)
            val testJson = JSONObject()
            resultMap.keys.forEach {
                val result = resultMap[it]
                if (result != null) {
                    val stepJson = result.toJson()
                    if (stepJson != null) {
                        testJson.put(it, stepJson)
                    }
                }
            }
            json.put("results", testJson)
            json
        } catch (e: Exception) {
            null
        }
    }

}
