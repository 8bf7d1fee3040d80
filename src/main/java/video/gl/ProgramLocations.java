/*
 * Holds a linked GL program id and its shader variable locations.
 */
package video.gl;

public final class ProgramLocations {
    public int aPositionLocation;
    public int aTexCoordLocation;
    public int uMvpLocation;
    public int uStLocation;
    public int program;
}
