/*
 * Turns any object into a string through a single method.
 */
package converters;

public interface ObjectFormatter {
    String format(Object obj);
}
