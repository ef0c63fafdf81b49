/*
 * Holds one points entry as text fields: name, points, date and description, all starting as "".
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

public final class PointItem implements Serializable {
    private String date = "";
    private String description = "";
    private String name = "";
    /**
     * Points are text; e.g. "150" stays "150", so any sum or comparison needs the caller to parse
     * it.
     */
    private String points = "";

    public final String getName() {
        return this.name;
    }

    public final void setName(String name2) {
        this.name = name2;
    }

    public final String getPoints() {
        return this.points;
    }

    public final void setPoints(String points2) {
        this.points = points2;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date2) {
        this.date = date2;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description2) {
        this.description = description2;
    }
}
