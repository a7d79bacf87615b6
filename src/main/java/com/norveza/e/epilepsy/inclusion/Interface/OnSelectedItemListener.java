/*
 * Picker result callbacks tagged with an integer identifier: a chosen item, a duration, a time
 * with list position, or a date.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

import java.util.Date;

public interface OnSelectedItemListener {

    public void onSelected(int identifier, int position, String text, Object object);
    public void onDurationSet(int identifier, int hour, int minute, int second);
    public void onTimeSet(int identifier, int hour, int minute, int position);
    public void onDateSet(int identifier, Date date);
}
