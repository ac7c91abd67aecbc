package com.garvitia.makewords;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * An activity that shows the one fragment from getFragment. The fragment is added once; a
 * recreated activity finds the retained fragment already in place.
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

	abstract Fragment getFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);

		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, getFragment())
					.commit();
		}
	}
}
