package app.tips.experience;

/**
 * Listener of the tips SDK that TipsUtil keeps (TipsUtil.tipsListener); the code calls no method on it.
 */
public interface TipsListener {
}
