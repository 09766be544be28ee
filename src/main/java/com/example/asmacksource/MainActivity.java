/*
 * An activity whose onCreate only runs the base Activity setup and sets no content view.
 */
package com.example.asmacksource;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
