/*
 * Edit and delete callbacks for a notification cell, addressed by group and child position.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

public interface OnNotificationCellButtonClicked {

    public void onEditButtonClicked(int groupPosition, int childPosition);
    public void onDeleteButtonClicked(int groupPostition, int childPosition);
}
