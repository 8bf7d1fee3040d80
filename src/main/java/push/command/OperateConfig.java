package push.command;

/**
 * Limit of a push operation: at most maxCount calls of operateId per day.
 */
public final class OperateConfig {
    public final String operateId;
    public final int maxCount;

    public OperateConfig(String operateId, int maxCount) {
        this.operateId = operateId;
        this.maxCount = maxCount;
    }
}
