/*
 * Saves a play record for an audio file through an injected action, with the context and position
 * fixed at construction.
 */
package com.baidu.netdisk.tv.audio.core.usecase

import android.content.Context
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.audio.core.model.AudioFile

class SavePlayRecordUseCase constructor(private val context: Context, private val position: Long, private val savePlayRecordAction: (Context, Long, AudioFile) -> Unit) : UseCase<AudioFile, Unit>() {
	override var data: Unit = Unit
	override fun run(vararg params: AudioFile): Boolean {
		// The position is fixed per instance, so each save point needs a new use case. run always
		// returns true.
		savePlayRecordAction.invoke(context, position, params[0])
		data = Unit
		return true
	}
}
