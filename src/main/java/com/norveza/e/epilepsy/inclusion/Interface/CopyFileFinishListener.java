/*
 * Single no-argument callback signalling that a file copy has finished.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

public interface CopyFileFinishListener {

    public void copyFileFinished();
}
