// Stand-in for the service-lookup SDK (com.baidu.pyramid.runtime.service.ServiceManager): a map of
// registered services; the crash SDK stand-in's ExceptionHandler is registered from the start.
package com.baidu.pyramid.runtime.service;

import com.baidu.searchbox.logsystem.exceptionhandler.api.ExceptionHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final Map<ServiceReference, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(ExceptionHandler.SERVICE_REFERENCE, new ExceptionHandler.LogExceptionHandler());
    }

    private ServiceManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(ServiceReference reference) {
        return (T) SERVICES.get(reference);
    }
}
