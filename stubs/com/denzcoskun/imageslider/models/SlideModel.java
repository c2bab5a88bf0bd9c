/* Stand-in for the image slider library's SlideModel (see ImageSlider): one slide, shown from a drawable. */
package com.denzcoskun.imageslider.models;

public class SlideModel {
    public final int imageRes;

    public SlideModel(int imageRes) {
        this.imageRes = imageRes;
    }
}
