package manifest;

/**
 * A parsed manifest meta-data entry: its name and value.
 */
public class MetaDataInfo extends ComponentInfo {
    public String value;

    public MetaDataInfo(String name) {
        super(name);
    }
}
