/*
 * Background task that copies, in order, the bytes behind each model's asset file descriptor into
 * that model's output file. Once every model has been handled, it calls the listener on the main
 * thread.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import android.content.Context;
import android.os.AsyncTask;

import com.norveza.e.epilepsy.inclusion.Interface.CopyFileFinishListener;
import com.norveza.e.epilepsy.inclusion.Model.CopyFileModel;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies each model's asset to its output file, then tells the listener.
 */
public class CopyFileAsync extends AsyncTask<CopyFileModel, Void, Void> {

    private CopyFileFinishListener _listener;

    /**
     * The context is not used; callers pass null.
     */
    public CopyFileAsync(Context context, CopyFileFinishListener listener) {
        this._listener = listener;
    }

    @Override
    protected Void doInBackground(CopyFileModel... models) {
        for (CopyFileModel model : models) {
            InputStream in = null;
            OutputStream out = null;
            // A failure for one model is logged and the loop moves on, so the listener is still
            // called even when some copies failed.
            try {
                in = model.getAssetFileDescriptor().createInputStream();
                // FileOutputStream replaces any existing content of the output file.
                out = new FileOutputStream(model.getOutputFile());
                byte[] buffer = new byte[8192];
                int length;
                // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } catch (Exception e) {
                BZLog.e("Copy file failed, error: %s", e.toString());
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (Exception e) {
                    BZLog.e("Close file failed, error: %s", e.toString());
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A null listener is allowed; the copies still run.
        if (_listener != null) {
            _listener.copyFileFinished();
        }
    }
}
