/*
 * Shared constants for building service classes: JavaPoet names of the annotation types, taken
 * from their Class objects, and a date-time formatter for the default locale.
 */
package com.torsavio.autoservice.processor;

import com.torsavio.autoservice.Exclusive;
import com.torsavio.autoservice.Priority;
import com.squareup.javapoet.ClassName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class ManagerServiceClassBuilder {

    private static final DateFormat DATE_FORMAT = SimpleDateFormat.getDateTimeInstance();

    private static final ClassName PRIORITY_CLASS_NAME = ClassName.get(Priority.class);
    public static final ClassName EXCLUSIVE_CLASS_NAME = ClassName.get(Exclusive.class);
    /**
     * Fully qualified so it names the annotation, not java.lang.Process, which every file imports
     * implicitly.
     */
    public static final ClassName PROCESS_CLASS_NAME = ClassName.get(com.torsavio.autoservice.Process.class);


    public interface OnBuildMethod {

    }

}
