/*
 * Uninstall stops and removes both services on a helper thread while the calling thread waits
 * for it to end, after which the OS-specific cleanup runs.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * The custom code action class. This class contains the methods
 * that perform specific tasks during the uninstallation phase.
 */
public class UninstallAction extends TajmahalCodeAction {
    /**
     * This method overrides the default uninstallation method
     * from <code>TajmahalCodeAction</code> that performs a specific
     * stopping method, and service removal operations.
     *
     * @param	uninstallerProxy
     *		Zero G Uninstaller proxy.
     */
    public void uninstall(UninstallerProxy uninstallerProxy) {
        InstallUtil.debugWrite("FinishAction:uninstall\n");
        
        // we use this to stop and remove the services
        Runnable stopper = new ServiceStopper(Thread.currentThread(), this, uninstallerProxy);
        
        // wait in this thread until the stopper has ended
        Thread stopperThread = new Thread(stopper);
        stopperThread.start();
        // Blocks until ServiceStopper ends; the helper exits the process instead if the
        // native library fails to load.
        try { stopperThread.join(); } catch (InterruptedException e) {}
        
        // call custom security cleanup
        getOsInitInstallAction(null).cleanUp(uninstallerProxy);
    }
}
