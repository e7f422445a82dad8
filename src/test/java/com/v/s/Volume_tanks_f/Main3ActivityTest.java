/*
 * Drives Main3Activity under Robolectric the way a user would. Each test first opens the
 * calculator with the launcher's own intent, then picks units, menu modes and field values,
 * presses buttons, and reads back the result views. All helpers share the screen field, so open
 * must come before any other helper. A click is followed by idling the main looper, so posted work
 * has finished before anything is asserted.
 */
package com.v.s.Volume_tanks_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {

	/**
	 * Set by open and read by every helper; each call to open replaces it with a fresh activity.
	 */
	Main3Activity screen;

	// Opens the calculator for a shape as the launcher starts it
	void open(int shape) {
		// The intent comes from clicking the real launcher list, so the "vd1" extra matches what
		// the app itself sends.
		screen = Robolectric.buildActivity(Main3Activity.class, MainActivityTest.choose(shape)).setup().get();
		idle();
	}

	static void idle() {
		// Runs every task queued on the main looper, so results and pictures posted by a click
		// exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Types the values into length, diameter (A), width (B), C, D, side, angle and height; null skips
	void type(String... values) {
		// The order here fixes what each argument position means; more than eight values would run
		// past the array.
		int[] ids = {R.id.edit_length, R.id.edit_diameter, R.id.edit_width, R.id.edit_c, R.id.edit_d,
				R.id.edit_side, R.id.edit_angle, R.id.edit_height};
		for (int i = 0; i < values.length; i++) {
			// Null leaves a field untouched, while an empty string clears it; the clear test
			// relies on that difference.
			if (values[i] != null) ((TextView) screen.findViewById(ids[i])).setText(values[i]);
		}
	}

	void click(int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	void menu(int id) {
		// Calls the handler directly with the toolbar's menu item rather than clicking, and does
		// not idle afterwards.
		screen.onOptionsItemSelected(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(id));
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	double number(int id) {
		// Throws NumberFormatException on an empty result, so it is used only where a result is
		// expected.
		return Double.parseDouble(text(id));
	}

	boolean shown(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	Bitmap picture() {
		// Assumes the tank image holds a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_tank)).getDrawable()).getBitmap();
	}

	int color(int colorId) {
		return ContextCompat.getColor(screen, colorId);
	}

	@Test
	public void levelVolumeForEveryShape() {
		// shape, unit, L, A or D, B, C, D, height; filled and total litres from the geometry
		Object[][] runs = {
				{1, R.id.radio_m, new String[] {"4", "2", null, null, null, null, null, "0.5"},
						4 * (Math.PI / 3 - Math.sqrt(3) / 4) * 1000, 4 * Math.PI * 1000},
				{1, R.id.radio_cm, new String[] {"400", "200", null, null, null, null, null, "50"},
						4 * (Math.PI / 3 - Math.sqrt(3) / 4) * 1000, 4 * Math.PI * 1000},
				{2, R.id.radio_m, new String[] {"1", "2", "4", null, null, null, null, "1"}, Math.PI * 1000, 2 * Math.PI * 1000},
				{3, R.id.radio_inch, new String[] {"100", "10", "10", null, null, null, null, "5"},
						5000 * Math.pow(0.0254, 3) * 1000, 10000 * Math.pow(0.0254, 3) * 1000},
				{4, R.id.radio_m, new String[] {"2", "1", null, null, null, null, null, "1"}, Math.PI / 4 * 1000, Math.PI / 2 * 1000},
				{5, R.id.radio_m, new String[] {"2", "2", "1", null, null, null, null, "1"},
						Math.PI / 3 * 1.1875 * 1000, 2 * Math.PI / 3 * 1.75 * 1000},
				{6, R.id.radio_m, new String[] {"1", "3", "2", "1", "1", null, null, "1.5"}, (Math.PI / 2 + 1) * 1000, (Math.PI + 2) * 1000},
				{6, R.id.radio_ft, new String[] {"1", "3", "2", "1", "1", null, null, "2.5"},
						(Math.PI + 2 - (Math.PI / 2 - 0.5 * Math.sqrt(0.75) - Math.asin(0.5))) * Math.pow(0.3048, 3) * 1000,
						(Math.PI + 2) * Math.pow(0.3048, 3) * 1000},
				{7, R.id.radio_m, new String[] {"4", "1", "2", "1", "1", null, null, "0.5"}, (Math.PI + 4) * 500, (Math.PI + 4) * 1000},
		};
		for (Object[] run : runs) {
			open((Integer) run[0]);
			click((Integer) run[1]);
			type((String[]) run[2]);
			click(R.id.button_calculate);
			double filled = (Double) run[3], total = (Double) run[4];
			String where = "shape " + run[0];
			// The tolerance is relative (1e-4) plus 0.001 litre, so small and large volumes are
			// both checked tightly.
			assertEquals(where, filled, number(R.id.text_fluid_liters), filled * 1e-4 + 0.001);
			assertEquals(where, total, number(R.id.text_total_liters), total * 1e-4 + 0.001);
			// The empty volume must equal total minus filled.
			assertEquals(where, total - filled, number(R.id.text_empty_liters), total * 1e-4 + 0.001);
			// The chosen volume unit is m³ until the spinner changes it
			assertEquals(where, filled / 1000, number(R.id.text_fluid_units), filled * 1e-7 + 1e-6);
			// The drawn picture is expected to be 520 px wide for every shape.
			assertEquals(520, picture().getWidth());
			assertTrue(text(R.id.text_scale).startsWith("M ~ "));
		}
	}

	@Test
	public void invalidInputsTurnRedAndComputeNothing() {
		// shape, inclined, inputs, label that turns red
		Object[][] cases = {
				{1, false, new String[] {"", "2", null, null, null, null, null, "1"}, R.id.label_length},
				{1, false, new String[] {".", "2", null, null, null, null, null, "1"}, R.id.label_length},
				{1, false, new String[] {"4", "0", null, null, null, null, null, "1"}, R.id.label_diameter},
				{3, true, new String[] {"4", "1", "1", null, null, "1", ".", "."}, R.id.label_height},
				{1, false, new String[] {"4", "2", null, null, null, null, null, "2.5"}, R.id.label_height},
				{6, false, new String[] {"1", "3", "2", "1", "", null, null, "1"}, R.id.label_d},
				{6, false, new String[] {"1", "1.5", "2", "1", "1", null, null, "1"}, R.id.text_constraint},
				{7, false, new String[] {"1.5", "1", "2", "1", "1", null, null, "0.5"}, R.id.text_constraint},
				{6, false, new String[] {"1", "3", "1", "1", "0.5", null, null, "1"}, R.id.text_formula},
				{3, true, new String[] {"4", "1", "1", null, null, "1", "61", "0.5"}, R.id.label_angle},
				{3, true, new String[] {"4", "1", "1", null, null, "5", "10", "0.5"}, R.id.text_side_hint},
		};
		for (Object[] c : cases) {
			open((Integer) c[0]);
			if ((Boolean) c[1]) menu(R.id.action_inclined);
			type((String[]) c[2]);
			click(R.id.button_calculate);
			String where = "shape " + c[0] + " red " + c[3];
			// The label's current colour must equal the error colour resource, not just differ
			// from the normal one.
			assertEquals(where, color(R.color.text_error), ((TextView) screen.findViewById((Integer) c[3])).getCurrentTextColor());
			// Nothing is computed, so both litre results stay empty.
			assertEquals(where, "", text(R.id.text_fluid_liters));
			assertEquals(where, "", text(R.id.text_total_liters));
		}
	}

	@Test
	public void inclinedVolumeAndBackToLevel() {
		open(3);
		menu(R.id.action_inclined);
		assertTrue(shown(R.id.edit_angle) && shown(R.id.edit_side));
		type("4", "1", "1", null, null, "1", "10", "0.5");
		click(R.id.button_calculate);
		// Sloped from 0.5 - tan 10° at the low end up to the top, the rest full to the top
		double rise = Math.tan(Math.toRadians(10)), low = 0.5 - rise, full = (0.5 + 3 * rise - 1) / rise;
		assertEquals((low + 1) / 2 * (4 - full) * 1000 + full * 1000, number(R.id.text_fluid_liters), 0.5);

		// A cylinder level with its axis at the middle holds half its volume at any small angle
		open(1);
		menu(R.id.action_inclined);
		// Height 1 is the radius, measured at side 2, the middle of the length, so the tilt moves
		// as much liquid up as down.
		type("4", "2", null, null, null, "2", "10", "1");
		click(R.id.button_calculate);
		assertEquals(2 * Math.PI * 1000, number(R.id.text_fluid_liters), 0.5);

		// Switching back to level hides the angle and side fields again.
		menu(R.id.action_level);
		assertFalse(shown(R.id.edit_angle) || shown(R.id.edit_side));
	}

	@Test
	public void volumeUnitShowsTheStoredResult() {
		open(3);
		// Box 2×1×1 filled to 1 gives 2 m³, that is 2000 litres.
		type("2", "1", "1", null, null, null, null, "1");
		click(R.id.button_calculate);
		((Spinner) screen.findViewById(R.id.spinner_units)).setSelection(1);
		idle();
		assertEquals("US gallon", text(R.id.text_volume_unit));
		assertEquals(2000 / 3.7854118, number(R.id.text_fluid_units), 0.01);
		((Spinner) screen.findViewById(R.id.spinner_units)).setSelection(4);
		idle();
		// Entry 4 of the spinner is expected to be 158.987 litres per unit.
		assertEquals(2000 / 158.987, number(R.id.text_total_units), 0.001);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void modeButtonCyclesPicturesAndSections() {
		open(6);
		Bitmap tank = picture();
		click(R.id.button_mode);
		// Each press swaps in a new bitmap; the button label then cycles through ">" and "?".
		assertNotSame(tank, picture());
		assertEquals(">", text(R.id.button_mode));
		click(R.id.button_mode);
		assertEquals("?", text(R.id.button_mode));

		open(1);
		menu(R.id.action_inclined);
		type("4", "2", null, null, null, "2", "10", "0.5");
		click(R.id.button_calculate);
		Bitmap side = picture();
		click(R.id.button_mode);
		Bitmap low = picture();
		assertNotSame(side, low);
		// Low-end section: a circle 240 px high from row 10, filled blue below the surface
		double lowLevel = 0.5 - 2 * Math.tan(Math.toRadians(10));
		// The circle spans rows 10 to 250 for a 2 m diameter, so 120 px per metre. The surface row
		// is 250 minus the level in pixels.
		int surface = 250 - (int) (lowLevel * 120);
		// Halfway between the surface and the bottom must be liquid, and 10 px above the surface
		// must be empty.
		assertEquals(Color.BLUE, low.getPixel(260, (surface + 250) / 2));
		assertEquals(Color.WHITE, low.getPixel(260, surface - 10));
		assertEquals(" -D-", text(R.id.text_view_axis));
		click(R.id.button_mode);
		Bitmap high = picture();
		assertNotSame(low, high);
		// High-end section: filled higher up
		assertEquals(Color.BLUE, high.getPixel(260, surface - 10));
		click(R.id.button_mode);
		// The fourth press returns to the side view, labelled by length again.
		assertEquals(" -L-", text(R.id.text_view_axis));
		assertTrue(text(R.id.text_scale).startsWith("M ~ "));
	}

	@Test
	public void saveAndRecallPerShape() {
		open(3);
		// A fresh shape has nothing saved, so recall stays hidden.
		assertFalse(shown(R.id.button_recall));
		click(R.id.radio_cm);
		menu(R.id.action_inclined);
		type("400", "100", "100", null, null, "100", "10", "50");
		click(R.id.button_calculate);
		click(R.id.button_save);
		assertTrue(shown(R.id.button_recall));

		open(3);
		assertTrue(shown(R.id.button_recall));
		// Switching to metres before recall checks that recall restores the saved unit, cm, as
		// well.
		click(R.id.radio_m);
		click(R.id.button_recall);
		assertEquals("400", text(R.id.edit_length));
		assertEquals("100", text(R.id.edit_width));
		assertEquals("10", text(R.id.edit_angle));
		assertEquals("50", text(R.id.edit_height));
		assertTrue(((RadioButton) screen.findViewById(R.id.radio_cm)).isChecked());
		// Recall also brings back inclined mode, so the angle field shows again.
		assertTrue(shown(R.id.edit_angle));

		open(1);
		// Saved values are kept per shape; shape 3's save gives shape 1 nothing to recall.
		assertFalse(shown(R.id.button_recall));
	}

	@Test
	public void clearEmptiesInputsResultsAndRed() {
		open(1);
		// An empty height turns its label red; the second calculate fills it and proves clear
		// still resets everything.
		type("4", "2", null, null, null, null, null, "");
		click(R.id.button_calculate);
		assertEquals(color(R.color.text_error), ((TextView) screen.findViewById(R.id.label_height)).getCurrentTextColor());
		type(null, null, null, null, null, null, null, "1");
		click(R.id.button_calculate);
		click(R.id.button_clear);
		assertEquals("", text(R.id.edit_length));
		assertEquals("", text(R.id.text_fluid_liters));
		// After clear, the label has its normal height colour rather than the error colour.
		assertEquals(color(R.color.text_height), ((TextView) screen.findViewById(R.id.label_height)).getCurrentTextColor());
	}

	@Test
	public void enterMovesToTheNextVisibleField() {
		open(1);
		assertEquals(R.id.edit_diameter, enter(R.id.edit_length));
		// Width, C and D are hidden for shape 1, so Enter skips straight to height.
		assertEquals(R.id.edit_height, enter(R.id.edit_diameter));
		open(6);
		assertEquals(R.id.edit_width, enter(R.id.edit_diameter));
		assertEquals(R.id.edit_c, enter(R.id.edit_width));
		assertEquals(R.id.edit_d, enter(R.id.edit_c));
		assertEquals(R.id.edit_height, enter(R.id.edit_d));
		menu(R.id.action_inclined);
		// Inclined mode inserts side and angle between D and height.
		assertEquals(R.id.edit_side, enter(R.id.edit_d));
		assertEquals(R.id.edit_angle, enter(R.id.edit_side));
		assertEquals(R.id.edit_height, enter(R.id.edit_angle));
	}

	// Presses Enter in a field and returns the field that then has the focus
	int enter(int id) {
		View field = screen.findViewById(id);
		// Focus is requested first so the key events reach this field.
		field.requestFocus();
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Both the down and up events are sent, as a real key press does; the window's focused
		// view then gives the next field.
		return screen.getWindow().getDecorView().findFocus().getId();
	}
}
