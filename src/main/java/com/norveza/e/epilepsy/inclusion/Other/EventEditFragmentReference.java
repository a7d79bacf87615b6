/*
 * Abstract base fragment for record edit screens, retained across configuration changes.
 * Subclasses supply the edited item through getEditItem and setEditItem, and override
 * validateFields, saveToDatabase and deleteInDatabase. onClickListener ties the save and delete
 * buttons to these hooks, then leaves the screen through the activity's back action.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import android.support.v4.app.Fragment;
import android.view.View;

import com.norveza.e.epilepsy.inclusion.R;

public abstract class EventEditFragmentReference extends Fragment {

    public boolean isAntiEpilepsy = false;

    /**
     * The record is held only in memory, so the screen is kept as it is through a rotation.
     */
    public EventEditFragmentReference() {
        setRetainInstance(true);
    }

    public abstract Object getEditItem();

    public abstract void setEditItem(Object item);

    protected Object originalItem;

    protected boolean isChanged = false;

    public boolean isChanged() {
        return isChanged;
    }

    public void setIsChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }

    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Save persists and leaves only when validateFields returns true. The base version
            // returns false, so save does nothing unless it is overridden. Delete runs with no
            // validation.
            switch (v.getId()) {

                case R.id.event_edit_save:
                    if ( validateFields() ) {
                        saveToDatabase();
                        getActivity().onBackPressed();
                    }
                    break;
                case R.id.event_edit_delete:
                    deleteInDatabase();
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }

        }
    };

    protected boolean validateFields() {
        return false;
    }

    public void setIsAntiEpilepsy(boolean isAntiEpilepsy) {
        this.isAntiEpilepsy = isAntiEpilepsy;
    }

    protected void saveToDatabase() {

    }

    protected void deleteInDatabase() {
    
    }

}
