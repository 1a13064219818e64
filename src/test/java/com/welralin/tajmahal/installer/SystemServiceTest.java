/*
 * Tests SystemService.getCurrentServiceDir in this JVM against the service table, after loading
 * the service manager library. The directory is the registered binary path cut before the binary
 * name, matched in any case. It is null when no path comes before the name, when the name differs,
 * or when the service is missing. A stored path that already holds the binary is returned ahead of
 * the table.
 */
package com.welralin.tajmahal.installer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SystemServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startAsWindows() {
        ActionRun.startAsWindows();
    }

    /**
     * The stored path "/nowhere/" holds no binary, so the result can only come from the table row
     * seeded here.
     */
    private static String registeredAt(String binaryPath) throws Exception {
        ActionRun.services("IOManager\tWelralin IO Manager Server 1.0\t" + binaryPath + "\trunning");
        return new SystemService("IOManager", "Welralin IO Manager Server 1.0", "/nowhere/", "iomgr").getCurrentServiceDir();
    }

    @Test
    public void registeredPathIsCutBeforeTheBinaryNameInEitherCase() throws Exception {
        assertEquals("/opt/hrau", registeredAt("/opt/hrau/iomgr.exe"));
        // "IOMGR.EXE" matches "iomgr" in any case; both give "/opt/hrau", without the trailing
        // '/'.
        assertEquals("/opt/hrau", registeredAt("/opt/hrau/IOMGR.EXE"));
    }

    @Test
    public void noDirectoryWithoutAPathBeforeTheBinary() throws Exception {
        // The first path has no directory before the name; the second names a different binary.
        assertNull(registeredAt("iomgr.exe"));
        assertNull(registeredAt("/opt/hrau/other.exe"));
        ActionRun.services();
        // An empty table has no IOManager service at all.
        assertNull(new SystemService("IOManager", "", "/nowhere/", "iomgr").getCurrentServiceDir());
    }

    @Test
    public void storedPathHoldingTheBinaryComesFirst() throws Exception {
        // The temporary folder now holds iomgr.exe, so its path, trailing '/' included, must win
        // over "/opt/hrau" from the table.
        folder.newFile("iomgr.exe");
        ActionRun.services("IOManager\tWelralin IO Manager Server 1.0\t/opt/hrau/iomgr.exe\trunning");
        String path = folder.getRoot().getPath() + "/";
        assertEquals(path, new SystemService("IOManager", "", path, "iomgr").getCurrentServiceDir());
    }
}
