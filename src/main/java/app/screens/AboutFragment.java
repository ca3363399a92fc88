/*
 * Shows a credits list in a RecyclerView that scrolls by itself, with a back control and a button
 * that opens the email screen. onCreateView inflates the layout, then finds views, wires
 * listeners, attaches the CreditsAdapter and builds the auto scroller, in that order, because each
 * step reads fields set by the one before. Auto scrolling is driven by feeding touch events to a
 * RecyclerLoopListener. Real touches pass through onScrollTouch. A synthetic move event is sent
 * after layout, and again whenever scrolling settles after the finger has lifted. The fingerDown
 * flag links the touch handler to the scroll listener, and credit links arrive through
 * onLinkClick.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.AutoScrollHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmevan.slovenskokviz.R;

import app.adapters.CreditsAdapter;

import app.core.AnalyticsHelper;
import app.core.RecyclerLoopListener;

import listeners.CreditsLinkListener;

import app.model.AnalyticsEvent;
import app.model.ScreenFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener, CreditsLinkListener {

    private ViewGroup backLayout;

    private FloatingActionButton fabButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    // recycler scrolling
    private RecyclerLoopListener autoScroller;
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP; while false, an idle scroll state re-sends
     * the synthetic touch. It starts true, so no resume is sent from an idle state until a first
     * real touch has been lifted.
     */
    private boolean fingerDown = true;


    /* SETUP */

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        fabButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // scroller touch listener
        recyclerView.setOnTouchListener((v, event) -> onScrollTouch(v, event));

        // make scroller resume automatic scrolling after touch
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // IDLE is reached after a drag or fling settles; only then, and only with the
                // finger up, is auto scrolling restarted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!fingerDown) {
                        simulateScrollTouch();
                    }
                }
            }
        });
    }


    /**
     * Setup recycler auto scrolling
     */
    private void setupAutoScroller() {
        // Activation delay and ramp-up are both 5000 ms. Minimum and maximum velocity are equal (0
        // horizontal, 500 vertical), so once ramped the scroll runs at one fixed vertical speed.
        autoScroller = new RecyclerLoopListener(recyclerView, layoutManager);
        autoScroller.setEnabled(true);
        autoScroller.setActivationDelay(5000);
        autoScroller.setRampUpDuration(5000);
        autoScroller.setMaximumVelocity(0, 500);
        autoScroller.setMinimumVelocity(0, 500);
        // EDGE_TYPE_OUTSIDE makes the area beyond the view's bounds active, which is where the
        // synthetic event at y = -1 falls.
        autoScroller.setEdgeType(AutoScrollHelper.EDGE_TYPE_OUTSIDE);

        // make scroller scroll after layout setup
        recyclerView.post(this::simulateScrollTouch);
    }


    /* SCROLLER CONFIGURATION */

    /**
     * Simulates touch event on recycler so it starts automatic scrolling
     */
    private void simulateScrollTouch() {
        // A move event one pixel above the top edge, with x taken from the recycler's position in
        // its parent. It is handed straight to the auto scroller, not dispatched to the view, so
        // onScrollTouch and fingerDown are left untouched.
        MotionEvent event = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_MOVE, recyclerView.getX(), -1, 0);
        autoScroller.onTouch(recyclerView, event);
    }


    /**
     * Sets recycler scrolling on touch event
     *
     * @param v       recycler view
     * @param event   touch event parameters
     * @return        result of the auto scroller's touch handling
     */
    private boolean onScrollTouch(View v, MotionEvent event) {
        // Only down and up change the flag; move and cancel events leave it as it is and are still
        // forwarded.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fingerDown = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            fingerDown = false;
        }
        // The auto scroller's return value tells the view whether the event was consumed.
        return autoScroller.onTouch(v, event);
    }


    /* INITIALIZATION */

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    /**
     * Setup credits adapter
     */
    private void setupAdapter() {
        CreditsAdapter adapter = new CreditsAdapter(requireContext());
        recyclerView.setAdapter(adapter);
        // Link taps in the credits rows come back to this fragment's onLinkClick.
        adapter.setClickListener(this);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // rootView is the BaseFragment field that findViews reads, so inflation must come first.
        rootView = inflater.inflate(R.layout.fragment_about, parent, false);

        findViews();
        setupListeners();
        setupAdapter();
        // Built last because it needs recyclerView and layoutManager from findViews; the listeners
        // set earlier only reach autoScroller once events arrive.
        setupAutoScroller();

        AnalyticsHelper.logEvent(getActivity(), AnalyticsEvent.Screen_About);

        return rootView;
    }


    @Override
    public void onPause() {
        // Disabled before super.onPause and re-enabled after super.onResume, so no scrolling runs
        // while the screen is paused.
        autoScroller.setEnabled(false);
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        autoScroller.setEnabled(true);

    }


    /**
     * Open http/https URL
     *
     * @param url    url to open
     */
    protected void openLink(String url) {
        try {
            // A null or empty url returns without opening anything.
            if(TextUtils.isEmpty(url)) {
                return;
            }

            // add http protocol when missing
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is caught; it is reported with a snackbar.
            showSnackbar(R.string.error_intent);
        }
    }


    // CALLBACKS

    @Override
    public void onLinkClick(String url) {
        openLink(url.replaceFirst("<url>", "").replaceFirst("</url>", ""));
    }


    @Override
    public void onClick(View v) {
        // Both buttons play the press sound before acting; other ids are ignored.
        switch (v.getId()) {
            case R.id.fabBtn:
                playButtonSound();
                navigateTo(ScreenFragment.Email, true);
                break;
            case R.id.ltBack:
                playButtonSound();
                closeScreen();
                break;
        }
    }


    /**
     * Finds all views
     */
    private void findViews(){
        backLayout = rootView.findViewById(R.id.ltBack);
        fabButton = rootView.findViewById(R.id.fabBtn);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
    }
}
