/*
 * Performs the Windows install and uninstall steps through the installer's registry service and
 * through plain file operations. doInitAction writes the IOManager service's shared-memory value
 * and registers an event-log source whose message file sits in the chosen install directory.
 * cleanUp deletes a Start Menu folder and the related registry keys. The other checks detect
 * components that are already installed, either through SystemService lookups or by reading
 * DisplayName under two uninstall keys, where the first key wins. Each registry-using method
 * fetches SimpleRegistryManager again from the proxy it is given, so no state is shared between
 * calls.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

class WindowsInitInstallAction implements IOsInitInstallAction
{
	/**
	 * Per-user Start Menu ordering key; cleanUp deletes it, but nothing here creates it.
	 */
	private static String	REGKEY_TAJMAHAL_STARTMENU 	= "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\MenuOrder\\Start Menu\\Programs\\Welralin HostRAID Alert Utility";
	/**
	 * Base path only; doInitAction appends "\\IOManager" to it to form the service key.
	 */
	private static String	REGKEY_SERVICE 						= "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services";
	private static String	SHARED_MEM_FILE 					= "iomgr.shm"; 																																	// IO Manager 
	private static String	SHARED_MEM_FILE_VALUE_NAME= "SharedMemName"; 																															// key value to update IO Manager Service
	/**
	 * Event-log source key under the System log; doInitAction creates it, and cleanUp's return
	 * value depends on deleting it.
	 */
	private static String	REGKEY_TAJMAHAL_EVENT_KEY = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\EventLog\\System\\IOManager"; 							// Event message registry
	/**
	 * Base name only; doInitAction prefixes the install directory and appends ".dll", so install
	 * dir C:\X gives C:\X\iomgrmsg.dll.
	 */
	private static String	EVENT_MSG_LIB 						= "iomgrmsg"; 																																	// dll containing Tajmahal event messages
	private static String	EVENT_MSG_VALUE_NAME 			= "EventMessageFile"; 																															// used to link dll to the event messages
	private static int 		EVENT_TYPE_SUPPORTED 			= 7; 	// info, success, warning & error
	private static String	EVENT_TYPE_SUPPORTED_VALUE_NAME = "TypesSupported"; 																												// used to declare supported event types
	/**
	 * Alternative menu folder; cleanUp tries this one first and uses the second only when this one
	 * does not exist.
	 */
	private static String	TAJMAHAL_PROG_MENU1 			= "c:\\WINNT\\Profiles\\All Users\\Start Menu\\Programs\\Welralin HostRAID Alert Utility"; 				// menu item
	private static String	TAJMAHAL_PROG_MENU2 			= "c:\\Documents and Settings\\Administrator\\Start Menu\\Programs\\\\Welralin HostRAID Alert Utility"; 				// menu item

	/*
	 * Needed to check if Ibis is installed before we try to get the service. This service is installed when Ibis is installed
	 *
	 */
	private static String 	WELRALIN_IBIS_UNINSTALL_REG_KEY 	=	"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{471FB056-A168-11D5-AE82-0010B559E317}";
	/**
	 * Value name read under both uninstall keys.
	 */
	private static String 	IBIS_UNINSTALL_REG_VAL 					= "DisplayName";
	/**
	 * Compared by isIbisInstalled with exact, case-sensitive equals.
	 */
	private static String 	WELRALIN_IBIS_UNINSTALL_REG_DATA = "Welralin Storage Manager - Browser Edition";

	private static String 	PERC_IBIS_UNINSTALL_REG_KEY 	=	"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{E2A201DD-C173-494D-9509-A97126BDAECA}";
	private static String 	PERC_IBIS_UNINSTALL_REG_DATA = "PERC Storage Manager";

	/**
	 * The steps run in order and stop at the first failed registry call, returning false; earlier
	 * writes are not undone, so a rerun meets keys that already exist.
	 */
	public boolean doInitAction(InstallerProxy installerProxy) 
	{
			SimpleRegistryManager regManager = (SimpleRegistryManager)installerProxy.getService(SimpleRegistryManager.class);

			String serviceKey =  WindowsInitInstallAction.REGKEY_SERVICE + "\\" + "IOManager";
			// The installer's variable substitution turns this into the directory the user picked.
			String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");

			// setup shared memory for the IO Manager service
			if(!regManager.createRegistryKey(serviceKey))
				return false;
			if(!regManager.setRegistryKeyValue(serviceKey, WindowsInitInstallAction.SHARED_MEM_FILE_VALUE_NAME, WindowsInitInstallAction.SHARED_MEM_FILE))
				return false;

			// setup event message registry
			if(!regManager.createRegistryKey(WindowsInitInstallAction.REGKEY_TAJMAHAL_EVENT_KEY))
				return false;
			if(!regManager.setRegistryKeyValue(WindowsInitInstallAction.REGKEY_TAJMAHAL_EVENT_KEY, WindowsInitInstallAction.EVENT_MSG_VALUE_NAME, installDir+"\\"+WindowsInitInstallAction.EVENT_MSG_LIB+".dll"))
				return false;
			// Passed as an Integer rather than a String, so the value is stored as a number and
			// not as text.
			if(!regManager.setRegistryKeyValue(WindowsInitInstallAction.REGKEY_TAJMAHAL_EVENT_KEY, WindowsInitInstallAction.EVENT_TYPE_SUPPORTED_VALUE_NAME, new Integer(WindowsInitInstallAction.EVENT_TYPE_SUPPORTED)))
				return false;
			return true;
		}

	/*
	 * function to remove the start menu entries and the registries
	 */
	public boolean cleanUp(UninstallerProxy uninstallerProxy)
	{
		// prepare for registry access
		SimpleRegistryManager regManager = (SimpleRegistryManager)uninstallerProxy.getService(SimpleRegistryManager.class);

		// Only the entries directly inside the folder are deleted, and each delete result is
		// ignored; the folder delete then fails silently if anything remains in it.
		File delMenu = new File(WindowsInitInstallAction.TAJMAHAL_PROG_MENU1);
		if (delMenu.exists())
		{
			String [] filesToDelete = delMenu.list();
			for (int i=0; i<filesToDelete.length; i++)
			{
				File file = new File(delMenu, filesToDelete[i]);
				file.delete();
			}
			delMenu.delete();
		}
		else
		{
			delMenu = new File(WindowsInitInstallAction.TAJMAHAL_PROG_MENU2);
			if (delMenu.exists())
			{	
				String [] filesToDelete = delMenu.list();
				for (int i=0; i<filesToDelete.length; i++)
				{
					File file = new File(delMenu, filesToDelete[i]);
					file.delete();
				}
				delMenu.delete();
			}
		}
		// This result is ignored, so only the event-key deletion decides the return value; a
		// missing event key reports failure even after the menu cleanup worked.
		regManager.deleteRegistryKey(WindowsInitInstallAction.REGKEY_TAJMAHAL_STARTMENU);
		// delete event message registry
		if(regManager.deleteRegistryKey(WindowsInitInstallAction.REGKEY_TAJMAHAL_EVENT_KEY))
			return true;
		return false;
	}	

	/*
	 * Function to check if Alert utility service is installed.
	 */
	public boolean isAlertUtilInstalled(InstallerProxy installerProxy)
	{
		// The proxy argument is unused here; detection depends entirely on SystemService.
		SystemService alertService = new SystemService("HostRAIDAlertUtility", "Welralin HostRAID Alert Utility", "", "AlertUtility");
		if (!alertService.isServiceInstalled())
			return false;
		return true;
	}

	/*
	 * Returns the display name of the installed browser edition, or null if none is found
	 */
	public String  getIbisBrowserName(InstallerProxy installerProxy)
	{
		Object retVal = null;

		SimpleRegistryManager regManager = (SimpleRegistryManager)installerProxy.getService(SimpleRegistryManager.class);
		 
		// A read exception counts the same as an absent value, so control falls through to the
		// second key.
		try
		{
			retVal = regManager.getRegistryKeyValue(WindowsInitInstallAction.WELRALIN_IBIS_UNINSTALL_REG_KEY, WindowsInitInstallAction.IBIS_UNINSTALL_REG_VAL);
		}
		catch (Exception exp)
		{
			retVal = null;
		}

		if (retVal != null)
		{
			return retVal.toString();
		}
		else
		{
			// Unlike the first lookup, an exception here ends the search at once with null.
			try
			{
				retVal = regManager.getRegistryKeyValue( WindowsInitInstallAction.PERC_IBIS_UNINSTALL_REG_KEY, WindowsInitInstallAction.IBIS_UNINSTALL_REG_VAL);
			}
			catch (Exception ignore)
			{
				return null;
			}
			if (retVal != null)
				return retVal.toString();
		}
			
		// neither uninstall entry was found
		return null;
	}
	
	/*
	 * Checks whether Ibis is installed, either through its web server service
	 * or through its uninstall registry entry.
	 */
	public boolean isIbisInstalled(InstallerProxy installerProxy)
	{
		// If this service is found, the method returns true and the registry is never read.
		SystemService arcpdService = new SystemService("arcpd", "Welralin Web Server", "", "arcpd");
		if (arcpdService.isServiceInstalled())
			return true;
		

		Object retVal 					= null;
		SimpleRegistryManager regManager 	= 	(SimpleRegistryManager)installerProxy.getService(SimpleRegistryManager.class);
		try
		{
			retVal = regManager.getRegistryKeyValue(WindowsInitInstallAction.WELRALIN_IBIS_UNINSTALL_REG_KEY, WindowsInitInstallAction.IBIS_UNINSTALL_REG_VAL);
		}
		catch (Exception exp)
		{
			retVal = null;
		}

		// The second key is read only when the first yields nothing; an exception on it means not
		// installed.
		if (retVal == null)
		{
			try
			{
				retVal = regManager.getRegistryKeyValue(WindowsInitInstallAction.PERC_IBIS_UNINSTALL_REG_KEY, WindowsInitInstallAction.IBIS_UNINSTALL_REG_VAL);
			}
			catch (Exception ignore)
			{
				return false;
			}
		}

		if (retVal != null)
		{
			// A DisplayName that exists but matches neither expected text still leads to false.
			String displayName = (String)retVal;
			if (displayName.equals(WindowsInitInstallAction.WELRALIN_IBIS_UNINSTALL_REG_DATA) || displayName.equals(WindowsInitInstallAction.PERC_IBIS_UNINSTALL_REG_DATA))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Reports success without taking any action.
	 */
	public boolean createStartupScript(InstallerProxy installerProxy)
	{
		return true;
	}
	public void setShortCut(InstallerProxy installerProxy)
	{
	}
}
