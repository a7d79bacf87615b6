/*
 * Item-click callbacks keyed by a class identifier with an untyped payload; the medicine variant
 * also carries an anti-epilepsy flag.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;

public interface OnEventListItemClickListener {

    public void onItemClicked(ClassIdentifierEnum identifier, Object object);
    public void onMedicineItemClicked(ClassIdentifierEnum identifier, Object object, boolean isAntiEpilepsy);
}
