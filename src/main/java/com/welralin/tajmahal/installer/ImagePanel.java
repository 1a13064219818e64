/*
 * An AWT panel that draws one image, sized to the image plus insets and placed by an alignment
 * flag. The image's width and height are copied into panelSize when it is set, and every size
 * query returns getPreferredSize, so a layout cannot stretch or shrink the panel. paint works out
 * an offset for the alignment, and imageUpdate repaints once loading finishes or fails.
 */
package com.welralin.tajmahal.installer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;

public class ImagePanel extends Panel {

		/**
		 * Alignment values for imgAlign; LEFT, like any value not checked in paint, draws at the
		 * top-left corner.
		 */
		public static int LEFT   = 1;
		public static int CENTER = 2;
		public static int RIGHT  = 3;
		public static int BOTTOM = 4;
	private Image img ;
	private int imgAlign;
	private Dimension panelSize = new Dimension(0,0);
	private Insets insets = new Insets(0,0,0,0);

	public ImagePanel()
	{
		super();


		img = null ;
		imgAlign = LEFT;

	}
	public ImagePanel(Image img, int alignFlag)
	{
		super();
		this.img = img;
		imgAlign = alignFlag;
		if(this.img!= null) {
			panelSize.width = this.img.getWidth(this);
			panelSize.height = this.img.getHeight(this);
		}

	}
	public ImagePanel(String imgName,int alignFlag)
	{
		super();
		boolean imageLoaded = false;
		img = Toolkit.getDefaultToolkit().getImage(imgName) ;
		// Loops until prepareImage reports the image fully loaded, so getWidth and getHeight below
		// return the real size rather than -1; an image that fails to load ends the loop too.
		while(imageLoaded == false && (checkImage(img, this) & (ERROR | ABORT)) == 0) {
			imageLoaded = Toolkit.getDefaultToolkit().prepareImage(img, -1, -1, this);
		}
		imgAlign = alignFlag;
		if(img!= null) {
			panelSize.width = img.getWidth(this);
			panelSize.height = img.getHeight(this);
		}
	}

	public Dimension minimumSize()
	{
		return getPreferredSize();
	} // minimumSize

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	} // getMinimumSize
	
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	} // getMaximumSize
	
	public Dimension getSize()
	{
		return getPreferredSize();
	} // getSize
	
	public Dimension getPreferredSize()
	{
		// Example: a 32x32 image with insets top 20, left 10, bottom 0 and right 5 gives 47x52.
		return new Dimension(panelSize.width+insets.left+insets.right,
			panelSize.height+insets.bottom+insets.top);
	} // getPreferredSize

	public void setPreferredSize (Dimension sz)
	{
		panelSize = sz;
	} // setPreferredSize

	public void resetPreferredSize()
	{
		if(img != null)
		{
			panelSize.width = img.getWidth(this);
			panelSize.height = img.getHeight(this);
		}
	}
		
	public Image setImage(Image newImg)
	{
		Image oldImg = img;
		img = newImg;
		if(img!= null) {
			panelSize.width = img.getWidth(this);
			panelSize.height = img.getHeight(this);
		}
		return oldImg;
	}

	public Image setImage(String imgName)
	{
		Image oldImg = img;
		// Unlike setImage(Image), this leaves panelSize unchanged; it returns the previous image
		// either way.
		img = Toolkit.getDefaultToolkit().getImage(imgName) ;
		if(img == null) 
		{
			img = oldImg;	
			return img;
		}
		else return oldImg;
	}

	public void setInsets (Insets gaps)
	{
		insets = gaps;
	} // setInsets
	
	public void paint(Graphics g)
	{
		super.paint(g);

		if(img == null) return;

		int imgWidth    = img.getWidth(this);
		int imgHeight   = img.getHeight(this);
		Dimension  size = getPreferredSize();
		Point      pt   = new Point(0, 0);

		if (imgAlign == RIGHT) {
		   pt.x = size.width - imgWidth;
		   pt.y = 0;
		}
		else if (imgAlign == CENTER) {
		   // Example: a preferred size of 100x60 and a 40x20 image put the image at (30,20); an
		   // image larger than the panel gives a negative offset, which is clamped to 0 below.
		   pt.x = (size.width  - imgWidth)  / 2;
		   pt.y = (size.height - imgHeight) / 2;
		}
		else if (imgAlign == BOTTOM) {
		   pt.x = 0;
		   pt.y = size.height - imgHeight;
		}
		if (pt.x < 0) pt.x = 0;
		if (pt.y < 0) pt.y = 0;


		setForeground(Color.black);
		// The offset is added to the left and top insets.
		g.drawImage(img, pt.x + insets.left, pt.y + insets.top, this);

	} // paint
	
	public boolean imageUpdate(Image img, int flags,
	                           int x, int y,
	                           int w, int h)
	{
		// Repaints only on final states (loaded, error, aborted); returning true keeps this panel
		// receiving further updates.
		if ((flags & ALLBITS) != 0)
			repaint();
		else if ((flags & ERROR) != 0)
			repaint();
		else if ((flags & ABORT) != 0)
			repaint();
		return true;
	} // imageUpdate

	public static void main(String[] args)
	{
		Frame frame = new Frame("Test");
		frame.setLayout(new BorderLayout());
		Container p = new Panel();
		p.setLayout(new BorderLayout());
		p.add(new ImagePanel("i:\\errorIcon.gif",LEFT),BorderLayout.CENTER);
		frame.add(p,BorderLayout.CENTER);
		frame.pack();
		frame.show();

	}
}
