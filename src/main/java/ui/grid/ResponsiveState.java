package ui.grid;

/**
 * Responsive-layout state of a window: device type (0 phone, 2 tablet; also read as type), layout
 * type (the device type the layout follows), window status (1 full screen, 2 split screen; also
 * read as status), the overseas device type b, and the design type and height of a layout made
 * for another screen (0 when there is none).
 */
public class ResponsiveState {
    public int deviceType;
    public int layoutType;
    public int windowStatus;
    public int b;
    public int type;
    public int status;
    public int designType;
    public int designHeight;
}
