// Stand-in for the service-lookup SDK (com.baidu.pyramid.runtime.service.ServiceReference): the
// key a service is registered and looked up under.
package com.baidu.pyramid.runtime.service;

public final class ServiceReference {
    private final String moduleName;
    private final String serviceName;

    public ServiceReference(String moduleName, String serviceName) {
        this.moduleName = moduleName;
        this.serviceName = serviceName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServiceReference)) {
            return false;
        }
        ServiceReference other = (ServiceReference) o;
        return moduleName.equals(other.moduleName) && serviceName.equals(other.serviceName);
    }

    @Override
    public int hashCode() {
        return moduleName.hashCode() * 31 + serviceName.hashCode();
    }

    @Override
    public String toString() {
        return moduleName + "/" + serviceName;
    }
}
