/*
 * Runs FinishAction's install in a child process through ActionRun, starting from no services and
 * no registry keys, then reads the registry file and the service table that run left behind.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.SimpleRegistryManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FinishActionTest {
    /**
     * Shared with UninstallActionTest, which checks that uninstalling removes this key.
     */
    static final String EVENT_KEY = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\EventLog\\System\\IOManager";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void registersTheEventSourceAndStartsBothServices() throws Exception {
        String dir = folder.getRoot().getPath();
        // With no lines this deletes the registry file and writes an empty service table.
        ActionRun.services();
        assertEquals(0, ActionRun.action("FinishAction", "install", "USER_INSTALL_DIR=" + dir).exitValue());

        // Each call loads the file again, so this reads what the child process wrote to
        // REGISTRY_FILE.
        SimpleRegistryManager registry = new SimpleRegistryManager();
        assertEquals("iomgr.shm", registry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\IOManager", "SharedMemName"));
        // The value joins the directory with a backslash, while the table rows below use '/'.
        assertEquals(dir + "\\iomgrmsg.dll", registry.getRegistryKeyValue(EVENT_KEY, "EventMessageFile"));
        // A "dword:" line loads as an Integer, so the expected value must be an Integer, not an
        // int or a String.
        assertEquals(Integer.valueOf(7), registry.getRegistryKeyValue(EVENT_KEY, "TypesSupported"));
        String table = ActionRun.table();
        // A row is name, display name, binary path and state, separated by tabs; the table is also
        // the failure message.
        assertTrue(table, table.contains("IOManager\tWelralin IO Manager Server 1.0\t" + dir + "/iomgr.exe\trunning\n"));
        assertTrue(table, table.contains("HostRAIDAlertUtility\tWelralin HostRAID Alert Utility\t" + dir + "/AlertUtility.exe\trunning\n"));
    }
}
