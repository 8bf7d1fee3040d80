package manifest;

import java.util.List;

/**
 * What a plugin manifest declares: activities, the components and resources it leaves out,
 * permissions and meta-data.
 */
public class ManifestInfo {
    public List<ActivityInfo> activities;
    public List<ActivityInfo> excludedActivities;
    public List<ComponentInfo> excludedReceivers;
    public List<ComponentInfo> excludedServices;
    public List<ComponentInfo> permissions;
    public List<MetaDataInfo> metaData;
    public List<String> excludedDrawables;
    public List<String> excludedLayouts;
    public List<String> excludedStyles;
}
