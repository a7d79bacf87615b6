/*
 * Callbacks for an event-editing list: item clicks, add-notification clicks by title id, weekday
 * toggles, and text reported when an edit field loses focus.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

import android.view.View;

import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;

public interface OnEventEditItemClickedListener {

    public void onItemClicked(View view, int position, EventEditCellModel cellModel);
    public void onAddNotificationCellClicked(int titleId);
    public void onWeekdaySelected(Integer week, boolean isSelected);
    public void onEditTextUnfocused(int position, EventEditCellModel cell, String text);
}
