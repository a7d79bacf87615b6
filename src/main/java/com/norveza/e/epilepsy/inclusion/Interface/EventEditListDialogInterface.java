/*
 * Declares one setter that hands an implementer an integer dialog identifier.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

public interface EventEditListDialogInterface {

    public void setDialogIdentifier(int identifier);
}
