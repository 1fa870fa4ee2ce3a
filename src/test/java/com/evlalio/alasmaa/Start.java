package com.evlalio.alasmaa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone does, in Robolectric, and prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{

	@Test
	public void start()
	{
		Home home = Host.launch();
		Model model = Model.getInstance();
		System.out.println("AlAsmaa shows name " + (model.getSelection() + 1) + ", \"" + model.getText() + "\", in the "
				+ model.getCurrentTheme() + " theme, as the " + (Host.flipper(home).getDisplayedChild() == 0 ? "gallery" : "grid"));
	}


}
