/*
 * Runs on a separate thread to stop and unregister both product services during uninstall, while
 * the caller thread waits for it to end. It takes the install directory
 * from the absolute path of the uninstaller jar and loads the native service library from there.
 * It builds its own service handles instead of using the custom action's fields. If the jar is
 * missing or the library fails to load, the process exits with status 1.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Dimension;
import java.io.File;

/**
 * This is where services such as the IOM and IAU are stopped
 * and removed during the uninstall action.
 */
class ServiceStopper implements Runnable {
    /**
     * The waiting thread, which joins this stopper's thread until run ends.
     */
    Thread thread;
    TajmahalCodeAction customAction;
    UninstallerProxy uninstallerProxy;
    
    /**
     * Constructor.
     * 
     * @param	caller
     * 		The thread to be paused for the duration of the service
     * 		remove/stop action.
     * @param	customAction
     * 		The custom code action that started this stopper.
     * @param	currentProxy
     *		Uninstaller proxy.
     */
    ServiceStopper(Thread caller, TajmahalCodeAction customAction, UninstallerProxy currentProxy) {
        thread = caller;
        this.customAction = customAction;
        uninstallerProxy = currentProxy;
    }
    
    /**
     * This is where the actual stopping/removal of services occurs.
     */
    public void run() {
        // A relative name, so the jar is looked up in the process's current working directory.
        File jarfile = new File(TajmahalConstants.UNINSTALLER_JAR_FILE);
        
        // Check if the uninstaller jar file is in the correct path
        if (jarfile.exists() == false) {
            System.exit(1);
        }            
        
        // Load the shared library for the service manager jni
        String checkPart = File.separator +
                           TajmahalConstants.UNINSTALLER_DATA_DIR +
                           File.separator +
                           jarfile.getName();
        // Cuts the absolute jar path at the first occurrence of separator, data dir, separator,
        // jar name, leaving the install root. Example: with the jar at
        // C:\App\UninstallerData\Uninstaller.jar, checkPart is \UninstallerData\Uninstaller.jar
        // and installDir becomes C:\App. If that text is absent, indexOf gives -1 and substring
        // throws.
        String installDir = jarfile.getAbsolutePath().substring(0, jarfile.getAbsolutePath().indexOf(checkPart, 0));

        try {
            System.load(installDir + File.separator + TajmahalConstants.SC_MANAGER + "." +
                        InstallUtil.getSharedLibFileExtension());
        }

        catch (UnsatisfiedLinkError ule) {
            TajmahalCodeAction.showErrorMessage("Error loading shared library " + TajmahalConstants.SC_MANAGER + "           ",
                                                new Dimension(400,170));
            System.exit(1);
        }

        // Create pointer to the service objects
        SystemService iomService = new SystemService(TajmahalConstants.IOM_SERVICE_NAME,
                                                     TajmahalConstants.IOM_SERVICE_DISPLAY_NAME, installDir,
                                                     TajmahalConstants.IOM_BINARY_IMAGE);
        // Both handles take installDir as their path, which getCurrentServiceDir checks before
        // asking the native layer.
        SystemService notifierService = new SystemService(TajmahalConstants.NOTIFIER_SERVICE_NAME,
                                                          TajmahalConstants.NOTIFIER_SERVICE_DISPLAY_NAME, installDir,
                                                          TajmahalConstants.NOTIFIER_BINARY_IMAGE);
        
        // Check if notifier (Alert utility) service is running and stop it first        
        if (notifierService.isServiceRunning()) 
            notifierService.stopService();
        
        // Check if iomgr service is running and stop it first
        if (iomService.isServiceRunning()) 
            iomService.stopService();
        
        // Removing the services from the Windows service menu
        notifierService.removeService();
        // Removal results are ignored, so run ends the same way whether or not either removal
        // succeeded.
        iomService.removeService();
    }
}
