package com.garvitia.makewords;

import android.support.v4.app.Fragment;

/**
 * The launcher: shows the main menu.
 */
public class MainMenuActivity extends SingleFragmentActivity {

	@Override
	Fragment getFragment() {
		return new MainMenuFragment();
	}
}
