package com.torsavio.autoservice.processor;

import com.torsavio.autoservice.Exclusive;
import com.torsavio.autoservice.Priority;
import com.squareup.javapoet.d;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class ManagerServiceClassBuilder {

    /**
     * Uses the default locale. DateFormat is not thread-safe, so this shared instance must not be
     * used concurrently.
     */
    private static final DateFormat DATE_FORMAT = SimpleDateFormat.getDateTimeInstance();

    private static final d PRIORITY_CLASS_NAME = d.___9(Priority.class);
    public static final d EXCLUSIVE_CLASS_NAME = d.___9(Exclusive.class);
    public static final d PROCESS_CLASS_NAME = d.___9(com.torsavio.autoservice.Process.class);


    public interface OnBuildMethod {

    }

}
