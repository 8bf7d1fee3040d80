package app.activity;

/**
 * Tells the union service that the app's configuration changed.
 */
public final class ConfigChangeRequest extends ActionConfigs {

    public ConfigChangeRequest(int taskId, int location) {
        super(taskId, location);
    }
}
