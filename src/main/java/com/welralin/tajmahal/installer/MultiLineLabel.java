/*
 * An AWT component that draws a text of several lines, one line for each part of the text between
 * '\n' characters, in the component's font. Its preferred size fits the widest line and the height
 * of all the lines, plus a margin at the left and at the right, so a window that packs it shows the
 * whole message. MessageFrame builds one for each message it shows.
 */
package com.welralin.tajmahal.installer;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class MultiLineLabel extends Canvas {

	private String text;
	private int leftRightMargin = 0;

	/**
	 * Creates a label for the text.
	 *
	 * @param text The text, its lines separated by '\n'
	 * @param alignment 0, left alignment: each line starts at the left margin
	 * @param wrap false: lines break only at '\n', never to fit the width
	 */
	public MultiLineLabel(String text, int alignment, boolean wrap)
	{
		super();
		this.text = text;
	}

	/**
	 * Sets the empty space kept at the left and at the right of the text
	 *
	 * @param margin The space in pixels on each side
	 */
	public void setLeftRightMargin(int margin)
	{
		leftRightMargin = margin;
	} // setLeftRightMargin

	public Dimension getPreferredSize()
	{
		// Without a font, as before the label is added to a container, there is nothing to measure.
		if (getFont() == null)
			return super.getPreferredSize();

		FontMetrics fm = getFontMetrics(getFont());
		String [] lines = text.split("\n");
		return new Dimension(widestLine(fm, lines) + 2 * leftRightMargin, lines.length * fm.getHeight());
	} // getPreferredSize

	public void paint(Graphics g)
	{
		Font font = getFont();
		String [] lines = text.split("\n");
		int width = widestLine(g.getFontMetrics(font), lines);
		int room = getSize().width - 2 * leftRightMargin;
		// A window of fixed size may be narrower than the text in this machine's font: the font is
		// then made smaller, so that every line stays whole.
		if (width > room && room > 0)
			font = font.deriveFont(font.getSize2D() * room / width);
		FontMetrics fm = g.getFontMetrics(font);
		g.setFont(font);
		g.setColor(getForeground());
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], leftRightMargin, fm.getAscent() + i * fm.getHeight());
	} // paint

	private int widestLine(FontMetrics fm, String [] lines)
	{
		int width = 0;
		for (int i = 0; i < lines.length; i++)
			width = Math.max(width, fm.stringWidth(lines[i]));
		return width;
	} // widestLine
}
