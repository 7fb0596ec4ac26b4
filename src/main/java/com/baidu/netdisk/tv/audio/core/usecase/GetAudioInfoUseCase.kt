/*
 * Runs an injected fetch of playback info for an audio file as a UseCase. It passes along the
 * Context and LifecycleOwner given at construction.
 */
package com.baidu.netdisk.tv.audio.core.usecase

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.audio.core.model.AudioFile
import com.baidu.netdisk.tv.audio.core.model.AudioPlayResult

class GetAudioInfoUseCase constructor(private val context: Context, private val owner: LifecycleOwner, private val getAudioInfoAction: (AudioFile, Context, LifecycleOwner) -> MutableLiveData<AudioPlayResult>) : UseCase<AudioFile, MutableLiveData<AudioPlayResult>>() {
	override var data: MutableLiveData<AudioPlayResult> = MutableLiveData()
	override fun run(vararg params: AudioFile): Boolean {
		// The same context and owner are reused on every run. data becomes the action's LiveData,
		// and only the first parameter is read.
		data = getAudioInfoAction.invoke(params[0], context, owner)
		return true
	}
}
