/*
 * One callback confirming exit from editing, carrying an integer identifier.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

public interface OnConfirmExitEditingListener {

    public void confirmExit(int identifier);
}
