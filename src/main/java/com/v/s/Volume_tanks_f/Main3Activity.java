/*
 * Computes how much liquid a tank of one of seven shapes holds, from dimensions typed in a chosen
 * length unit and an optional tilt, and draws the tank. click7 reads and checks the inputs,
 * converts them to meters, fills the shared volume and surface fields, shows the results through
 * showResults and draws a side view with drawCrossSection. click9 later redraws from those same
 * fields, and the spinner listener shows them again in another volume unit. saveParams and
 * loadParams keep the raw entries per shape in preferences. onCreate must bind the views before
 * resetInputs or updateLayout run, and setMode needs the menu items that onCreateOptionsMenu
 * stores.
 */
package com.v.s.Volume_tanks_f;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.Queue;

/**
 * One activity serves every shape; shapeType, read once in onCreate, selects the formulas, labels,
 * pictures and drawings throughout.
 */
public class Main3Activity extends AppCompatActivity {

	/**
	 * Fields ending in M hold dimensions in meters (the entry times unitScale). length, diameter,
	 * diameter2Value, cValue, d3Value, sideValue, angleDeg and savedHeight keep the raw entered
	 * numbers that saveParams writes. startOffset, endOffset, cMax and slantLength describe the
	 * liquid surface along the tank; click7 sets them and click9 reuses them for redraws. For
	 * shapes 4 and 5, click7 leaves lengthM and diameterM swapped after a calculation, so that the
	 * standing height becomes the drawing's vertical.
	 */
	float dM, cMax, cM, lengthM, diameterM, diameter2M, startOffset, endOffset, slantLength, angleRad,
			volumeFactor, cValue, d3Value, unitScale, offsetValue, savedHeight, fillHeight, sideValue, 
			  diameter2Value, diameter, length,	angleDeg;
	/**
	 * unitIndex 1..4 follows the checked length-unit radio. inclined is 1 in tilted mode and 0 in
	 * level mode. calculated is 1 while the results on screen are valid and resetInputs clears it.
	 * viewMode picks the picture click9 shows. resultReady becomes 1 after the first calculation
	 * and then stops setMode from showing the "?" button again for shape 6.
	 */
	int unitIndex, viewMode, inclined, calculated, resultReady;
	/**
	 * Volumes in cubic meters, kept so the spinner listener can show them in another unit without
	 * recalculating.
	 */
	double fluidVolume, emptyVolume, totalVolume;
	/**
	 * Set from the intent. The pictures used per value are: 1 horizontal cylinder, 2 elliptic, 3
	 * rectangular, 4 vertical cylinder, 5 truncated cone, 6 rounded tank, 7 rounded-end tank.
	 */
	int shapeType;
	
	EditText lengthInput, diameterInput, diameter2Input, heightInput, angleInput, sideInput, cInput, d3Input;
	TextView lengthLabel, diameterLabel, d2Label, sideLabel, heightLabel, angleLabel, cLabel, d3Label,
			totalUnitsText, fluidUnitsText, emptyUnitsText, totalVolumeText, volumeText, emptyVolumeText,
			volumeUnitText, constraintText, formulaText, fullWarningText, savedIndicator, calcIndicator,
			scaleText, sideHintText, hintText, directionText;
	ImageView diagramView;
	Button calcButton, recallButton, saveButton, modeButton;
	MenuItem levelMenuItem, inclinedMenuItem;
	ScrollView scrollView;
	HorizontalScrollView horizontalScroll;
    RadioGroup unitGroup;

	/**
	 * Same value as Math.PI; every area and volume formula here uses this field.
	 */
	double pi = 3.141592653589793;
	double scale;

	// Cross-section area of the tank with rounded parts C (top) and D (bottom), filled up to the given height
	private double horizontalSegmentArea(
			float height,
			float cM,
			float dM,
			float diameterM,
			float diameter2M) {

		// The section is A (diameterM) high and B (diameter2M) wide. It is built from a lower
		// half-ellipse of height D and half-width B/2, a rectangle of height A − C − D, and an
		// upper half-ellipse of height C. Each rounded part uses π·r·b/2 − (b/r)(δ√(r²−δ²) +
		// r²·asin(δ/r)), which gives the full half-ellipse at δ = 0 and nothing at δ = r.
		float halfB = diameter2M / 2.0F;
		float sideOffset = diameterM - cM - dM;
		double area;

		// Liquid stays inside the lower rounded part
		if (height <= dM) {
			// delta is the distance from the level up to the widest row of the lower half-ellipse,
			// and the formula gives the wet area below the level. Example with D = 0.5 and B/2 =
			// 1: h = 0.5 gives delta 0 and the full lower half, 0.785; h = 0 gives delta 0.5 and
			// area 0.
			float delta = dM - height;
			// A zero D means there is no lower rounded part, and the check also keeps the division
			// by dM from running on zero.
			if (dM == 0.0F) {
				area = 0.0;
			} else {
				float dSquared = dM * dM;
				area = pi * dM * halfB / 2.0
						- halfB / dM * (
								delta * Math.sqrt(dSquared - delta * delta)
										+ dSquared * Math.asin(delta / dM)
						);
			}
		} else {
			// topStart is the height where the straight sides end and the upper half-ellipse
			// begins.
			float topStart = dM + sideOffset;
			// Liquid reaches the upper rounded part
			if (height > topStart) {
				// delta is how far the level has risen into the upper half-ellipse, and topSeg is
				// the dry part above the level: the whole upper half at delta 0, nothing at delta
				// = C.
				float delta = height - topStart;
				float cSquared = cM * cM;
				float topArc = cSquared - delta * delta;
				double topSeg;
				// A level above the whole shape makes C² − delta² negative, so topSeg is 0 and the
				// area stays at the full section; C = 0 also gives 0.
				if (!(topArc < 0.0F) && cM != 0.0F) {
					topSeg = pi * cM * halfB / 2.0
							- halfB / cM * (
									delta * Math.sqrt(topArc)
											+ cSquared * Math.asin(delta / cM)
							);
				} else {
					topSeg = 0.0;
				}
				// With delta 0 the same formula reduces to the full half-ellipse areas, π·D·B/4
				// for nearSeg and π·C·B/4 for farSeg.
				float dSquared = dM * dM;
				float nearArc = dSquared - 0.0F;
				double nearSeg;
				if (!(nearArc < 0.0F) && dM != 0.0F) {
					nearSeg = pi * dM * halfB / 2.0
							- halfB / dM * (
									0.0F * Math.sqrt(nearArc)
											+ dSquared * Math.asin(0.0F / dM)
							);
				} else {
					nearSeg = 0.0;
				}
				float farArc = cSquared - 0.0F;
				double farSeg;
				if (!(farArc < 0.0F) && cM != 0.0F) {
					farSeg = pi * cM * halfB / 2.0
							- halfB / cM * (
									0.0F * Math.sqrt(farArc)
											+ cSquared * Math.asin(0.0F / cM)
							);
				} else {
					farSeg = 0.0;
				}
				// Example with A = 2, B = 2, C = D = 0.5 at a full level h = 2: 1·2 + 0.785 +
				// 0.785 − 0 = 3.571.
				area = sideOffset * diameter2M + nearSeg + farSeg - topSeg;
			} else {
				// Liquid between the two rounded parts
				float dSquared = dM * dM;
				float nearArc = dSquared - 0.0F;
				double nearSeg;
				if (!(nearArc < 0.0F) && dM != 0.0F) {
					nearSeg = pi * dM * halfB / 2.0
							- halfB / dM * (
									0.0F * Math.sqrt(nearArc)
											+ dSquared * Math.asin(0.0F / dM)
							);
				} else {
					nearSeg = 0.0;
				}
				// Example with A = 2, B = 2, C = D = 0.5 and h = 1: 0.785 + 0.5·2 = 1.785.
				area = nearSeg + (height - dM) * diameter2M;
			}
		}
		return area;
	}

	// Cross-section area of the tank with rounded ends of radii C and D
	private double doubleSegmentArea(
			float cM,
			float dM,
			float lengthM,
			float diameter2M) {

		// Top-view area of shape 7: two half-ellipses of depths C and D with half-width B/2 at the
		// ends, joined by a rectangle of length L − C − D. Because the zero terms drop out, each
		// end reduces to π·r·B/4. Example: C = D = 0.5, L = 3, B = 1 gives 0.393 + 0.393 + 2 =
		// 2.785. click7 multiplies this area by the filled height.
		float radius1 = cM;
		float radius2 = dM;
		float halfB = diameter2M / 2.0F;

		double seg1;
		// A zero radius means a flat end and skips the division.
		if (radius1 == 0.0F) {
			seg1 = 0.0;
		} else {
			float arc1 = radius1 * radius1;
			seg1 = pi * radius1 * halfB / 2.0
					- halfB / radius1 * (
							0.0F * Math.sqrt(arc1 - 0.0F)
									+ arc1 * Math.asin(0.0F / radius1)
					);
		}
		double seg2;
		if (radius2 == 0.0F) {
			seg2 = 0.0;
		} else {
			float arc2 = radius2 * radius2;
			seg2 = pi * radius2 * halfB / 2.0
					- halfB / radius2 * (
							0.0F * Math.sqrt(arc2 - 0.0F)
									+ arc2 * Math.asin(0.0F / radius2)
					);
		}
		return seg1 + seg2 + (lengthM - radius1 - radius2) * diameter2M;
	}

	// Restores default colors and clears results; flag 0 also clears the inputs
	private int resetInputs(int flag) {
	
		// Flag 0 also empties every input field and hides modeButton and the scale text. Any other
		// flag keeps the entries and clears only results and colors; click7 and click2 pass 1 for
		// that reason.
		int mainColor = ContextCompat.getColor(this, R.color.text_normal);
	
		if (flag == 0) {
			// Reset user inputs
			lengthInput.setText("");
			diameterInput.setText("");
			diameter2Input.setText("");
			sideInput.setText("");
			heightInput.setText("");
			angleInput.setText("");
			cInput.setText("");
			d3Input.setText("");
			modeButton.setVisibility(View.INVISIBLE);
			scaleText.setVisibility(View.INVISIBLE);
		}
		// Default label colors
		lengthLabel.setTextColor(mainColor);
		diameterLabel.setTextColor(mainColor);
		d2Label.setTextColor(mainColor);
		sideLabel.setTextColor(mainColor);
		// The height label has its own color resource, unlike the other labels.
		heightLabel.setTextColor(ContextCompat.getColor(this, R.color.text_height));
		angleLabel.setTextColor(mainColor);
		cLabel.setTextColor(mainColor);
		d3Label.setTextColor(mainColor);
		// Clear result texts
		totalUnitsText.setText("");
		fluidUnitsText.setText("");
		emptyUnitsText.setText("");
		totalVolumeText.setText("");
		volumeText.setText("");
		emptyVolumeText.setText("");
		// Default input text colors
		lengthInput.setTextColor(mainColor);
		diameterInput.setTextColor(mainColor);
		diameter2Input.setTextColor(mainColor);
		sideInput.setTextColor(mainColor);
		heightInput.setTextColor(mainColor);
		angleInput.setTextColor(mainColor);
		cInput.setTextColor(mainColor);
		d3Input.setTextColor(mainColor);
		constraintText.setTextColor(mainColor);
		sideHintText.setTextColor(mainColor);
		formulaText.setTextColor(mainColor);
		// Reset state
		calculated = 0;
		scrollView.scrollTo(0, 0);
		horizontalScroll.scrollTo(0, 0);
		// The save button returns only when click7 finishes a calculation, so saving always
		// follows a completed calculation.
		saveButton.setVisibility(View.INVISIBLE);
		calcIndicator.setVisibility(View.INVISIBLE);
		fullWarningText.setVisibility(View.INVISIBLE);
		directionText.setText("");
		hintText.setText("");
		// Restore indicator colors
		int indicatorColor = ContextCompat.getColor(this, R.color.indicator_default);
		savedIndicator.setTextColor(indicatorColor);
		calcIndicator.setTextColor(indicatorColor);
		
	
		return 0;
	}

	// This function draw inside geometric shape from any edge. Just like fill in paint.
	private static int floodFill(Bitmap map, int x, int y, int colorTarget, int colorReplacement) {
		
		// Scanline fill. Each point taken from the queue is widened to the left end of its run of
		// target-colored pixels, and the run is painted while walking right. During the walk, one
		// seed is queued for each run of target pixels in the row above and in the row below. If
		// both colors are equal the method returns at once; otherwise painted pixels would still
		// match the target and keep queuing each other without end. The seed must lie inside the
		// bitmap, because getPixel rejects coordinates outside it.
		int width = map.getWidth();
		int height = map.getHeight();

		// Pixels to be processed
		Queue<Point> queue = new LinkedList<>();
		// Current considered pixel. New coordinates of connected pixels push to queue.
		Point currentPoint = new Point(x, y);

		// Start from the seed pixel
		currentPoint.set(x, y);

		// Nothing to do when the replacement color is the target color
		if (colorTarget == colorReplacement) { return 0; }
	
		// Do continue process if queue is not empty
		do {
			// Column of the current pixel, moved to the left end of its span
			int xLeft = currentPoint.x;
			// Row of the current pixel
			int yLine = currentPoint.y;
			
			// Consider only target colors at left side
			while(xLeft > 0 && map.getPixel(xLeft - 1, yLine) == colorTarget) {
				// The walk stops at column 0 or at the first pixel that is not the target color,
				// so xLeft ends on the leftmost pixel of this run.
				--xLeft;
			}
			// Walk the span to the right, looking at the rows above and below
			boolean spanDown = false;
			// These flags stay true while the current run in the row above or below already has a
			// queued seed. They reset when that row's run breaks, so the next run gets its own
			// seed. Example: a 5-pixel run under a 3-pixel run queues one seed above, not three.
			boolean spanUp = false;
			// A queued point that another run has already repainted no longer matches the target,
			// so this loop paints nothing for it.
			while(xLeft < width && map.getPixel(xLeft, yLine) == colorTarget) {
				// Replace considered pixel'color
				map.setPixel(xLeft, yLine, colorReplacement);
				
				// Span upper connected pixels' coordinates
				if (!spanUp && yLine > 0 && map.getPixel(xLeft, yLine - 1) == colorTarget) {
					queue.add(new Point(xLeft, yLine - 1));
					spanUp = true;
				} else {
					if (spanUp && yLine > 0 && map.getPixel(xLeft, yLine - 1) != colorTarget) {
						spanUp = false;
					}
				}
				// Span lower connected pixels' coordinates
				if (!spanDown && yLine < height - 1 && map.getPixel(xLeft, yLine + 1) == colorTarget) {
					queue.add(new Point(xLeft, yLine + 1));
					spanDown = true;
				} else {
					if (spanDown && yLine < height - 1 && map.getPixel(xLeft, yLine + 1) != colorTarget) {
						spanDown = false;
					}
				}
				// Repeat for next pixel to right
				++xLeft;
			}
		} 
		while ((currentPoint = queue.poll()) != null);
	
		return 0;
	}

	// Hide Keyboard method
	private void hideKeyboard() {
	
		// The keyboard is closed only when an EditText has focus. heightInput's window token
		// serves for any input, since all of them sit in this activity's window.
		if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
			InputMethodManager inputManager = 
				(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(heightInput.getWindowToken(), 0);
		}
	}

	// Load saved preferences by selected shape type
	private void loadParams(int shape) {
	
		// The preferences file is "Param" plus the shape number, so each shape keeps its own
		// entries. A missing key gives 0, which formatFloat shows as "0"; a missing unit gives 2,
		// which is meters.
		String prefName = "Param" + Integer.toString(shape);
		// Find radiogroup for measurement units
		RadioButton radioCm = findViewById(R.id.radio_cm);
		RadioButton radioM = findViewById(R.id.radio_m);
		RadioButton radioInch = findViewById(R.id.radio_inch);
		RadioButton radioFeet = findViewById(R.id.radio_ft);

		SharedPreferences prefs = getSharedPreferences(prefName, MODE_PRIVATE);
		Float lengthM = prefs.getFloat("L", 0.0F);
		lengthInput.setText(formatFloat(lengthM));
		Float diameterM = prefs.getFloat("D", 0.0F);
		diameterInput.setText(formatFloat(diameterM));
		Float savedHeight = prefs.getFloat("H", 0.0F);
		heightInput.setText(formatFloat(savedHeight));
		Float diameter2M = prefs.getFloat("D2", 0.0F);
		diameter2Input.setText(formatFloat(diameter2M));
		Float angleDeg = prefs.getFloat("An", 0.0F);
		angleInput.setText(formatFloat(angleDeg));
		Float sideLength = prefs.getFloat("S1", 0.0F);
		sideInput.setText(formatFloat(sideLength));
		// The key text must match the one saveParams writes for C, or C is not restored.
		Float cM = prefs.getFloat("\u0421", 0.0F);
		cInput.setText(formatFloat(cM));
		Float d3M = prefs.getFloat("D3", 0.0F);
		d3Input.setText(formatFloat(d3M));

		// Load selected units to radiogroup
		int unitType = prefs.getInt("IZM", 2);
		// A stored 0, written when no radio was checked, matches no case and leaves the radios as
		// they are.
		switch (unitType) {
			case 1:
					  radioCm.setChecked(true); break;
			case 2:
					  radioM.setChecked(true); break;
			case 3:   
			    	  radioInch.setChecked(true); break;
			case 4:
					  radioFeet.setChecked(true); break;
		}

		// saveParams stores angle 0 in level mode, so a zero angle reopens level mode and any
		// other value reopens inclined mode. setMode changes the menu icons, so recall needs the
		// options menu to exist already.
		if (angleDeg == 0) {
			setMode(2);
		} else {
			setMode(1);
		}
	
	}

	// Save shape parameters at click3
	private void saveParams(int modeSelect) {

		// Find selected measurement unit and save this to prefs
		RadioButton radioCm = findViewById(R.id.radio_cm);
		// Unlike loadParams, this method writes the fields set by the last click7 rather than the
		// current text of the inputs.
		RadioButton radioM = findViewById(R.id.radio_m);
		RadioButton radioInch = findViewById(R.id.radio_inch);
		RadioButton radioFeet = findViewById(R.id.radio_ft);
		String prefName = "Param" + Integer.toString(modeSelect);

		float prefAngle, sideLength;

		// In level mode the angle and side distance are stored as 0, which makes loadParams reopen
		// level mode.
		if (inclined == 0) {
			prefAngle = 0.0F;
			sideLength = 0.0F;
		} else {
			prefAngle = angleDeg;
			sideLength = sideValue;
		}

		// Open or create prefs file
		SharedPreferences prefs = getSharedPreferences(prefName, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The raw numbers in the entered unit are stored, not the meter values, so a recall shows
		// what was typed and restores the matching unit radio.
		editor.putFloat("L", length);
		editor.putFloat("D", diameter);
		editor.putFloat("H", savedHeight);
		editor.putFloat("D2", diameter2Value);
		editor.putFloat("An", prefAngle);
		editor.putFloat("S1", sideLength);
		editor.putFloat("\u0421", cValue);
		editor.putFloat("D3", d3Value);
		// When several radios read as checked the last test wins; with none checked, 0 is stored.
		int unitSelect = 0;
		if (radioCm.isChecked()) {
			unitSelect = 1;
		}
		if (radioM.isChecked()) {
			unitSelect = 2;
		}
		if (radioInch.isChecked()) {
			unitSelect = 3;
		}
		if (radioFeet.isChecked()) {
			unitSelect = 4;
		}
		editor.putInt("IZM", unitSelect);
		// apply() writes in the background. The recall button and saved mark then become visible
		// because this shape now has stored data.
		editor.apply();
		recallButton.setVisibility(Button.VISIBLE);
		savedIndicator.setVisibility(Button.VISIBLE);
	}

	// Format number
	private String formatNumber(float number, int range) {
	
		// Cuts, without rounding, the float's text to range digits after the point. Callers round
		// first, so the cut keeps the rounded value. Example: 3.14159 with range 2 gives "3.14",
		// and with range 0 gives "3". Text without a point, or range 6, is returned whole. Java
		// prints magnitudes of 10^7 and above, or below 10^-3, with an E exponent; such text is
		// replaced by the rounded integer.
		String text = String.valueOf(number);
		int point = TextUtils.indexOf(text, '.');
		int exponentIndex = TextUtils.indexOf(text, 'E');
		String result = "0";

		if (point == -1 || range == 6) {
			return text;
		} else {
			if (exponentIndex == -1) {
				switch (range) {
				case 0: 
					result = text.substring(0, TextUtils.indexOf(text, '.'));
					break;
				case 1: 
					result = text.substring(0, TextUtils.indexOf(text, '.') + 1);
					if (text.length() > TextUtils.indexOf(text, '.') + 1) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 1);
					}
					break;
				case 2: 
					result = text.substring(0, TextUtils.indexOf(text, '.') + 1);
					if (text.length() > TextUtils.indexOf(text, '.') + 1) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 1);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 2) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 2);
					}
					break;
				case 3: 
					result = text.substring(0, TextUtils.indexOf(text, '.') + 1);
					if (text.length() > TextUtils.indexOf(text, '.') + 1) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 1);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 2) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 2);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 3) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 3);
					}
					break;
				case 4: 
					result = text.substring(0, TextUtils.indexOf(text, '.') + 1);
					if (text.length() > TextUtils.indexOf(text, '.') + 1) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 1);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 2) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 2);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 3) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 3);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 4) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 4);
					}
					break;
				case 5: 
					result = text.substring(0, TextUtils.indexOf(text, '.') + 1);
					if (text.length() > TextUtils.indexOf(text, '.') + 1) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 1);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 2) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 2);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 3) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 3);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 4) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 4);
					}
					if (text.length() > TextUtils.indexOf(text, '.') + 5) {
					result = result + text.charAt(TextUtils.indexOf(text, '.') + 5);
					}
					break;
			}

			}
			else {
				result = String.valueOf(Math.round(number));
			}
		}
		return result;
	}

	// Format float
	private String formatFloat(Float value) {
	
		// Drops a zero fraction. It takes up to three digits after the point (all of them when
		// there are four or fewer) and returns only the integer part when those digits read as 0.
		// Examples: 12.0 gives "12", 1.5 gives "1.5", and 2.00001 gives "2". Any other value comes
		// back as Float.toString text.
		String text = String.valueOf(value);
		int point = TextUtils.indexOf(text, '.');
		String fractPart = text.substring(point + 1, text.length() > point + 5?point + 4:text.length());
		int fractNumber = Integer.parseInt(fractPart);
		String result = Float.toString(value);

		if (fractNumber == 0) {
				return text.substring(0, point);
			}
		return result;
	
		}

	// True when the text reads as a number; an empty field does not
	private static boolean isNumber(String text) {
		// Anything Float.valueOf accepts after trimming counts as a number, including forms such
		// as "1e3". An empty or blank field throws and so returns false.
		try {
			Float.valueOf(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// Liters per selected volume unit
	private void setVolumeUnit(int unitIndex) {
		// volumeFactor is liters per unit, and showResults divides by it. The index is the spinner
		// position, so the cases must follow the order of the volume_units array. An index outside
		// 0..4 leaves the previous factor and label.
		switch (unitIndex) {
			case 0: 
				volumeFactor = 1000.0F;
				volumeUnitText.setText(R.string.unit_cubic_meter);
				break; // Cubic meter
			case 1: 
				volumeFactor = 3.7854118F;
				volumeUnitText.setText(R.string.unit_gallon_us);
				break; // Gallon (US)
			case 2: 
				volumeFactor = 4.5461F;
				volumeUnitText.setText(R.string.unit_gallon_uk);
				break; // Gallon (UK/Canada)
			case 3: 
				volumeFactor = 3.785F;
				volumeUnitText.setText(R.string.unit_gallon);
				break;
			case 4: 
				volumeFactor = 158.987F;
				volumeUnitText.setText(R.string.unit_barrel);
				break; // Oil barrel
		}
	
	}

	// Draws the side view of the tank with the liquid level, rotated by the inclination angle
	private Bitmap drawCrossSection(
			float cM ,
			float dM ,
			float diameter2M ,
			float lengthM ,
			float diameterM ,
			float offsetValue,
			float angleRad,
			float slantLength,
			float startOffset,
			float cMax,
			float endOffset,
			double scale,
			int width, 
			int height) {

		// Works in tank coordinates in meters: x runs along the tank from 0 to lengthM, and y runs
		// up from the bottom (0) to diameterM. The method places the four outline corners, the two
		// ends of the liquid surface and the measuring axis, rotates them, and then maps them into
		// a width × height bitmap. The arguments are the fields click7 set.
		float scaleLength;
		float bottomStartX;
		boolean horizontalOrient;
		float topStartX;
		float bottomEndX;
		float topEndX;
		float surfaceStartY;
		float surfaceStartX;
		float surfaceEndX;

		// For the truncated cone, after click7's swap, lengthM is the top width taken from the
		// first diameter, diameter2M is the bottom width and diameterM is the height. The narrower
		// line is centered over the wider one, and the surface width is interpolated along the
		// slanted side.
		if (shapeType == 5) {
			if (diameter2M > lengthM) {
				surfaceStartY = cMax < diameterM ? cMax : diameterM;
				endOffset = endOffset > 0.0F ? endOffset : 0.0F;
				float halfOuter = (diameter2M - 0.0F) / 2.0F;
				float halfInner = lengthM / 2.0F;
				topEndX = diameter2M - halfOuter + halfInner;
				float slopeWidth = diameter2M - topEndX;
				// Example with bottom 2, top 1, height 2 and level 1: topEndX = 1.5, slopeWidth =
				// 0.5 and surfaceInset = 0.5 − 1·0.5/2 = 0.25. The surface then spans 0.25 to
				// 1.75, a width of 1.5, halfway between the two widths.
				float surfaceInset = slopeWidth - (diameterM - cMax) * slopeWidth / diameterM;
				scaleLength = diameter2M;
				surfaceStartX = surfaceInset + 0.0F;
				surfaceEndX = diameter2M - surfaceInset;
				bottomStartX = 0.0F;
				horizontalOrient = false;
				topStartX = halfOuter + 0.0F - halfInner;
				bottomEndX = scaleLength;
			} else {
				surfaceStartY = cMax < diameterM ? cMax : diameterM;
				endOffset = endOffset > 0.0F ? endOffset : 0.0F;
				float halfOuter = (lengthM - 0.0F) / 2.0F;
				float halfInner = diameter2M / 2.0F;
				bottomEndX = lengthM - halfOuter + halfInner;
				// Example with top 2, bottom 1, height 2 and level 1: bottomEndX = 1.5 and the
				// inset is 1·0.5/2 = 0.25, so the surface spans 0.25 to 1.75.
				float surfaceInset = (diameterM - cMax) * (lengthM - bottomEndX) / diameterM;
				scaleLength = lengthM;
				surfaceEndX = lengthM - surfaceInset;
				surfaceStartX = surfaceInset + 0.0F;
				topStartX = 0.0F;
				horizontalOrient = true;
				bottomStartX = halfOuter + 0.0F - halfInner;
				topEndX = scaleLength;
			}
		} else {
			// For the other shapes the surface runs from x = 0 at height cMax to x = lengthM at
			// height endOffset. Once cMax reaches the top, the surface starts instead where it
			// meets the top line, at lengthM − slantLength. When endOffset is 0, the surface meets
			// the bottom at lengthM − startOffset and leaves that end dry.
			if (cMax < diameterM) {
				surfaceStartY = cMax;
				surfaceStartX = 0.0F;
			} else {
				surfaceStartX = lengthM - slantLength;
				surfaceStartY = diameterM;
			}
			if (endOffset > 0.0F) {
				surfaceEndX = lengthM;
			} else {
				surfaceEndX = lengthM - startOffset;
				endOffset = 0.0F;
			}
			topEndX = lengthM;
			bottomEndX = topEndX;
			scaleLength = bottomEndX;
			topStartX = 0.0F;
			bottomStartX = 0.0F;
			horizontalOrient = true;
		}

		float axisX;
		float pivotX;
		// The measuring axis sits offsetValue in from the end at x = lengthM, the end whose level
		// is endOffset. The pivot is the corner at that end on the bottom line, y = 0.
		if (!horizontalOrient) {
			axisX = diameter2M - offsetValue;
			pivotX = bottomEndX;
		} else {
			axisX = lengthM - offsetValue;
			pivotX = topEndX;
		}

		// Rotate shape to selected inclined angle around the pivot on the bottom line
		double angle = -angleRad;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		double pivotY = 0.0F;
		double topY = diameterM - 0.0F;
		double bottomY = 0.0F;

		double dxTopStart = topStartX - pivotX;
		float topStartRotY = (float) (pivotY - dxTopStart * sin + cos * topY);
		float topStartRotX = (float) (pivotX + cos * dxTopStart + sin * topY);
		double dxBottomEnd = bottomEndX - pivotX;
		float bottomEndRotX = (float) (pivotX + cos * dxBottomEnd + sin * bottomY);
		float bottomEndRotY = (float) (pivotY - dxBottomEnd * sin + cos * bottomY);
		double dxTopEnd = topEndX - pivotX;
		float topEndRotY = (float) (pivotY - dxTopEnd * sin + cos * topY);
		float topEndRotX = (float) (pivotX + cos * dxTopEnd + sin * topY);
		double dxBottomStart = bottomStartX - pivotX;
		float bottomStartRotX = (float) (pivotX + cos * dxBottomStart + sin * bottomY);
		float bottomStartRotY = (float) (pivotY - dxBottomStart * sin + cos * bottomY);
		double dxSurfaceEnd = surfaceEndX - pivotX;
		double surfaceEndYd = endOffset - 0.0F;
		float surfaceEndRotX = (float) (pivotX + cos * dxSurfaceEnd + sin * surfaceEndYd);
		float surfaceEndRotY = (float) (pivotY - dxSurfaceEnd * sin + surfaceEndYd * cos);
		double dxSurfaceStart = surfaceStartX - pivotX;
		double surfaceStartYd = surfaceStartY - 0.0F;
		float surfaceStartRotX = (float) (cos * dxSurfaceStart + pivotX + sin * surfaceStartYd);
		float surfaceStartRotY = (float) (pivotY - dxSurfaceStart * sin + surfaceStartYd * cos);
		double dxAxis = axisX - pivotX;
		float axisTopRotX = (float) (pivotX + cos * dxAxis + sin * topY);
		float axisTopRotY = (float) (pivotY - dxAxis * sin + topY * cos);
		float axisBottomRotX = (float) (pivotX + cos * dxAxis + sin * bottomY);
		float axisBottomRotY = (float) (pivotY - dxAxis * sin + cos * bottomY);

		// Move the rotated points relative to the start of the bottom line
		float topStartY = topStartRotY - bottomStartRotY;
		float topEndY = topEndRotY - bottomStartRotY;
		float bottomEndY = bottomEndRotY - bottomStartRotY;
		float surfaceEndY = surfaceEndRotY - bottomStartRotY;
		float surfaceStartYs = surfaceStartRotY - bottomStartRotY;
		float axisTopY = axisTopRotY - bottomStartRotY;
		float axisBottomY = axisBottomRotY - bottomStartRotY;
		float bottomEndXs;
		float bottomStartXs;
		float topEndXs;
		if (!horizontalOrient) {
			bottomEndXs = bottomEndRotX - bottomStartRotX;
			bottomStartXs = 0.0F - bottomStartRotX;
			topEndXs = topEndRotX - bottomStartRotX;
		} else {
			bottomEndXs = bottomEndRotX - topStartRotX;
			bottomStartXs = bottomStartRotX - topStartRotX;
			topEndXs = topEndRotX - topStartRotX;
			bottomStartRotX = topStartRotX;
			topStartRotX = 0.0F;
		}
		float surfaceEndXs = surfaceEndRotX - bottomStartRotX;
		float surfaceStartXs = surfaceStartRotX - bottomStartRotX;
		float axisTopXs = axisTopRotX - bottomStartRotX;
		float axisBottomXs = axisBottomRotX - bottomStartRotX;

		// Calculate size ratio between Bitmap and original
		float spanX = Math.abs(!horizontalOrient ? bottomEndXs - bottomStartXs : topEndXs - topStartRotX);
		float spanY = Math.abs(0.0F - topEndY);
		float widthF = width;
		float scaleX = widthF / spanX;
		float heightF = height;
		float scaleY = heightF / spanY;
		double fit = scaleX < scaleY ? scaleX : scaleY;
		float scaleFactor = (float) (fit * 0.9);
		float scaledEnd;
		float scaledStart;
		if (!horizontalOrient) {
			scaledEnd = bottomEndXs * scaleFactor;
			scaledStart = bottomStartXs * scaleFactor;
		} else {
			scaledEnd = topEndXs * scaleFactor;
			scaledStart = topStartRotX * scaleFactor;
		}

		// Scale to bitmap and mirror into bitmap coordinates
		float screenTopStartX = widthF - topStartRotX * scaleFactor;
		float screenTopStartY = heightF - topStartY * scaleFactor;
		float screenTopEndX = widthF - topEndXs * scaleFactor;
		float screenTopEndY = heightF - topEndY * scaleFactor;
		float screenBottomEndX = widthF - bottomEndXs * scaleFactor;
		float screenBottomEndY = heightF - bottomEndY * scaleFactor;
		float screenBottomStartX = widthF - bottomStartXs * scaleFactor;
		float screenBottomStartY = heightF - scaleFactor * 0.0F;
		float screenSurfaceEndX = widthF - surfaceEndXs * scaleFactor;
		float screenSurfaceEndY = heightF - surfaceEndY * scaleFactor;
		float screenSurfaceStartX = widthF - surfaceStartXs * scaleFactor;
		float screenSurfaceStartY = heightF - surfaceStartYs * scaleFactor;
		float screenAxisTopX = widthF - axisTopXs * scaleFactor;
		float screenAxisTopY = heightF - axisTopY * scaleFactor;
		float screenAxisBottomX = widthF - axisBottomXs * scaleFactor;
		float screenAxisBottomY = heightF - axisBottomY * scaleFactor;
		int cScaled = (int) (cM * scaleFactor);
		int dScaled = (int) (scaleFactor * dM);

		// Center the drawing
		float halfWidth;
		float spanWidth;
		if (!horizontalOrient) {
			halfWidth = width / 2;
			spanWidth = Math.abs(screenBottomEndX - screenBottomStartX);
		} else {
			halfWidth = width / 2;
			spanWidth = Math.abs(screenTopEndX - screenTopStartX);
		}
		// These shifts center the outline's width and height in the bitmap.
		int x_shift = Math.round(halfWidth - spanWidth / 2.0F);
		int y_shift = Math.round(height / 2 - Math.abs(screenBottomStartY - screenTopEndY) / 2.0F);

		int topStartXi = Math.round(screenTopStartX) - x_shift;
		int topStartYi = Math.round(screenTopStartY) - y_shift;
		int topEndXi = Math.round(screenTopEndX) - x_shift;
		int topEndYi = Math.round(screenTopEndY) - y_shift;
		int bottomEndXi = Math.round(screenBottomEndX) - x_shift;
		int bottomEndYi = Math.round(screenBottomEndY) - y_shift;
		int bottomStartXi = Math.round(screenBottomStartX) - x_shift;
		int bottomStartYi = Math.round(screenBottomStartY) - y_shift;
		long surfaceEndXl = Math.round(screenSurfaceEndX) - x_shift;
		long surfaceEndYl = Math.round(screenSurfaceEndY) - y_shift;
		long surfaceStartXl = Math.round(screenSurfaceStartX) - x_shift;
		long surfaceStartYl = Math.round(screenSurfaceStartY - y_shift);
		long axisTopXl = Math.round(screenAxisTopX) - x_shift;
		long axisTopYl = Math.round(screenAxisTopY) - y_shift;
		long axisBottomXl = Math.round(screenAxisBottomX) - x_shift;
		long axisBottomYl = Math.round(screenAxisBottomY) - y_shift;

		// Draw geometric shape
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(40f);
		paint.setStrokeWidth(1.0f);

		canvas.drawLine(topStartXi, topStartYi, topEndXi, topEndYi, paint);
		canvas.drawLine(topEndXi, topEndYi, bottomEndXi, bottomEndYi, paint);
		canvas.drawLine(bottomEndXi, bottomEndYi, bottomStartXi, bottomStartYi, paint);
		canvas.drawLine(bottomStartXi, bottomStartYi, topStartXi, topStartYi, paint);
		// Liquid surface
		paint.setColor(Color.BLUE);
		canvas.drawLine(surfaceEndXl, surfaceEndYl, surfaceStartXl, surfaceStartYl, paint);

		// The fill runs only when the tank is more than 2 px wide and the surface is more than 2
		// px above the bottom corner. The seed lies one pixel below the middle of the blue surface
		// line, inside the liquid, and the fill stops at the black outline and at the blue line.
		int fillEndY = bottomStartYi - 1;
		int fillEndX = bottomStartXi - 1;
		if ((fillEndX - bottomEndXi > 2 || topStartXi - topEndXi > 2) && fillEndY - surfaceEndYl > 2L) {
			floodFill(bitmap, (int) ((surfaceEndXl + surfaceStartXl) / 2L),
					(int) ((surfaceEndYl + surfaceStartYl) / 2L) + 1, Color.WHITE, Color.BLUE);
		}
		// Draw red axis
		if (angleRad > 0.0F) {
			paint.setColor(Color.RED);
			paint.setStrokeWidth(2.0f);
			canvas.drawLine(axisTopXl, axisTopYl, axisBottomXl, axisBottomYl, paint);
		}
	
		// Mark the rounded ends C and D
		if (shapeType == 7) {
			paint.setColor(Color.BLACK);
			canvas.drawLine(topEndXi + cScaled, topEndYi, bottomEndXi + cScaled, bottomEndYi, paint);
			canvas.drawLine(fillEndX - dScaled, fillEndY, topStartXi - dScaled, topStartYi, paint);
		} 

		// Draw measurement scale
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The real length along the tank, in centimeters and then inches via 2.54, is set against
		// the drawn length in inches, which is pixels divided by the screen's horizontal dpi.
		// Dividing the drawn span by cos(angle) turns its horizontal extent back into the length
		// along the tilted tank. Example: 4 m drawn as 468 px at 400 dpi gives 157.5 in against
		// 1.17 in, about "M ~ 1 : 135".
		double lengthCm = 100.0F * scaleLength;
		double drawnLength = Math.abs(scaledStart - scaledEnd);
		double cosAngle = Math.abs(Math.cos(angleRad));
		float ratio = (float) (lengthCm / 2.54) / ((float) (drawnLength / cosAngle) / metrics.xdpi);
		String scaleRatio;

		// Below 1 the drawing is larger than life and is shown as "k : 1" with one decimal. From 1
		// to 10 the ratio gets one decimal; above 10 it is a whole number.
		if (ratio < 1.0F) {
			scaleRatio = "M ~ " + formatNumber((float) (Math.round((1.0F / ratio) * 10.0) / 10.0), 1) + " : 1";
		} else {
			if (ratio < 10.0F) {
				scaleRatio = "M ~ 1 : " + formatNumber((float) (Math.round(ratio * 10.0) / 10.0), 1);
			} else {
				scaleRatio = "M ~ 1 : " + String.valueOf(Math.round(ratio));
			}
		}
		scaleText.setText(scaleRatio);
	
		return bitmap;
	}

	// Draws the tank section seen along its length with the liquid level
	private Bitmap drawShape(
			int drawMode,
			float diameter2M,
			float diameterM,
			float cM ,
			float dM ,
			float cMax,
			float endOffset,
			int width, 
			int height) {
	
		// drawMode is the shapeType: 1 draws a circle, 2 an ellipse, 3 and 7 a rectangle, and 6
		// two half-ellipse arcs joined by straight sides. The section is diameterM high and
		// diameter2M wide.
		if (drawMode == 1) {
			diameter2M = diameterM; // A cylinder section is as wide as it is high
		}
		float widthF = width;
		float heightF = height;
	
		// Create bitmap for draw
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(40.0f);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);

		// Fit the shape into the bitmap with a 10 px margin on each side
		float scaleFactor = (heightF - 20.0F) / diameterM;
		float scaleX = (widthF - 20.0F) / diameter2M;
		if (!(scaleFactor < scaleX)) scaleFactor = scaleX;

		// Example: A = B = 2 m in 520 × 260 gives min(120, 250) = 120 px per meter, a 240 × 240
		// outline from (140, 10) to (380, 250).
		int shapeWidth = Math.round(diameter2M * scaleFactor);
		int shapeHeight = Math.round(diameterM * scaleFactor);
		int ox = (int) widthF / 2;
		int y1 = (int) (heightF / 2.0F) - shapeHeight / 2;
		int x1 = ox - shapeWidth / 2;
		int x2 = shapeWidth + x1;
		int y2 = shapeHeight + y1;

		if (drawMode == 1) {
			canvas.drawOval(new RectF(x1, y1, x2, y2), paint);
		} 
		if (drawMode == 2) {
			canvas.drawOval(new RectF(x1, y1, x2, y2), paint);
		}
		if (drawMode == 3 || drawMode == 7) {
			canvas.drawLine(x1, y1, x2, y1, paint);
			canvas.drawLine(x2, y1, x2, y2, paint);
			canvas.drawLine(x2, y2, x1, y2, paint);
			canvas.drawLine(x1, y2, x1, y1, paint);
		} 

		// Upper and lower rounded parts joined by straight sides
		if (drawMode == 6) {
			// The arc ovals are 2C and 2D pixels tall, so their halves are C and D high, matching
			// horizontalSegmentArea's upper and lower half-ellipses. The straight sides join the
			// ovals at their widest rows.
			int dy1 = Math.round(cM * scaleFactor * 2.0F);
			int dy2 = Math.round(dM * scaleFactor * 2.0F);
			int y1_plus = y1 + dy1;
			int y3_minus = y2 - dy2;
			RectF oval = new RectF();
			oval.set(x1, y1, x2, y1_plus);
			// A sweep of −180 from angle 0 draws the upper half of the oval; +180 draws the lower
			// half.
			canvas.drawArc(oval, 0, -180f, false, paint);
			oval.set(x1, y3_minus, x2, y2);
			canvas.drawArc(oval, 0, 180f, false, paint);
			float sideTop = y1 + dy1 / 2;
			float sideBottom = y2 - dy2 / 2;
			canvas.drawLine(x1, sideTop, x1, sideBottom, paint);
			canvas.drawLine(x2, sideTop, x2, sideBottom, paint);
		} 

		// Middle column and liquid surface row
		int shapeSpan = x2 - x1;
		int x0 = shapeSpan / 2 + x1;
		// y0 is the liquid surface row, endOffset meters above the bottom row y2.
		int y0 = y2 - (int) (endOffset * scaleFactor);
		int scanY = y0 + 1;
		int pixel = bitmap.getPixel(x0, scanY);
		boolean moved = false;
		// Walk down from the surface until the outline is reached
		while ((pixel == Color.WHITE || !moved) && scanY < y2) {
			bitmap.setPixel(x0, scanY, pixel);
			scanY++;
			pixel = bitmap.getPixel(x0, scanY);
			moved = true;
		}
		// Draw the surface line and fill the liquid below it
		if (scanY != y2 && pixel != Color.WHITE && moved) {
			int surfacePixel = bitmap.getPixel(x0, y0);
			for (int x = x0; surfacePixel == Color.WHITE && x < x2; x++, surfacePixel = bitmap.getPixel(x, y0)) {
				bitmap.setPixel(x, y0, Color.BLUE);
			}
			for (int x = x0 - 1; bitmap.getPixel(x, y0) == Color.WHITE && x > x1; x--) {
				bitmap.setPixel(x, y0, Color.BLUE);
			}
			if (shapeSpan > 2) {
				int y_mid = (y0 + scanY) / 2;
				// Thin layers, where the seed would sit within 2 px of the bottom, get only the
				// surface line.
				if (scanY - y_mid > 2) {
					floodFill(bitmap, x0, y_mid, Color.WHITE, Color.BLUE);
				}
			}
		}

		// Draw measurement scale
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Same scale text as drawCrossSection, using the section's width B against its drawn width
		// shapeSpan. Example: B = 2 m drawn as 240 px at 400 dpi gives 78.7 in against 0.6 in, "M
		// ~ 1 : 131".
		double widthCm = 100.0F * diameter2M;
		float RatioF = (float) (widthCm / 2.54) / (Math.abs(shapeSpan) / metrics.xdpi);
		String scaleRatio;

		if (RatioF < 1.0F) {
			scaleRatio = "M ~ " + formatNumber((float) (Math.round((1.0F / RatioF) * 10.0) / 10.0), 1) + " : 1";
		}
		else {
			if (RatioF < 10.0F) {
				scaleRatio = "M ~ 1 : " + formatNumber((float) (Math.round(RatioF * 10.0) / 10.0), 1);
			} else {
				scaleRatio = "M ~ 1 : " + String.valueOf(Math.round(RatioF));
			}
		}	

		scaleText.setText(scaleRatio);
	
		return bitmap;
	}

	// Set Layout for every shape properly.
	private int updateLayout(int shapeType) {
		// Initialize some default components
		modeButton.setVisibility(Button.INVISIBLE);
		// modeButton is hidden just above, and only shape 7 shows it again at the end. In inclined
		// mode only the picture and the height row change: the height label and input move to grid
		// row 3, and the input takes the side input's width. The shape's labels stay as the level
		// branch set them; onCreate runs that branch first.
		directionText.setText("");
		hintText.setText("");
		ViewGroup.LayoutParams sideParams = sideInput.getLayoutParams();
		if (inclined == 1) {
		
			if (shapeType == 1) diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.inclined_cylinder));
			else diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.inclined_tank));
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams
			(GridLayout.spec(3, GridLayout.CENTER), GridLayout.spec(3, GridLayout.CENTER));
			lp.width = sideParams.width;
			heightLabel.setLayoutParams(new GridLayout.LayoutParams
					(GridLayout.spec(3, GridLayout.CENTER),GridLayout.spec(2, GridLayout.CENTER)));
			heightInput.setLayoutParams(lp);
		} else { 
			heightLabel.setLayoutParams(new GridLayout.LayoutParams
					(GridLayout.spec(2, GridLayout.CENTER), GridLayout.spec(2, GridLayout.CENTER)));
			heightInput.setLayoutParams(sideParams);
			switch (shapeType) {
				case 1:
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.horizontal_cylinder));
					diameterLabel.setText(R.string.label_diameter);
					lengthLabel.setText(R.string.label_length);
					break;
				case 2:
							diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.elliptic_tank));
							d2Label.setVisibility(View.VISIBLE);
							diameter2Input.setVisibility(View.VISIBLE);
							diameterLabel.setText(R.string.label_a);
							d2Label.setText(R.string.label_b);
							lengthLabel.setText(R.string.label_length); 
							formulaText.setText("A<B,A>B");
							formulaText.setVisibility(View.VISIBLE);
							break;
				case 3:
							diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rectangular_tank));
							d2Label.setVisibility(View.VISIBLE);
							diameter2Input.setVisibility(View.VISIBLE);
							diameterLabel.setText(R.string.label_a);
							d2Label.setText(R.string.label_b);
							lengthLabel.setText(R.string.label_length); 
							formulaText.setText("A<B,A>=B");
							formulaText.setVisibility(View.VISIBLE);
							break;
				case 4:
							diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vertical_cylinder));
							diameterLabel.setText(R.string.label_diameter);
							lengthLabel.setText(R.string.label_height);
							cLabel.setVisibility(View.INVISIBLE);
							cInput.setVisibility(View.INVISIBLE);
							break;
				case 5:
							diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.truncated_cone));
							d2Label.setVisibility(View.VISIBLE);
							diameter2Input.setVisibility(View.VISIBLE);
							diameterLabel.setText(R.string.label_big_diameter);
							d2Label.setText(R.string.label_small_diameter);
							lengthLabel.setText(R.string.label_height);
							formulaText.setText("d<D,d>=D");
							formulaText.setVisibility(View.VISIBLE);
							break;
				case 6: 
							diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rounded_tank));
							d2Label.setVisibility(View.VISIBLE);
							diameter2Input.setVisibility(View.VISIBLE);
							cLabel.setVisibility(View.VISIBLE);
							cInput.setVisibility(View.VISIBLE);
							d3Label.setVisibility(View.VISIBLE);
							d3Input.setVisibility(View.VISIBLE);
							diameterLabel.setText(R.string.label_a);
							d2Label.setText(R.string.label_b);
							lengthLabel.setText(R.string.label_length);
							cLabel.setText(R.string.label_c);
							d3Label.setText(R.string.label_d);
							// These texts state the limits click7 checks for shape 6 (C + D ≤ A,
							// and C and D each ≤ B/2); click7 turns them red when a limit is
							// broken.
							formulaText.setText("C,D=0..B/2");
							constraintText.setText("A>=C+D");
							constraintText.setVisibility(View.VISIBLE);
							formulaText.setVisibility(View.VISIBLE);
							directionText.setVisibility(View.VISIBLE);
							break;
			}
		}
		// Tank with rounded ends (shape 7)
		if (shapeType == 7) {
				
						diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rounded_end_tank));
						d2Label.setVisibility(View.VISIBLE);
						diameter2Input.setVisibility(View.VISIBLE);
						cLabel.setVisibility(View.VISIBLE);
						cInput.setVisibility(View.VISIBLE);
						d3Label.setVisibility(View.VISIBLE);
						d3Input.setVisibility(View.VISIBLE);
						diameterLabel.setText(R.string.label_a);
						d2Label.setText(R.string.label_b);
						lengthLabel.setText(R.string.label_length);
						cLabel.setText(R.string.label_c);
						d3Label.setText(R.string.label_d);
						formulaText.setText("C,D=0..B/2");
						// For shape 7, click7 checks C + D against the length L rather than A,
						// because doubleSegmentArea puts the rounded ends along the length.
						constraintText.setText("L>=C+D");
						constraintText.setVisibility(View.VISIBLE);
						formulaText.setVisibility(View.VISIBLE);
						directionText.setVisibility(View.VISIBLE);
						// Shape 7's button swaps pictures before a calculation and cycles the
						// computed views after one.
						modeButton.setVisibility(Button.VISIBLE);
						
					}

		return 0;
		}

	// Switches between inclined (1) and level (2) calculation
	private void setMode(int selectedMode) {
	
		// Mode 1 shows the angle and side fields and marks the inclined menu icon; any other value
		// means level mode. updateLayout hides modeButton, so for shape 6 the button is shown
		// again with "?" until a first result exists. The menu items come from onCreateOptionsMenu
		// and must exist before this runs. Results already on screen are not cleared.
		if (selectedMode == 1) {
			angleInput.setVisibility(View.VISIBLE);
			sideInput.setVisibility(View.VISIBLE);
			angleLabel.setVisibility(View.VISIBLE);
			sideLabel.setVisibility(View.VISIBLE);
		
			sideHintText.setVisibility(View.VISIBLE);
			scaleText.setVisibility(View.INVISIBLE);
			inclinedMenuItem.setIcon(R.drawable.ic_inclined_selected);
			levelMenuItem.setIcon(R.drawable.ic_level);
			inclined = 1;
			viewMode = 1;
			updateLayout(shapeType);
			if (shapeType == 6 && resultReady == 0) {
				modeButton.setText("?");
				modeButton.setVisibility(Button.VISIBLE);
			}
		} else {
			angleInput.setVisibility(View.INVISIBLE);
			sideInput.setVisibility(View.INVISIBLE);
			angleLabel.setVisibility(View.INVISIBLE);
			sideLabel.setVisibility(View.INVISIBLE);
			sideHintText.setVisibility(View.INVISIBLE);
			scaleText.setVisibility(View.INVISIBLE);
			inclinedMenuItem.setIcon(R.drawable.ic_inclined);
			levelMenuItem.setIcon(R.drawable.ic_level_selected);
			viewMode = 0;
			inclined = 0;
			updateLayout(shapeType);
			if (shapeType == 6 && resultReady == 0) {
				modeButton.setText("?");
				modeButton.setVisibility(Button.VISIBLE);
			}
		}
	
	}

	// Area of the circle segment of the given radius filled up to the given height
	private double circleSegmentArea(float height, float radius) {
	// Works from d, the distance between the level and the center. The segment cut off at that
	// distance is the sector of angle θ = 2·acos(d/C) minus the triangle under the chord s, whose
	// area comes from Heron's formula with sides C, C and s. Below the center that segment is the
	// wet part; at or above the center it is the dry part and is subtracted from the full circle.
	// Example: C = 1 and h = 0.5 give θ = 2.094, s = 1.732, sector 1.047, triangle 0.433 and area
	// 0.614. The level must stay within 0..2C for acos to be defined.
	float h = height;
	float C = radius;
	float d;
	boolean belowCenter;

	if (h < C) { 
		d = C - h; 
		belowCenter = true; 
		} 
		else {
			d = h - C; 
			belowCenter = false; 
			}
	double theta = Math.acos(d / C) * 2.0; 
	double s = (2.0F * C) * Math.sin(theta / 2.0);
	// a is the triangle's half-perimeter, and √(a(a−s)(a−C)²) is its area.
	double a = (C + C + s) / 2.0;
	double ac = a - C;
	double A = Math.sqrt((a - s) * a * ac * ac);
	double t = theta * C * C / 2.0 - A;
	if (!belowCenter)
		t = pi * C * C - t;
	return t;
	}

	// Volume of a standing cylinder filled up to the given height
	private double cylinderVolume(float radius, float height) {
	// π·r²·h; for shape 4 the level is measured along the standing axis.
	double r = radius;
	double h = height;
	return pi * r * r * h;
	}

	// Area of the ellipse segment with the given half-axes filled up to the given height
	private double ellipseSegmentArea(float height, float verticalRadius, float horizontalRadius) {
	// r is the vertical half-axis and horizontalRadius the horizontal one. V is the cap beyond
	// distance d from the centre: half the ellipse at d = 0, nothing at d = r. Above the centre that
	// cap is the dry part. Example: r = 1, horizontal 2, h = 1.5 gives a cap of 1.228 and a filled
	// area of 2π − 1.228 ≈ 5.055.
	float r = verticalRadius;
	float h = height;
	float d;
	boolean aboveCenter;
	double V;

	if (h < r) {
		d = r - h;
		aboveCenter = false;
	} else {
		// At exactly the center, half the ellipse is returned directly.
		if (!(h > r)) {
			return pi * r * horizontalRadius / 2.0;
		}
		d = h - r;
		aboveCenter = true;
	}

	float rSquared = r * r;
	float a = rSquared - d * d;
	// A level beyond the ellipse (d > r), or r = 0, gives a cap of 0, so a level above the ellipse
	// yields the full area π·r·horizontalRadius.
	if (!(a < 0.0F) && r != 0.0F) {
		V = pi * r * horizontalRadius / 2.0 - horizontalRadius / r * (d * Math.sqrt(a) + rSquared * Math.asin(d / r));
		} 
		else {
				V = 0.0;
	}
	if (aboveCenter) 
	V = pi * r * horizontalRadius - V;
	return V;
	}

	// Shows the volumes in liters and in the selected volume unit
	public void showResults(double fluid, double total, double empty, double unitLiters) {
		// The inputs are cubic meters, and multiplying by 1000 gives liters. Each value gets
		// decimals by its size: six under 0.1, five under 1, four under 10, three under 100, two
		// under 1000, one under 10000, none above. It is rounded to that many places and
		// formatNumber cuts the text to match. The total takes at least the fluid's decimals, and
		// the empty volume at least the larger of those two. Example: 1234.5678 L is shown as
		// "1234.6".
		double fluidLiters = fluid * 1000.0;
		float volume = (float) fluidLiters;
		double totalLiters = total * 1000.0;
		float totalValue = (float) totalLiters;
		double emptyLiters = empty * 1000.0;
		float emptyValue = (float) emptyLiters;

		// Fewer decimals for bigger values
		int digits;
		if (volume < 0.1) {
			digits = 6;
		} else if (volume < 1.0F) {
			digits = 5;
		} else if (volume < 10.0F) {
			digits = 4;
		} else if (volume < 100.0F) {
			digits = 3;
		} else if (volume < 1000.0F) {
			digits = 2;
		} else if (volume < 10000.0F) {
			digits = 1;
		} else {
			digits = 0;
		}
		if (digits == 0) volume = Math.round(volume);
		if (digits == 1) volume = (float) (Math.round(volume * 10.0) / 10.0);
		if (digits == 2) volume = (float) (Math.round(volume * 100.0) / 100.0);
		if (digits == 3) volume = (float) (Math.round(volume * 1000.0) / 1000.0);
		if (digits == 4) volume = (float) (Math.round(volume * 10000.0) / 10000.0);
		if (digits == 5) volume = (float) (Math.round(volume * 100000.0) / 100000.0);
		if (digits == 6) volume = (float) (Math.round(volume * 1E06) / 1E06);
		volumeText.setText(formatNumber(volume, digits));

		int totalDigits;
		if (totalValue < 0.1) {
			totalDigits = 6;
		} else if (totalValue < 1.0F) {
			totalDigits = 5;
		} else if (totalValue < 10.0F) {
			totalDigits = 4;
		} else if (totalValue < 100.0F) {
			totalDigits = 3;
		} else if (totalValue < 1000.0F) {
			totalDigits = 2;
		} else if (totalValue < 10000.0F) {
			totalDigits = 1;
		} else {
			totalDigits = 0;
		}
		if (totalDigits == 0) totalValue = Math.round(totalValue);
		if (totalDigits == 1) totalValue = (float) (Math.round(totalValue * 10.0) / 10.0);
		if (totalDigits == 2) totalValue = (float) (Math.round(totalValue * 100.0) / 100.0);
		if (totalDigits == 3) totalValue = (float) (Math.round(totalValue * 1000.0) / 1000.0);
		if (totalDigits == 4) totalValue = (float) (Math.round(totalValue * 10000.0) / 10000.0);
		if (totalDigits == 5) totalValue = (float) (Math.round(totalValue * 100000.0) / 100000.0);
		if (totalDigits == 6) totalValue = (float) (Math.round(totalValue * 1E06) / 1E06);
		if (totalDigits > digits) {
			digits = totalDigits;
		}
		totalVolumeText.setText(formatNumber(totalValue, digits));

		int emptyDigits;
		if (emptyValue < 0.1) {
			emptyDigits = 6;
		} else if (emptyValue < 1.0F) {
			emptyDigits = 5;
		} else if (emptyValue < 10.0F) {
			emptyDigits = 4;
		} else if (emptyValue < 100.0F) {
			emptyDigits = 3;
		} else if (emptyValue < 1000.0F) {
			emptyDigits = 2;
		} else if (emptyValue < 10000.0F) {
			emptyDigits = 1;
		} else {
			emptyDigits = 0;
		}
		if (emptyDigits == 0) emptyValue = Math.round(emptyValue);
		if (emptyDigits == 1) emptyValue = (float) (Math.round(emptyValue * 10.0) / 10.0);
		if (emptyDigits == 2) emptyValue = (float) (Math.round(emptyValue * 100.0) / 100.0);
		if (emptyDigits == 3) emptyValue = (float) (Math.round(emptyValue * 1000.0) / 1000.0);
		if (emptyDigits == 4) emptyValue = (float) (Math.round(emptyValue * 10000.0) / 10000.0);
		if (emptyDigits == 5) emptyValue = (float) (Math.round(emptyValue * 100000.0) / 100000.0);
		if (emptyDigits == 6) emptyValue = (float) (Math.round(emptyValue * 1E06) / 1E06);
		int emptyShown = emptyDigits > digits ? emptyDigits : digits;
		emptyVolumeText.setText(formatNumber(emptyValue, emptyShown));

		// The same rules apply to the values in the spinner's unit, where unitLiters is liters per
		// unit. Example: 1000 L in US gallons (3.7854118) is 264.172, which gets two decimals and
		// shows "264.17".
		float volumeUnits = (float) (fluidLiters / unitLiters);
		float totalUnits = (float) (totalLiters / unitLiters);
		float emptyUnits = (float) (emptyLiters / unitLiters);

		int unitDigits;
		if (volumeUnits < 0.1) {
			unitDigits = 6;
		} else if (volumeUnits < 1.0F) {
			unitDigits = 5;
		} else if (volumeUnits < 10.0F) {
			unitDigits = 4;
		} else if (volumeUnits < 100.0F) {
			unitDigits = 3;
		} else if (volumeUnits < 1000.0F) {
			unitDigits = 2;
		} else if (volumeUnits < 10000.0F) {
			unitDigits = 1;
		} else {
			unitDigits = 0;
		}
		if (unitDigits == 0) volumeUnits = Math.round(volumeUnits);
		if (unitDigits == 1) volumeUnits = (float) (Math.round(volumeUnits * 10.0) / 10.0);
		if (unitDigits == 2) volumeUnits = (float) (Math.round(volumeUnits * 100.0) / 100.0);
		if (unitDigits == 3) volumeUnits = (float) (Math.round(volumeUnits * 1000.0) / 1000.0);
		if (unitDigits == 4) volumeUnits = (float) (Math.round(volumeUnits * 10000.0) / 10000.0);
		if (unitDigits == 5) volumeUnits = (float) (Math.round(volumeUnits * 100000.0) / 100000.0);
		if (unitDigits == 6) volumeUnits = (float) (Math.round(volumeUnits * 1E06) / 1E06);
		fluidUnitsText.setText(formatNumber(volumeUnits, unitDigits));

		int totalUnitDigits;
		if (totalUnits < 0.1) {
			totalUnitDigits = 6;
		} else if (totalUnits < 1.0F) {
			totalUnitDigits = 5;
		} else if (totalUnits < 10.0F) {
			totalUnitDigits = 4;
		} else if (totalUnits < 100.0F) {
			totalUnitDigits = 3;
		} else if (totalUnits < 1000.0F) {
			totalUnitDigits = 2;
		} else if (totalUnits < 10000.0F) {
			totalUnitDigits = 1;
		} else {
			totalUnitDigits = 0;
		}
		if (totalUnitDigits == 0) totalUnits = Math.round(totalUnits);
		if (totalUnitDigits == 1) totalUnits = (float) (Math.round(totalUnits * 10.0) / 10.0);
		if (totalUnitDigits == 2) totalUnits = (float) (Math.round(totalUnits * 100.0) / 100.0);
		if (totalUnitDigits == 3) totalUnits = (float) (Math.round(totalUnits * 1000.0) / 1000.0);
		if (totalUnitDigits == 4) totalUnits = (float) (Math.round(totalUnits * 10000.0) / 10000.0);
		if (totalUnitDigits == 5) totalUnits = (float) (Math.round(totalUnits * 100000.0) / 100000.0);
		if (totalUnitDigits == 6) totalUnits = (float) (Math.round(totalUnits * 1E06) / 1E06);
		if (totalUnitDigits > unitDigits) {
			unitDigits = totalUnitDigits;
		}
		totalUnitsText.setText(formatNumber(totalUnits, unitDigits));

		int emptyUnitDigits;
		if (emptyUnits < 0.1) {
			emptyUnitDigits = 6;
		} else if (emptyUnits < 1.0F) {
			emptyUnitDigits = 5;
		} else if (emptyUnits < 10.0F) {
			emptyUnitDigits = 4;
		} else if (emptyUnits < 100.0F) {
			emptyUnitDigits = 3;
		} else if (emptyUnits < 1000.0F) {
			emptyUnitDigits = 2;
		} else if (emptyUnits < 10000.0F) {
			emptyUnitDigits = 1;
		} else {
			emptyUnitDigits = 0;
		}
		if (emptyUnitDigits == 0) emptyUnits = Math.round(emptyUnits);
		if (emptyUnitDigits == 1) emptyUnits = (float) (Math.round(emptyUnits * 10.0) / 10.0);
		if (emptyUnitDigits == 2) emptyUnits = (float) (Math.round(emptyUnits * 100.0) / 100.0);
		if (emptyUnitDigits == 3) emptyUnits = (float) (Math.round(emptyUnits * 1000.0) / 1000.0);
		if (emptyUnitDigits == 4) emptyUnits = (float) (Math.round(emptyUnits * 10000.0) / 10000.0);
		if (emptyUnitDigits == 5) emptyUnits = (float) (Math.round(emptyUnits * 100000.0) / 100000.0);
		if (emptyUnitDigits == 6) emptyUnits = (float) (Math.round(emptyUnits * 1E06) / 1E06);
		int emptyUnitShown = emptyUnitDigits > unitDigits ? emptyUnitDigits : unitDigits;
		emptyUnitsText.setText(formatNumber(emptyUnits, emptyUnitShown));
		// Scrolls down 300 px to bring the results into view.
		scrollView.scrollBy(0, 300);
	}

	// Clear all fields
	public void click1(View view) {
		// Clears the entries and results; the shape layout stays as it is.
		resetInputs(0);
	}

	// This function is triggered when the user presses the calculate button
	@SuppressLint("NonConstantResourceId")
	public void click7(View view) {
	
		// Reads every field, marks each faulty one red, and returns before any computing if one
		// failed. It then finds the fluid volume in cubic meters, level or tilted, plus the total
		// and the empty remainder, shows them, and draws the side view. The fields set here feed
		// click9, saveParams and the spinner listener.
		boolean errorFlag = false;
		int colorError = ContextCompat.getColor(this, R.color.text_error);

		// Get unit value
		RadioButton radioCm = findViewById(R.id.radio_cm);
		RadioButton radioM = findViewById(R.id.radio_m);
		RadioButton radioInch = findViewById(R.id.radio_inch);
		RadioButton radioFeet = findViewById(R.id.radio_ft);
		// Hide keyboard
		hideKeyboard();
		// unitScale is meters per entered unit; with no radio checked it keeps its previous value.
		if (radioCm.isChecked()) {
			unitScale = 0.01f;
			unitIndex = 1;
		}
		if (radioM.isChecked()) {
			unitScale = 1.0f;
			unitIndex = 2;
		}
		if (radioInch.isChecked()) {
			unitScale = 0.0254f;
			unitIndex = 3;
		}
		if (radioFeet.isChecked()) {
			unitScale = 0.3048f;
			unitIndex = 4;
		}
		// Clear result fields
		resetInputs(1);
		// Read length
		lengthM = 0.0F;
		float rawLength;
		String input = String.valueOf(lengthInput.getText());
		// An empty field, or one that reads as no number (such as "."), marks its label in red and
		// checking continues, so every missing value shows at once. Nothing is computed until all
		// checks pass.
		if (!isNumber(input)) {
			lengthLabel.setTextColor(colorError);
			errorFlag = true;
			rawLength = 0.0F;
		} else {
			lengthM = Float.valueOf(input.trim());
			if (lengthM == 0.0F) { 	
			lengthInput.setTextColor(colorError); 
			lengthLabel.setTextColor(colorError); 
			errorFlag = true; 
			}
			// rawLength stays in the entered unit for comparison with the side and height entries.
			// length keeps it for saving, and lengthM holds the meter value.
			rawLength = lengthM;
			length = rawLength;
			lengthM = unitScale * rawLength; 
		}
		// Read diameter
		diameterM = 0.0F; 
		float rawDiameter;
		input = String.valueOf(diameterInput.getText());
		if (!isNumber(input)) { diameterLabel.setTextColor(colorError); 
		errorFlag = true;
		rawDiameter = 0.0F;
		} else {
			diameterM = Float.valueOf(input.trim());
			// Only shape 5 accepts a zero first diameter, which gives a cone with that end as a
			// point.
			if (diameterM == 0.0F && shapeType != 5) { diameterInput.setTextColor(colorError); 
			diameterLabel.setTextColor(colorError); 
			errorFlag = true; 
			}
			rawDiameter = diameterM;
			diameter = rawDiameter;
			diameterM = unitScale * rawDiameter;
		}
		// Read second dimension
		diameter2M = 0.0F; 
	
		if (shapeType == 2 || shapeType == 3 || shapeType == 5 || shapeType == 6 || shapeType == 7) {
			input = String.valueOf(diameter2Input.getText());
			if (!isNumber(input)) {
				d2Label.setTextColor(colorError);
				errorFlag = true;
			} else {
				diameter2Value = Float.valueOf(input.trim());
				diameter2M = diameter2Value * unitScale;
			}
			// Shapes 2, 3, 6 and 7 always need a nonzero second dimension. Shape 5 needs it only
			// when the first diameter is 0, so at least one cone end has width.
			if (shapeType == 2 || shapeType == 3 || shapeType == 6 || shapeType == 7 || diameterM == 0.0F) {
				if (diameter2M == 0.0F) {
					diameter2Input.setTextColor(colorError); 
					d2Label.setTextColor(colorError); 
					errorFlag = true;
				}
				// Read parameters C and D
			if (shapeType == 6) {
				input = String.valueOf(cInput.getText());
				if (!isNumber(input)) {
						cLabel.setTextColor(colorError);
						errorFlag = true;
					} else {
						cValue = Float.valueOf(input.trim()); 
						cM = cValue; 
						cM = cM * unitScale;
					}
	
				input = String.valueOf(d3Input.getText());
				if (!isNumber(input)) {
						d3Label.setTextColor(colorError);
						errorFlag = true;
					} else {
						d3Value = Float.valueOf(input.trim()); 
						dM = d3Value;
						dM = dM * unitScale;
					}
	
				if ((cM + dM) > diameterM) {
				cInput.setTextColor(colorError); 
				cLabel.setTextColor(colorError);
				d3Input.setTextColor(colorError); 
				d3Label.setTextColor(colorError);
				constraintText.setTextColor(colorError); 
				errorFlag = true;
				} 
				if (cM > diameter2M / 2) {
						cInput.setTextColor(colorError); 
						cLabel.setTextColor(colorError);
						formulaText.setTextColor(colorError); errorFlag = true;
					}
					if (dM > diameter2M / 2) {
						d3Input.setTextColor(colorError); d3Label.setTextColor(colorError);
						formulaText.setTextColor(colorError); errorFlag = true;
					}
							}
							// Shape 7 applies the same width limits, but checks C + D against the
							// length because its ends are rounded along it.
							if (shapeType == 7) { 
								input = String.valueOf(cInput.getText());
								if (!isNumber(input)) { cLabel.setTextColor(colorError); errorFlag = true; } 
								else {
									 cValue = Float.valueOf(input.trim()); cM = cValue; cM = cM * unitScale; }
									 input = String.valueOf(d3Input.getText());
								if (!isNumber(input)) { d3Label.setTextColor(colorError); errorFlag = true; } 
								else 
								{   
									d3Value = Float.valueOf(input.trim()); dM = d3Value; dM = dM * unitScale;
								}
								if ((cM + dM) > lengthM) { 
								cInput.setTextColor(colorError); cLabel.setTextColor(colorError);
									d3Input.setTextColor(colorError); d3Label.setTextColor(colorError);
									constraintText.setTextColor(colorError); errorFlag = true; 
									} 
									if (cM > diameter2M / 2) {
									cInput.setTextColor(colorError); cLabel.setTextColor(colorError);
									formulaText.setTextColor(colorError); errorFlag = true;
								}
							if (dM > diameter2M / 2) { 
							d3Input.setTextColor(colorError); d3Label.setTextColor(colorError);
								formulaText.setTextColor(colorError); errorFlag = true;
							}
						}
					}
				}
				// Read parameter angle
				float angleDegrees = 0.0F;
				// The tilt is read only in inclined mode and must lie within 0..60 degrees.
				if (inclined == 1) {
					input = String.valueOf(angleInput.getText());
					if (!isNumber(input)) {
						angleLabel.setTextColor(colorError);
						errorFlag = true;
					} else {
						angleDegrees = Float.valueOf(input.trim());
						angleDeg = angleDegrees;
						if (angleDegrees < 0.0F || angleDegrees > 60.0F) {
							angleInput.setTextColor(colorError); angleLabel.setTextColor(colorError); errorFlag = true;
						}
					}
				}
				// Read parameter side value
				offsetValue = 0.0F;
				// The side distance goes from the measuring point to the end where the liquid is
				// shallowest, as the drawing's axis shows. It must lie between 0 and the entered
				// length, compared in entered units before conversion.
				if (inclined == 1) {
					input = String.valueOf(sideInput.getText());
					if (!isNumber(input)) { 
						sideLabel.setTextColor(colorError); 
						errorFlag = true;
					} else {
						float sideLength = Float.valueOf(input.trim());
						offsetValue = sideLength; 
						sideValue = sideLength;
					if (sideLength < 0.0F || sideLength > rawLength) 
							{ 
							sideInput.setTextColor(colorError); 
							sideLabel.setTextColor(colorError); 
							sideHintText.setTextColor(colorError); 
							errorFlag = true; 
							}
						offsetValue = offsetValue * unitScale;
					}
				}
				// Read parameter height
				fillHeight = 0.0F;
				input = String.valueOf(heightInput.getText());
				if (!isNumber(input)) {
				heightLabel.setTextColor(colorError); errorFlag = true;
				} else {
					fillHeight = Float.valueOf(input.trim()); 
					savedHeight = fillHeight;
					// Levels under 0.001 entered units are rejected. The upper bound is the
					// dimension the level runs along: the first diameter for shapes 1 to 3, 6 and
					// 7, and the length, which is the height, for 4 and 5. Breaking that bound
					// turns both the height and the diameter fields red.
					if (fillHeight < 0.001) { 
					heightInput.setTextColor(colorError); heightLabel.setTextColor(colorError); errorFlag = true;
					}
					if ((shapeType < 4 && fillHeight > rawDiameter) || (shapeType == 6 && fillHeight > rawDiameter) 
						|| (shapeType == 4 && fillHeight > rawLength) || (shapeType == 5 && fillHeight > 
						rawLength) || (shapeType == 7 && fillHeight > rawDiameter)) { 
						heightInput.setTextColor(colorError); heightLabel.setTextColor(colorError);
					diameterInput.setTextColor(colorError); diameterLabel.setTextColor(colorError);
					errorFlag = true;
				}
				fillHeight = fillHeight * unitScale;
			}
			// Return if errors detected
			if (errorFlag) {
				// An error returns here, with the results already cleared by resetInputs(1) and
				// calculated left at 0.
				return;
			}

		// Inclination angle in radians, small angles count as level
		if (inclined == 1 && !(angleDegrees < 0.1)) {
			angleRad = (float) (angleDegrees * pi / 180.0);
		} else {
			angleRad = 0.0F;
		}
		// Convert diameter to radius
		float radiusM = diameterM / 2.0f; 
		// widthM is the dimension the level runs along; it is used to detect a completely full
		// tank.
		float widthM = diameterM; 
		if (shapeType == 4 || shapeType == 5) 
		widthM = lengthM;
		float overflowLength;
		if (angleRad == 0.0F) {
			if (fillHeight == widthM) {
				// Completely filled tank
				if (shapeType == 1) {
					fluidVolume = pi * radiusM * radiusM * lengthM;
				}
				if (shapeType == 2) {
					fluidVolume = pi * diameterM / 2.0 * diameter2M / 2.0 * lengthM;
				}
				if (shapeType == 3) {
					fluidVolume = diameter2M * diameterM * lengthM;
				}
				if (shapeType == 4) {
					fluidVolume = radiusM * pi * radiusM * lengthM;
				}
				if (shapeType == 5) {
					float diameter2Half = (diameter2M / 2.0f);
				// Frustum: V = L·π/3·(R² + R·r + r²), with R half the first diameter and r half
				// the second.
				fluidVolume = lengthM * pi / 3.0 * (radiusM * radiusM + radiusM * diameter2Half
								+ diameter2Half * diameter2Half);
				}
				if (shapeType == 6) {
					fluidVolume = horizontalSegmentArea(fillHeight, cM, dM, diameterM, diameter2M) * lengthM;
				}
				if (shapeType == 7) {
				fluidVolume = (doubleSegmentArea(cM, dM, lengthM, diameter2M)) * diameterM;
				}
			}
			else {
				if (shapeType == 1) {
				// For lying tanks, the cross-section area at the level times the length.
				fluidVolume = circleSegmentArea(fillHeight, radiusM) * lengthM;
				}
				if (shapeType == 2) {
				fluidVolume = ellipseSegmentArea(fillHeight, (diameterM / 2.0F), (diameter2M / 2.0F)) * lengthM;
				}
				if (shapeType == 3) {
				fluidVolume = fillHeight * diameter2M * lengthM;
				}
				if (shapeType == 4) {
				fluidVolume = cylinderVolume(radiusM, fillHeight);
				}
				if (shapeType == 5) {
				// The liquid in the cone is itself a frustum. Its bottom radius is D1, half the
				// second diameter, and its top radius grows linearly from D1 to radiusM over the
				// height lengthM. Example: diameters 2 and 1, height 2 and level 1 give r = 0.75
				// and V = π/3·(0.5625 + 0.375 + 0.25) ≈ 1.244 m³.
				float D1 = (diameter2M / 2.0f);
				float r = (radiusM - D1) * fillHeight / lengthM + D1;
			
				fluidVolume = fillHeight * pi / 3.0 * (r * r + r * D1 + D1 * D1);
				}
				if (shapeType == 6) {
				fluidVolume = horizontalSegmentArea(fillHeight, cM, dM, diameterM, diameter2M) * lengthM;
				}
				if (shapeType == 7) {
				// Shape 7 stands on its rounded-end base: base area times the level.
				fluidVolume = (doubleSegmentArea(cM, dM, lengthM, diameter2M)) * fillHeight;
				}
			} 
			// A level tank has the same surface height at both ends and no dry or full stretch;
			// these values drive the drawings.
			endOffset = cMax = fillHeight; 
			slantLength = lengthM; 
			offsetValue = 0.0f; 
			startOffset = 0.0f; 
			overflowLength = 0.0f;
		} else {
			// Angle between the tank axis and the vertical
			double complementAngle = (float) ((90.0F - angleDegrees) * pi / 180.0);
			float reach = (float) (fillHeight * Math.tan(complementAngle));
			double lowArea;
		
			// If the liquid still covers the bottom at the shallow end, offsetValue away,
			// endOffset is the level there, h − offsetValue·tan(tilt), and lowArea is its section.
			// Otherwise startOffset is the dry stretch at that end and the level there is 0.
			// Example: 0.5 m at 10° with offset 1 m gives 0.5 − 0.176 = 0.324 m.
			if (reach > offsetValue) {
				float lowHeight = (float) (fillHeight - offsetValue * (Math.cos(complementAngle) / Math.sin(complementAngle)));
				endOffset = lowHeight;
				startOffset = 0.0F;

				if (shapeType == 1) {
					lowArea = circleSegmentArea(lowHeight, radiusM);
				} else if (shapeType == 2) {
					lowArea = ellipseSegmentArea(lowHeight, diameterM / 2.0F, diameter2M / 2.0F);
				} else if (shapeType == 3) {
					lowArea = lowHeight * diameter2M;
				} else {
					lowArea = horizontalSegmentArea(lowHeight, cM, dM, diameterM, diameter2M);
				}
			} 
			else {
				startOffset = offsetValue - reach;
				endOffset = 0.0F;
				lowArea = 0.0;
			}
	
			// cMax is the level at the deep end: the distance from the zero-level point to that
			// end, times tan(tilt). Example: reach 2.836, length 3 and offset 1 give (2.836 +
			// 2)·0.1763 ≈ 0.853 m.
			cMax = (float) (((double) reach + (lengthM - offsetValue)) * Math.tan(angleRad));
	
			double overflowVolume;
			// When cMax exceeds the section height, the deep end is full over overflowLength,
			// which counts as the full section times that length. cMax is then capped to the
			// height, and slantLength is the stretch between the dry start and the full part,
			// where the surface crosses the section.
			if (cMax > diameterM) {
				// Part of the tank that is filled up to the top
				overflowLength = (float) ((cMax - diameterM) * Math.tan(complementAngle));
				slantLength = lengthM - overflowLength - startOffset;
				cMax = diameterM;

				double fullArea;
				if (shapeType == 1) {
					fullArea = circleSegmentArea(diameterM, radiusM);
				} else if (shapeType == 2) {
					fullArea = ellipseSegmentArea(diameterM, diameterM / 2.0F, diameter2M / 2.0F);
				} else if (shapeType == 3) {
					fullArea = diameterM * diameter2M;
				} else {
					fullArea = horizontalSegmentArea(diameterM, cM, dM, diameterM, diameter2M);
				}
				overflowVolume = fullArea * overflowLength;
			}
			else {
				slantLength = lengthM - startOffset;	
				overflowVolume = 0.0;
				overflowLength = 0.0F;
			}
			
			double highArea;
			if (shapeType == 1) {
				highArea = circleSegmentArea(cMax, radiusM);
			} else if (shapeType == 2) {
				highArea = ellipseSegmentArea(cMax, diameterM / 2.0F, diameter2M / 2.0F);
			} else if (shapeType == 3) {
				highArea = cMax * diameter2M;
			} else {
				highArea = horizontalSegmentArea(cMax, cM, dM, diameterM, diameter2M);
			}
		
			double slopeVolume;
			// For the rectangular section the area grows linearly with the level, so the mean of
			// the end areas times slantLength is exact. The other sections are integrated
			// numerically.
			if (shapeType == 3) {
				slopeVolume = (lowArea + highArea) / 2.0 * slantLength;
			} else {
				// fillHeight is reused as the running level in the loop, so after a tilted
				// calculation it no longer holds the entered level; savedHeight still does.
				fillHeight = 0f; 
				float radius1 = diameterM / 2.0F; 
				float r2;
				if (shapeType == 6) {
				r2 = 0.0F; 
				} else {
					r2 = diameter2M / 2.0F;
				}
				double slopeLength = slantLength;
				double cotangent = (float) (Math.cos(complementAngle) / Math.sin(complementAngle));
				// Steps are about 0.01 mm along the tank, so a 2 m sloped stretch takes about 200
				// 000 area evaluations. Each step adds a trapezoid: the mean of the previous area,
				// held in highArea, and the new area, times the step. The level at distance h from
				// the shallow end is endOffset + h·tan(tilt), clamped at 0.
				double step = 0.00001F;
				slopeVolume = 0.0;
				// Integrate the cross-section area along the sloped liquid surface
				for (double h = step; h <= slopeLength; h += step) {
					if ((fillHeight = (float) (endOffset + h * cotangent)) < 0.0F) {
						fillHeight = 0.0F;
					}
					double area;
					if (shapeType == 1) {
						area = circleSegmentArea(fillHeight, radius1);
					} else if (shapeType == 2) {
						area = ellipseSegmentArea(fillHeight, radius1, r2);
					} else if (shapeType == 3) {
						area = fillHeight * diameter2M;
					} else {
						area = horizontalSegmentArea(fillHeight, cM, dM, diameterM, diameter2M);
					}
					slopeVolume += (highArea + area) / 2.0 * step;
					highArea = area;
				}
			}
		fluidVolume = overflowVolume + slopeVolume;
		}
		

		// Totals use the full-section formulas; shape 6 uses its area at the full height A.
		if (shapeType == 1) totalVolume = radiusM * pi * radiusM * lengthM;
		if (shapeType == 2) totalVolume = (diameterM / 2.0F) * pi * (diameter2M / 2.0F) * lengthM;
		if (shapeType == 3) totalVolume = diameterM * diameter2M * lengthM;
		if (shapeType == 4) totalVolume = radiusM * pi * radiusM * lengthM;
		if (shapeType == 5) totalVolume = lengthM * pi / 3.0 * (radiusM * radiusM 
		+ radiusM * (diameter2M / 2.0f) + (diameter2M / 2.0f) * (diameter2M / 2.0f));
		if (shapeType == 6) totalVolume = (horizontalSegmentArea(diameterM, cM, dM, diameterM, diameter2M)) * lengthM;
		if (shapeType == 7) { totalVolume = (doubleSegmentArea(cM, dM, lengthM, diameter2M)); totalVolume *= diameterM; }

		emptyVolume = totalVolume - fluidVolume;
		// The warning appears only for a tilted calculation with a nonzero side distance and an
		// entered level equal to the entered diameter. The level branch zeroes offsetValue, so
		// angles under 0.1° never show it.
		if (angleDegrees > 0.0F && (savedHeight == diameter) && offsetValue != 0.0F) 
			fullWarningText.setVisibility(View.VISIBLE);

		showResults(fluidVolume, totalVolume, emptyVolume, volumeFactor);
		calculated = 1;

		float lengthBefore = lengthM;
		// slantLength is reset to lengthM minus the full stretch; drawCrossSection uses it to
		// place the point where the surface meets the top.
		slantLength = lengthBefore - overflowLength;
		// Standing tanks are drawn with length and diameter swapped
		if (shapeType == 4) {
			float temp = diameterM; 
			diameterM = lengthBefore; 
			lengthM = temp; 
			slantLength = temp;
		}

		// The same swap applies to the cone. After it the fields stay swapped until the next
		// calculation, and click9 draws with them.
		if (shapeType == 5) {
		float temp = diameterM; diameterM = lengthM; lengthM = temp; }

		// The side view is always 520 × 260 px, the same size click9 uses.
		diagramView.setImageBitmap(drawCrossSection(cM, dM, diameter2M, lengthM, diameterM, offsetValue, angleRad,
		slantLength, startOffset, cMax, endOffset, scale, 520, 260)); saveButton.setVisibility(Button.VISIBLE);
		hintText.setText("");

		int indicatorColor = ContextCompat.getColor(this, R.color.indicator_default);
		calcIndicator.setTextColor(indicatorColor); calcIndicator.setVisibility(Button.VISIBLE);
		scaleText.setVisibility(Button.VISIBLE);
		savedIndicator.setTextColor(indicatorColor);
		modeButton.setBackgroundResource(R.drawable.button_next);
		modeButton.setText("");
		// The view button appears only for the shapes whose section drawShape outlines; " -L-"
		// labels the side view along the length.
		if (shapeType == 6 || shapeType == 7 || shapeType < 4) {
			// Show the button and set direction text
			modeButton.setVisibility(View.VISIBLE);
			directionText.setText(" -L-");
		}
		// viewMode 0 means the side view is showing, so click9's first press moves to a section.
		resultReady = 1;
		viewMode = 0;
}

	// Clear all fields and reset state
	public void click8(View view) {
		// Like click1, but also reapplies the shape layout, which hides modeButton again except
		// for shape 7.
		resetInputs(0); 
		updateLayout(shapeType);
	}

	// Cycle drawing mode when the button is clicked
	public void click9(View view) {
		
		// Before any result it swaps static pictures: for shapes 6 and 7 in level mode between the
		// tank and its section picture, and otherwise between the level and the inclined picture.
		// After a calculation it cycles the computed views: the side view, the section at the
		// endOffset level, and, in inclined mode only, the section at the cMax level.
		if (calculated == 0) {
			// Before calculation: switch between the tank pictures
			if ((shapeType == 6 || shapeType == 7) && inclined == 0) {
				if (viewMode == 0) {
					if (shapeType == 6) {
						diagramView.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.rounded_tank_section));
					}
					if (shapeType == 7) {
						diagramView.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.rounded_end_tank_section));
					}
					modeButton.setText(">");
					viewMode = 1;
					return;
				}
				if (shapeType == 6) {
					// Restore default shape graphic
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.rounded_tank));
				}
				if (shapeType == 7) {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.rounded_end_tank));
				}
				modeButton.setText("?");
				viewMode = 0;
				return;
			}
			// Advance to next mode and wrap around when needed
			viewMode++;
			if (viewMode == 2) {
				viewMode = 0;
			}
			modeButton.setText(">");
			// Default shape illustration
			if (viewMode == 0) {
				if (shapeType == 1) {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.horizontal_cylinder));
				}
				if (shapeType == 2) {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.elliptic_tank));
				}
				if (shapeType == 3) {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.rectangular_tank));
				}
				if (shapeType == 4) {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.vertical_cylinder));
				}
				if (shapeType == 5) {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.truncated_cone));
				}
				if (shapeType == 6) {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.rounded_tank));
					if (inclined == 0) {
						modeButton.setText("?");
					} else {
						modeButton.setText(">");
					}
				}
				if (shapeType == 7) {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.vertical_cylinder));
					if (inclined == 0) {
						modeButton.setText("?");
					} else {
						modeButton.setText(">");
					}
				}
			}
			if (viewMode == 1) {
				if (shapeType == 1) {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.inclined_cylinder));
				} else {
					diagramView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.inclined_tank));
				}
				modeButton.setText("?");
			}
		} else {
			viewMode++;
			// Level results cycle through views 0 and 1, inclined results through 0, 1 and 2,
			// since only a tilted tank has two different end levels.
			if (inclined == 1 ? viewMode == 3 : viewMode == 2) {
				viewMode = 0;
			}
		scaleText.setVisibility(Button.VISIBLE);
		if (viewMode == 0) {
			directionText.setText(" -L-");
			hintText.setText("");
						
			diagramView.setImageBitmap(drawCrossSection(
						cM, 
						dM, 
						diameter2M, 
						lengthM, 
						diameterM, 
						offsetValue, 
						angleRad, 
						slantLength,
						startOffset, 
						cMax, 
						endOffset, 
						scale,
						520, 
						260));
		}

		// Section at the shallow end's level, endOffset; for a level tank this is the entered
		// level.
		if (viewMode == 1) {
				// Show cross-section view
				diagramView.setImageBitmap(drawShape(
					shapeType, 
					diameter2M, 
					diameterM, 
					cM, 
					dM, 
					cMax, 
					endOffset, 
					520, 
					260));
				
				if (shapeType == 1) directionText.setText(" -D-");
				else directionText.setText(" -B-"); 
				hintText.setText(inclined == 1 ? "  up" : ""); 
			} 

			// Section at the deep end's level. cMax is passed in the endOffset position because
			// drawShape draws its surface at that argument.
			if (viewMode == 2) { 
			diagramView.setImageBitmap(drawShape(shapeType, diameter2M, diameterM, 
			cM, dM, cMax, cMax, 520, 260));
			
			if (shapeType == 1) directionText.setText(" -D-"); else directionText.setText(" -B-");
			hintText.setText(" down");
		}
	}

	}

	// Restore saved params when recall button is pressed
	public void click2(View view) {
		// Clears the results but not the entries. loadParams then overwrites the fields and
		// switches the mode to match the stored angle.
		resetInputs(1);
		loadParams(shapeType);
		savedIndicator.setTextColor(ContextCompat.getColor(this, R.color.indicator_done));
	}

	// Save params when save button is pressed
	public void click3(View view) {
		// Saves, then marks the calculation indicator as done.
		saveParams(shapeType);
		calcIndicator.setTextColor(ContextCompat.getColor(this, R.color.indicator_done));
	}

	// Moves focus to the angle input
	public void sideInput_onkey(View view) {
		// The Enter chain runs length → diameter → second dimension → C → D → side → angle →
		// height, skipping hidden fields.
		angleInput.requestFocus();
	}

	// Moves focus to the height input
	public void angleInput_onkey(View view) {
		heightInput.requestFocus();
	}

	// Moves focus to the next visible input after C
	public void cInput_onkey(View view) {
		if (d3Input.getVisibility() == View.VISIBLE) {
			d3Input.requestFocus();
		} else if (sideInput.getVisibility() == View.VISIBLE) {
			sideInput.requestFocus();
		} else {
			heightInput.requestFocus();
		}
	}

	// Moves focus to the side input when visible, else to the height input
	public void d3Input_onkey(View view) {
		if (sideInput.getVisibility() == View.VISIBLE) {
			sideInput.requestFocus();
		} else {
			heightInput.requestFocus();
		}
	}

	// Moves focus to the diameter input
	public void lengthInput_onkey(View view) {
		diameterInput.requestFocus();
	}

	// Moves focus to the next visible input after the second dimension
	public void diameter2Input_onkey(View view) {
		if (cInput.getVisibility() == View.VISIBLE) {
			cInput.requestFocus();
		} else if (sideInput.getVisibility() == View.VISIBLE) {
			sideInput.requestFocus();
		} else {
			heightInput.requestFocus();
		}
	}

	// Moves focus to the next visible input after the diameter
	public void diameterInput_onkey(View view) {
		if (diameter2Input.getVisibility() == View.VISIBLE) {
			diameter2Input.requestFocus();
		} else if (sideInput.getVisibility() == View.VISIBLE) {
			sideInput.requestFocus();
		} else {
			heightInput.requestFocus();
		}
	}

	// Main
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		// Creates the screen and binds the toolbar, buttons, spinner and every input.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main3);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		calcButton = findViewById(R.id.button_calculate);
		recallButton = findViewById(R.id.button_recall);
		saveButton = findViewById(R.id.button_save);
		modeButton = findViewById(R.id.button_mode);
		savedIndicator = findViewById(R.id.text_saved);

		GridLayout gridLayout = findViewById(R.id.grid);

		Toolbar topToolbar = findViewById(R.id.toolbar);

		setSupportActionBar(topToolbar);

		// Receive data from parent activity
		Intent dataIntent = getIntent();
		topToolbar.setNavigationIcon(R.drawable.ic_back);

		// Shape type received from intent extra (default=48)
		// The default 48 matches no shape, so no title or shape layout is set.
		shapeType = dataIntent.getIntExtra("vd1", 48);
		if (shapeType == 1) {
			getSupportActionBar().setTitle(R.string.title_horizontal);
			getSupportActionBar().setSubtitle(R.string.subtitle_cylinder); 
		}
		if (shapeType == 2) { 
			getSupportActionBar().setTitle(R.string.title_horizontal); 
			getSupportActionBar().setSubtitle(R.string.subtitle_elliptic); 
		}
		if (shapeType == 3) {
			getSupportActionBar().setTitle(R.string.title_horizontal); 
			getSupportActionBar().setSubtitle(R.string.subtitle_rectangular); 
		}
		if (shapeType == 4) {
			getSupportActionBar().setTitle(R.string.title_vertical_cylinder);  
		}
		if (shapeType == 5) { 
			getSupportActionBar().setTitle(R.string.title_truncated_cone);  
		}
		if (shapeType == 6) { 
			getSupportActionBar().setTitle(R.string.title_horizontal); 
			getSupportActionBar().setSubtitle(R.string.subtitle_rounded);
			modeButton.setText("?");
		}
		if (shapeType == 7) {
			getSupportActionBar().setTitle(R.string.title_rounded_ends);
			modeButton.setText("?");
		}
		// Hide the recall button when nothing is saved for this shape
		SharedPreferences mPref = getSharedPreferences("Param" + Integer.toString(shapeType), MODE_PRIVATE);
		// A stored length of 0, which is also what a missing file returns, means nothing has been
		// saved for this shape, so recall is hidden.
		String savedLength = Float.toString(mPref.getFloat("L", 0));
		if (savedLength.equals("0.0")) {
			recallButton.setVisibility(Button.INVISIBLE);
			savedIndicator.setVisibility(Button.INVISIBLE);
		}

		// Initialize unit spinner
		Spinner unitSpinner = findViewById(R.id.spinner_units);
		String[] spinnerItems = getResources().getStringArray(R.array.volume_units);
		ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems);
		adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(adapterSpinner);
		unitSpinner.setPrompt("Title");
		// calculated and resultReady start at 0, so the spinner listener shows nothing until
		// click7 has run.
		calculated = 0;
		resultReady = 0;
		unitSpinner.setSelection(0);
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each selection sets the unit factor and label and, after a calculation, shows
				// the stored volumes again without recalculating.
				setVolumeUnit(position);
				if (calculated == 1) {
					showResults(fluidVolume, totalVolume, emptyVolume, volumeFactor);  
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Bind views
		scrollView = findViewById(R.id.scroll);
		horizontalScroll = findViewById(R.id.horizontal_scroll);
		diagramView = findViewById(R.id.image_tank);
		lengthInput = findViewById(R.id.edit_length);
		diameterInput = findViewById(R.id.edit_diameter);
		diameter2Input = findViewById(R.id.edit_width);
		sideInput = findViewById(R.id.edit_side);
		heightInput = findViewById(R.id.edit_height);
		angleInput = findViewById(R.id.edit_angle);
		lengthLabel = findViewById(R.id.label_length);
		diameterLabel = findViewById(R.id.label_diameter);
		d2Label = findViewById(R.id.label_width);
		sideLabel = findViewById(R.id.label_side);
		heightLabel = findViewById(R.id.label_height);
		d3Label = findViewById(R.id.label_d);
		d3Input = findViewById(R.id.edit_d);
		angleLabel = findViewById(R.id.label_angle);
		cInput = findViewById(R.id.edit_c);
		cLabel = findViewById(R.id.label_c);
		totalUnitsText = findViewById(R.id.text_total_units);
		fluidUnitsText = findViewById(R.id.text_fluid_units);
		emptyUnitsText = findViewById(R.id.text_empty_units);
		totalVolumeText = findViewById(R.id.text_total_liters);
		volumeText = findViewById(R.id.text_fluid_liters);
		emptyVolumeText = findViewById(R.id.text_empty_liters);
		volumeUnitText = findViewById(R.id.text_volume_unit);
		constraintText = findViewById(R.id.text_constraint);
		sideHintText = findViewById(R.id.text_side_hint);
		scaleText = findViewById(R.id.text_scale);
		formulaText = findViewById(R.id.text_formula);
		fullWarningText = findViewById(R.id.text_full_warning);
		calcIndicator = findViewById(R.id.text_save_hint);
		directionText = findViewById(R.id.text_view_axis);
		hintText = findViewById(R.id.text_view_side);
		unitGroup = findViewById(R.id.radio_units);

		// All optional fields start hidden; updateLayout shows the ones the shape uses.
		inclined = 0;  
		angleInput.setVisibility(View.INVISIBLE);  
		angleLabel.setVisibility(View.INVISIBLE); 
		sideInput.setVisibility(View.INVISIBLE);  
		sideLabel.setVisibility(View.INVISIBLE);  
		sideHintText.setVisibility(View.INVISIBLE);
		constraintText.setVisibility(View.INVISIBLE); 
		formulaText.setVisibility(View.INVISIBLE);
		d2Label.setVisibility(View.INVISIBLE); 
		diameter2Input.setVisibility(View.INVISIBLE); 
		d3Label.setVisibility(View.INVISIBLE); 
		d3Input.setVisibility(View.INVISIBLE); 
		cLabel.setVisibility(View.INVISIBLE);
		cInput.setVisibility(View.INVISIBLE); 
		viewMode = 0;

		// Reset inputs and update layout for current shape
	
		resetInputs(0); 
		// updateLayout and resetInputs need the views bound above.
		updateLayout(shapeType);
		if (shapeType == 6 || shapeType == 7) 
			modeButton.setVisibility(Button.VISIBLE); else modeButton.setVisibility(Button.INVISIBLE);

		// Sets an initial factor and label right away; the spinner listener replaces them whenever
		// an item is selected.
		volumeFactor = 1.0f; 
		setVolumeUnit(1);

		// Enter in an input moves the focus on to the next visible one, once per press
		View.OnKeyListener enterListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Enter is consumed on both key-down and key-up, so its default action never runs,
				// but focus moves only on key-down. heightInput gets no listener, so Enter there
				// keeps its default behavior.
				if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (view == lengthInput) lengthInput_onkey(view);
					if (view == diameterInput) diameterInput_onkey(view);
					if (view == diameter2Input) diameter2Input_onkey(view);
					if (view == cInput) cInput_onkey(view);
					if (view == d3Input) d3Input_onkey(view);
					if (view == sideInput) sideInput_onkey(view);
					if (view == angleInput) angleInput_onkey(view);
				}
				return true;
			}
		};
		for (EditText input : new EditText[] {lengthInput, diameterInput, diameter2Input, cInput, d3Input, sideInput, angleInput}) {
			input.setOnKeyListener(enterListener);
		}

		// Handle toolbar back button
		topToolbar.setNavigationOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View view) { 
				// The toolbar's back arrow finishes the activity.
				finish();
				}
			});

	
	}

	// Create options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu items
		getMenuInflater().inflate(R.menu.menu_main3, menu);
		// The items are kept for setMode's icon changes. The inclined item is shown for shapes 1,
		// 2, 3 and 6, whose sections click7 integrates along the length, and hidden for 4, 5 and
		// 7.
		levelMenuItem = menu.findItem(R.id.action_level);
		inclinedMenuItem = menu.findItem(R.id.action_inclined);
		if (shapeType == 1) {
			inclinedMenuItem.setVisible(true);
		}
		if (shapeType == 2) {
			inclinedMenuItem.setVisible(true);
		}
		if (shapeType == 3) {
			inclinedMenuItem.setVisible(true);
		}
		if (shapeType == 4) {
			inclinedMenuItem.setVisible(false);
		}
		if (shapeType == 5) {
			inclinedMenuItem.setVisible(false);
		}
		if (shapeType == 6) {
			inclinedMenuItem.setVisible(true);
		}
		if (shapeType == 7) {
			inclinedMenuItem.setVisible(false);
		}

		return true;
	}

	// Response to options menu selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		// Both items switch mode through setMode; any other item goes to the default handler.
		if (item.getItemId() == R.id.action_inclined) {
			setMode(1); return true;
		}
		if (item.getItemId() == R.id.action_level) {
			setMode(2); return true; 
		}
		return super.onOptionsItemSelected(item);

	}
}
