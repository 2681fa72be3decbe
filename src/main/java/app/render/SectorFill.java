/*
 * Declares three sector-fill operations that share the same arguments: a position, start and end
 * Surfaces with coordinates, brush, comp and pixelOp. They differ only in which FillSource
 * arguments they take.
 */
package app.render;

import fill.FillSource;
import graphics.Surface;
import graphics.XmlRepository;
import java.awt.d_2;
import java.awt.f_2;

public interface SectorFill {

    /**
     * Separate sources for sides and corners.
     */
    void fillSectorFull(int x, int y, Surface startType, int startX, int startY,
                                        Surface endType, int endX, int endY, FillSource fillSide, FillSource fillCorner,
                                        f_2 brush, d_2 comp, XmlRepository pixelOp);


    /**
     * No FillSource parameter.
     */
    void fillSectorSpans(int x, int y, Surface startType, int startX, int startY,
                                         Surface endType, int endX, int endY, f_2 brush, d_2 comp, XmlRepository pixelOp);

    /**
     * One source, fillAll, covers the whole sector.
     */
    void fillSectorClipped(int x, int y, Surface startType, int startX, int startY,
                                           Surface endType, int endX, int endY, FillSource fillAll, f_2 brush, d_2 comp, XmlRepository pixelOp);
}
