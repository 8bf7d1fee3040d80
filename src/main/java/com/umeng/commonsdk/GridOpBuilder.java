package com.umeng.commonsdk;

import java.util.List;

import grid.layout.GridOp;

/**
 * Outlined helper of the app that sits in this package: building grid rules item by item.
 */
public final class GridOpBuilder {

    private GridOpBuilder() {
    }

    /** Adds op to ops and returns the next, new op to fill. */
    public static GridOp addAndStartNext(List<GridOp> ops, GridOp op) {
        ops.add(op);
        return new GridOp();
    }
}
