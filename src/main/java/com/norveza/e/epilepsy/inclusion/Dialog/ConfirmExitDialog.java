/*
 * Asks the user to confirm leaving an edit, under a fixed warning title with an optional message.
 * Confirm reports the identifier to OnConfirmExitEditingListener and closes the dialog, while
 * cancel closes it without telling the listener.
 */
package com.norveza.e.epilepsy.inclusion.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Interface.OnConfirmExitEditingListener;
import com.norveza.e.epilepsy.inclusion.R;

public class ConfirmExitDialog extends RoundedCornerDialog {

    // binds to R.layout.dialog_text_layout
    private int _warningMessageRes = 0;  // 0 means not set
    private OnConfirmExitEditingListener _onConfirmExitEditingListener;

    /**
     * Passing 0 for messageRes leaves the text view as the layout defines it.
     */
    public ConfirmExitDialog(Context context, int messageRes, OnConfirmExitEditingListener listener, int identifier) {
        super(context, DIALOG_TYPE.OTHER);
        _warningMessageRes = messageRes;
        setIdentifier(identifier);
        _onConfirmExitEditingListener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfirmExitDialog();
    }

    private void setConfirmExitDialog() {
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the text layout to the dialog's content area, so the message view can then be
        // found from the dialog.
        inflater.inflate(R.layout.dialog_text_layout, (ViewGroup) findViewById(R.id.dialog_content));
        View newScheduleBackImage = findViewById(R.id.dialog_new_schedule_title_back);
        newScheduleBackImage.setVisibility(View.VISIBLE);
        newScheduleBackImage.setOnClickListener(newScheduleOnClickListener);

        _titleTextView = (TextView) findViewById(R.id.dialog_title);
        // Unlike the other dialogs, the title is fixed, and the identifier serves only as the
        // listener tag.
        _titleTextView.setText(R.string.error_dialog_title_warning);

        TextView contentTextView = (TextView) findViewById(R.id.dialog_text_content);
        if ( _warningMessageRes != 0 ) {
            contentTextView.setText(_warningMessageRes);
        }

        _leftButton = (Button) findViewById(R.id.dialog_left_button);
        _leftButton.setText(R.string.confirm);
        _leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, and it gets the identifier so it can tell
                // which editor asked.
                _onConfirmExitEditingListener.confirmExit(_identifier);
                dismiss();
            }
        });

        _rightButton = (Button) findViewById(R.id.dialog_right_button);
        _rightButton.setText(R.string.cancel);
        _rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes; the listener is not called.
                dismiss();
            }
        });
    }

}
