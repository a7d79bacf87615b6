/*
 * One callback reporting which list position's expand button was pressed.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

public interface OnEventListExpandButtonClickedListener {

    public void onExpandButtonClicked(int position);
}
