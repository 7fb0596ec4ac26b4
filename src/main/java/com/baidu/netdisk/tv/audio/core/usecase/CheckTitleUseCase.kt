/*
 * Exposes an injected title check for an audio file as a UseCase.
 */
package com.baidu.netdisk.tv.audio.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.audio.core.model.AudioFile

class CheckTitleUseCase constructor(private val checkTitleAction: (AudioFile) -> MutableLiveData<String>) : UseCase<AudioFile, MutableLiveData<String>>() {
	override var data: MutableLiveData<String> = MutableLiveData()
	override fun run(vararg params: AudioFile): Boolean {
		// The action's LiveData replaces data. Only the first parameter is used.
		data = checkTitleAction.invoke(params[0])
		return true
	}
}
