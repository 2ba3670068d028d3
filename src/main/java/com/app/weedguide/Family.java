package com.app.weedguide;

import java.util.List;

/**
 * Holds one family with its genera for the picker. The expanded flag lives here so it survives
 * view recycling and filtering.
 */
public class Family {
    private final String titleFamilyRussian;
    private final String titleFamilyLatin;
    private boolean expanded;
    private final List<Genum> genumList;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Family(String titleFamilyRussian, String titleFamilyLatin, List<Genum> genumList) {
        this.titleFamilyRussian = titleFamilyRussian;
        this.titleFamilyLatin = titleFamilyLatin;
        this.genumList = genumList;
    }

    public String getTitleFamilyRussian() {
        return titleFamilyRussian;
    }

    public String getTitleFamilyLatin() {
        return titleFamilyLatin;
    }

    public List<Genum> getGenumList() {
        return genumList;
    }
}
