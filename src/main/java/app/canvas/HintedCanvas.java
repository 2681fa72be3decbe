package app.canvas;

import image.Rendering;

import java.awt.RenderingHints;

public interface HintedCanvas {
     float getWidth();

     float getHeight();

     Rendering createLayer(int width, int height, RenderingHints bounds);

     Rendering createOverlay();

     String HINTS_OBSERVED = "HINTS_OBSERVED";
}
