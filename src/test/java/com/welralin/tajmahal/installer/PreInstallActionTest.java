/*
 * Runs PreInstallAction in a child process against a seeded service table and checks which
 * services it stops.
 */
package com.welralin.tajmahal.installer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PreInstallActionTest {
    /**
     * These rows lack the state column, so each test appends "running" or "stopped".
     */
    private static final String NOTIFIER = "HostRAIDAlertUtility\tWelralin HostRAID Alert Utility\t/opt/hrau/AlertUtility.exe\t";
    private static final String IOM = "IOManager\tWelralin IO Manager Server 1.0\t/opt/hrau/iomgr.exe\t";

    @Test
    public void stopsTheServicesOfAnEarlierInstall() throws Exception {
        ActionRun.services(NOTIFIER + "running", IOM + "running");
        assertEquals(0, ActionRun.action("PreInstallAction", "install", "USER_INSTALL_DIR=/opt/new").exitValue());
        // Both rows, in their original order, must end up stopped.
        assertTrue(ActionRun.table(), ActionRun.table().endsWith(NOTIFIER + "stopped\n" + IOM + "stopped\n"));
    }

    @Test
    public void leavesTheIoManagerAloneWithoutANotifier() throws Exception {
        // Without the alert utility row, the table must stay exactly as written, including the
        // line end Files.write adds.
        ActionRun.services(IOM + "running");
        assertEquals(0, ActionRun.action("PreInstallAction", "install", "USER_INSTALL_DIR=/opt/new").exitValue());
        assertEquals(IOM + "running\n", ActionRun.table());
    }
}
