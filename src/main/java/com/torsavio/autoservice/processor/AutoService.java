/*
 * JavaPoet names for runtime classes under com.torsavio.kotlin.service that generated service code
 * refers to.
 */
package com.torsavio.autoservice.processor;

import com.squareup.javapoet.ClassName;

/**
 * @describe: Service
 */
public interface AutoService {

    /* 回调 */
    ClassName LIVE_RESULT_RECEIVER_CLASS = ClassName.bestGuess("com.torsavio.kotlin.service" +
            ".LiveResultReceiver");
    /**
     * ContextKt and ServiceKt are the JVM classes Kotlin creates for top-level functions in
     * Context.kt and Service.kt.
     */
    ClassName CONTEXT_KT_CLASS = ClassName.bestGuess("com.torsavio.kotlin.service.extension.ContextKt");
    ClassName SERVICE_KT_CLASS = ClassName.bestGuess("com.torsavio.kotlin.service.extension.ServiceKt");

}
