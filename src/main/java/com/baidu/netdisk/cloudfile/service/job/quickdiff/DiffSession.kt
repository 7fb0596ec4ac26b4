/*
 * Builds a Gson whose Chunk parsing goes through a DiffResponseDeserializer bound to bduss and
 * from; the companion exposes that Gson and the optional listener.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import com.baidu.netdisk.cloudfile.io.model.DiffResponse
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.torsavio.kotlin.extension.Tag

/**
 *
 * 根据 from 构造，使用差量回包反序列化器解析 DiffResponse
 *
 */
@Tag("QuickParser")
class DiffSession(bduss:String, from: String,private val diffListener:DiffRecord?){

    /**
     * There is one deserializer per session, so its latestMtime and its one-time report cover
     * every chunk parsed by this Gson.
     */
    private val gson: Gson = GsonBuilder().registerTypeAdapter(Chunk::class.java, DiffResponseDeserializer(CloudFileProviderHelper(bduss), from)).create()

    companion object {
        fun recordOf(session: DiffSession): DiffRecord? = session.diffListener

        fun gsonOf(session: DiffSession): Gson = session.gson
    }
}
