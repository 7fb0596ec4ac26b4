/*
 * Extracts a string result from a Bundle under a fixed key and keeps the no-op service it was
 * given.
 */
package com.baidu.netdisk.tv.audio.audiofile;

import android.os.Bundle;

import com.torsavio.kotlin.service.LiveResultReceiver;

class ResultStringReceiver extends LiveResultReceiver<String> {
    final NoOpCloudFileOperationService service;

    ResultStringReceiver(NoOpCloudFileOperationService service) {
        super();
        this.service = service;
    }

    @Override
    protected String getData(Bundle bundle) {
        // Bundle.getString yields null when the key is absent.
        return bundle.getString("com.torsavio.RESULT");
    }
}
