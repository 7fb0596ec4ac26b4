/*
 * Both functions build the same authority/key URI. notifyChange is passed a null observer, so no
 * registered observer of that URI is skipped.
 */
package com.bralatec.library.objectpersistence.process

import android.content.Context
import android.net.Uri

import com.bralatec.library.objectpersistence.utils.CallerLocator

/**
 * URI is authority plus "/key"; observers register with notifyForDescendants false, so only this
 * exact URI matches.
 */
fun getContentUri(context: Context, key: String): Uri {
    // The key is inserted as is, without encoding, so a key containing '/' adds path segments.
    return Uri.parse("${buildAuthorityUri(context)}/$key")
}

/**
 * Must build the same URI as getContentUri, otherwise ObjectLiveData instances for key are never
 * notified.
 */
fun notifyObservers(context: Context, key: String) {
    val contentUri = Uri.parse("${buildAuthorityUri(context)}/$key")
    CallerLocator.callerLog {
        "ObjectLiveData notify key=$key uri=$contentUri"
    }
    context.contentResolver.notifyChange(contentUri, null)
}
