/*
 * Holds one genus: its Russian and Latin titles, the weeds under it, and an expanded flag that
 * GenumAdapter toggles to show or hide those weeds.
 */
package com.app.weedguide;

import java.util.List;

public class Genum {
    private final String titleGenumRussian;
    private final String titleGenumLatin;
    private boolean expanded;
    private List<Weed> subWeedList;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Genum(String titleGenumRussian, String titleGenumLatin, List<Weed> subWeedList) {

        this.titleGenumRussian = titleGenumRussian;
        this.titleGenumLatin = titleGenumLatin;
        this.subWeedList = subWeedList;
        expanded = false;
    }

    /**
     * Leaves the weed list null. Objects built here only suit code that reads titles alone, such
     * as GenumAdapter2, and not GenumAdapter's binding.
     */
    public Genum(String titleGenumRussian, String titleGenumLatin) {
        this.titleGenumRussian = titleGenumRussian;
        this.titleGenumLatin = titleGenumLatin;
    }

    public String getTitleGenumRussian() {
        return titleGenumRussian;
    }
    public String getTitleGenumLatin() {
        return titleGenumLatin;
    }
    public List<Weed> getWeedList() {
        return subWeedList;
    }
}
