/*
 * Serializable holder for one tip's function entry: a name, an introduction text and an icon
 * string. Each field is set and read through plain accessors with no checks, so any of them may
 * stay null.
 */
package com.vivo.tipssdk.data.bean;

import java.io.Serializable;

/**
 * 小贴士 用法实体
 */
public class Function implements Serializable {
    // 功能名称
    private String funName;
    private String funIntroduction;
    private String funIcon;

    @Override
    public String toString() {
        // Builds a one-line summary such as name = Wifi,intro = null,icon = null; where unset
        // fields print as null.
        return "name = " + funName
                + ",intro = " + funIntroduction
                + ",icon = " + funIcon + ";";
    }
    public String getFunIcon() {
        return funIcon;
    }

    public String getFunIntroduction() {
        return funIntroduction;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunIcon(String funIcon) {
        this.funIcon = funIcon;
    }

    public void setFunIntroduction(String funIntroduction) {
        this.funIntroduction = funIntroduction;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }
}
