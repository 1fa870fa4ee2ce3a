/*
 * Rotates a view about its Y axis or, for VERTICAL, its X axis, interpolating the angle each frame
 * and turning the camera's 3D rotation into the frame's transformation matrix about the given
 * centre.
 */
package com.evlalio.android.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.evlalio.android.Orientation;

/**
 * Turns the view in 3D from one angle to another about the given centre.
 */
public class FlipAnimation extends Animation
{

	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final Orientation orientation;
	private final Camera camera = new Camera();


	public FlipAnimation( float fromDegrees, float toDegrees, float centerX, float centerY )
	{
		this( fromDegrees, toDegrees, centerX, centerY, Orientation.HORIZONTAL );
	}


	public FlipAnimation( float fromDegrees, float toDegrees, float centerX, float centerY, Orientation orientation )
	{
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.orientation = orientation;
	}


	@Override
	protected void applyTransformation( float interpolatedTime, Transformation t )
	{
		// Linear in the interpolated time: from 0 to 90 degrees at time 0.5 gives 45.
		final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final Matrix matrix = t.getMatrix();
		// save and restore keep the camera's rotation from building up across frames, since one
		// camera serves every frame.
		camera.save();
		if (orientation == Orientation.VERTICAL)
			camera.rotateX( degrees );
		else
			camera.rotateY( degrees );
		camera.getMatrix( matrix );
		camera.restore();
		// Moving the centre to the origin before the rotation and back after makes the view turn
		// about (centerX, centerY) rather than its top-left corner.
		matrix.preTranslate( -centerX, -centerY );
		matrix.postTranslate( centerX, centerY );
	}


}
