package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This interface defines the services available to the Installer
 */
public interface IOsInitInstallAction extends TajmahalConstants {
    /** Initialization of OsInitInstallAction class */
    public boolean doInitAction(InstallerProxy ip);
    /** defines how the shortcuts are set up */
    public void setShortCut(InstallerProxy ip);
    /** defines startup script  */
    public boolean createStartupScript(InstallerProxy ip);
    /** defines the appropriate clean up */
    public boolean cleanUp(UninstallerProxy up);
    /** checks if IBIS is installed */
    public boolean isIbisInstalled(InstallerProxy ip);
    /** checks if the alert utility is installed */
    public boolean isAlertUtilInstalled(InstallerProxy ip);
    /** Returns ibis browser name */
	public String getIbisBrowserName(InstallerProxy ip);
}
