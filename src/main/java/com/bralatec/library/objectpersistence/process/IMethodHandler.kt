/*
 * Handles one named provider call, taking and returning Bundle data.
 */
package com.bralatec.library.objectpersistence.process

import android.os.Bundle

interface IMethodHandler {

    fun handle(method: String, arg: Bundle?): Bundle?

}
