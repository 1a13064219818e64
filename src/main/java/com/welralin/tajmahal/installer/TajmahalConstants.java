/*
 * Shared string constants for the installer and uninstaller classes: the name, display name and
 * binary name of each service, the data directory and archive names used to locate installer
 * files, the native library name, start-menu paths and the list of installed files. As interface
 * fields they are implicitly public, static and final. Implementing classes such as the base
 * custom action use them without qualification.
 */
package com.welralin.tajmahal.installer;

/**
 * Contains constant/static data used by the installer and uninstaller
 * classes.
 */
public interface TajmahalConstants {
    /* Installer title */
    final String IROC_INSTALLER = "Welralin HostRAID Alert Utility Installer";
    
    /* IO Manager service name information */
    final String IOM_SERVICE_NAME = "IOManager";
    final String IOM_SERVICE_DISPLAY_NAME = "Welralin IO Manager Server 1.0";
    /**
     * Binary names carry no extension; getCurrentServiceDir adds the platform's executable
     * extension when matching paths.
     */
    final String IOM_BINARY_IMAGE = "iomgr";
    
    /* Alert utility (notifier) service name information */
    final String NOTIFIER_SERVICE_NAME = "HostRAIDAlertUtility";
    final String NOTIFIER_SERVICE_DISPLAY_NAME = "Welralin HostRAID Alert Utility";
    final String NOTIFIER_BINARY_IMAGE = "AlertUtility";	
    
    /* arcpd service name information */
    final String ARCPD_SERVICE_NAME = "arcpd";
    final String ARCPD_SERVICE_DISPLAY_NAME = "Welralin Web Server";
    final String ARCPD_BINARY_IMAGE = "arcpd";
    
    /* Application name */
    final String APPLICATION_NAME = "Welralin HostRAID Alert Utility";
    
    /* Installer and uninstallation data */
    final String INSTALLER_DATA_DIR = "InstallerData";
    /**
     * init and loadImage combine these into ../InstallerData/Installer.zip.
     */
    final String INSTALLER_ZIP_FILE = "Installer.zip";
    
    /* Uninstaller jar file */
    final String UNINSTALLER_JAR_FILE = "Uninstaller.jar";
    /**
     * ServiceStopper expects the uninstaller jar inside this directory and takes the directory's
     * parent as the install root.
     */
    final String UNINSTALLER_DATA_DIR =  "UninstallerData";
    
    /* Tajmahal jar file */
    final String TAJMAHAL_INSTALLER_JAR_FILE = "AUInstaller.jar";    
    
    /* Shared library */
    final String SC_MANAGER = "SCManager";
    
    /* Windows program menu entries */
    public static final String WINDOWS_PROGRAM_MENU1 = "c:\\WINNT\\Profiles\\All Users\\Start Menu\\Programs";
    /**
     * Absolute start-menu paths; this one ends with a separator and the first does not.
     */
    public static final String WINDOWS_PROGRAM_MENU2 = "c:\\Documents and Settings\\Administrator\\Start Menu\\Programs\\";
    
    /* List of installed files */
    final static String[] FILE_SET = {
        "jre",
        "UninstallerData",
        "iomgr.exe",
        "iomgr.ems",
        "iomgr.msg", 
        "iomgr.ini",
        "iomgr.sch",
        "AlertUtility.exe",
        "AUInstaller.jar",
        "lax.jar",
        "Readme.exe",
        "Readme.lax",
        "safte1.dll",
        "readpop.txt",
        "SCManager.dll",
        "iomgrmsg.dll", 
 		"SystemTray.exe", 
		"Readme_32.gif",
    };    
}
