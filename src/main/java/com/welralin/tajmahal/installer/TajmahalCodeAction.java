/*
 * Base class for the installer's custom actions; subclasses call super.install first and then use
 * the protected fields. install stores the proxy, reads the target directory, loads the native
 * service library and picks an OS-specific helper. It then builds handles for the IO manager and
 * notifier services, with the notifier depending on the IO manager. Static helpers show a blocking
 * error window and load images from the installer zip, both locating that zip relative to the
 * working directory. Setup failures call abortInstallation, which exits the JVM when no proxy is
 * set.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.ImageObserver;
import java.io.File;

/**
 * This is a base class, from which, other custom code action classes are derived.
 * It contains the init method and other related common methods.
 */
public class TajmahalCodeAction extends CustomCodeAction implements TajmahalConstants {
    /* Tajmahal install dir */
    protected String instDir;
    protected IOsInitInstallAction osInitInstallAction;
    protected SystemService iomService;
    protected SystemService notifierService;

    /**
     * Base installation method that performs the needed initial setting up.
     *
     * @param	installerProxy
     *		The Zero G Installer proxy.
     */
    public void install(InstallerProxy installerProxy) {
        // Stored in the inherited static field, which init and abortInstallation read, so it must
        // be set before init runs.
        CustomCodeAction.installerProxy = installerProxy;
        // instDir becomes the path for both service handles, and the pre-install action compares
        // it with the previous directory.
        instDir = CustomCodeAction.installerProxy.substitute("$USER_INSTALL_DIR$");

        // Call init to load the native library
        init();

        // Constructing a handle makes no native call; the handles reach the native library only
        // when queried, and init has loaded it by then.
        iomService = new SystemService(IOM_SERVICE_NAME,
                IOM_SERVICE_DISPLAY_NAME,
                instDir,
                IOM_BINARY_IMAGE);

        notifierService = new SystemService(NOTIFIER_SERVICE_NAME,
                NOTIFIER_SERVICE_DISPLAY_NAME,
                instDir,
                NOTIFIER_BINARY_IMAGE);

        // Makes the IO manager a dependency of the notifier; the list is handed to the native call
        // when the notifier is started.
        notifierService.addDependencies(iomService);
    }

    /**
     * Returns the installation status message.
     *
     * @return	The installation status message.
     */
    public String getInstallStatusMessage() {
        return "";
    }

    /**
     * Base uninstallation method; does nothing here.
     *
     * @param	uninstallerProxy
     *		The Zero G uninstaller proxy.
     */
    public void uninstall(UninstallerProxy uninstallerProxy) {
        // Method overriden and implemented in the derived classes
    }

    /**
     * Returns the uninstallation status message.
     *
     * @return	The uninstallation status message.
     */
    public String getUninstallStatusMessage() {
        return "";
    }

    /**
     * Method that loads the native library and creates initial settings
     * needed by the installer. It is called by the "install" method.
     *
     * @see #install
     */
    protected void init() {
        // Check if zip file is where we expect it to be
        String dataDirPath = ".." + File.separator + INSTALLER_DATA_DIR;
        // Resolves to ../InstallerData/Installer.zip relative to the working directory, so the
        // installer has to run from a directory beside InstallerData.
        String zipFile = dataDirPath + File.separator + INSTALLER_ZIP_FILE;

        if (new File(zipFile).exists() == false) {
            TajmahalCodeAction.showErrorMessage("Failure locating installer.zip file. Installation aborted.", new Dimension(460, 170));
            abortInstallation();
        }

        // Load native library before anything else in installer
        if (InstallUtil.loadNativeLibrary(SC_MANAGER, dataDirPath, zipFile) == false) {
            TajmahalCodeAction.showErrorMessage("Error loading shared library " + SC_MANAGER, new Dimension(400, 170));
            abortInstallation();
        }

        // Get OS specific install action
        osInitInstallAction = getOsInitInstallAction(installerProxy);

        // Null here means the helper class could not be found, created or accessed, because those
        // three exceptions are swallowed.
        if (osInitInstallAction == null) {
            TajmahalCodeAction.showErrorMessage("An internal error was encountered while configuring\nHostRAID Alert Utility. Installation aborted", new Dimension(460, 170));
            abortInstallation();
        }
    }

    /**
     * Get OS specific installation action object.
     *
     * @param	installerProxy
     *		The native installer proxy.
     *
     * @return	An object representing the initial installation
     *		process based on the current OS.
     *
     * @see #init
     */
    protected IOsInitInstallAction getOsInitInstallAction(InstallerProxy installerProxy) {
        // os.name must equal Windows NT, ignoring case; any other value, including other Windows
        // names, takes the error branch.
        String osName = System.getProperty("os.name");
        String actClass = null;
        IOsInitInstallAction initAction = null;

        if (osName.equalsIgnoreCase("Windows NT"))
            actClass = "com.welralin.tajmahal.installer.WindowsInitInstallAction";
        else {
            TajmahalCodeAction.showErrorMessage("HostRAID Alert Utility cannot be run on this OS.", new Dimension(400, 170));
            abortInstallation();
        }

        try {
            // Loaded by name through reflection, so the class needs a public no-argument
            // constructor and must implement IOsInitInstallAction for the cast to succeed.
            initAction = (IOsInitInstallAction) Class.forName(actClass).newInstance();
        } catch (ClassNotFoundException ex) {
        } catch (InstantiationException ex) {
        } catch (IllegalAccessException ex) {
        }

        return initAction;
    }

    /**
     * Method that aborts the installation process.
     */
    protected void abortInstallation() {
        // Aborts through the proxy with status 1 when one is set, and otherwise ends the JVM with
        // status 1.
        if (installerProxy != null)
            installerProxy.abortInstallation(1);
        else
            System.exit(1);
    }

    /**
     * Displays an error message to the user and waits until it is
     * acknowledged.
     *
     * @param	message
     *		The message to be displayed to the user.
     *
     * @param	dimension
     *		Dimensions for the message component.
     */
    public static void showErrorMessage(String message, Dimension dimension) {
        // Blocks until the exit button is pressed and then disposes the window; what happens next
        // is left to the caller.
        MessageFrame status = new MessageFrame("Install Error", dimension);
        ImagePanel imagePanel = new ImagePanel();

        imagePanel.setInsets(new Insets(20, 10, 0, 5));
        imagePanel.setImage(TajmahalCodeAction.loadImage("Error_32.gif", imagePanel));
        status.setMessage(imagePanel, message);
        status.setButton(MessageFrame.EXIT_BUTTON);
        status.pack();
        status.show();
        status.waitButtonClicked();
        status.dispose();
    }

    /**
     * Method that obtains the specified image from the zip file.
     *
     * @param	imgFile
     *		The image file to be retrieved from the zip file.
     *
     * @param	component
     *		The image observer.
     *
     * @return	An image object generated from the image file
     *		in the zip file.
     *
     * @see InstallUtil#loadImage
     */
    public static Image loadImage(String imgFile, ImageObserver component) {
        // Location of the installer data directory and zip file
        String dataDirPath = ".." + File.separator + INSTALLER_DATA_DIR;
        String zipFile = dataDirPath + File.separator +
                         INSTALLER_ZIP_FILE;

        // Hands the zip lookup to InstallUtil, using the same ../InstallerData/Installer.zip
        // location that init checks.
        return InstallUtil.loadImage(imgFile, dataDirPath, zipFile, component);
    }
}
