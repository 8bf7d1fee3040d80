/*
 * Lets an adapter supply its own GridRule, which GridSpanSizeLookup checks for with instanceof.
 */
package com.torviria.widget.recyclerview;

import gridrule.GridRule;

public interface GridRuleProvider {
    /**
     * 返回自定义的栅格规则
     */
    GridRule getGridRule();
}
