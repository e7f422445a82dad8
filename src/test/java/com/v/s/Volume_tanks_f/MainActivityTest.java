/*
 * Tests the launcher and the per-shape setup of the calculator. The choose helper clicks a row of
 * the real list and returns the intent the launcher would start. Main3ActivityTest reuses it, so
 * every calculator there opens with the same extras the app sends.
 */
package com.v.s.Volume_tanks_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// Chooses a shape on the launcher and returns the Intent it starts
	static Intent choose(int shape) {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The launcher sets the ListView itself as its content, so it is the only child of
		// android.R.id.content.
		ListView list = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		// The list counts from 0, so shape 1 is row 0. The row views exist only because setup and
		// idle have already laid the list out.
		list.performItemClick(list.getChildAt(shape - 1), shape - 1, shape - 1);
		// Robolectric records the started intent rather than launching the activity, so the caller
		// can build the activity from it.
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void choosingAShapeOpensItsCalculatorAndBackReturns() {
		Intent first = choose(1);
		assertEquals(Main3Activity.class.getName(), first.getComponent().getClassName());
		assertEquals(1, first.getIntExtra("vd1", 0));
		Intent last = choose(7);
		assertEquals(7, last.getIntExtra("vd1", 0));

		Main3Activity calculator = Robolectric.buildActivity(Main3Activity.class, last).setup().get();
		Toolbar toolbar = calculator.findViewById(R.id.toolbar);
		assertEquals("Tank with rounded ends", toolbar.getTitle().toString());
		// The toolbar's navigation button is an ImageButton child; clicking it is expected to
		// finish the calculator, like Back.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		assertTrue(calculator.isFinishing());
	}

	@Test
	public void everyShapeShowsItsTitleAndFields() {
		// Title and subtitle for shapes 1 to 7 by index; a null subtitle means the toolbar has
		// none.
		String[][] titles = {{"Horizontal tank", "Cylinder"}, {"Horizontal tank", "Elliptic"},
				{"Horizontal tank", "Rectangular"}, {"Vertical cylinder", null}, {"Truncated cone", null},
				{"Horizontal tank", "Rounded"}, {"Tank with rounded ends", null}};
		// Width, C and D inputs per shape
		boolean[][] fields = {{false, false, false}, {true, false, false}, {true, false, false},
				{false, false, false}, {true, false, false}, {true, true, true}, {true, true, true}};
		int[] ids = {R.id.edit_width, R.id.edit_c, R.id.edit_d};
		for (int shape = 1; shape <= 7; shape++) {
			Main3Activity calculator = Robolectric.buildActivity(Main3Activity.class, choose(shape)).setup().get();
			Toolbar toolbar = calculator.findViewById(R.id.toolbar);
			assertEquals(titles[shape - 1][0], toolbar.getTitle().toString());
			// A missing subtitle is compared as null, not as an empty string.
			assertEquals(titles[shape - 1][1], toolbar.getSubtitle() == null ? null : toolbar.getSubtitle().toString());
			for (int f = 0; f < 3; f++) {
				assertEquals("shape " + shape + " field " + f, fields[shape - 1][f],
						calculator.findViewById(ids[f]).getVisibility() == View.VISIBLE);
			}
		}
	}
}
