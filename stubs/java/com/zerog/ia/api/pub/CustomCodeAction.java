/*
 * Stand-in for the installer host's CustomCodeAction API class: the base that the host loads a
 * custom code action through. It holds only what the actions use: the static installerProxy field
 * and the four methods they override.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction {
    /** The proxy of the running install, set by the action itself. */
    protected static InstallerProxy installerProxy;

    public abstract void install(InstallerProxy installerProxy);

    public abstract void uninstall(UninstallerProxy uninstallerProxy);

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
