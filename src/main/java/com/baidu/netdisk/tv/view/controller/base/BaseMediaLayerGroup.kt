/*
 * Hosts logic layers in a frame layout and routes lifecycle calls, messages and key events to
 * them. Layers are kept in insertion order and keyed by class name. Adding a second layer of the
 * same class replaces the map entry but keeps the old position. prepare lets the subclass register
 * layers, then binds views and loads data. Key handlers ask layers newest first: an intercepting
 * layer ends the walk with false, and a handling layer ends it with true.
 */
package com.baidu.netdisk.tv.view.controller.base

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.netdisk.keyboard.IKeyBoardListener
import com.torsavio.kotlin.extension.Tag

/**
 * 承担不同层级的对外回调和UI布局
 */
@Tag("BaseMediaLayerGroup")
abstract class BaseMediaLayerGroup @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr), IKeyBoardListener {
    /**
     * 负责不同层级的业务处理，数据流转
     */
    private val logicLayerHashMap: LinkedHashMap<String, ILogicLayer> = LinkedHashMap()

    /**
     * This runs during superclass construction, before subclass property initializers, so
     * overrides of initLayerGroup must not rely on subclass fields.
     */
    init {

        initLayerGroup()
    }

    abstract fun getContentView(): ViewGroup

    fun addLogicLayer(logicLayer: ILogicLayer) {
        // The layer is attached before it is stored, so it already holds the group before it can
        // get messages or keys.
        logicLayer.attach(context, this)
        putLogicLayer(logicLayer)
    }

    /**
     * The put locks on the group instance.
     */
    @Synchronized
    private fun putLogicLayer(logicLayer: ILogicLayer) {
        logicLayerHashMap[logicLayer.javaClass.name] = logicLayer
    }


    abstract fun initLayerGroup()

    abstract fun setupLogicLayers()

    /**
     * Each layer gets its own copy, so a layer that changes its message cannot affect the others.
     * The caller keeps msg.
     */
    fun sendMessage(msg: Message) {
        logicLayerHashMap.values.forEach {
            val messageTemp: Message = Message().apply {
                copyFrom(msg)
            }
            it.dispatchMessage(messageTemp)
        }
    }

    /**
     * Every layer binds before any layer initializes its views, so initLayerViews can rely on all
     * bindContentView calls having run.
     */
    fun prepare() {
        setupLogicLayers()

        //key data and view bind
        logicLayerHashMap.values.forEach {
            it.bindContentView(getContentView())
        }

        logicLayerHashMap.values.forEach {
            it.initLayerViews(getContentView())
        }

        //初始化数据
        initData()
    }

    abstract fun initData()

    /**
     * KEYCODE_MENU
     */
    override fun handleKeyMenu(): Boolean {
        // reversed() copies the entries into a list, so the last-added layer is asked first. With
        // layers A then B: if B intercepts, the result is false and A is never asked; if B
        // declines and A handles the key, the result is true.
        logicLayerHashMap.entries.reversed().forEach {
            if (it.value.interceptKey(KeyEvent.KEYCODE_MENU)){
                return false
            }
            (it.value as IKeyBoardListener).let { itx ->

                if (itx.handleKeyMenu()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * KEYCODE_DPAD_CENTER
     */
    override fun handleKeyOk(): Boolean {
        logicLayerHashMap.entries.reversed().forEach {
            if (it.value.interceptKey(KeyEvent.KEYCODE_DPAD_CENTER)){
                return false
            }
            (it.value as IKeyBoardListener).let { itx ->
                if (itx.handleKeyOk()) {
                    return true
                }
            }
        }

        return false
    }


    /**
     * KEYCODE_DPAD_DOWN
     */
    override fun handleKeyDown(): Boolean {

        logicLayerHashMap.entries.reversed().forEach {
            if (it.value.interceptKey(KeyEvent.KEYCODE_DPAD_DOWN)){
                return false
            }
            (it.value as IKeyBoardListener).let { itx ->
                if (itx.handleKeyDown()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * KEYCODE_DPAD_UP
     */
    override fun handleKeyUp(): Boolean {
        logicLayerHashMap.entries.reversed().forEach {
            if (it.value.interceptKey(KeyEvent.KEYCODE_DPAD_UP)){
                return false
            }
            (it.value as IKeyBoardListener).let { itx ->
                if (itx.handleKeyUp()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * KEYCODE_DPAD_LEFT
     */
    override fun handleKeyLeft(): Boolean {
        logicLayerHashMap.entries.reversed().forEach {
            if (it.value.interceptKey(KeyEvent.KEYCODE_DPAD_LEFT)){
                return false
            }
            (it.value as IKeyBoardListener).let { itx ->
                if (itx.handleKeyLeft()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * KEYCODE_DPAD_RIGHT
     */
    override fun handleKeyRight(): Boolean {
        logicLayerHashMap.entries.reversed().forEach {
            if (it.value.interceptKey(KeyEvent.KEYCODE_DPAD_RIGHT)){
                return false
            }
            (it.value as IKeyBoardListener).let { itx ->
                if (itx.handleKeyRight()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * KEYCODE_BACK
     */
    override fun handleKeyBack(): Boolean {

        logicLayerHashMap.entries.reversed().forEach {
            if (it.value.interceptKey(KeyEvent.KEYCODE_BACK)){
                return false
            }
            (it.value as IKeyBoardListener).let { itx ->
                if (itx.handleKeyBack()) {
                    return true
                }
            }
        }

        return false
    }

    override fun handleLongKeyStart(isLeft: Boolean): Boolean {
        logicLayerHashMap.entries.reversed().forEach {
            // Long-press start passes the literal 999 to interceptKey instead of a KeyEvent code,
            // so a layer must check for that value to block it.
            if (it.value.interceptKey(999)){
                return false
            }
            (it.value as IKeyBoardListener).let { itx ->
                if (itx.handleLongKeyStart(isLeft)) {
                    return true
                }
            }
        }

        return false
    }

    override fun handleLongKeyEnd(): Boolean {
        logicLayerHashMap.entries.reversed().forEach {

            // Long-press end passes the literal 9999, which is a different value from the start
            // code.
            if (it.value.interceptKey(9999)){
                return false
            }
            (it.value as IKeyBoardListener).let { itx ->
                if (itx.handleLongKeyEnd()) {
                    return true
                }
            }
        }

        return false
    }


    open fun onViewDestroy() {

    }

    abstract fun onViewPause()

    open fun onViewResume() {

    }

    /**
     * The message reaches every layer, including the one that sent it.
     */
    fun onLayerSendMessage(message: Message) {
        sendMessage(message)
    }

    fun release() {
        // The map is not cleared, so released layers stay registered.
        logicLayerHashMap.values.forEach {
            it.release()
        }
    }


}
