/*
 * Tests how InstallUtil gets images and native libraries. A file missing from the directory is
 * taken from the zip archive, matching entry names in any case, and written under the requested
 * name. The library's file suffix follows os.name. A file that is not an image gives null, and a
 * missing zip gives null or false. Before the class runs, os.name is set to "Windows NT" and the
 * service manager library is loaded once.
 */
package com.welralin.tajmahal.installer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InstallUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * With the Windows os.name, loadNativeLibrary is expected to look for "SCManager.dll", as the
     * first test checks.
     */
    @BeforeClass
    public static void startAsWindows() {
        ActionRun.startAsWindows();
    }

    @Test
    public void extractsEntriesWhateverTheirCase() throws Exception {
        byte[] image = Files.readAllBytes(Paths.get("src/main/images/Error_32.gif"));
        byte[] library = Files.readAllBytes(Paths.get("target/native/SCManager.dll"));
        File zip = folder.newFile("Installer.zip");
        // try-with-resources closes the archive, which writes its directory, before InstallUtil
        // reads it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // These entry names differ from the requested "Error_32.gif" and "SCManager" only in
            // case.
            out.putNextEntry(new ZipEntry("ERROR_32.GIF"));
            out.write(image);
            out.putNextEntry(new ZipEntry("scmanager.DLL"));
            out.write(library);
        }
        String dir = folder.newFolder("InstallerData").getPath();

        // The data directory is empty, so the image can only come from the zip.
        assertNotNull(InstallUtil.loadImage("Error_32.gif", dir, zip.getPath(), null));
        // The extracted copy has the requested name, not the entry's, and the same bytes.
        assertArrayEquals(image, Files.readAllBytes(Paths.get(dir, "Error_32.gif")));
        assertTrue(InstallUtil.loadNativeLibrary("SCManager", dir, zip.getPath()));
        assertArrayEquals(library, Files.readAllBytes(Paths.get(dir, "SCManager.dll")));
    }

    @Test
    public void otherSystemsLoadTheirOwnLibraryFile() throws Exception {
        File zip = folder.newFile("Installer.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip holds only an .so entry, so the load succeeds only if the Linux os.name
            // selects that suffix.
            out.putNextEntry(new ZipEntry("SCManager.so"));
            out.write(Files.readAllBytes(Paths.get("target/native/SCManager.dll")));
        }
        // os.name is changed for the whole JVM; the finally block restores the Windows name so
        // later tests see it.
        System.setProperty("os.name", "Linux");
        try {
            assertTrue(InstallUtil.loadNativeLibrary("SCManager", folder.getRoot().getPath(), zip.getPath()));
        } finally {
            ActionRun.startAsWindows();
        }
    }

    /**
     * The timeout fails the test if loading a bad image never finishes.
     */
    @Test(timeout = 10000)
    public void brokenImageFileLoadsAsNull() throws Exception {
        // The file is present in the directory but is text, so it is expected to decode to null.
        Files.write(folder.newFile("Error_32.gif").toPath(), "not an image".getBytes());
        assertNull(InstallUtil.loadImage("Error_32.gif", folder.getRoot().getPath(), "Installer.zip", null));
    }

    @Test
    public void missingZipLoadsNothing() {
        String dir = folder.getRoot().getPath();
        // Neither the directory nor the zip exists; the expected results are null and false, not
        // exceptions.
        assertNull(InstallUtil.loadImage("Error_32.gif", dir, dir + "/Installer.zip", null));
        assertFalse(InstallUtil.loadNativeLibrary("SCManager", dir, dir + "/Installer.zip"));
    }
}
