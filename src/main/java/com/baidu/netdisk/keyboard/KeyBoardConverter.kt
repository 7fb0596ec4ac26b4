/*
 * Turns Android key events into IKeyBoardListener callbacks: OK, back and up fire on key down,
 * while left, right, down and menu fire on key up. A held left or right key becomes a long-press
 * start on its first repeat and a long-press end on the next key up, instead of a tap. The flag
 * fields carry this state between the down and up calls.
 */
package com.baidu.netdisk.keyboard

import android.os.Handler
import android.view.KeyEvent

import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("KeyBoardConvert")
class KeyBoardConverter(keyBoardListener: IKeyBoardListener) {
  private val listener: IKeyBoardListener = keyBoardListener
  private val handler: Handler = Handler()
  private var longPressed = false
  private var longStartSent = false
  private var suppressed = false

  private var isLeft = false

  /** 处理 KEYBOARD DOWN */
  fun dispatchKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (event == null) return false
    // Down and menu have no case here and return false; they are dispatched from dispatchKeyUp
    // instead.
    return when (keyCode) {
      KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> listener.handleKeyOk()
      KeyEvent.KEYCODE_BACK -> listener.handleKeyBack()
      KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> handleHorizontalKey(event)
      KeyEvent.KEYCODE_DPAD_UP -> listener.handleKeyUp()
      else -> {
        return false
      }
    }
  }

  /** 处理 KEYBOARD UP */
  fun dispatchKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
    // 长按之后分发long-end
    if (longPressed) {
      d("回调------handleLongKeyEnd")
      // Any key up closes a pending long press, whatever its keyCode, so no left or right tap
      // follows the long-press end.
      longPressed = false
      isLeft = false
      return listener.handleLongKeyEnd()
    }
    // 非长按直接处理左右
    if (!suppressed && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
      d("回调------handleKeyLeft")
      return listener.handleKeyLeft()
    }
    if (!suppressed && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      d("回调------handleKeyRight")
      return listener.handleKeyRight()
    }
    if (!suppressed && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      return listener.handleKeyDown()
    }
    if (!suppressed && keyCode == KeyEvent.KEYCODE_MENU) {
      return listener.handleKeyMenu()
    }
    return false
  }

  /** 针对左右 KEYBOARD 的处理 */
  private fun handleHorizontalKey(event: KeyEvent): Boolean {
    // The repeatCount sequence 0, 1, 2 while held gives: 0 resets state and returns false, 1 sends
    // the long start, 2 and later return false.
    var isFirstPress = (event.repeatCount == 0)
    if (isFirstPress) {
      d("回调------handleKeyRight true: ${event.repeatCount}")
      event.startTracking()
      longPressed = false
      longStartSent = false
    } else if (!isFirstPress) {
      d("回调------handleKeyRight false: : ${event.repeatCount}")
      longPressed = true
      if (!longStartSent) {
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
          // isLeft stays false for right and is cleared again when the long press ends.
          isLeft = true
        }
        d("回调------handleLongKeyStart")
        longStartSent = true
        return listener.handleLongKeyStart(isLeft)
      }
    }
    return false
  }

}
