package com.torsavio.amis

import com.bralatec.library.objectpersistence.ObjectPersistence
import com.torsavio.amis.config2.AmisResponse
import com.torsavio.amis.config2.TvSearchArea
import com.torsavio.amis.persistence.AmisPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AmisScratchTest {
    @Test
    fun stores() {
        val app = RuntimeEnvironment.getApplication()
        val json = """{"tv_search_area":{"cfg_version":7,"cfg_list":[]}}"""
        val response = AmisResponse.parse(json)
        println("PART0=" + response.part0?.tvSearchArea)
        AmisPersistence(app, "").persistAll(response, false)
        val stored = ObjectPersistence(app).get("tv_search_area", TvSearchArea::class.java)
        println("STORED=$stored")
        assertNotNull(stored)
        println("VERSIONS=" + com.torsavio.amis.config.AreaConfigVersionHelper(app, "").getVersionStatuses().filter { it["cfg_category_key"] == "tv_search_area" })
    }
}
