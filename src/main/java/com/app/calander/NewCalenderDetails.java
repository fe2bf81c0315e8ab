/*
 * Plain holder for one month cell; isSelected starts at 0, so a month stays unselected until
 * setIsSelected(1) is called.
 */
package com.app.calander;

/**
 * One month of the calendar row; isSelected is 1 for the chosen month.
 */
public class NewCalenderDetails {
    String monthName = null;
    int isSelected;

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
