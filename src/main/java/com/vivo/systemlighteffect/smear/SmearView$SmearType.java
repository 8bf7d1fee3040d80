/*
 * Declares three public constants, SMEAR, CIRCLE_SEARCH and CUSTOM, that carry no data.
 */
package com.vivo.systemlighteffect.smear;

public enum SmearView$SmearType {
    SMEAR,
    CIRCLE_SEARCH,
    CUSTOM
}
