// Stand-in for the crash collector SDK's overseas setting (com.vivo.ic.crashcollector.model.OverseaState): 1 overseas, 0 ask the
// locale, other values not overseas.
package com.vivo.ic.crashcollector.model;

public class OverseaState {
    public int state;
}
