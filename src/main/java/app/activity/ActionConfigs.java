package app.activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A command exchanged with the union service: its id (taskId), a location and its string
 * parameters.
 */
public class ActionConfigs {
    public final int taskId;
    public final int location;
    public HashMap<String, String> params = new HashMap<>();

    public ActionConfigs(int taskId, int location) {
        this.taskId = taskId;
        this.location = location;
    }

    /** Adds one parameter. */
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /** Adds all the given parameters. */
    public void addParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    /** Replaces the parameters with the given ones. */
    public void setParams(Map<String, String> values) {
        params = new HashMap<>();
        addParams(values);
    }

    /** The value of a parameter, or null. */
    public String getParam(String key) {
        return params.get(key);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + taskId + ", params=" + params + "}";
    }
}
