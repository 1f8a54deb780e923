/*
 * Only holds the ScalingLogic choice that FaceDetectActivity's rectangle helpers take.
 */
package com.misalin.hair.changer.and.mustache;

public class ScalingUtilities {

	/**
	 * CROP fills the destination with a centred part of the source; FIT shows the whole source
	 * inside the destination.
	 */
	public static enum ScalingLogic {
		CROP, FIT
	}
}
