/*
 * Pairs an asset file descriptor with the output File it is to be copied to, so both can be passed
 * around as one object; neither value is checked or opened here.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.res.AssetFileDescriptor;

import java.io.File;

public class CopyFileModel {
    
    private AssetFileDescriptor assetFileDescriptor;
    private File outputFile;
    
    public File getOutputFile() {
        return outputFile;
    }
    
    public AssetFileDescriptor getAssetFileDescriptor() {
        return assetFileDescriptor;
    }
    
    public void setAssetFileDescriptor(AssetFileDescriptor assetFileDescriptor) {
        this.assetFileDescriptor = assetFileDescriptor;
    }
    
    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }
    
    public CopyFileModel(AssetFileDescriptor assetFileDescriptor, File file) {
        this.assetFileDescriptor = assetFileDescriptor;
        this.outputFile = file;
    }
}
