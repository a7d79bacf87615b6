/*
 * Callback told of a new custom item by class identifier and row id, returning an
 * AppendixTypeModelReference.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

public interface OnNewCustomItemAddedListener {

    public AppendixTypeModelReference onNewItemAdded(String classIdentifer, int classRowIdentifier);
}
