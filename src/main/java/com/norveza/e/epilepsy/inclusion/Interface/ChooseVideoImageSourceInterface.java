/*
 * Declares three no-argument photo and video actions plus a video-capture action taking one
 * boolean flag.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

public interface ChooseVideoImageSourceInterface {
    public void choosePhoto();
    public void takePhoto();
    public void chooseVideo();
    public void takeVideo(boolean isOutbreakFragment);
}
