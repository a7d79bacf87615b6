/*
 * Two no-argument callbacks, one for accepting and one for declining terms.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

public interface OnConditionsAndTermsConfirmedListener {

    public void agree();
    public void disagree();
}
