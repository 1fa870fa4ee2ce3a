package com.evlalio.alasmaa;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator run its own code, as on a phone. Robolectric's shadow keeps the shown child
 * apart from the field that ViewSwitcher.getNextView reads, so an ImageSwitcher would fill the
 * same child on every switch.
 */
@Implements(ViewAnimator.class)
public class PhoneViewAnimator extends ShadowViewGroup
{
}
