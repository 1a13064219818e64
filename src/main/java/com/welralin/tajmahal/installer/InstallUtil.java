/*
 * Static helpers for installer code: they extract an image or a native library from a zip archive
 * when it is not already on disk, load it, and report platform file extensions. loadImage and
 * loadNativeLibrary follow the same path: join the directory and file name, scan every zip entry
 * for a case-insensitive name match, write each match through unzip, then load. debugWrite appends
 * text to a fixed debug file.
 */
package com.welralin.tajmahal.installer;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility method to be used by the installer classes
 * 
 */

public class InstallUtil {

    /**
     * debugWrite opens this file in append mode, so messages pile up across runs.
     */
    private static final String DEBUG_FILE = "c:\\debug.txt";
    
    /**
     * Loads an image into memory. If the image is not present then it 
     * unzips it.
     * 
     * @param imgName image file name
     * @param imagePath Directory where the image is located
     * @param zipFile Zip file from which the image needs to be unzipped
     * if not already existed
     * @return Successfully created image or null if failed
     */
    public static Image loadImage(String imgName, String imagePath,
                    String zipFile, ImageObserver observer) {
        
        String path = imagePath + File.separator + imgName;
        File img = new File(path);
        if (!img.exists()) {
            // Unzip every matching entry; fail as soon as one cannot be written
            try {
                ZipFile zf = new ZipFile(zipFile);
                for (Enumeration e = zf.entries(); e.hasMoreElements();) {
                    ZipEntry ze = (ZipEntry) e.nextElement();
                    // The whole entry name, including any directory part, must equal imgName
                    // ignoring case, so an entry stored under a folder is not matched.
                    if (ze.getName().equalsIgnoreCase(imgName))
                        if (!unzip(zf, ze, path)) {
                            zf.close();
                            return null;
                        }
                }
                zf.close();
            } catch (Exception e) {
                // Any failure opening or reading the archive, including a missing zip file, makes
                // the method return null.
                return null;
            }
        }
        Image im = Toolkit.getDefaultToolkit().getImage(
            (imagePath + File.separator + imgName));
        boolean imageLoaded = false;
        // Blocks until prepareImage reports the image fully loaded through the observer, so the
        // returned image has its final size; an image that fails to load gives null.
        while (imageLoaded == false) {
            imageLoaded = Toolkit.getDefaultToolkit().prepareImage(im, -1, -1,
                observer);
            if ((Toolkit.getDefaultToolkit().checkImage(im, -1, -1, observer)
                    & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0)
                return null;
        }
        return im;
    }
    
    /**
     * Loads a native library. If the library to be loaded does not exist it
     * unzips it from the zip file
     * 
     * @param libName native library name
     * @param libPath Directory where the library is located
     * @param zipFile Zip file from which the library needs to be unzipped
     * if not already existed
     * @return Returns false when not able to load the library, true otherwise
     */
    public static boolean loadNativeLibrary(String libName, String libPath,
                    String zipFile) {
        // The file name is libName, a dot and the platform extension; e.g. "foo" gives "foo.dll"
        // on Windows NT.
        String libFileName = libName + "." + getSharedLibFileExtension();
        String path = libPath + File.separator + libFileName;
        File libFile = new File(path);
        if (!libFile.exists()) {
            // Unzip every matching entry; fail as soon as one cannot be written
            try {
                ZipFile zf = new ZipFile(zipFile);
                for (Enumeration e = zf.entries(); e.hasMoreElements();) {
                    ZipEntry ze = (ZipEntry) e.nextElement();
                    if (ze.getName().equalsIgnoreCase(libFileName))
                        if (!unzip(zf, ze, path)) {
                            zf.close();
                            return false;
                        }
                }
                zf.close();
            } catch (Exception e) {
                return false;
            }
        }
        try {
            // System.load takes only an absolute file name, so the file's absolute path is loaded; a
            // load failure is reported as false rather than thrown.
            System.load(libFile.getAbsolutePath());
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
        return true;
    }
    
    /**
     * Unzips a zip file entry to a destination by creating a new output stream
     * 
     * @param zf Zip file
     * @param ze Zip file entry
     * @param destPath Path where the entry needs to be written
     * @return Success or not
     */
    public static boolean unzip(ZipFile zf, ZipEntry ze, String destPath) {
        try {
            InputStream inputStream = zf.getInputStream(ze);
            // FileOutputStream creates or truncates destPath, so an existing file is overwritten;
            // data is copied in 512-byte blocks until read returns -1.
            FileOutputStream outputStream = new FileOutputStream(destPath);
            byte array[] = new byte[512];
            int numRead;
            while ((numRead = inputStream.read(array)) != -1)
                outputStream.write(array, 0, numRead);
            outputStream.close();
            inputStream.close();
            return true;
        } catch (IOException e2) {
            return false;
        }
    }
    
    /**
     * Gets the extension name of the shared library for a platform
     * 
     * @return shared library extension ("dll" on Windows NT/95, the platform's own otherwise)
     */
    public static String getSharedLibFileExtension() {
        String os = System.getProperty("os.name");
        // The exact os.name values "Windows NT" and "Windows 95", ignoring case, give "dll"; any
        // other takes the extension of the file name Java maps a library name to on this platform.
        if (os.equalsIgnoreCase("Windows NT")
                || os.equalsIgnoreCase("Windows 95"))
            return "dll";
        String libFileName = System.mapLibraryName("library");
        return libFileName.substring(libFileName.lastIndexOf('.') + 1);
    }
    
    /**
     * Gets the extension of the executable in the platform 
     * 
     * @return file extension for the executable
     */
    public static String getExecutableExtension() {
        String os = System.getProperty("os.name");
        if (os.equalsIgnoreCase("Windows NT")
                || os.equalsIgnoreCase("Windows 95"))
            return "exe";
        // Empty rather than null, so appending the result leaves a file name unchanged.
        return "";
    }

    /**
     * Writes the debug message into a file
     * 
     * @param msg Message needs to be written 
     */
    public static void debugWrite(String msg)
    {
        if (msg == null) return ;
        
        OutputStreamWriter w = null ;

        try
        {
	        // Opened in append mode; no line break is added, so callers supply their own.
	        w = new FileWriter (DEBUG_FILE, true);
	        w.write(msg, 0, msg.length());
	        w.close();
        }
        catch (IOException ioe) 
        {
            try { if (w != null) w.close(); } catch (IOException e) {}
        }
    } 
}
