/*
 * Calls the registry checks of WindowsInitInstallAction directly in this JVM, through a proxy over
 * an empty variable map and the registry file. Each test starts with no services and no registry
 * keys. It then adds DisplayName values under the two uninstall keys and checks the name or answer
 * the action gives.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WindowsInitInstallActionTest {
    private static final String UNINSTALL = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";
    /**
     * As the tests show, a name under WELRALIN_KEY is used before one under PERC_KEY.
     */
    private static final String WELRALIN_KEY = UNINSTALL + "{471FB056-A168-11D5-AE82-0010B559E317}";
    private static final String PERC_KEY = UNINSTALL + "{E2A201DD-C173-494D-9509-A97126BDAECA}";

    private final SimpleRegistryManager registry = new SimpleRegistryManager();
    /**
     * getService hands out this same registry, so values set through displayName are what the
     * action reads.
     */
    private final InstallerProxy proxy = new InstallerProxy(new HashMap<String, String>(), registry);
    private final WindowsInitInstallAction action = new WindowsInitInstallAction();

    @BeforeClass
    public static void startAsWindows() {
        ActionRun.startAsWindows();
    }

    @Before
    public void noServices() throws Exception {
        ActionRun.services();
    }

    /**
     * The key is created first because setRegistryKeyValue returns false on a missing key.
     */
    private void displayName(String key, String name) {
        registry.createRegistryKey(key);
        registry.setRegistryKeyValue(key, "DisplayName", name);
    }

    @Test
    public void browserNameComesFromTheFirstKeyThatHoldsOne() {
        assertNull(action.getIbisBrowserName(proxy));
        displayName(PERC_KEY, "PERC Storage Manager");
        assertEquals("PERC Storage Manager", action.getIbisBrowserName(proxy));
        displayName(WELRALIN_KEY, "Welralin Storage Manager - Browser Edition");
        // PERC_KEY still holds its name, but WELRALIN_KEY, once it has one, is read first.
        assertEquals("Welralin Storage Manager - Browser Edition", action.getIbisBrowserName(proxy));
    }

    @Test
    public void browserEditionIsInstalledOnlyByTheNameUnderTheFirstKeyThatHoldsOne() {
        assertFalse(action.isIbisInstalled(proxy));
        displayName(PERC_KEY, "PERC Storage Manager");
        // With only PERC_KEY named, its name counts as the browser edition.
        assertTrue(action.isIbisInstalled(proxy));
        displayName(WELRALIN_KEY, "Another Manager");
        // PERC_KEY still holds that name, yet the answer turns false: only the name under the
        // first key that holds one decides.
        assertFalse(action.isIbisInstalled(proxy));
    }
}
