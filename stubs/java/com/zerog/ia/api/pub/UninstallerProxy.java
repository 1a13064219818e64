/*
 * Stand-in for the installer host's UninstallerProxy: hands the uninstall actions the registry
 * service.
 */
package com.zerog.ia.api.pub;

public class UninstallerProxy {
    private final SimpleRegistryManager registryManager;

    public UninstallerProxy(SimpleRegistryManager registryManager) {
        this.registryManager = registryManager;
    }

    public Object getService(Class service) {
        return service.isInstance(registryManager) ? registryManager : null;
    }
}
