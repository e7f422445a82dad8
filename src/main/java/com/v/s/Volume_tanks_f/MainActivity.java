/*
 * Shows the tank shapes from the tank_shapes string array as a plain list and, when one is tapped,
 * starts Main3Activity with the shape's number in the "vd1" extra.
 */
package com.v.s.Volume_tanks_f;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: lists the tank shapes and starts Main3Activity with the chosen one as "vd1" (1 to 7).
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The list is built in code and set as the whole content view, with no layout file.
		ListView shapeList = new ListView(this);
		shapeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.tank_shapes)));
		shapeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count from 0, so adding 1 maps the first row to shape 1 and the
				// seventh to shape 7.
				startActivity(new Intent(MainActivity.this, Main3Activity.class).putExtra("vd1", position + 1));
			}
		});
		setContentView(shapeList);
	}
}
