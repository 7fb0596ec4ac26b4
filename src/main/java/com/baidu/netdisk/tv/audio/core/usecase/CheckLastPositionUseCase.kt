/*
 * Wraps an injected lookup of an audio file's saved playback position and subtitle info as a
 * UseCase.
 */
package com.baidu.netdisk.tv.audio.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.audio.core.model.AudioFile
import com.baidu.netdisk.tv.audio.core.model.SubTitleInfo

class CheckLastPositionUseCase constructor(private val checkLastPositionAction: (AudioFile) -> MutableLiveData<Pair<Long, SubTitleInfo?>>) : UseCase<AudioFile, MutableLiveData<Pair<Long, SubTitleInfo?>>>() {
	override var data: MutableLiveData<Pair<Long, SubTitleInfo?>> = MutableLiveData()
	override fun run(vararg params: AudioFile): Boolean {
		// run reads only params[0], so calling it with no argument throws. data is replaced with
		// the action's LiveData, so observe data after run.
		data = checkLastPositionAction.invoke(params[0])
		return true
	}
}
