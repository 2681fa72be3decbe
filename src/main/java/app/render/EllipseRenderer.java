/*
 * Rasterizes the outline of an ellipse, or an arc of one, into an XmlRepository as horizontal and
 * vertical line segments. renderEllipse builds two run tables with ellipseBoundaryRuns: row runs
 * for the flatter stretches near the y extremes and column runs near the x extremes, each cut off
 * where the outline's slope reaches ±1. Each fill method mirrors a run table into one quadrant,
 * and each run begins one past the previous run's end, so consecutive rows or columns join into a
 * staircase. A full ellipse draws all eight pieces. An arc uses startOctantSpan and endOctantSpan
 * to find its first and last octant and their limits, draws those through drawOctant with the
 * clipped fill methods, and draws every octant between them whole.
 */
package app.render;

import graphics.XmlRepository;

/**
 * Ellipse and arc outline rasterization using an octant-based midpoint ellipse algorithm.
 * The outline is built from horizontal and vertical runs in eight octants.
 */
public class EllipseRenderer {

    /**
     * Draws part of one octant, chosen by octantInfo[0] from 0 to 7 in order of increasing angle;
     * any other value draws nothing. Octants on the positive-x side are offset from leftBound and
     * those on the negative-x side from outerX; likewise topBound serves positive y and outerY
     * negative y, matching the centers used for the whole outline in renderEllipse. Octants 1, 2,
     * 5 and 6 use rowBoundaries with halfHeight, and the others use colBoundaries with halfWidth.
     */
    public static void drawOctant(XmlRepository image, int outerX, int outerY, int leftBound, int topBound, int halfWidth, int halfHeight, int[] rowBoundaries, int[] colBoundaries, int[] octantInfo) {

        switch (octantInfo[0]) {
            // octantInfo[1] and octantInfo[2] limit the runs drawn in the octant

            case 0: // bottom right
                fillRightColumnsMirrorDownClipped(image, colBoundaries, leftBound, outerY, halfWidth, octantInfo[1], octantInfo[2]);
                break;
            case 1: // bottom right
                fillBottomRowsClipped(image, rowBoundaries, leftBound, outerY, halfHeight, octantInfo[1], octantInfo[2]);
                break;
            case 2: // bottom left
                fillLeftColumnsUpClipped(image, rowBoundaries, outerX, outerY, halfHeight, octantInfo[1], octantInfo[2]);
                break;
            case 3: // bottom left
                fillRightColumnsMirrorUpClipped(image, colBoundaries, outerX, outerY, halfWidth, octantInfo[1], octantInfo[2]);
                break;
            case 4: // top left
                fillRightColumnsUpClipped(image, colBoundaries, outerX, topBound, halfWidth, octantInfo[1], octantInfo[2]);
                break;
            case 5: // top left
                fillLeftColumnsDownClipped(image, rowBoundaries, outerX, topBound, halfHeight, octantInfo[1], octantInfo[2]);
                break;
            case 6: // top right
                fillTopRowsClipped(image, rowBoundaries, leftBound, topBound, halfHeight, octantInfo[1], octantInfo[2]);
                break;
            case 7: // top right
                fillRightColumnsDownClipped(image, colBoundaries, leftBound, topBound, halfWidth, octantInfo[1], octantInfo[2]);
                break;
        }
    }

    // Functions to chose the direction and fill a horizontal or vertical line to render our ellipse

    public static void fillTopRowsRight(XmlRepository out, int[] boundaries, int centerX, int centerY, int height) {
        // Row i lies at centerY + height - i and spans x offsets from the previous run's end plus
        // one to boundaries[i], so the first row starts on centerX. With boundaries {2, 3} and
        // height 2, this draws offsets 0..2 at y offset 2 and 3..3 at y offset 1.
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            out.addLine(start + centerX, height - i + centerY, boundaries[i] + centerX, height - i + centerY);
            start = boundaries[i] + 1;
        }
    }

    /**
     * minX and maxX are offsets from centerX. A run that does not overlap [minX, maxX] is skipped
     * and any other is cut to it, while start still advances past skipped runs, so later rows keep
     * the positions fillTopRowsRight would give them.
     */
    public static void fillTopRowsClipped(XmlRepository out, int[] boundaries, int centerX, int centerY, int height, int minX, int maxX) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int end = boundaries[i];
            int newY = height - i + centerY;
            if (!(start > maxX || end < minX)) {
                out.addLine(Math.max(start, minX) + centerX, newY, Math.min(end, maxX) + centerX, newY);
            }
            start = end + 1;
        }
    }

    /**
     * Same runs as fillTopRowsRight mirrored across centerY, with row i at centerY - (height - i).
     */
    public static void fillBottomRowsRight(XmlRepository out, int[] boundaries, int centerX, int centerY, int height) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newY = centerY - (height - i);
            out.addLine(start + centerX, newY,  boundaries[i] + centerX, newY);
            start = boundaries[i] + 1;
        }
    }

    /**
     * Clipped form of fillBottomRowsRight, with minX and maxX limiting x offsets as in
     * fillTopRowsClipped.
     */
    public static void fillBottomRowsClipped(XmlRepository out, int[] boundaries, int centerX, int centerY, int height, int minX, int maxX) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int end = boundaries[i];
            int newY = centerY - (height - i);
            if (!(start > maxX || end < minX)) {
                out.addLine(Math.max(start, minX) + centerX, newY, Math.min(end, maxX) + centerX, newY);
            }
            start = end + 1;
        }
    }

    /**
     * Row runs mirrored to negative x: each spans centerX - boundaries[i] to centerX - start, on
     * rows at centerY - (height - i).
     */
    public static void fillLeftColumnsUp(XmlRepository out, int[] boundaries, int centerX, int centerY, int height) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = centerX  - boundaries[i];
            int newY = centerY - (height - i);
            out.addLine(newX, newY, centerX  - start, newY);
            start = boundaries[i] + 1;
        }
    }

    /**
     * The limits are applied to the unmirrored offsets, so the drawn segment runs from centerX -
     * min(end, maxX) to centerX - max(start, minX).
     */
    public static void fillLeftColumnsUpClipped(XmlRepository out, int[] boundaries, int centerX, int centerY, int height, int minX, int maxX) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int end = boundaries[i];
            int newY = centerY - (height - i);
            if (!(start > maxX || end < minX)) {
                out.addLine(centerX - Math.min(end, maxX), newY,  centerX - Math.max(start, minX), newY);
            }
            start = end + 1;
        }
    }

    /**
     * Negative-x row runs as in fillLeftColumnsUp, but on rows at centerY + height - i.
     */
    public static void fillLeftColumnsDown(XmlRepository out, int[] boundaries, int centerX, int centerY, int height) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = centerX  - boundaries[i];
            int newY = height - i + centerY;
            out.addLine(newX, newY, centerX  - start, newY);
            start = boundaries[i] + 1;
        }
    }

    /**
     * Clipped form of fillLeftColumnsDown, with x and y as the center.
     */
    public static void fillLeftColumnsDownClipped(XmlRepository out, int[] boundaries, int x, int y, int height, int minX, int maxX) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int end = boundaries[i];
            int newY = height - i + y;
            if (!(start > maxX || end < minX)) {
                out.addLine(x - Math.min(end, maxX), newY,  x  - Math.max(start, minX), newY);
            }
            start = end + 1;
        }
    }

    /**
     * Vertical runs: column i lies at centerX + height - i and spans y offsets from start to
     * boundaries[i] past centerY. renderEllipse passes the half-width as height here, so the first
     * column is the outermost one.
     */
    public static void fillRightColumnsDown(XmlRepository out, int[] boundaries, int centerX, int centerY, int height) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = height - i + centerX;
            out.addLine(newX, start + centerY,  newX, boundaries[i] + centerY);
            start = boundaries[i] + 1;
        }
    }

    /**
     * Clipped form of fillRightColumnsDown; here minX and maxX limit the y offsets of each column
     * run, not x.
     */
    public static void fillRightColumnsDownClipped(XmlRepository out, int[] boundaries, int centerX, int centerY,int width, int minX, int maxX) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = width - i + centerX;
            int end = boundaries[i];
            if (!(start > maxX || end < minX)) {
                out.addLine(newX, Math.max(start, minX) + centerY,  newX, Math.min(end, maxX) + centerY);
            }
            start = end + 1;
        }
    }

    /**
     * Column runs at negative x, with column i at x - (width - i) spanning y + start to y +
     * boundaries[i].
     */
    public static void fillRightColumnsUp(XmlRepository out, int[] boundaries, int x, int y, int width) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = x  - (width - i);
            out.addLine(newX, start + y,  newX, boundaries[i] + y);
            start = boundaries[i] + 1;
        }
    }

    /**
     * Clipped form of fillRightColumnsUp, with the limits applied to y offsets.
     */
    public static void fillRightColumnsUpClipped(XmlRepository out, int[] boundaries, int centerX, int centerY, int width, int minX, int maxX) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = centerX  - (width - i);
            int end = boundaries[i];
            if (!(start > maxX || end < minX)) {
                out.addLine(newX, Math.max(start, minX) + centerY,  newX, Math.min(end, maxX) + centerY);
            }
            start = end + 1;
        }
    }

    /**
     * Column runs at negative x and negative y: column i at centerX - (width - i), spanning
     * centerY - boundaries[i] to centerY - start.
     */
    public static void fillRightColumnsMirrorUp(XmlRepository out, int[] boundaries, int centerX, int centerY, int width) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = centerX - (width - i);
            out.addLine(newX, centerY  - boundaries[i], newX, centerY  - start);
            start = boundaries[i] + 1;
        }
    }

    /**
     * Clipped form of fillRightColumnsMirrorUp; the y limits are applied before mirroring, as
     * fillLeftColumnsUpClipped does for x.
     */
    public static void fillRightColumnsMirrorUpClipped(XmlRepository out, int[] boundaries, int centerX, int centerY, int width, int minX, int maxX) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = centerX - (width - i);
            int end = boundaries[i];
            if (!(start > maxX || end < minX)) {
                out.addLine(newX, centerY - Math.min(end, maxX), newX, centerY - Math.max(start, minX));
            }
            start = end + 1;
        }
    }

    /**
     * Column runs at positive x and negative y: column i at x + width - i, spanning y -
     * boundaries[i] to y - start.
     */
    public static void fillRightColumnsMirrorDown(XmlRepository out, int[] boundaries, int x, int y, int width) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = width - i + x;
            out.addLine(newX, y  - boundaries[i], newX, y  - start);
            start = boundaries[i] + 1;
        }
    }

    /**
     * Clipped form of fillRightColumnsMirrorDown, limiting the y offsets before mirroring.
     */
    public static void fillRightColumnsMirrorDownClipped(XmlRepository out, int[] boundaries, int centerX, int centerY, int width, int minX, int maxX) {
        int start = 0;
        for (int i = 0; i < boundaries.length; i++) {
            int newX = width - i + centerX;
            int end = boundaries[i];
            if (!(start > maxX || end < minX)) {
                out.addLine(newX, centerY - Math.min(end, maxX), newX, centerY - Math.max(start, minX));
            }
            start = end + 1;
        }
    }

    // computes only the end of each run; the first run starts at 0, every other one right after the previous end
    public static int[] ellipseBoundaryRuns(int x, int y, int fromY, int toY) {
        // One entry per row from y down to toY, so toY must not exceed y + 1; entry k holds the
        // last horizontal offset on row y - k. The decision value is a long because products such
        // as x * x * y grow quickly. For x = 4, y = 2 and toY = 1, it starts at 16 + 8 - 64 = -40,
        // stays negative for offsets 0 and 1, and steps down a row at offsets 2 and 3, giving {2,
        // 3}.
        int[] boundaries = new int[y - toY + 1];

        // initial decision value

        long error = (((long) x * x) + ((long) y * 2 * y) - ((long) x * (2 * x) * y));
        // offsetSquared counts the horizontal offset and rises by one on every pass. Only a
        // non-negative decision value moves to the next row, so one row can span several offsets.
        int offsetSquared = 0;
        for (int newY = y; newY >= toY; offsetSquared++) {

            if (error < 0) { // we don't reduce y yet

                error += (long) y * y * (4 * offsetSquared + 6);
            }
            else { // we reduce y and record the run end for this row

                // The index y - newY counts up from 0 as newY falls, and it stays in range because
                // newY lies between toY and y inside the loop.
                boundaries[y - newY] = offsetSquared;

                // Stepping down a row also adds x * 4 * x * (1 - newY), which is zero for newY = 1
                // and negative above it, pulling the value back toward negative for the next
                // offsets.
                error += (long) y * y * (4 * offsetSquared + 6) + (long) x * 4 * x * (1 - newY);
                newY--;
            }
        }
        return boundaries;
    }

    /**
     * Subtracting floor(degrees / 360) whole turns maps any finite angle into [0, 360), including
     * negative ones: -30 gives -30 + 360 = 330, and 725 gives 725 - 720 = 5.
     */
    public static double normalizeAngle(double degrees) {
        degrees -= Math.floor(degrees / 360.0) * 360.0;
        if (degrees < 0) {
            degrees += 360.0;
        }
        return degrees;
    }

    /* find the octant a specific angle is in and to which side of the points it lies and
     * return the octant, where to start and where to stop */
    public static int[] startOctantSpan(double degrees, int x, int y, int innerBoundary, int outerBoundary) {

        // Returns {octant, low, high}, where low and high are offsets for that octant's clipped
        // fill method, covering from the start point to the octant's far end in the direction of
        // increasing angle. The quadrant comes from degrees / 90, so degrees must already be
        // normalized. Within the quadrant, comparing |x| with innerBoundary, the x offset where
        // the slope is ±1, picks the column octant near the x axis or the row octant near the y
        // axis.
        int[] spanParameters = new int[3];
        switch ((int) (degrees / 90.0)) {
            case 0:
                // For degrees 0 on half-axes 4 and 2, x = 4 exceeds innerBoundary 3, so octant 0
                // is drawn from y offset 0 out to outerBoundary 1.
                if (innerBoundary < x) {
                    spanParameters[0] = 0;
                    spanParameters[1] = -y;
                    spanParameters[2] = outerBoundary;
                }
                else  {
                    spanParameters[0] = 1;
                    spanParameters[1] = 0;
                    spanParameters[2] = x;
                }
                break;
            case 1:
                if (innerBoundary > -x) {
                    spanParameters[0] = 2;
                    spanParameters[1] = -x;
                    spanParameters[2] = innerBoundary;
                }
                else {
                    spanParameters[0] = 3;
                    spanParameters[1] = 0;
                    spanParameters[2] = -y;
                }
                break;
            case 2:
                if (innerBoundary < -x) {
                    spanParameters[0] = 4;
                    spanParameters[1] = y;
                    spanParameters[2] = outerBoundary;
                }
                else {
                    spanParameters[0] = 5;
                    spanParameters[1] = 0;
                    spanParameters[2] = -x;
                }
                break;
            case 3:
                if (innerBoundary > x) {
                    spanParameters[0] = 6;
                    spanParameters[1] = x;
                    spanParameters[2] = innerBoundary;
                }
                else {
                    spanParameters[0] = 7;
                    spanParameters[1] = 0;
                    spanParameters[2] = y;
                }
                break;
        }
        return spanParameters;
    }

    /**
     * Makes the same octant choice as startOctantSpan, but low and high run from the octant's near
     * end up to the end point. One limit is therefore the end point's offset, and the other is 0
     * or a slope boundary.
     */
    public static int[] endOctantSpan(double degrees, int x, int y, int innerBoundary, int outerBoundary) {
        int[] spanParameters = new int[3];
        switch ((int) (degrees / 90.0)) {
            case 0:
                if (innerBoundary < x) {
                    spanParameters[0] = 0;
                    spanParameters[1] = 0;
                    spanParameters[2] = -y;
                }
                else {
                    spanParameters[0] = 1;
                    spanParameters[1] = x;
                    spanParameters[2] = innerBoundary;
                }
                break;
            case 1:
                if (innerBoundary > -x) {
                    spanParameters[0] = 2;
                    spanParameters[1] = 0;
                    spanParameters[2] = -x;
                }
                else {
                    spanParameters[0] = 3;
                    spanParameters[1] = -y;
                    spanParameters[2] = outerBoundary;
                }
                break;
            case 2:
                if (innerBoundary < -x) {
                    spanParameters[0] = 4;
                    spanParameters[1] = 0;
                    spanParameters[2] = y;
                }
                else  {
                    spanParameters[0] = 5;
                    spanParameters[1] = -x;
                    spanParameters[2] = innerBoundary;
                }
                break;
            case 3:
                if (innerBoundary > x) {
                    spanParameters[0] = 6;
                    spanParameters[1] = 0;
                    spanParameters[2] = x;
                }
                else {
                    spanParameters[0] = 7;
                    spanParameters[1] = y;
                    spanParameters[2] = outerBoundary;
                }
                break;
        }
        return spanParameters;
    }

    /**
     * Builds a new image for the ellipse in the box at originX, originY of the given width and
     * height. It draws the full outline when |extent| is at least 360 and otherwise the arc from
     * degrees over extent degrees. A non-null template is combined with the result on both return
     * paths.
     */
    public static XmlRepository renderEllipse(int originX, int originY, int width, int height, double degrees, double extent, XmlRepository template) {

        XmlRepository image = new XmlRepository(false);

        int halfWidth = width / 2;
        int halfHeight = height / 2;

        int midX = originX + halfWidth;
        int midY = originY + halfHeight;

        // for an even width and/or height the left/top half ends one pixel before the middle

        int startX = (width % 2 == 0) ? midX - 1 : midX;
        // With originX 0 and width 8, halfWidth is 4, midX 4 and startX 3. Negative-x parts are
        // offset from midX and reach 0, and positive-x parts are offset from startX and reach 7,
        // giving exactly 8 columns. For width 9, both centers are 4 and the outline spans 0 to 8.
        int startY = (height % 2 == 0) ? midY - 1 : midY;

        int radX2 = halfWidth * halfWidth;
        int radY2 = halfHeight * halfHeight;
        // For half-axes a and b, the outline point where the slope is ±1 has x = a² / norm and y =
        // b² / norm; the row runs hand over to the column runs there.
        double norm = Math.sqrt(radX2 + radY2);

        // limits of the row and column runs, where the slope of the outline passes 45 degrees

        int maxSpanLength = halfWidth < halfHeight ? (int) Math.ceil(radX2 / norm) : (int) Math.floor(radX2 / norm);
        // The rounding direction of both limits flips with which half-axis is shorter. For
        // half-axes 4 and 2, norm is about 4.47, so maxSpanLength = floor(3.58) = 3 and
        // minSpanLength = ceil(0.89) = 1.
        int minSpanLength = halfWidth < halfHeight ? (int) Math.floor(radY2 / norm) : (int) Math.ceil(radY2 / norm);

        // Row runs cover rows from halfHeight down to minSpanLength, holding x offsets. Column
        // runs swap the axes and cover columns from halfWidth down to maxSpanLength. For half-axes
        // 4 and 2, these are {2, 3} and {0, 1}.
        int[] rowBoundaries = ellipseBoundaryRuns(halfWidth, halfHeight, maxSpanLength, minSpanLength);
        int[] colBoundaries = ellipseBoundaryRuns(halfHeight, halfWidth, minSpanLength, maxSpanLength);


        // clamp the trailing runs to the limits

        for (int i = rowBoundaries.length - 1; rowBoundaries[i] > maxSpanLength; i--) {
            // The walk goes back from the last entry only while it exceeds the limit. Since
            // entries do not decrease, afterwards no row run passes x offset maxSpanLength and no
            // column run passes y offset minSpanLength.
            rowBoundaries[i] = maxSpanLength;
        }
        for (int i = colBoundaries.length - 1; colBoundaries[i] > minSpanLength; i--) {
            colBoundaries[i] = minSpanLength;
        }

        // Each quadrant takes one row piece and one column piece; positive offsets start from
        // startX or startY and negative ones from midX or midY.
        if (Math.abs(extent) >= 360) {

            fillTopRowsRight(image, rowBoundaries, startX, startY, halfHeight); // TOP RIGHT
            fillBottomRowsRight(image, rowBoundaries, startX, midY, halfHeight); // BOTTOM RIGHT
            fillLeftColumnsUp(image, rowBoundaries, midX, midY, halfHeight); // BOTTOM LEFT
            fillLeftColumnsDown(image, rowBoundaries, midX, startY, halfHeight); // TOP LEFT
            fillRightColumnsDown(image, colBoundaries, startX, startY, halfWidth); // TOP RIGHT
            fillRightColumnsUp(image, colBoundaries, midX, startY, halfWidth); // TOP LEFT
            fillRightColumnsMirrorUp(image, colBoundaries, midX, midY, halfWidth); // BOTTOM LEFT
            fillRightColumnsMirrorDown(image, colBoundaries, startX, midY, halfWidth); // BOTTOM RIGHT
        } else { // arc not circle

            // Both angles are normalized so the quadrant switch in the span methods only sees
            // values from 0 up to 360.
            degrees = normalizeAngle(degrees);
            double end = normalizeAngle(degrees + extent);

            // A negative extent becomes the same arc traced the other way: degrees 30 with extent
            // -60 gives end 330, and the swap makes the arc run from 330 to 30.
            if (extent < 0) {
                double temp = degrees;
                degrees = end;
                end = temp;
            }

            // The angles are negated, so for angles below 180 the sine, and with it the y offset,
            // is zero or negative, putting those points on the smaller-y side of the center. The
            // int casts truncate toward zero.
            double startRad = -Math.toRadians(degrees);
            double endRad = -Math.toRadians(end);

            int xStart = (int) (halfWidth * Math.cos(startRad));
            int yStart = (int) (halfHeight * Math.sin(startRad));
            int xEnd = (int) (halfWidth * Math.cos(endRad));
            int yEnd = (int) (halfHeight * Math.sin(endRad));


            // innerBoundary and outerBoundary receive the row and column limits, maxSpanLength and
            // minSpanLength.
            int[] startSpan = startOctantSpan(degrees, xStart, yStart, maxSpanLength, minSpanLength);
            int[] endSpan = endOctantSpan(end, xEnd, yEnd, maxSpanLength, minSpanLength);

            // start and end in the same octant: draw only the part between them
            if (degrees <= end && startSpan[0] == endSpan[0]) {
                // In even octants the offset grows with the angle, so the start supplies the low
                // limit and the end supplies the high one; in odd octants the offset shrinks and
                // the roles swap. In octant 0, the start span {-yStart, minSpanLength} and the end
                // span {0, -yEnd} merge into {-yStart, -yEnd}.
                if (startSpan[0] % 2 == 0) {
                    startSpan[2] = endSpan[2];
                } else {
                    startSpan[1] = endSpan[1];
                }
                drawOctant(image, midX, midY, startX, startY, halfWidth, halfHeight, rowBoundaries, colBoundaries, startSpan);
                if (template != null) {
                    image.combine(template);
                }
                return image;
            }

            // This path is also reached when both ends share an octant but degrees > end. The arc
            // then wraps past 0, the two partial pieces are drawn separately, and the loop below
            // fills the seven other octants.
            drawOctant(image, midX, midY, startX, startY, halfWidth, halfHeight, rowBoundaries, colBoundaries, startSpan);
            drawOctant(image, midX, midY, startX, startY, halfWidth, halfHeight, rowBoundaries, colBoundaries, endSpan);

            // the octants between start and end are drawn whole

                for (int i = (startSpan[0] + 1) % 8; i != endSpan[0]; i++, i %= 8) {
                    // Stepping modulo 8 lets the walk wrap from octant 7 to 0; when the end octant
                    // directly follows the start octant, the body never runs. Each case uses the
                    // same fill call and centers as the full outline above.
                    switch (i) {
                        case 0: //bottom, right
                            fillRightColumnsMirrorDown(image, colBoundaries, startX, midY, halfWidth);
                            break;
                        case 1: //bottom, right
                            fillBottomRowsRight(image, rowBoundaries, startX, midY, halfHeight);
                            break;
                        case 2: //bottom, left
                            fillLeftColumnsUp(image, rowBoundaries, midX, midY, halfHeight);
                            break;
                        case 3: //bottom, left
                            fillRightColumnsMirrorUp(image, colBoundaries, midX, midY, halfWidth);
                            break;
                        case 4: //top, left
                            fillRightColumnsUp(image, colBoundaries, midX, startY, halfWidth);
                            break;
                        case 5: //top, left
                            fillLeftColumnsDown(image, rowBoundaries, midX, startY, halfHeight);
                            break;
                        case 6: //top, right
                            fillTopRowsRight(image, rowBoundaries, startX, startY, halfHeight);
                            break;
                        case 7: //top, right
                            fillRightColumnsDown(image, colBoundaries, startX, startY, halfWidth);
                            break;
                    }
                }

        }
        // Reached by every path except the single-octant arc, which combines and returns on its
        // own above.
        if (template != null) {
            image.combine(template);
        }
        return image;
    }




}
