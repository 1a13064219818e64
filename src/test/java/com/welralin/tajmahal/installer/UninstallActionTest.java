/*
 * Installs with FinishAction, adds a start menu key, then runs UninstallAction and checks that
 * both service rows and both keys are gone.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.SimpleRegistryManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UninstallActionTest {
    /**
     * FinishAction is not relied on for this key; the test creates it so the uninstall has it to
     * remove.
     */
    private static final String START_MENU_KEY = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\MenuOrder\\Start Menu\\Programs\\Welralin HostRAID Alert Utility";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void removesBothServicesAndTheirKeys() throws Exception {
        String dir = "USER_INSTALL_DIR=" + folder.getRoot();
        ActionRun.services();
        // Only the install run uses the variables; ActionHost gives the uninstall action an
        // UninstallerProxy without them.
        assertEquals(0, ActionRun.action("FinishAction", "install", dir).exitValue());
        SimpleRegistryManager registry = new SimpleRegistryManager();
        // true means the file was written, so the key exists before the uninstall.
        assertTrue(registry.createRegistryKey(START_MENU_KEY));

        assertEquals(0, ActionRun.action("UninstallAction", "uninstall", dir).exitValue());
        assertFalse(ActionRun.table().contains("IOManager"));
        assertFalse(ActionRun.table().contains("HostRAIDAlertUtility"));
        // deleteRegistryKey returns false only when the key is absent, so false proves the
        // uninstall removed it.
        assertFalse(registry.deleteRegistryKey(FinishActionTest.EVENT_KEY));
        assertFalse(registry.deleteRegistryKey(START_MENU_KEY));
    }
}
