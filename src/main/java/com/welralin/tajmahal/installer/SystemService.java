/*
 * Wraps one operating-system service, identified by name, display name, directory and binary name.
 * Queries and commands go to static native methods, which need their library loaded before they
 * are called. getCurrentServiceDir first looks for the binary under the stored directory on disk,
 * and only then asks the native layer for the registered binary path, which it trims to a
 * directory. Dependencies collected through addDependencies are passed on only when starting the
 * service.
 */
package com.welralin.tajmahal.installer;

import java.io.File;
import java.util.Vector;

/**
 * This class handles all action related to non-proprietary services
 */
 public class SystemService {   
    //  WelralinService member data
    private boolean scManagerLoaded = false;
    private String  serviceName;
    private String  serviceDisplayName;
    private String  path;
    private String  binaryImage;
    /**
     * Holds other SystemService handles, without repeating the same object, for the native start
     * call.
     */
    private Vector  dependencies;
    
    private static String SC_MANAGER = "SCManager";       
    
    /**
     * Creates a new welralin Service
     * @param             string, the service name
     * @param             string, the service display name
     * @param             string, the path to the binary image
     * @param             string, binary image name     
     */
    public SystemService(String name, String displayName, String path, String binaryImage) {
        dependencies = new Vector();
        this.serviceName        = name;
        this.serviceDisplayName = displayName;
        this.path               = path;
        this.binaryImage        = binaryImage;
    }   
    
    //  native methods
    private static native boolean jniIsServiceRunning(String name, String displayName, String path, String binaryImage);
    private static native boolean jniIsServiceInstalled(String name, String displayName, String path, String binaryImage);
    private static native boolean jniStartService(String name, String displayName, String path, String binaryImage, Vector dependencies);    
    private static native String  jniGetCurrentServicePathName(SystemService service);
    private static native boolean jniRemoveService(String name, String displayName, String path, String binaryImage );
    private static native boolean jniStopService(String name, String displayName, String path, String binaryImage);            
        
    //********************* Methods
    
    /**
     * indicates whether or not the service is running
     * @return boolean true if running, false otherwise     
     */
    public boolean isServiceRunning() {
        return jniIsServiceRunning(serviceName, serviceDisplayName, path, binaryImage);
    }
    
    /** 
     * indicates whether or not the service is installed
     * @return boolean true if installed, false otherwise     
     */
    public boolean isServiceInstalled() {
        return jniIsServiceInstalled(serviceName, serviceDisplayName, path, binaryImage);
    }    
    
    /**
     * Starts the service
     * @return boolean, true if service started successfully, false otherwise     
     */
    public boolean startService() {
        return jniStartService(serviceName, serviceDisplayName, path, binaryImage, dependencies);
    }
    
    /**
     * gets the directory the service binary is installed in
     * @return  String, the directory of the service binary, or null if not found
     */   
    public String getCurrentServiceDir() {
        // take a shot to see if our path is here
        if (path != null) {
            String extension = InstallUtil.getExecutableExtension();
            // The stored path is joined directly to the binary name, so it must end with a
            // separator for the file check to match. Example: path C:\App\ with iomgr and
            // extension exe gives C:\App\iomgr.exe.
            String nativeBinaryImage = path + binaryImage;
            if (extension != null || extension != "") {
                nativeBinaryImage = nativeBinaryImage + "." + extension;
            }
            // When the binary exists there, the stored path is returned unchanged and no native
            // lookup is made.
            if (new File(nativeBinaryImage).exists()) {
                return path;
            }
        }
        
        // gets the path to the service
        String pathToService = jniGetCurrentServicePathName(this);    
                                                 
        if (pathToService == null) return null;   
       
        String extension = InstallUtil.getExecutableExtension();
        String nativeBinaryImage = binaryImage;
        if (extension != null || extension != "") {
            nativeBinaryImage = nativeBinaryImage + "." + extension;
        }
        
        // Finds the binary file name inside the registered path; the character just before it is
        // taken to be the separator.
        int end = pathToService.indexOf(nativeBinaryImage);
        
        // if it's not there, lets see if it is all upcase (sigh)
        if ( end <= 0 ) {
            // Retries with the name in upper case when the exact case is not found. A match at
            // index 0 also counts as not found, because no directory would precede it.
            nativeBinaryImage = nativeBinaryImage.toUpperCase();            
            end = pathToService.indexOf(nativeBinaryImage);
            
            // no match here either, give up
            if ( end <= 0 ) return null;
        }
        
        // Drops the separator before the binary name. Example: C:\App\iomgr.exe finds iomgr.exe at
        // index 7, and substring(0, 6) returns C:\App.
        return pathToService.substring(0, end - 1);        
    }
    
    /**
     * removes the service from the system
     * @return boolean, true if service removed successfully, false otherwise
     */
    public boolean removeService() {
        return jniRemoveService(serviceName, serviceDisplayName, path, binaryImage);
    }
    
    /**
     * stops the service
     * @return  boolean,  true if service stopped successfully, false otherwise
     */
    public boolean stopService() {
        return jniStopService(serviceName, serviceDisplayName, path, binaryImage);
    }
    
    // accessor methods
    /** gets the service name     */
    public String getServiceName() { return serviceName; }
    
    /** gets the service display name     */
    public String getServiceDisplayName() { return serviceDisplayName; }
    
    /** gets the path to the service     */
    public String getPath() { return path; }
    
    /** gets the binary image     */
    public String getBinaryImage() { return binaryImage; }
    
    /**
     * adds a dependency for the service
     * @param   service   the service to make this one dependent on
     */
    public void addDependencies(SystemService service) { 
        // The constructor sets the list, so this check only covers a list that is null here.
        if (dependencies == null) {
            dependencies = new Vector();
        }
        // contains relies on equals, which this class does not override, so duplicates are matched
        // by identity; two separate handles for the same service are both added.
        if (dependencies.contains(service) == false)
            dependencies.addElement(service);
    }
}
