/*
 * Checks that a missing image file does not hold the ImagePanel constructor, and that paint draws
 * the image at the panel's origin whatever the clip.
 */
package com.welralin.tajmahal.installer;

import org.junit.Test;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;

public class ImagePanelTest {
    /**
     * Fails the test if the constructor is still waiting after 10 seconds.
     */
    @Test(timeout = 10000)
    public void missingImageFileEndsTheWait() {
        new ImagePanel("target/no-such-image.gif", ImagePanel.LEFT);
    }

    @Test
    public void drawsAtItsOriginWhateverTheClip() {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0x0000ff);
        BufferedImage screen = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = screen.getGraphics();
        // An image drawn at the clip corner would put its pixel (5, 5) at (10, 10), so only
        // drawing at (0, 0) passes.
        g.setClip(5, 5, 10, 10);
        new ImagePanel(image, ImagePanel.LEFT).paint(g);
        // getRGB returns ARGB, so the mask drops the alpha byte.
        assertEquals(0x0000ff, screen.getRGB(5, 5) & 0xffffff);
    }
}
