/*
 * Runs when the installer starts and decides whether installation may go on. After the base setup,
 * it blocks installation when a browser edition of a storage manager is detected. Otherwise, if an
 * earlier copy of this utility is found, it points both install-directory variables at the old
 * location and asks whether to overwrite it. Detection and the shortcut come from the OS-specific
 * helper the base class creates, so super.install has to run first.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * The custom code action class. This class contains the methods
 * that perform specific tasks during the startup phase of an
 * installation.
 */
public class StartupAction extends TajmahalCodeAction  {
    /**
     * This method overrides the default installation method on
     * <code>TajmahalCodeAction</code>, that performs a specific subset
     * of tasks that are relevant only to this class.
     *
     * @param installerProxy
     *        Zero G Installer proxy.
     */
   public void install(InstallerProxy installerProxy) {
       // Sets osInitInstallAction and iomService, both of which are read below.
       super.install(installerProxy);
       
       MessageFrame status = null;
       ImagePanel imagePanel = new ImagePanel();
        
        // Checks if the browser edition of the storage manager is present
        if(osInitInstallAction.isIbisInstalled(installerProxy)) {
            status = new MessageFrame("Welralin HostRAID Alert Utility Installer", new Dimension(480,200));
            imagePanel.setInsets(new Insets(25,10,0,5));
            imagePanel.setImage(TajmahalCodeAction.loadImage("Error_32.gif", imagePanel));

            String welralinSmName = osInitInstallAction.getIbisBrowserName(installerProxy);

            // Falls back to a fixed product name when the OS helper cannot supply one.
            if (welralinSmName == null) {
                welralinSmName = "Welralin Storage Manager - Browser Edition";
            }

            status.setMessage(imagePanel, welralinSmName +
                    " is present on\nthe system. The Welralin HostRAID Alert Utility cannot\n" +
                    "continue. Please refer to the Readme file");
            status.setButton(MessageFrame.OK_BUTTON);
            status.pack();
            status.show();
            status.waitButtonClicked();
            status.dispose();
            // Because the base install stored the proxy, this aborts through the proxy with status
            // 1 rather than exiting the JVM.
            abortInstallation();
        } else if (osInitInstallAction.isAlertUtilInstalled(installerProxy)) {

            // sets the previous installation path
            String prevInstDir = iomService.getCurrentServiceDir();
            // Both variables get the old service directory, so the new files go to the same place;
            // they are left as they are when getCurrentServiceDir cannot find the directory.
            if (prevInstDir != null) {
                installerProxy.setVariable("$PREV_INSTALL_DIR$", prevInstDir);
                installerProxy.setVariable("$USER_INSTALL_DIR$", prevInstDir);
            }

            status = new MessageFrame("Welralin HostRAID Alert Utility Installer", new Dimension(480,200));
            imagePanel.setInsets(new Insets(25,10,0,5));
            imagePanel.setImage(TajmahalCodeAction.loadImage("Warn_32.gif", imagePanel));
            
            status.setMessage(imagePanel, "The installer detected an existing HostRAID Alert Utility\n" +
                    "installation on your system. Do you want to overwrite\n" +
                    "the existing installation ?");
            
            status.setButton(MessageFrame.YES_BUTTON);
            // With two buttons added, waitButtonClicked returns the one the user pressed.
            status.setButton(MessageFrame.NO_BUTTON);            
            status.pack();
            status.show();
            int button = status.waitButtonClicked();
            status.dispose();
            
            if (button == MessageFrame.NO_BUTTON) {
                // Declining aborts with status 0, while the blocking case above uses status 1.
                installerProxy.abortInstallation(0);
            }
       }

       // Place shortcut in the desktop menu
       osInitInstallAction.setShortCut(installerProxy);        
   }    
}
