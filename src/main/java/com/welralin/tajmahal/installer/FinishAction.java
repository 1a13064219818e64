/*
 * Finishes an installation: after the base install step it runs osInitInstallAction's init step
 * and then starts two services. Two private helpers sit beside it: one deletes a path recursively,
 * and one starts the same services while reporting each result in a message window.
 */
package com.welralin.tajmahal.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Dimension;
import java.io.File;

public class FinishAction extends TajmahalCodeAction {


    
    public FinishAction()
    {
    }

    public void install(InstallerProxy ip) {
		super.install(ip) ;

		osInitInstallAction.doInitAction(CustomCodeAction.installerProxy);
		
		// Both services are started in every case, and the boolean results of startService are
		// ignored here, unlike in debugServiceStart.
		iomService.startService() ;
		notifierService.startService() ;
	    }
    
    /* 
     * Removes a file, or a directory together with all of its contents
     * 
     */
	private void removeFile(String path)
	{
		File f = new File(path);
		if (!f.exists()) return;

		if (f.isFile())
		{
			f.delete();
			return;
		}

		if (f.isDirectory())
		{
			String [] s = f.list();

			if (s.length == 0)
			{
				f.delete();
				return;
			}
			else
			{
				// Works depth first, removing each child before the directory, because a directory
				// is deleted only when empty; e.g. a/ holding a/x.txt deletes a/x.txt, then a/.
				for (int i=0; i<s.length; i++)
				{
					removeFile(f.toString() + File.separator + s[i]);
				}
				f.delete();
				return;
			}
		}
	}
    	
    private void debugServiceStart (SystemService iomService, 
		SystemService notifierService)
    {
	
	// start the service
	MessageFrame msgFrame = new MessageFrame("test", new Dimension(400,300));
	String iomServicePath = iomService.getPath();
	msgFrame.setLocation(10,10) ;
	msgFrame.setMessage ("iomService installed at " + iomServicePath);
	msgFrame.pack();

	msgFrame.show();

	if (iomService.startService())
	    msgFrame.appendMessage  ("....Successful");
	else msgFrame.appendMessage ("....Failed");

	String notifierServicePath = notifierService.getPath();
	msgFrame.appendMessage ("\nnotifier service installed at " + notifierServicePath);

	if (notifierService.startService())
	    msgFrame.appendMessage ("....Successful");
	else msgFrame.appendMessage ("....Failed");

	// Keeps the window up for 1.2 seconds so the results can be read before dispose closes it.
	try { Thread.sleep(1200); } catch(InterruptedException e) {} 
	
	msgFrame.dispose();
    } // debugServiceStart
}
