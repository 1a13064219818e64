/*
 * Runs before files are copied and stops the services of an earlier install. The base install must
 * run first, because it sets instDir, iomService and notifierService, which every later step here
 * reads. It stops a running notifier service and then a running IO manager service, but only when
 * the notifier service is registered at all. A private helper deletes a file or a whole directory
 * tree. A private diagnostic routine repeats the stop sequence, also removes both services and the
 * old directory, and reports each step in a message window.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Dimension;
import java.io.File;

/**
 * The custom code action class. This class contains the methods
 * that perform specific tasks during the preinstallation stage.
 */
public class PreInstallAction extends TajmahalCodeAction {
    /**
     * This method overrides the default installation method
     * from <code>TajmahalCodeAction</code> and stops the services
     * of a previous installation, which is applicable
     * only to this class.
     *
     * @param	installerProxy
     *		Zero G Installer proxy.
     */
    public void install(InstallerProxy installerProxy) {
        // Must come first: it stores the proxy, resolves the install directory and creates
        // iomService and notifierService, which are null until then.
        super.install(installerProxy);

        // The returned strings are discarded; no field in this class is set from them.
        installerProxy.substitute("$USER_INSTALL_DIR$");
        installerProxy.substitute("$PREV_INSTALL_DIR$");

        // Check if the Alert utility service is installed
        if (notifierService.isServiceInstalled()) {
            // The returned directory is not kept; the stop calls below do not depend on it.
            notifierService.getCurrentServiceDir();

            // Check if the Alert utility is running and stop it first
            if (notifierService.isServiceRunning()) {
                // The notifier goes down before the IO manager, because the base class registers
                // the IO manager as a dependency of the notifier.
                notifierService.stopService();
            }

            //	Check if the IO Manager service is running
            //	and stop it first
            if (iomService.isServiceRunning()) {
                // This check runs only inside the notifier-installed branch, so a running IO
                // manager is left alone when no notifier service is registered.
                iomService.stopService();
            }
        }
    }

    /**
     * Removes a file or directory from the system
     *
     * @param	filename
     * 		The file to be removed from the filesystem
     */
    private void removeFile(String filename) {
        // Depth-first delete. A plain file is deleted at once, while a directory has each child
        // removed by a recursive call and is deleted last, since File.delete cannot remove a
        // non-empty directory. Delete results are ignored, so a child that resists removal leaves
        // its parent in place without telling the caller. Example: for dir holding a.txt and
        // sub/b.txt, the order is a.txt, b.txt, sub, then dir, with children taken in the order
        // list() returns them.
        File currentFile = new File(filename);

        // A missing path returns without doing anything, so repeating the call on the same path
        // has no further effect.
        if (currentFile.exists() == false) {
            return;
        } else if (currentFile.isFile()) {
            currentFile.delete();
            return;
        } else if (currentFile.isDirectory()) {
            String children[] = currentFile.list();

            // An empty directory is deleted directly, without recursing.
            if (children.length == 0) {
                currentFile.delete();
                return;
            } else {
                for (int counter = 0; counter < children.length; counter++) {
                    // The child path is built from the parent's string form plus the platform
                    // separator, so a relative parent gives relative child paths.
                    removeFile(currentFile.toString() + File.separator +
                               children[counter]);
                }

                // The directory is deleted only after every child has been attempted.
                currentFile.delete();
                return;
            }
        }
    }

    /**
     * Method used for debugging.
     *
     * @param	iomService
     * @param	notifierService
     */
    private void debugServiceRemoval(SystemService iomService,
                                     SystemService notifierService) {
        // Opens a 400 by 300 window at the top-left corner and appends one line per step, so each
        // stop and removal result can be read after the run.
        MessageFrame status =
                new MessageFrame("Test", new Dimension(400, 300));
        status.setLocation(10, 10);
        status.setMessage("preparing to remove previously installed IAU\n");

        String diaTxt = null;

        // Check if the Alert utility service is installed
        if (notifierService.isServiceInstalled()) {
            // Kept for two uses: it is shown in the report, and it is later compared with instDir
            // to decide whether the old directory is deleted.
            String prevInstDir = notifierService.getCurrentServiceDir();

            diaTxt = "\nservice is currently installed at " + prevInstDir;
            status.appendMessage(diaTxt);

            // Check if the Alert utility is running and stop it first
            if (notifierService.isServiceRunning()) {
                diaTxt = "\nstopping notifier service: " +
                         notifierService.getCurrentServiceDir() + "\\" +
                         notifierService.getBinaryImage();

                status.appendMessage(diaTxt);

                // The boolean returned by the native stop call chooses between the Stopped and
                // Failed text.
                if (notifierService.stopService())
                    status.appendMessage("\n....Stopped");
                else
                    status.appendMessage("\n....Failed");
            }

            //	Check if the IO Manager service is running
            //	and stop it first
            if (iomService.isServiceRunning()) {
                diaTxt = "\n\nstopping iomgr service: " +
                         iomService.getCurrentServiceDir() + "\\" +
                         iomService.getBinaryImage();

                status.appendMessage(diaTxt);

                if (iomService.stopService())
                    status.appendMessage("....Stopped");
                else
                    status.appendMessage("....Failed");
            }

            // remove the notifier
            status.appendMessage("\n\nRemoving notifier service");

            if (notifierService.removeService())
                status.appendMessage("....removed");
            else                          
                status.appendMessage("....Failed");

            // remove CIOArrayManagement
            status.appendMessage("\n\nRemoving CIOArrayManagement service");

            // Services are removed in the same order they were stopped, the dependent notifier
            // first.
            if (iomService.removeService())
                status.appendMessage("....Stopped");       
            else                        
                status.appendMessage("....Failed");

            // sleep for a little bit to be safe;
            try {Thread.sleep(1200);} catch (InterruptedException ex) { }

            // The value may be null, in which case the text shows null.
            diaTxt = "\n\nremoving PrevInstDir = " + prevInstDir + "\n";
            status.appendMessage(diaTxt);

            // The old directory is deleted only when it is known, non-empty and different from the
            // current install directory, so reinstalling into the same place does not wipe the
            // target. The comparison is exact and case-sensitive. Example: C:\A against C:\B
            // removes C:\A, but C:\A against c:\A also removes it.
            if (prevInstDir != null && prevInstDir.equals("") == false) {
                if (prevInstDir.equals(instDir) == false)
                    removeFile(prevInstDir);
            }
        }

        // Blocks in waitButtonClicked until the user presses the single button, then releases the
        // window.
        status.setButton(MessageFrame.YES_BUTTON);
        status.pack();
        status.show();
        status.waitButtonClicked();
        status.dispose();
    }
}
