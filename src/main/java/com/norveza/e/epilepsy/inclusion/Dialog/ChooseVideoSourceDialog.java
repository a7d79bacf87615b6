/*
 * Asks whether to take media from the gallery or the camera, for either a video or an image.
 * _identifier titles the dialog and decides which ChooseVideoImageSourceInterface method each
 * button calls. setChooseVideoImageSourceInterface must be called before a button is tapped.
 */
package com.norveza.e.epilepsy.inclusion.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Interface.ChooseVideoImageSourceInterface;
import com.norveza.e.epilepsy.inclusion.R;

public class ChooseVideoSourceDialog extends RoundedCornerDialog {

    // _identifier is the title

    private ChooseVideoImageSourceInterface chooseVideoImageSourceInterface;

    /**
     * identifier is both the title's string resource and the switch between video and image
     * handling.
     */
    public ChooseVideoSourceDialog(Context context, int identifier) {
        super(context, DIALOG_TYPE.OTHER);

        setIdentifier(identifier);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChooseVideoSourceDialog();
    }

    private void setChooseVideoSourceDialog() {
        View newScheduleBackImage = findViewById(R.id.dialog_new_schedule_title_back);
        newScheduleBackImage.setVisibility(View.VISIBLE);
        newScheduleBackImage.setOnClickListener(newScheduleOnClickListener);

        _titleTextView = (TextView) findViewById(R.id.dialog_title);
        String title = getContext().getString(_identifier);
        _titleTextView.setText(title);

        _leftButton = (Button) findViewById(R.id.dialog_left_button);
        _leftButton.setText(R.string.gallery);
        _leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery side: the video identifier calls chooseVideo and the image identifier
                // calls choosePhoto; any other identifier only closes the dialog.
                if ( _identifier == R.string.out_break_video) {
                    chooseVideoImageSourceInterface.chooseVideo();
                } else if (_identifier == R.string.out_break_image ) {
                    chooseVideoImageSourceInterface.choosePhoto();
                }
                dismiss();
            }
        });

        _rightButton = (Button) findViewById(R.id.dialog_right_button);
        _rightButton.setText(R.string.camera);
        _rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera side mirrors the gallery side, with video capture called with true.
                if ( _identifier == R.string.out_break_video) {
                    chooseVideoImageSourceInterface.takeVideo(true);
                } else if (_identifier == R.string.out_break_image ) {
                    chooseVideoImageSourceInterface.takePhoto();
                }
                dismiss();
            }
        });
    }

    public void setChooseVideoImageSourceInterface(ChooseVideoImageSourceInterface listener) {
        this.chooseVideoImageSourceInterface = listener;
    }
}
