/*
 * Describes a surface that reports its float size and creates Rendering layers and overlays.
 */
package app.canvas;

import image.Rendering;

import java.awt.a0_2;

public interface HintedCanvas {
     float getWidth();

     float getHeight();

     Rendering createLayer(int width, int height, a0_2 bounds);

     Rendering createOverlay();

     String HINTS_OBSERVED = "HINTS_OBSERVED";
}
