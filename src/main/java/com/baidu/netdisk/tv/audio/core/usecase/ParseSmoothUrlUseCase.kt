/*
 * Exposes an injected smooth-URL parse of an audio file as a UseCase.
 */
package com.baidu.netdisk.tv.audio.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.audio.core.model.AudioFile

class ParseSmoothUrlUseCase constructor(private val parseSmoothUrlAction: (AudioFile) -> MutableLiveData<String>) : UseCase<AudioFile, MutableLiveData<String>>() {
	override var data: MutableLiveData<String> = MutableLiveData()
	override fun run(vararg params: AudioFile): Boolean {
		// data becomes the action's own LiveData, so observe it after run. Extra parameters are
		// ignored.
		data = parseSmoothUrlAction.invoke(params[0])
		return true
	}
}
