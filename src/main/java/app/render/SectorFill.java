package app.render;

import fill.FillSource;
import graphics.Surface;
import graphics.XmlRepository;
import java.awt.Color;
import java.awt.Composite;

public interface SectorFill {

    void fillSectorFull(int x, int y, Surface startType, int startX, int startY,
                                        Surface endType, int endX, int endY, FillSource fillSide, FillSource fillCorner,
                                        Composite brush, Color comp, XmlRepository pixelOp);


    void fillSectorSpans(int x, int y, Surface startType, int startX, int startY,
                                         Surface endType, int endX, int endY, Composite brush, Color comp, XmlRepository pixelOp);

    void fillSectorClipped(int x, int y, Surface startType, int startX, int startY,
                                           Surface endType, int endX, int endY, FillSource fillAll, Composite brush, Color comp, XmlRepository pixelOp);
}
