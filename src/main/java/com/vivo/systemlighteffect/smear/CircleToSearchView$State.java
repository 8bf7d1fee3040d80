/*
 * Declares two constants, CIRCLE and LOADING, with no fields or methods.
 */
package com.vivo.systemlighteffect.smear;

enum CircleToSearchView$State {
    CIRCLE,
    LOADING
}
