/*
 * Pure static arc maths that reads no view state.
 */
package app.text.common.helper;

/**
 * Geometry of CustomRoundSeekBar's arc.
 */
public class TextBuilder {

    /**
     * x of the last section, at alpha = PI, where the bar's own formula divides by zero. There
     * x = (radius - thumbWidth) * (1 - cos PI) + thumbRadius, and endFactor is that 1 - cos PI, 2.
     */
    public static float computeEndX(float radius, int thumbWidth, int endFactor, float thumbRadius) {
        // For example, radius 100, thumbWidth 20, endFactor 2 and thumbRadius 10 give 80 * 2 + 10
        // = 170.
        return (radius - thumbWidth) * endFactor + thumbRadius;
    }
}
