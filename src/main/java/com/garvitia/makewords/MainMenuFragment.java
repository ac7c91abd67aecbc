/*
 * Main menu with a quick-play button that starts a game on a default-size board from
 * BoardGeneratorService, and a background image loaded while the fragment is started.
 */
package com.garvitia.makewords;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvitia.makewords.services.BoardGeneratorService;
import com.garvitia.makewords.util.BackgroundHelper;
import com.garvitia.makewords.util.BoardUtil;

public class MainMenuFragment extends Fragment {
    private BackgroundHelper mBackgroundHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preload is requested when the menu is created, before quick play can be pressed,
        // with the same size that getBoard uses below.
        BoardGeneratorService.preloadBoard(getActivity(), BoardUtil.DEFAULT_BOARD_SIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_menu, container, false);
        View quickPlayButton = v.findViewById(R.id.quick_play);
        quickPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press fetches a board and passes it, serialized into the intent, to
                // GameActivity.
                startActivity(GameActivity.newIntent(getContext(), BoardGeneratorService.getBoard(BoardUtil.DEFAULT_BOARD_SIZE)));
            }
        });
        // Created here because onStart, which loads it, runs after onCreateView.
        mBackgroundHelper = new BackgroundHelper((ImageView) v.findViewById(R.id.background), getResources());

        return v;
    }

    @Override
    public void onStop() {
        mBackgroundHelper.unload();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        mBackgroundHelper.load();
    }
}
