/*
 * Parses a JSON body given to the constructor into a list of search recognition operators. The
 * init block calls init only for a non-empty body. init reads the body with JsonUtils into a
 * second instance of this class and copies that instance's list here. list therefore stays null
 * when the body is empty or parsing throws.
 */
package com.baidu.netdisk.base.storage.config

import android.text.TextUtils
import com.baidu.netdisk.cloudfile.io.model.SearchRecognitionOperator
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.utils.JsonUtils
import com.google.gson.annotations.SerializedName
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull

@EfficientJson
class SearchRecognitionOperatorsConfig(body: String) {
    @SerializedName("operator_list")
    var list: List<SearchRecognitionOperator?>? = null
        private set

    fun init(body: String) {
        val config = try {
            JsonUtils.fromJson(body, SearchRecognitionOperatorsConfig::class.java).success()
        } catch (e: Throwable) {
            e.e().failure()
        }.apply {
            onFailure {
                Logger2.d(
                    "ConfigSearchRecognitionOperators",
                    it.message
                )
            }
        }.successOrNull()

        // Copy the parsed list into this instance
        config?.apply {
            // Inside apply, the bare list is the parsed instance's list, so the outer receiver
            // must be named to assign to this object.
            this@SearchRecognitionOperatorsConfig.list = list
        }
    }

    /**
     * This block must come after the list declaration, because property initializers and init
     * blocks run in source order and the null initializer would otherwise erase the parsed list.
     */
    init {
        if (!TextUtils.isEmpty(body)) {
            init(body)
        }
    }
}
