/*
 * Holds a mutable three-component float vector with public x, y and z.
 */
package app.audio;

public final class Vector3 {

    public float x;

    public float y;

    public float z;
}
