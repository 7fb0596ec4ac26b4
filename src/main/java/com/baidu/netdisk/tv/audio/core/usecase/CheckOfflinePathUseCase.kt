/*
 * Adapts an injected check of an audio file's offline path to the UseCase form and exposes the
 * nullable result as LiveData.
 */
package com.baidu.netdisk.tv.audio.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.audio.core.model.AudioFile
import com.baidu.netdisk.tv.audio.core.model.CheckOfflinePathResult

class CheckOfflinePathUseCase constructor(private val checkOfflinePathAction: (AudioFile) -> MutableLiveData<CheckOfflinePathResult?>) : UseCase<AudioFile, MutableLiveData<CheckOfflinePathResult?>>() {
	override var data: MutableLiveData<CheckOfflinePathResult?> = MutableLiveData()
	override fun run(vararg params: AudioFile): Boolean {
		// run replaces data with the action's own LiveData, so read data only after run. Its value
		// type allows null.
		data = checkOfflinePathAction.invoke(params[0])
		return true
	}
}
