/*
 * Rasterizes one line segment into pixel rectangles gathered in an XmlRepository, optionally
 * dashed and optionally clipped to a list of boxes. strokeLine swaps the ends of upward lines so
 * every rasterizer sees dy >= 0. It then picks a vertical, horizontal, shallow or steep
 * rasterizer, plain or dashed, and either draws it whole or calls clipToBox once per clip box.
 * Each dashed rasterizer takes its own copy of the caller's DashPattern when it is built, and
 * building it advances the caller's pattern by the line's length, so that consecutive strokeLine
 * calls keep one dash phase. Sloped lines step with integer error terms, and the static intercept
 * helpers find where such a line crosses a box edge.
 */
package app.render;

import graphics.XmlRepository;

/**
 * Holds only nested types and static helpers; strokeLine is the entry point that builds a
 * rasterizer and returns what it drew.
 */
public class LineStroker {
    /**
     * Dash state: dashes alternates on and off lengths, with index 0 on; dashIndex names the
     * current dash and dashOffset is how much of it is already used. dashOn is toggled at each
     * dash change, so with an odd number of dashes the same entry is on in one cycle and off in
     * the next.
     */
    public static class DashPattern {
        public float[] dashes;
        public float[] reversedDashes;
        public float dashOffset;
        /**
         * Sum of every distance passed to advance on this instance; copies start again at zero.
         */
        public float travelled;
        public boolean dashOn;
        public int dashIndex;

        /**
         * Leaves every field unset; the copy methods fill in what they need.
         */
        public DashPattern() {}

        public DashPattern(float[] dashes, float dashOffset) {
            this.dashes = dashes;

            // Mirror of dashes, element i equal to dashes[n-1-i], read by the reversed copies when
            // a line is walked from its far end.
            this.reversedDashes = new float[dashes.length];
            int index = reversedDashes.length;
            for (float dash : dashes) {
                reversedDashes[--index] = dash;
            }

            // Skips the whole dashes covered by the starting offset; dashes must be non-empty
            // because dashes[0] is read first. Example {4,2} with offset 5 leaves dashIndex 1 and
            // offset 1, an off dash. The test is strict, so an offset equal to a dash's length
            // stays in that dash with none of it left, while advance would move on.
            dashIndex = 0;
            while (dashOffset > dashes[dashIndex]) {
                dashOffset -= dashes[dashIndex++];
                dashIndex %= dashes.length;
            }
            this.dashOffset = dashOffset;
            // Parity works here because index 0 is an on dash.
            dashOn = dashIndex % 2 == 0;
        }

        /**
         * Returns a copy moved forward by distance and leaves this pattern unchanged. The copy
         * shares the dashes array and has no reversedDashes; clipped draws use it to find the
         * phase at a point part way along a line.
         */
        public DashPattern advancedCopy(float distance) {
            DashPattern result = new DashPattern();

            result.dashOffset = dashOffset;
            result.dashOn = dashOn;
            result.dashIndex = dashIndex;
            result.dashes = dashes;
            result.advance(distance);

            return result;
        }

        /**
         * Builds the pattern that a sloped rasterizer walks in pixel steps. scale turns line units
         * into major-axis steps, and in both branches this pattern is advanced by the unscaled
         * distance, so the caller's pattern ends at the line's far end.
         */
        public DashPattern scaledCopy(double scale, float distance, boolean isReversed) {
            DashPattern result = new DashPattern();

            result.dashes = new float[dashes.length];
            // Reversed: the line is drawn from its far end back, so this pattern is advanced there
            // first and the copy walks the mirrored array. Trace: dashes {4,2}, index 0, offset 1,
            // distance 4: advance leaves index 1 with offset 1, the copy gets offset 2-1=1 and
            // index 2-1-1=0, and reversedDashes[0] is that same 2-long off dash.
            if (isReversed) {
                advance(distance);
                // What is left of the current dash going forward is what has been used of it going
                // backward.
                result.dashOffset = (float)((dashes[dashIndex] - dashOffset) * scale);
                result.dashOn = dashOn;
                result.dashIndex = reversedDashes.length - dashIndex - 1;
                for (int i = 0; i < reversedDashes.length; ++i)
                    result.dashes[i] = (float)(reversedDashes[i] * scale);
            } else {
                // Forward: the state is copied before advancing, so the copy starts at the line's
                // start.
                result.dashOffset = (float)(dashOffset * scale);
                result.dashOn = dashOn;
                result.dashIndex = dashIndex;
                for (int i = 0; i < dashes.length; ++i)
                    result.dashes[i] = (float)(dashes[i] * scale);

                advance(distance);
            }

            return result;
        }

        /**
         * Same as scaledCopy without scaling, for axis-aligned lines whose pixel count equals
         * their distance; the copy shares dashes or reversedDashes instead of copying them.
         */
        public DashPattern offsetCopy(float distance, boolean isReversed) {
            DashPattern result = new DashPattern();

            result.dashes = new float[dashes.length];
            if (isReversed) {
                advance(distance);
                float dash = dashes[dashIndex];
                result.dashOffset = dash - dashOffset;
                result.dashOn = dashOn;
                result.dashIndex = reversedDashes.length - dashIndex - 1;
                result.dashes = reversedDashes;
            } else {
                result.dashOffset = dashOffset;
                result.dashOn = dashOn;
                result.dashIndex = dashIndex;
                result.dashes = dashes;
                advance(distance);
            }

            return result;
        }

        /**
         * Adds distance to the offset, then consumes whole dashes and toggles dashOn for each one.
         * The test is >=, so landing exactly on a dash's end moves on to the next dash at offset
         * 0: {4,2} at index 0, offset 1, advanced by 3, reaches 4, which consumes dash 0 and
         * leaves index 1, off, offset 0.
         */
        public void advance(float distance) {
            travelled += distance;
            distance += dashOffset;
            while (distance >= dashes[dashIndex]) {
                distance -= dashes[dashIndex++];
                dashIndex %= dashes.length;
                dashOn = !dashOn;
            }
            dashOffset = distance;
        }

        /**
         * Jumps to the start of the following dash, toggles dashOn and returns that dash's full
         * length, which walkDashes adds to what remains.
         */
        public float nextDash() {
            dashOffset = 0;
            dashIndex = (dashIndex + 1) % dashes.length;
            dashOn = !dashOn;
            return dashes[dashIndex];
        }
    }

    /**
     * Base of the rasterizers. start and end are the fixed endpoints, while currentX and currentY
     * form a cursor that emitSegment and skipLength move. path receives every drawn rectangle.
     * walkDashes drives those two methods through a dash pattern, and subclasses supply stepping
     * and clipping.
     */
    public abstract static class LineRasterizer {
        public int currentX;
        public int currentY;
        public int startX;
        public int startY;
        public int endX;
        public int endY;

        public XmlRepository path;

        public LineRasterizer(int x0, int y0, int x1, int y1, XmlRepository path) {
            startX = x0;
            startY = y0;
            endX = x1;
            endY = y1;
            this.path = path;
        }

        // Walks the given number of pixels along the dash pattern, drawing only where the dash is on.
        public void walkDashes(int length, DashPattern dashPattern) {
            // Remaining length of the current dash, kept as a float so that fractional scaled dash
            // lengths carry over.
            float dashRemain = dashPattern.dashes[dashPattern.dashIndex] - dashPattern.dashOffset;
            // Each pass finishes the current dash with its whole-pixel part, carries the fraction
            // into the next dash and moves on. Trace: dashes {3,2}, index 0, offset 1, length 6:
            // emit 2, skip 2, then 2 steps are left against 3 of an on dash, so emit 2 and advance
            // the offset to 2.
            while (length > (int)dashRemain) {
                int actualLength = (int)dashRemain;
                dashRemain -= actualLength;
                length -= actualLength;
                if (dashPattern.dashOn)
                    this.emitSegment(actualLength);
                else
                    this.skipLength(actualLength);
                // This changes the pattern passed in; callers that must keep their pattern pass an
                // advancedCopy.
                dashRemain += dashPattern.nextDash();
            }
            // A tail shorter than the current dash is drawn and recorded in the pattern only when
            // the dash is on; an off tail moves neither the cursor nor the pattern.
            if (length > 0 && dashPattern.dashOn) {
                this.emitSegment(length);
                dashPattern.advance(length);
            }
        }

        /**
         * Draws from start to end with no clipping.
         */
        public abstract void drawWhole();

        /**
         * Draws length steps from the cursor and moves it; skipLength moves the cursor the same
         * way without drawing.
         */
        public abstract void emitSegment(int length);

        /**
         * box holds left, top, right and bottom at index..index+3, all inclusive; only the part of
         * the line inside that box is drawn.
         */
        public abstract void clipToBox(int[] box, int index);

        public abstract void skipLength(int length);

        /**
         * Common base for lines with dx == 0 or dy == 0.
         */
        public abstract static class AxisAlignedLine extends LineRasterizer {
            public AxisAlignedLine(int x0, int y0, int x1, int y1, XmlRepository path) {
                super(x0, y0, x1, y1, path);
            }

            /**
             * dy is non-negative because strokeLine swaps the ends so that the top end comes
             * first.
             */
            public static class VerticalLine extends AxisAlignedLine {
                public int dy;

                public VerticalLine(int x0, int y0, int x1, int y1, XmlRepository path) {
                    super(x0, y0, x1, y1, path);

                    dy = y1 - y0;
                }

                @Override
                public void drawWhole() {
                    path.addRect(startX, startY, endX, endY);
                }

                @Override
                public void emitSegment(int length) {
                    // The cursor moves first, so the rectangle covers rows
                    // currentY-length..currentY-1, which is exactly length pixels starting at the
                    // old cursor.
                    currentY += length;
                    path.addRect(startX, currentY - length, endX, currentY - 1);
                }

                @Override
                public void clipToBox(int[] box, int index) {
                    // Nothing is drawn if the column lies outside the box or the row ranges do not
                    // overlap.
                    if (startX < box[index] || startX > box[index + 2]) return;
                    int top = box[index + 1];
                    int bottom = box[index + 3];
                    if (startY > bottom || endY < top) return;
                    // Otherwise the overlap of the row ranges is drawn, inclusive at both ends.
                    fillVerticalSpan(Math.max(startY, top), Math.min(endY, bottom));
                }

                @Override
                public void skipLength(int length) {
                    currentY += length;
                }

                /**
                 * Plain lines fill the span directly; the dashed subclass overrides this to walk
                 * its dash pattern over the span.
                 */
                public void fillVerticalSpan(int top, int bottom) {
                    path.addRect(startX, top, startX, bottom);
                }
            }

            public static class DashedVerticalLine extends VerticalLine {
                public DashPattern dashPattern;

                public DashedVerticalLine(int x0, int y0, int x1, int y1, XmlRepository path, DashPattern pattern, boolean isReversed) {
                    super(x0, y0, x1, y1, path);

                    // offsetCopy also advances the caller's pattern by dy, so the next stroked
                    // line continues from this line's end.
                    dashPattern = pattern.offsetCopy(dy = y1 - y0, isReversed);
                }

                @Override
                public void drawWhole() {
                    currentX = startX;
                    currentY = startY;
                    // Walks the pattern field itself, so a second drawWhole would start from the
                    // phase left by the first.
                    walkDashes(dy, dashPattern);
                }

                @Override
                public void fillVerticalSpan(int top, int bottom) {
                    currentX = startX;
                    currentY = top;
                    // The phase at the span's top comes from a fresh copy advanced by the rows
                    // above it, so every clip box starts from the unclipped phase and the field
                    // stays as it is.
                    walkDashes(bottom - top, dashPattern.advancedCopy(top - startY));
                }
            }

            public static class HorizontalLine extends AxisAlignedLine {
                /**
                 * dx may be negative, since strokeLine orders ends only by y.
                 */
                public int dx;

                public HorizontalLine(int x0, int y0, int x1, int y1, XmlRepository path) {
                    super(x0, y0, x1, y1, path);

                    dx = x1 - x0;
                }

                @Override
                public void drawWhole() {
                    // addRect is always given the smaller x first.
                    if (dx > 0)
                        path.addRect(startX, startY, endX, endY);
                    else
                        path.addRect(endX, endY, startX, startY);
                }

                @Override
                public void emitSegment(int length) {
                    // In either direction the rectangle covers length pixels starting at the old
                    // cursor and running in the direction of travel.
                    if (dx > 0) {
                        currentX += length;
                        path.addRect(currentX - length, startY, currentX - 1, endY);
                    } else {
                        currentX -= length;
                        path.addRect(currentX + 1, endY, currentX + length, startY);
                    }
                }

                @Override
                public void clipToBox(int[] box, int index) {
                    // Nothing is drawn if the row lies outside the box or the x ranges do not
                    // overlap.
                    if (startY < box[index + 1] || startY > box[index + 3]) return;
                    int left = box[index];
                    int right = box[index + 2];
                    if (Math.min(startX, endX) > right || Math.max(startX, endX) < left) return;
                    int drawFrom = Math.max(startX, left);
                    int drawTo = Math.min(endX, right);
                    // For leftward lines the span runs from the start side, clamped to right,
                    // toward the end, clamped to left, so drawFrom stays the end nearest startX,
                    // which the dashed override needs for phase.
                    if (dx <= 0) {
                        drawFrom = Math.min(startX, right);
                        drawTo = Math.max(endX, left);
                    }
                    fillHorizontalSpan(drawFrom, drawTo);
                }

                @Override
                public void skipLength(int length) {
                    if (dx > 0) {
                        currentX += length;
                    } else {
                        currentX -= length;
                    }
                }

                /**
                 * left receives the span end nearest startX and right the other end; their order
                 * is sorted out for addRect.
                 */
                public void fillHorizontalSpan(int left, int right) {
                    if (left < right)
                        path.addRect(left, startY, right, startY);
                    else
                        path.addRect(right, startY, left, startY);
                }
            }

            /**
             * Takes no isReversed: strokeLine never swaps a line with dy of 0, and the sign of dx
             * carries its direction.
             */
            public static class DashedHorizontalLine extends HorizontalLine {
                public DashPattern dashPattern;

                public DashedHorizontalLine(int x0, int y0, int x1, int y1, XmlRepository path, DashPattern pattern) {
                    super(x0, y0, x1, y1, path);

                    // |dx| is used because dx may be negative; this also advances the caller's
                    // pattern.
                    dashPattern = pattern.offsetCopy(Math.abs(dx = x1 - x0), false);
                }

                @Override
                public void drawWhole() {
                    currentX = startX;
                    currentY = startY;
                    walkDashes(Math.abs(dx), dashPattern);
                }

                @Override
                public void fillHorizontalSpan(int left, int right) {
                    currentX = left;
                    currentY = startY;
                    // Walks |right - left| steps from left, with the phase advanced by the
                    // distance from startX to left.
                    walkDashes(Math.abs(right - left), dashPattern.advancedCopy(Math.abs(left - startX)));
                }
            }
        }

        /**
         * Shared setup for lines that are neither vertical nor horizontal: absDx and stepSign give
         * the x size and direction, rise is dy (non-negative after strokeLine's swap), and
         * minorStep is the +1 y step. Subclasses set initialError, errorIncrement, errorDecrement
         * and majorSteps, and error is the running term.
         */
        public abstract static class SlopedLine extends LineRasterizer {
            public int dx;
            public int dy;
            public int absDx;
            public int stepSign;
            public int rise;
            public int initialError;
            public int majorSteps;
            public int minorStep;
            public int errorIncrement;
            public int errorDecrement;

            public int error;

            public SlopedLine(int x0, int y0, int x1, int y1, XmlRepository path) {
                super(x0, y0, x1, y1, path);

                dx = x1 - x0;
                dy = y1 - y0;
                minorStep = 1;
                if (dx > 0) {
                    absDx = dx;
                    stepSign = 1;
                } else {
                    absDx = -dx;
                    stepSign = -1;
                }
                rise = dy;
            }

            @Override
            public void clipToBox(int[] box, int index) {
                int left = box[index + 0];
                int top = box[index + 1];
                // right and bottom are made exclusive by adding 1, so the tests below use < and
                // >=.
                int right = box[index + 2] + 1;
                int bottom = box[index + 3] + 1;

                // Outcode bits: 1 for left of the box, 2 for right, 8 for above, 4 for below.
                int startCode = 0;
                startCode |= (startX < left) ? 0x01 : 0;
                startCode |= (startX >= right) ? 0x02 : 0;
                startCode |= (startY < top) ? 0x08 : 0;
                startCode |= (startY >= bottom) ? 0x04 : 0;

                int endCode = 0;
                endCode |= (endX < left) ? 0x01 : 0;
                endCode |= (endX >= right) ? 0x02 : 0;
                // These are the start tests written in inverted form.
                endCode |= (endY >= top) ? 0: 0x08;
                endCode |= (endY < bottom) ? 0 : 0x04;

                if ((startCode & endCode) != 0) {
                    // Quick rejection: both ends lie beyond the same edge of the box.
                    return;
                }

                // When both ends are inside, the line is drawn whole with no intercepts.
                if ((startCode | endCode) == 0) {
                    drawWhole();
                    return;
                }

                // Offsets from the start point; leaving them at 0 when the start is inside makes
                // the clipped start the start itself.
                int clippedX0 = 0;
                int clippedY0 = 0;

                // Edge distances are measured from the start point, which is the origin the
                // intercept helpers use for both endpoints.
                int leftDist = left - startX;
                int rightDist = right - startX;
                int topDist = top - startY;
                int bottomDist = bottom - startY;

                if (startCode != 0) {
                    // Start above the box: x where the line enters the box's first row. Start
                    // below: x on the last row inside (bottomDist - 1). Otherwise
                    // Integer.MAX_VALUE marks that no horizontal edge was tried, so a side edge is
                    // taken without comparison.
                    if ((startCode & 0x08) != 0) {
                        clippedX0 = LineStroker.interceptAlt(dx, dy, topDist, true);
                        clippedY0 = topDist;
                    } else if ((startCode & 0x04) != 0) {
                        clippedY0 = bottomDist - 1;
                        clippedX0 = LineStroker.interceptAlt(dx, dy, clippedY0, false);
                    } else {
                        clippedX0 = Integer.MAX_VALUE;
                        clippedY0 = 0;
                    }
                    // A side edge replaces the horizontal result when the start is beyond that
                    // side and the horizontal crossing still is too. Its y comes from
                    // interceptSwapped, which gives y for an x offset, and the right edge uses
                    // rightDist - 1, the last column inside.
                    if ((startCode & 0x01) != 0 && (leftDist > clippedX0 || clippedX0 == Integer.MAX_VALUE)) {
                        clippedY0 = LineStroker.interceptSwapped(dx, dy, leftDist, false);
                        clippedX0 = leftDist;
                    } else if ((startCode & 0x02) != 0 && (clippedX0 >= rightDist || clippedX0 == Integer.MAX_VALUE)) {
                        clippedX0 = rightDist - 1;
                        clippedY0 = LineStroker.interceptSwapped(dx, dy, clippedX0, false);
                    }
                    // If the chosen crossing is still outside the box, the line misses the box and
                    // nothing is drawn.
                    if (clippedX0 < leftDist || clippedX0 >= rightDist || clippedY0 < topDist || clippedY0 >= bottomDist)
                        return;
                }

                // Defaults to the absolute endpoint; when clipped it is first worked out as
                // offsets from the start and converted at the end of the block.
                int clippedX1 = endX;
                int clippedY1 = endY;

                if (endCode != 0) {
                    // Same edge choice as for the start, and still measured from the start point,
                    // so both crossings lie on the one line.
                    if ((endCode & 0x08) != 0) {
                        clippedX1 = LineStroker.interceptAlt(dx, dy, topDist, true);
                        clippedY1 = topDist;
                    } else if ((endCode & 0x04) != 0) {
                        clippedY1 = bottomDist - 1;
                        clippedX1 = LineStroker.interceptAlt(dx, dy, clippedY1, false);
                    } else {
                        clippedX1 = Integer.MAX_VALUE;
                        clippedY1 = 0;
                    }
                    if ((endCode & 0x01) != 0 && (leftDist > clippedX1 || clippedX1 == Integer.MAX_VALUE)) {
                        clippedY1 = LineStroker.interceptSwapped(dx, dy, leftDist, false);
                        clippedX1 = leftDist;
                    } else if ((endCode & 0x02) != 0 && (clippedX1 >= rightDist || clippedX1 == Integer.MAX_VALUE)) {
                        clippedX1 = rightDist - 1;
                        clippedY1 = LineStroker.interceptSwapped(dx, dy, clippedX1, false);
                    }
                    if (clippedX1 < leftDist || clippedX1 >= rightDist || clippedY1 < topDist || clippedY1 >= bottomDist)
                        return;
                    clippedX1 += startX;
                    clippedY1 += startY;
                }

                // Start offsets become absolute here; drawSegment receives absolute, inclusive
                // endpoints.
                drawSegment(clippedX0 + startX, clippedY0 + startY, clippedX1, clippedY1);
            }

            /**
             * Euclidean length, used by the dashed subclasses to scale dash lengths.
             */
            public float lineLength() {
                return (float)Math.sqrt(dx * dx + dy * dy);
            }

            /**
             * Draws the part of the line from (x0, y0) to (x1, y1), both given as points on its
             * pixel path.
             */
            public abstract void drawSegment(int x0, int y0, int x1, int y1);

            public static class DashedSteepLine extends SteepLine {
                public DashPattern dashPattern;

                public DashedSteepLine(int x0, int y0, int x1, int y1, XmlRepository path, DashPattern pattern, boolean inverse) {
                    super(x0, y0, x1, y1, path);

                    // majorSteps / distance turns dash lengths into rows: dx=3, dy=4 gives
                    // distance 5, majorSteps 4 and scale 0.8, so a dash of 5 spans 4 rows. The
                    // caller's pattern is advanced by the unscaled 5.
                    float distance = lineLength();
                    dashPattern = pattern.scaledCopy(majorSteps / distance, distance, inverse);
                }

                @Override
                public void drawWhole() {
                    error = initialError;
                    currentX = startX;
                    currentY = startY;
                    walkDashes(majorSteps, dashPattern);
                }

                @Override
                public void drawSegment(int x0, int y0, int x1, int y1) {
                    // Error at a point part way along: each row passed adds 2*absDx and each
                    // column subtracts 2*rise, matching what stepping from the start would leave.
                    error = initialError + ((absDx * Math.abs(y0 - startY)) - (rise * Math.abs(x0 - startX))) * 2;
                    currentX = x0;
                    currentY = y0;
                    // Phase is advanced by the rows from the start, in the copy's scaled units.
                    walkDashes(y1 - y0, dashPattern.advancedCopy(y0 - startY));
                }
            }

            public static class DashedShallowLine extends ShallowLine {
                public DashPattern dashPattern;

                public DashedShallowLine(int x0, int y0, int x1, int y1, XmlRepository path, DashPattern pattern, boolean inverse) {
                    super(x0, y0, x1, y1, path);

                    float distance = lineLength();
                    // Same scaling as the steep case, with columns as the major steps.
                    dashPattern = pattern.scaledCopy(majorSteps / distance, distance, inverse);
                }

                @Override
                public void drawWhole() {
                    error = initialError;
                    currentX = startX;
                    currentY = startY;
                    walkDashes(majorSteps, dashPattern);
                }

                @Override
                public void drawSegment(int x0, int y0, int x1, int y1) {
                    // Mirror of the steep case: each column adds 2*rise and each row subtracts
                    // 2*absDx.
                    error = initialError + ((rise * Math.abs(x0 - startX)) - (absDx * Math.abs(y0 - startY))) * 2;
                    currentX = x0;
                    currentY = y0;
                    walkDashes(Math.abs(x1 - x0), dashPattern.advancedCopy(Math.abs(x0 - startX)));
                }
            }

            /**
             * Steps one row at a time; when error is non-negative x also moves by stepSign.
             * majorSteps is rise.
             */
            public static class SteepLine extends SlopedLine {
                public SteepLine(int x0, int y0, int x1, int y1, XmlRepository path) {
                    super(x0, y0, x1, y1, path);

                    initialError = absDx + absDx - rise;
                    errorDecrement = (absDx - rise) * 2;
                    errorIncrement = absDx + absDx;
                    majorSteps = rise;
                }

                @Override
                public void drawWhole() {
                    error = initialError;
                    currentX = startX;
                    currentY = startY;
                    emitSegment(majorSteps);
                }

                @Override
                public void emitSegment(int length) {
                    // y marks the top of the current vertical run, which is flushed as one
                    // rectangle when x changes and once more at the end. That final rectangle
                    // includes the finished cursor pixel, so length steps cover length+1 rows.
                    // Trace dx=1, dy=3: error runs -1, 1, -3, -1 and gives rectangles (0,0)-(0,1)
                    // and (1,2)-(1,3).
                    int y = currentY;
                    while (length-- > 0) {
                        if (error >= 0) {
                            path.addRect(currentX, y, currentX, currentY);
                            currentX += stepSign;
                            y = currentY += minorStep;
                            error += errorDecrement;
                            continue;
                        }
                        currentY += minorStep;
                        error += errorIncrement;
                    }
                    path.addRect(currentX, y, currentX, currentY);
                }

                @Override
                public void skipLength(int length) {
                    // Uses the same step rule without drawing, so the cursor and error term stay
                    // in step across gaps.
                    while (length-- > 0) {
                        currentY += minorStep;
                        if (error >= 0) {
                            currentX += stepSign;
                            error += errorDecrement;
                        } else {
                            error += errorIncrement;
                        }
                    }
                }

                @Override
                public void drawSegment(int x0, int y0, int x1, int y1) {
                    error = initialError + ((absDx * Math.abs(y0 - startY)) - (rise * Math.abs(x0 - startX))) * 2;
                    currentX = x0;
                    currentY = y0;
                    // The step count is the number of rows between the two points.
                    emitSegment(y1 - y0);
                }
            }

            /**
             * Steps one column at a time in the stepSign direction, moving down one row when error
             * is non-negative. majorSteps is absDx.
             */
            public static class ShallowLine extends SlopedLine {
                public ShallowLine(int x0, int y0, int x1, int y1, XmlRepository path) {
                    super(x0, y0, x1, y1, path);

                    initialError = rise + rise - absDx;
                    errorDecrement = (rise - absDx) * 2;
                    errorIncrement = rise + rise;
                    majorSteps = absDx;
                }

                @Override
                public void drawWhole() {
                    error = initialError;
                    currentX = startX;
                    currentY = startY;
                    emitSegment(majorSteps);
                }

                @Override
                public void emitSegment(int length) {
                    // x marks the first column of the current horizontal run; runs are flushed
                    // with the smaller x first whatever the direction.
                    int x = currentX;
                    while (length-- > 0) {
                        if (error >= 0) {
                            if (stepSign > 0)
                                path.addRect(x, currentY, currentX, currentY);
                            else
                                path.addRect(currentX, currentY, x, currentY);
                            x = currentX += stepSign;
                            currentY += minorStep;
                            error += errorDecrement;
                        } else {
                            error += errorIncrement;
                            currentX += stepSign;
                        }
                    }
                    if (stepSign > 0)
                        path.addRect(x, currentY, currentX, currentY);
                    else
                        path.addRect(currentX, currentY, x, currentY);
                }

                @Override
                public void skipLength(int length) {
                    while (length-- > 0) {
                        // Uses the same step rule as emitSegment without drawing, keeping the
                        // cursor and error term in step.
                        currentX += stepSign;
                        if (error >= 0) {
                            currentY += minorStep;
                            error += errorDecrement;
                        } else {
                            error += errorIncrement;
                        }
                    }
                }

                @Override
                public void drawSegment(int x0, int y0, int x1, int y1) {
                    error = initialError + ((rise * Math.abs(x0 - startX)) - (absDx * Math.abs(y0 - startY))) * 2;
                    currentX = x0;
                    currentY = y0;
                    // Column count, made positive for either direction.
                    emitSegment(dx > 0 ? (x1 - x0) : (x0 - x1));
                }
            }
        }
    }

    // Rounded coordinate where the line from the origin to (dx, dy) meets the given offset along the other axis.
    public static int intercept(int dx, int dy, int thatDy, boolean isSteep) {
        // Divides by 2*dy, so dy must be nonzero; strokeLine builds sloped rasterizers only when
        // both deltas are nonzero. In this branch dz biases the rounding and isSteep picks between
        // two results: intercept(5,2,1,true) gives 2 and intercept(5,2,1,false) gives 3, where the
        // exact value is 2.5, since Java's int division truncates toward zero.
        int slope = Math.abs(dx), run = Math.abs(dy);
        if (slope > run) {
            int dz;
            if (isSteep) {
                dz = -dx + ((dy < 0) ? 0 : ((dx > 0) ? (dy * 2) : -(dy * 2)));
            } else {
                dz = dx + ((dy > 0) ? 0 : ((dx > 0) ? (dy * 2) : -(dy * 2)));
            }
            dz += ((dx > 0) == (dy > 0)) ? -1 : 1;

            return ((dx * 2) * thatDy + dz) / (dy * 2);
        } else {
            // Adds half of the divisor before dividing; with positive inputs this rounds halves
            // up, so (3,4,2) gives (12+4)/8 = 2 for an exact 1.5.
            return (((dx * 2) * thatDy)
                    + (dx > 0 ? dy : -dy))
                    / (dy * 2);
        }
    }

    /**
     * Swaps the axes, so the result is the y offset for a given x offset.
     */
    public static int interceptSwapped(int dx, int dy, int thatDy, boolean isSteep) {
        return intercept(dy, dx, thatDy, isSteep);
    }

    /**
     * Passes its arguments straight through: the x offset for a given y offset.
     */
    public static int interceptAlt(int dx, int dy, int thatDy, boolean isSteep) {
        return intercept(dx, dy, thatDy, isSteep);
    }

    /**
     * (left, top) is the first endpoint and (right, bottom) the second; either may be the smaller.
     * A null clip draws everything. A given dashPattern is advanced by the line's length, and
     * isReversed reaches the dashed vertical and sloped rasterizers.
     */
    public static XmlRepository strokeLine(
            int left, int top, int right, int bottom,
            XmlRepository clip, DashPattern dashPattern, boolean isReversed)
    {
        XmlRepository r = new XmlRepository(false);

        int dx = right - left, dy = bottom - top;

        // A zero-length line gives one pixel if it is inside the clip and the dash is on; the
        // pattern is not advanced.
        if (dx == 0 && dy == 0) {
            if ((clip == null || clip.contains(left, top))
                    && (dashPattern == null || dashPattern.dashOn))
            {
                return new XmlRepository(left, top, left, top);
            }
            return r;
        }

        // Upward lines restart with their ends swapped and isReversed set to true, so below here
        // dy >= 0 and dashed rasterizers walk their pattern backward from the far end.
        if (dy < 0) {
            return strokeLine(right, bottom, left, top, clip, dashPattern, true);
        }

        LineRasterizer line;
        if (dashPattern == null) {
            if (dx == 0) {
                line = new LineRasterizer.AxisAlignedLine.VerticalLine(left, top, right, bottom, r);
            } else if (dy == 0) {
                line = new LineRasterizer.AxisAlignedLine.HorizontalLine(left, top, right, bottom, r);
            } else {
                // When dy equals |dx| the line goes to the steep branch and steps by rows.
                if (dy < Math.abs(dx)) {
                    line = new LineRasterizer.SlopedLine.ShallowLine(left, top, right, bottom, r);
                } else {
                    line = new LineRasterizer.SlopedLine.SteepLine(left, top, right, bottom, r);
                }
            }
        } else {
            if (dx == 0) {
                line = new LineRasterizer.AxisAlignedLine.DashedVerticalLine(left, top, right, bottom, r, dashPattern, isReversed);
            } else if (dy == 0) {
                line = new LineRasterizer.AxisAlignedLine.DashedHorizontalLine(left, top, right, bottom, r, dashPattern);
            } else {
                if (dy < Math.abs(dx)) {
                    line = new LineRasterizer.SlopedLine.DashedShallowLine(left, top, right, bottom, r, dashPattern, isReversed);
                } else {
                    line = new LineRasterizer.SlopedLine.DashedSteepLine(left, top, right, bottom, r, dashPattern, isReversed);
                }
            }
        }
        // With no clip or an unbounded one the line is drawn once; otherwise each box clips and
        // draws its own piece.
        if (clip == null || clip.isUnbounded()) {
            line.drawWhole();
        } else {
            // rects[0] is the exclusive end index of the box data, with four ints per box from
            // index 1: rects[0] = 9 gives boxes at 1 and 5.
            for (int i = 1; i < clip.rects[0]; i += 4) {
                line.clipToBox(clip.rects, i);
            }
        }

        return r;
    }
}
