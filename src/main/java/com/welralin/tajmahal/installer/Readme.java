/*
 * Standalone program that shows a text file, named by the first command-line argument, in a
 * read-only window centred on the screen. main reads the file line by line into a text area and
 * hands it to the frame, or shows an error window if reading fails. Closing the frame disposes it
 * and ends the whole JVM.
 */
package com.welralin.tajmahal.installer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * This is the main class that contains the components and 
 * methods that manifest the Readme file associated with
 * IAU.
 */
public class Readme extends Frame {
        
    public Readme() {

        super("Readme");
		
		// Center the frame inside the user desktop
	  	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	  	// Uses the fixed 600 by 400 preferred size, so the frame is centred for that size even
	  	// before any content is added.
	  	Dimension frameSize = this.getPreferredSize();
	  	this.setLocation((screenSize.width - frameSize.width) / 2,
			(screenSize.height - frameSize.height) / 2);
		
	    this.setLayout(new BorderLayout());
		
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					dispose();
					System.exit(0);
				}
			}
		);
    }
	
	/**
	 * This method is used to set the size of the main frame
	 * component associated with the readme file.
	 *
	 * @return	dimension
	 * 			The dimensions of the frame
	 */
    public Dimension getPreferredSize() {
        return new Dimension(600,400);
    }
	
	/** 
	 * This method adds the text area to the frame component.
	 *
	 * @param comp
	 * 			This is a pointer to the text area object created
	 * 			to hold the readme file content
	 */
    public void setTextPanel(Component comp) {
        this.add(comp, BorderLayout.CENTER);
        // pack sizes the frame from its preferred size, which getPreferredSize fixes at 600 by
        // 400.
        this.pack();
        this.show();
    }
	
    public static void main(String[] args) {

        Readme readme = new Readme();
		
        boolean ok = true;
        TextArea txt = new TextArea();
		txt.setFont(new Font("Sansserif", Font.PLAIN, 16));
		txt.setEditable(false);
		
		try {
			// Requires at least one argument, the path of the text file; with none, the array
			// access throws ArrayIndexOutOfBoundsException, which the IOException handler does not
			// catch.
			BufferedReader in = new BufferedReader(new FileReader(args[0]));

			String str;

			// readLine strips line endings, so each line is re-terminated with a newline before it
			// is appended.
			while ((str = in.readLine()) != null)
				txt.append(str + '\n');
			in.close();

		} catch (IOException e) {
			ok = false;
		}

		// On a read failure the Readme frame is never shown; only the error window with its exit
		// button appears.
		if (ok)
			readme.setTextPanel(txt);
		else {
			MessageFrame status = new MessageFrame("Error", new Dimension(400, 120));
			
			status.setMessage("Error opening readme file");
			status.setButton(MessageFrame.EXIT_BUTTON);
			status.pack();
			status.show();
			status.waitButtonClicked();
			status.dispose();
		}

	}
}
