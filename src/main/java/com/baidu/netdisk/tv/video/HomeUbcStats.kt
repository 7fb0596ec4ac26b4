/*
 * Reports home-page enhancement, button, guide and payment events to UBCStatistics. Each public
 * method sends the same tab id, one of the module constants, a page value, the action value, its
 * own event name and a JSON object from buildParams with the given name and duration. The pay
 * methods send ArchitectureConstants.PAY_PAGE as the page value, and the rest send PAGE_PARAM. The
 * object holds no state, so the methods can be called in any order and from any caller.
 */
package com.baidu.netdisk.tv.video

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.ubc.UBCStatistics
import org.json.JSONObject

object  HomeUbcStats {
    /**
     * All four module constants hold the same value, so reported events are told apart only by
     * their event name and page value, not by module.
     */
    private const val MODULE_ENHANCE = "home"
    private const val MODULE_BUTTON = "home"
    private const val MODULE_ENHANCE_GUIDE = "home"
    private const val MODULE_SWITCH_ENHANCE = "home"

    /**
     * Every event sent from this object carries this one tab id.
     */
    private const val TAB_ID_ENHANCE = "5328"
    private const val PAGE_PARAM = ""
    private const val ACTION_PARAM = ""


    @JvmStatic
    fun enhanceDisplay(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_ENHANCE,PAGE_PARAM, ACTION_PARAM,"enhance_disp","",buildParams(name,duration))
    }

    @JvmStatic
    fun enhanceClick(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_ENHANCE,PAGE_PARAM, ACTION_PARAM,"enhance_clk","",buildParams(name,duration))
    }

    @JvmStatic
    fun enhancePlay(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_ENHANCE,PAGE_PARAM, ACTION_PARAM,"enhance_play","",buildParams(name,duration))
    }


    @JvmStatic
    fun buttonDisplay(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_BUTTON,PAGE_PARAM, ACTION_PARAM,"button_disp","",buildParams(name,duration))

    }

    @JvmStatic
    fun buttonClick(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_BUTTON,PAGE_PARAM, ACTION_PARAM,"button_clk","",buildParams(name,duration))

    }

    /**
     * From here through paySucceed, the page argument is ArchitectureConstants.PAY_PAGE instead of
     * PAGE_PARAM, while the module stays MODULE_SWITCH_ENHANCE.
     */
    @JvmStatic
    fun payIntroDisplay(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_SWITCH_ENHANCE,ArchitectureConstants.PAY_PAGE, ACTION_PARAM,"pay_intro_disp","",buildParams(name,duration))
    }

    @JvmStatic
    fun payIntroClick(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_SWITCH_ENHANCE,ArchitectureConstants.PAY_PAGE, ACTION_PARAM,"pay_intro_clk","",buildParams(name,duration))
    }


    /*支付*/

    @JvmStatic
    fun payDisplay(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_SWITCH_ENHANCE,ArchitectureConstants.PAY_PAGE, ACTION_PARAM,"pay_disp","",buildParams(name,duration))
    }

    @JvmStatic
    fun paySucceed(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_SWITCH_ENHANCE,ArchitectureConstants.PAY_PAGE, ACTION_PARAM,"pay_succeed","",buildParams(name,duration))
    }


    @JvmStatic
    fun guideDisplay(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_ENHANCE_GUIDE,PAGE_PARAM, ACTION_PARAM,"guide_disp","",buildParams(name,duration))
    }

    @JvmStatic
    fun guideClick(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_ENHANCE_GUIDE,PAGE_PARAM, ACTION_PARAM,"guide_clk","",buildParams(name,duration))
    }


    @JvmStatic
    fun switchEnhance(name:String?,duration: Long?){
        UBCStatistics.reportEvent(TAB_ID_ENHANCE,MODULE_SWITCH_ENHANCE,PAGE_PARAM, ACTION_PARAM,"switch_enhance","",buildParams(name,duration))
    }



    /**
     * Null inputs are replaced so that both keys appear in every payload: a null name becomes an
     * empty string and a null duration becomes 0. For example, buildParams(null, 1500L) yields
     * {"name":"","duration":1500}.
     */
    private fun buildParams(name:String?,duration: Long?):JSONObject{
        val nameTmp:String = name ?: ""
        val durationTmp:Long = duration ?: 0L
        val json = JSONObject()
        json.put("name",nameTmp)
        json.put("duration",durationTmp)
        return json
    }
}
