/*
 * Turns SVG-style path commands, each a command letter plus a flat float array of arguments, into
 * calls on an android.graphics.Path. toPath walks the nodes in order and keeps three pieces of
 * state between them: the current point, the last control point and the start of the current
 * subpath. It hands elliptical arcs to appendArc, which finds the ellipse centre and approximates
 * the arc with a series of cubic Béziers. The copy constructor gives the new node its own copy of
 * the parameter array.
 */
package app.graphics;

import android.graphics.Path;

import java.util.Arrays;

public final class PathNode {
    public char type;
    /**
     * May hold several repetitions of the command's arguments back to back. toPath steps through
     * them by the per-command argument count.
     */
    public final float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /**
     * Draws an elliptical arc from (x0,y0) to (x1,y1) with radii a and b rotated by theta degrees.
     * isMoreThanHalf and isPositiveArc pick one of the four possible arcs. The first curve starts
     * from the path's current point, so that point should already be (x0,y0).
     */
    public static void appendArc(Path p, float x0, float y0, float x1, float y1, float a, float b, float theta, boolean isMoreThanHalf, boolean isPositiveArc) {
        double theta2 = Math.toRadians(theta);
        double cosTheta = Math.cos(theta2);
        double sinTheta = Math.sin(theta2);
        // Endpoints in the unrotated, unit-scaled ellipse space
        double x0p = ((x0 * cosTheta) + (y0 * sinTheta)) / ((double) a);
        double y0p = ((x0 * (-sinTheta)) + (y0 * cosTheta)) / ((double) b);
        double x1p = ((x1 * cosTheta) + (y1 * sinTheta)) / ((double) a);
        double y1p = ((x1 * (-sinTheta)) + (y1 * cosTheta)) / ((double) b);
        double heightSquared = ((x0p - x1p) * (x0p - x1p)) + ((y0p - y1p) * (y0p - y1p));
        // When the endpoints coincide there is no defined arc, so nothing is drawn. The division
        // by heightSquared below also needs this value to be non-zero.
        if (heightSquared == 0.0d) {
            return;
        }
        // heightSquared is the squared chord length in unit-circle space, and s is 1/d² minus 1/4.
        // A negative s means the chord is longer than the unit diameter of 2, so no ellipse with
        // these radii passes through both points.
        double s = (1.0d / heightSquared) - 0.25d;
        if (s < 0.0d) {
            // Radii too small to reach both endpoints: scale them up and retry
            float sprime = (float) (Math.sqrt(heightSquared) / 1.99999d);
            appendArc(p, x0, y0, x1, y1, a * sprime, b * sprime, theta, isMoreThanHalf, isPositiveArc);
            return;
        }
        double sp2 = Math.sqrt(s);
        // (dx,dy) is the chord scaled by sqrt(s), and its length equals the distance from the
        // chord midpoint to the circle centre in unit space.
        double dx = (x0p - x1p) * sp2;
        double dy = (y0p - y1p) * sp2;
        // Two centres are possible, one on each side of the chord. Equal flags take the
        // perpendicular (-dy,dx), and unequal flags take (dy,-dx).
        double cx = ((x0p + x1p) / 2.0d) + (isMoreThanHalf == isPositiveArc ? -dy : dy);
        double cy = ((y0p + y1p) / 2.0d) + (isMoreThanHalf == isPositiveArc ? dx : -dx);
        double phi_1 = Math.atan2(y0p - cy, x0p - cx);
        double theta_delta = Math.atan2(y1p - cy, x1p - cx) - phi_1;
        // Adds or removes a full turn so that the sign of the sweep matches isPositiveArc. For
        // example, a delta of -π/2 with a positive arc becomes 3π/2.
        if (isPositiveArc != (theta_delta >= 0.0d)) {
            if (theta_delta > 0.0d) {
                theta_delta -= 6.283185307179586d;
            } else {
                theta_delta += 6.283185307179586d;
            }
        }
        // Maps the centre back from unit space by scaling with a and b and then rotating by theta.
        double centerX = (cx * ((double) a) * cosTheta) - (cy * ((double) b) * sinTheta);
        double centerY = (cx * ((double) a) * sinTheta) + (cy * ((double) b) * cosTheta);
        // Uses one cubic for each 45 degrees of sweep or part of it. A sweep of 3π/2 gives ceil(6)
        // = 6 segments, and π/2 gives 2.
        int num_arcs = (int) Math.ceil(Math.abs((theta_delta * 4.0d) / 3.141592653589793d));
        double xe = Math.cos(theta2);
        double ye = Math.sin(theta2);
        // These terms make ep1 and ep2 the derivative of the rotated ellipse point with respect to
        // the angle eta, which is the tangent each control point follows.
        double m00 = (-a) * xe;
        double m01 = b * ye;
        double m10 = (-a) * ye;
        double m11 = b * xe;
        double cosPhi1 = Math.cos(phi_1);
        double sinPhi1 = Math.sin(phi_1);
        double ep1x = (m00 * sinPhi1) - (m01 * cosPhi1);
        double ep1y = (cosPhi1 * m11) + (sinPhi1 * m10);
        double segmentDelta = theta_delta / ((double) num_arcs);
        double e1x = x0;
        double e1y = y0;
        double eta1 = phi_1;
        int i = 0;
        while (i < num_arcs) {
            double eta2 = eta1 + segmentDelta;
            double sinEta2 = Math.sin(eta2);
            double cosEta2 = Math.cos(eta2);
            double e2x = a * xe * cosEta2 + centerX - m01 * sinEta2;
            double e2y = m11 * sinEta2 + (a * ye * cosEta2 + centerY);
            double ep2x = (m00 * sinEta2) - (m01 * cosEta2);
            double ep2y = (cosEta2 * m11) + (sinEta2 * m10);
            double etaDiff = eta2 - eta1;
            double tanDiff2 = Math.tan(etaDiff / 2.0d);
            // This is the standard cubic control-point factor for an elliptical segment. For a
            // 45-degree step, tan(π/8)² is 0.1716, which gives sqrt(4.5147) - 1 = 1.1248, then
            // times sin(π/4) / 3 ≈ 0.265.
            double alpha = (Math.sqrt(tanDiff2 * 3.0d * tanDiff2 + 4.0d) - 1.0d) * Math.sin(etaDiff) / 3.0d;
            // Zero-length segment emitted before each curve piece
            p.rLineTo(0.0f, 0.0f);
            p.cubicTo((float) (ep1x * alpha + e1x), (float) (ep1y * alpha + e1y), (float) (e2x - alpha * ep2x),
                    (float) (e2y - alpha * ep2y), (float) e2x, (float) e2y);
            i++;
            // Each segment's end point and tangent become the next segment's start, so the pieces
            // join without a kink.
            eta1 = eta2;
            ep1y = ep2y;
            ep1x = ep2x;
            e1x = e2x;
            e1y = e2y;
        }
    }

    /**
     * Upper-case commands use absolute coordinates and lower-case ones are relative to the current
     * point. State carries from node to node through current[] and previousType, which the smooth
     * commands S, s, T and t read to reflect the prior control point.
     */
    public static void toPath(PathNode[] nodes, Path path) {
        // current point, last control point, current subpath start
        float[] current = new float[6];
        // Starting as 'm' means a leading S or T finds no earlier curve, so it uses the current
        // point as its first control point.
        char previousType = 'm';
        for (PathNode node : nodes) {
            char type = node.type;
            float currentX = current[0];
            float currentY = current[1];
            float ctrlPointX = current[2];
            float ctrlPointY = current[3];
            float currentSegmentStartX = current[4];
            float currentSegmentStartY = current[5];
            int incr;
            // incr is how many floats one repetition of the command uses. For example, an L node
            // with 4 floats draws two lines.
            switch (type) {
                case 'A':
                case 'a':
                    incr = 7;
                    break;
                case 'C':
                case 'c':
                    incr = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    incr = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    incr = 4;
                    break;
                case 'Z':
                case 'z':
                    // After close(), moveTo makes the subpath start the current point for the next
                    // command. The control point is reset to that point as well.
                    path.close();
                    path.moveTo(currentSegmentStartX, currentSegmentStartY);
                    currentX = currentSegmentStartX;
                    ctrlPointX = currentX;
                    currentY = currentSegmentStartY;
                    ctrlPointY = currentY;
                    // falls through
                default:
                    incr = 2;
                    break;
            }
            int k = 0;
            float[] fArr = node.params;
            while (k < fArr.length) {
                if (type == 'A') {
                    // Arc arguments are rx, ry, x-axis rotation, the large-arc flag, the sweep
                    // flag, end x and end y. A flag counts as set when it is non-zero.
                    appendArc(path, currentX, currentY, fArr[k + 5], fArr[k + 6], fArr[k + 0], fArr[k + 1], fArr[k + 2],
                            fArr[k + 3] != 0.0f, fArr[k + 4] != 0.0f);
                    currentX = fArr[k + 5];
                    currentY = fArr[k + 6];
                    // An arc leaves no control point to reflect, so the control point is set to
                    // the end point.
                    ctrlPointY = currentY;
                    ctrlPointX = currentX;
                } else if (type == 'C') {
                    path.cubicTo(fArr[k + 0], fArr[k + 1], fArr[k + 2], fArr[k + 3], fArr[k + 4], fArr[k + 5]);
                    currentX = fArr[k + 4];
                    currentY = fArr[k + 5];
                    ctrlPointX = fArr[k + 2];
                    ctrlPointY = fArr[k + 3];
                } else if (type == 'H') {
                    path.lineTo(fArr[k + 0], currentY);
                    currentX = fArr[k + 0];
                } else if (type == 'Q') {
                    path.quadTo(fArr[k + 0], fArr[k + 1], fArr[k + 2], fArr[k + 3]);
                    ctrlPointX = fArr[k + 0];
                    ctrlPointY = fArr[k + 1];
                    currentX = fArr[k + 2];
                    currentY = fArr[k + 3];
                } else if (type == 'V') {
                    path.lineTo(currentX, fArr[k + 0]);
                    currentY = fArr[k + 0];
                } else if (type == 'a') {
                    appendArc(path, currentX, currentY, fArr[k + 5] + currentX, fArr[k + 6] + currentY, fArr[k + 0],
                            fArr[k + 1], fArr[k + 2], fArr[k + 3] != 0.0f, fArr[k + 4] != 0.0f);
                    currentX += fArr[k + 5];
                    currentY += fArr[k + 6];
                    ctrlPointY = currentY;
                    ctrlPointX = currentX;
                } else if (type == 'c') {
                    path.rCubicTo(fArr[k + 0], fArr[k + 1], fArr[k + 2], fArr[k + 3], fArr[k + 4], fArr[k + 5]);
                    ctrlPointX = currentX + fArr[k + 2];
                    ctrlPointY = currentY + fArr[k + 3];
                    currentX += fArr[k + 4];
                    currentY = fArr[k + 5] + currentY;
                } else if (type == 'h') {
                    path.rLineTo(fArr[k + 0], 0.0f);
                    currentX += fArr[k + 0];
                } else if (type == 'q') {
                    path.rQuadTo(fArr[k + 0], fArr[k + 1], fArr[k + 2], fArr[k + 3]);
                    ctrlPointX = currentX + fArr[k + 0];
                    ctrlPointY = fArr[k + 1] + currentY;
                    currentX += fArr[k + 2];
                    currentY += fArr[k + 3];
                } else if (type == 'v') {
                    path.rLineTo(0.0f, fArr[k + 0]);
                    currentY += fArr[k + 0];
                } else if (type == 'L') {
                    path.lineTo(fArr[k + 0], fArr[k + 1]);
                    currentX = fArr[k + 0];
                    currentY = fArr[k + 1];
                } else if (type == 'M') {
                    // Only the first pair in an M node moves the pen and starts a new subpath.
                    // Later pairs are drawn as lines and leave the subpath start alone.
                    currentX = fArr[k + 0];
                    currentY = fArr[k + 1];
                    if (k > 0) {
                        path.lineTo(currentX, currentY);
                    } else {
                        path.moveTo(currentX, currentY);
                        currentSegmentStartY = currentY;
                        currentSegmentStartX = currentX;
                    }
                } else if (type == 'S') {
                    float reflectiveCtrlPointX = currentX;
                    float reflectiveCtrlPointY = currentY;
                    // Reflects the previous cubic's second control point through the current
                    // point, so current (10,10) with control (8,6) gives (12,14). After any other
                    // command the current point itself is used.
                    if (previousType == 'c' || previousType == 's' || previousType == 'C' || previousType == 'S') {
                        reflectiveCtrlPointY = currentY * 2.0f - ctrlPointY;
                        reflectiveCtrlPointX = currentX * 2.0f - ctrlPointX;
                    }
                    path.cubicTo(reflectiveCtrlPointX, reflectiveCtrlPointY, fArr[k + 0], fArr[k + 1], fArr[k + 2], fArr[k + 3]);
                    ctrlPointX = fArr[k + 0];
                    ctrlPointY = fArr[k + 1];
                    currentX = fArr[k + 2];
                    currentY = fArr[k + 3];
                } else if (type == 'T') {
                    // The reflected point is saved as the new control point, so a chain of T
                    // commands keeps reflecting from each one.
                    if (previousType != 'q' && previousType != 't' && previousType != 'Q' && previousType != 'T') {
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                    } else {
                        ctrlPointX = currentX * 2.0f - ctrlPointX;
                        ctrlPointY = currentY * 2.0f - ctrlPointY;
                    }
                    path.quadTo(ctrlPointX, ctrlPointY, fArr[k + 0], fArr[k + 1]);
                    currentX = fArr[k + 0];
                    currentY = fArr[k + 1];
                } else if (type == 'l') {
                    path.rLineTo(fArr[k + 0], fArr[k + 1]);
                    currentX += fArr[k + 0];
                    currentY += fArr[k + 1];
                } else if (type == 'm') {
                    currentX += fArr[k + 0];
                    currentY += fArr[k + 1];
                    if (k > 0) {
                        path.rLineTo(fArr[k + 0], fArr[k + 1]);
                    } else {
                        path.rMoveTo(fArr[k + 0], fArr[k + 1]);
                        currentSegmentStartY = currentY;
                        currentSegmentStartX = currentX;
                    }
                } else if (type == 's') {
                    float dx;
                    float dy;
                    // Gives the reflection as an offset from the current point, because rCubicTo
                    // takes relative control points. ctrlPointX and ctrlPointY are then stored in
                    // absolute form.
                    if (previousType != 'c' && previousType != 's' && previousType != 'C' && previousType != 'S') {
                        dy = 0.0f;
                        dx = 0.0f;
                    } else {
                        dy = currentY - ctrlPointY;
                        dx = currentX - ctrlPointX;
                    }
                    path.rCubicTo(dx, dy, fArr[k + 0], fArr[k + 1], fArr[k + 2], fArr[k + 3]);
                    ctrlPointX = currentX + fArr[k + 0];
                    ctrlPointY = currentY + fArr[k + 1];
                    currentX += fArr[k + 2];
                    currentY = fArr[k + 3] + currentY;
                } else if (type == 't') {
                    float dx;
                    float dy;
                    if (previousType != 'q' && previousType != 't' && previousType != 'Q' && previousType != 'T') {
                        dy = 0.0f;
                        dx = 0.0f;
                    } else {
                        dx = currentX - ctrlPointX;
                        dy = currentY - ctrlPointY;
                    }
                    path.rQuadTo(dx, dy, fArr[k + 0], fArr[k + 1]);
                    // Stores the absolute control point so that a following t or T can reflect it
                    // again.
                    ctrlPointX = dx + currentX;
                    ctrlPointY = dy + currentY;
                    currentX += fArr[k + 0];
                    currentY += fArr[k + 1];
                }
                k += incr;
                // Within one node, later repetitions see this node's own type. For example, a
                // second S pair reflects the control point of the first.
                previousType = type;
            }
            // Writes back the state for the next node. Without this, each node would start from
            // the values read at the top of the loop.
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlPointX;
            current[3] = ctrlPointY;
            current[4] = currentSegmentStartX;
            current[5] = currentSegmentStartY;
            previousType = node.type;
        }
    }

    /**
     * Copies params, so changes to either node's array do not reach the other. type is a char and
     * is copied by value.
     */
    public PathNode(PathNode p) {
        this.type = p.type;
        float[] fArr = p.params;
        float[] copyOf = Arrays.copyOf(fArr, fArr.length);
        this.params = copyOf;
    }
}
