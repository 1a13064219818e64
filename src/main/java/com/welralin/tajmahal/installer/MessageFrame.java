/*
 * A plain AWT window that shows a multi-line message, with an optional component such as an
 * ImagePanel to its left, above a row of buttons chosen by id. setButton adds buttons from
 * buttonAry and registers the frame as their listener; actionPerformed records which id was
 * pressed, and waitButtonClicked polls that record from another thread and clears it.
 * appendMessage rebuilds the label from the accumulated displayedMsg text, so the text grows
 * across calls.
 */
package com.welralin.tajmahal.installer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Creates a frame designed specifically for installations. Provides
 * a simple interface for displaying such messages. 
 *  
 */

public class MessageFrame extends Frame implements ActionListener {

	/**
	 * Button ids double as indices into buttonAry: EXIT_BUTTON 1 is exitButton, and so on up to
	 * NO_BUTTON 7.
	 */
	public static int EXIT_BUTTON = 1;
    public static int BACK_BUTTON = 2;
    public static int NEXT_BUTTON = 3;
    public static int CANCEL_BUTTON = 4;
    public static int CONTINUE_BUTTON = 5;
    public static int YES_BUTTON = 6;
    public static int NO_BUTTON = 7;
    /**
     * Has no initializer, so it is 0, the index of okButton in buttonAry.
     */
    public static int OK_BUTTON;

    /**
     * Upper bound for setButton ids; valid ids run from 0 to 7.
     */
    private static int NUM_BUTTONS = 8;
    private static String IMAGE_PATH = "com/welralin/installer/common/ui/images";
	
    private Panel messagePanel = new Panel();
    private Font messageFont = new Font("SansSerif", Font.PLAIN, 15);
	private Component leftMsgPanel;
    private String displayedMsg = "";
    private Panel buttonPanel = new ButtonPanel(this);
    private Dimension frameSize = new Dimension(300,300);

    /**
     * Written by actionPerformed on the event thread, then read and reset by waitButtonClicked;
     * volatile so the waiting thread sees the writes, and the id is set before the flag.
     */
    private volatile boolean isButtonClicked = false;
    private volatile int buttonClicked = -1;

    private Button okButton = new Button("Ok");
    private Button exitButton = new Button("Exit");
    private Button backButton = new Button("Back");
    private Button nextButton = new Button("Next");
    private Button cancelButton = new Button("Cancel");
    private Button contButton = new Button("Continue");
    private Button yesButton = new Button("Yes");
    private Button noButton = new Button("No");

    /**
     * The order must match the id constants above, since setButton indexes this array by id.
     */
    private Button [] buttonAry = {okButton, exitButton, backButton,
        nextButton, cancelButton, contButton, yesButton, noButton} ;

    /**
     * Constructor to initialize the message panel 
     * 
     * @param title Title for the message frame window
     * @param frameSize Size of the frame window
     */
    public MessageFrame(String title, Dimension frameSize) {
        super(title);
        this.frameSize = frameSize;
        
        setLayout(new BorderLayout()) ;
        setBackground(Color.lightGray);
        buttonPanel.setBackground(Color.lightGray);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER)) ;
        messagePanel.setBackground(Color.lightGray);
        messagePanel.setLayout(new BorderLayout()) ;
        messagePanel.setFont(messageFont);
        
        add(messagePanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH) ;
     
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
		Dimension thisFrameSize = getPreferredSize();
	
		// Centres the frame using frameSize; e.g. a 1024x768 screen and a 400x300 frame give
		// (312,234).
		setLocation((screenSize.width - thisFrameSize.width) / 2,
                  (screenSize.height - thisFrameSize.height) / 2) ;
    }
    
    /**
     * Gets the preferred size of the frame
     * 
     * @return preferred size of the frame
     */
    public Dimension getPreferredSize ()
    {
        return frameSize ;        
    }

    /**
     * Remove all the buttons from the panel
     */
    public void removeAllButtons() {
        buttonPanel.removeAll();
    } 

    /**
     * Set individual buttons to the panel
     * 
     * @param buttonIndex id of the button to add
     */
    public void setButton(int buttonIndex) 
    {
        // Ids outside 0 to 7 are ignored without notice.
        if(buttonIndex < 0 || buttonIndex >= NUM_BUTTONS)
            return ;

        buttonPanel.add (buttonAry[buttonIndex]);
        buttonAry[buttonIndex].addActionListener (this);
    }
    
    /**
     * Function to return the button that was pressed
     * 
     * @return button id 
     */
    public int getButtonClicked ()
    {
    	return buttonClicked;
    }

    /**
     * Function to return the button that was pressed only if one of the 
     * buttons is pressed
     * 
     * @return button id 
     */
    public int waitButtonClicked ()
    {
    	// Polls every 10 ms; it must run on a thread other than the AWT event thread, since that
    	// thread sets the flag in actionPerformed.
    	while (!isButtonClicked)
    	{
    	    try { Thread.sleep(10); } catch (Exception e) {} 
    	}
    	
    	// Clearing both fields makes the next call wait for a new click instead of returning the
    	// same id again.
    	isButtonClicked = false ;
    	int button = buttonClicked ;
    	buttonClicked = -1 ;
    	
    	return button ;
    }

    /**
     * Captures and sets the button id that was pressed
     */
    public void actionPerformed(ActionEvent e) {
        Button src = (Button)e.getSource();
        
        if (src == okButton) {
        	buttonClicked = OK_BUTTON ;
        } 
        else if (src == yesButton) {
            buttonClicked = YES_BUTTON ;
        }
        else if (src == noButton) {
            buttonClicked = NO_BUTTON ;
        }
        else if (src == backButton ) {
            buttonClicked = BACK_BUTTON ;
        } 
        else if (src == nextButton) {
        	buttonClicked = NEXT_BUTTON ;
        } 
        else if (src == exitButton) {
        	buttonClicked = EXIT_BUTTON ;
        } 
        else if (src == cancelButton) {
        	buttonClicked = CANCEL_BUTTON	 ;
        } 
        else if (src == contButton) {
        	buttonClicked = CONTINUE_BUTTON ;
        } 
        isButtonClicked = true ;
    }

    /**
     * gets the insets of the message panel
	 * 
     * @return Insets of the message panel
     *  
     */ 
    public Insets getInsets() {
        // Keeps 10 pixels above and at each side of the frame's content, and none below.
        return new Insets(10, 10, 0, 10);
    }

    
    public void appendMessage(String addMessage) {
        // The new text joins everything shown since the last setMessage, and a fresh label
        // replaces the panel's children, with leftMsgPanel kept at the west if set.
        displayedMsg += addMessage;
		MultiLineLabel msg = new MultiLineLabel(displayedMsg, 0, false);
        messagePanel.removeAll();
		if(leftMsgPanel != null) messagePanel.add (leftMsgPanel,BorderLayout.WEST);
        messagePanel.add(msg, BorderLayout.CENTER);
        // validate lays out the replaced components so the longer text appears.
        validate();
    }

    public void setMessage(String message) {
		// Drops any left component and starts the accumulated text over; unlike appendMessage it
		// does not call validate.
		leftMsgPanel = null;
		MultiLineLabel msg = new MultiLineLabel(message, 0, false);
        messagePanel.removeAll();
		messagePanel.add(msg, BorderLayout.CENTER);
        displayedMsg = message ;
    }

    public void setMessage(Image i, String message, Insets insets)
    {
    	// Wraps the image in a left-aligned ImagePanel with the given insets and shows it beside
    	// the message.
    	ImagePanel iPanel = new ImagePanel(i,ImagePanel.LEFT);
    	iPanel.setInsets(insets);
    	setMessage(iPanel,message);
    }

    public void setMessage(Component leftPanel,String message)
    {
		// Adds to the panel without removing earlier children, and records the message and the
		// left panel so a later appendMessage keeps both.
		leftMsgPanel = leftPanel;
		displayedMsg = message;
		MultiLineLabel msg = new MultiLineLabel(message, 0, false);
     	msg.setLeftRightMargin(20);
		messagePanel.setLayout(new BorderLayout());
		if(leftPanel != null)
		{
			messagePanel.add(leftPanel,BorderLayout.WEST);
		}
		
		messagePanel.add(msg,BorderLayout.CENTER);
    }

    /**
     * Panel used to adjust parameters in the button panel.  Should be used
     * with FlowLayout.
     */
    static class ButtonPanel extends Panel {
        private MessageFrame owner;
        private Dimension size;
        private Insets insets;

        void setInsets(Insets insets) {
            this.insets = insets;
        } // setInsets

        /**
         * @see java.awt.Component#getInsets
         */
        public Insets getInsets() {
            // A null insets value, the default until setInsets is called, reads as no margin.
            if (insets == null) {
                return new Insets(0, 0, 0, 0);
            }
            return insets;
        } // getInsets

        /**
         * @see java.awt.Component#getPreferredSize
         */
        public void setPreferredSize(Dimension s) {
            size = s;
        } // setPreferredSize

        /**
         * @see java.awt.Component#getSize
         */
        public Dimension getSize() {
            return getPreferredSize();
        } // getSize

        /**
         * @see java.awt.Component#getMinimumSize
         */
        public Dimension getMinimumSize() {
            return getPreferredSize();
        } // getMinimumSize

        /**
         * @see java.awt.Component#getPreferredSize
         */
        public Dimension getPreferredSize() {
            // Falls back to 94x60 until setPreferredSize supplies a size; getSize and
            // getMinimumSize return the same value.
            if (size != null) {
                return size;
            }
            return new Dimension(94, 60);
        } // getPreferredSize

        ButtonPanel(MessageFrame owner) { 
            this.owner = owner;
        }
    }
    
    public static void main (String [] args)
    {
        // Demo: shows a warning with an Ok button and waits for a click; Ok appends text and swaps
        // in a Cancel button, while any other id closes the window and exits.
        MessageFrame frame = null ;
        int buttonClicked ;
        
		frame = new MessageFrame ("test", new Dimension(480,200));

		ImagePanel iPanel = new ImagePanel ("c:\\temp\\Warn_32.gif", ImagePanel.LEFT);
    	iPanel.setInsets(new Insets(20,10, 0,5));
       	frame.setMessage(iPanel, "The installer detected an existing HostRAID Alert Utility\ninstallation on your system. Do you want to overwrite the\nexisting installation ?");
		frame.setButton(frame.OK_BUTTON);
	
		frame.pack();
	
		frame.show();

		buttonClicked = frame.waitButtonClicked();

		if (buttonClicked == frame.OK_BUTTON)
		{
			frame.appendMessage ("Hello\nthere\nYYYY");
			frame.removeAllButtons();
			frame.setButton(frame.CANCEL_BUTTON);
			frame.validate();

		}
		else
		{
			frame.dispose();
			System.exit (0) ;
		}
	}
} // MessageFrame
