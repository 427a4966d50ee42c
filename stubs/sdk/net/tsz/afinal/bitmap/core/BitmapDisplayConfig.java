// Stand-in for the afinal SDK's BitmapDisplayConfig: display options for FinalBitmap (images are shown without animation).
package net.tsz.afinal.bitmap.core;

public class BitmapDisplayConfig {

	public void setAnimationType(int animationType) {
	}
}
