package app.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.activities.MenuActivity;

import app.core.AppPreferences;
import app.core.NetworkUtils;

import data.AppDatabase;

import app.model.ScreenFragment;

/**
 * Shared base for the menu screens. Its navigation helpers expect the host activity to be a
 * MenuActivity.
 */
public class BaseFragment extends Fragment {

    protected AppDatabase database;
    protected AppPreferences preferences;
    protected View rootView;
    protected InputMethodManager inputMethodManager;
    protected MediaPlayer mediaPlayer;
    /**
     * Created with the fragment, on the looper of the thread that constructs it.
     */
    protected Handler handler = new Handler();


    /**
     * Initializes keyboard manager, database and preferences.
     */
    private void initServices() {
        // Runs from onCreate, so subclasses can use the database, preferences and keyboard manager
        // from onCreateView on.
        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        database = AppDatabase.getInstance(getActivity());
        preferences = new AppPreferences(getActivity());
    }


    // PLAY GAMES

    /**
     * Opens the Play Games achievements screen (connecting first when needed)
     */
    protected void showAchievements() {
        // If the host is not a MenuActivity, the cast fails and the exception is swallowed, so the
        // call does nothing. The helpers below follow the same pattern.
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).requestAchievements(true);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Opens the Play Games leaderboards screen (connecting first when needed)
     */
    protected void showLeaderboards() {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).requestLeaderboards(true);
            }
        } catch (Exception ignored) {}
    }


    public void goBack() {
        try {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            // Ignored.
        }
    }


    /**
     * Closes currently opened fragment and shows previous one
     */
    protected void closeScreen() {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).popBackStackAndRefresh();
            }
        } catch (Exception ignored) {}
    }


    // SNACKBARS

    /**
     * Shows snackbar with a message
     *
     * @param resourceId    string resource to show inside snackbar
     */
    public void showSnackbar(int resourceId) {
        try {
            if (getActivity() != null) {
                // Does nothing when detached; any other failure is swallowed.
                Snackbar.make(rootView, getActivity().getResources().getString(resourceId),
                        Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Shows snackbar with a message
     *
     * @param text  text to show
     */
    public void showSnackbar(String text) {
        try {
            // There is no activity check here. If rootView cannot host a snackbar, the exception
            // is caught and nothing is shown.
            Snackbar.make(rootView, text,
                    Snackbar.LENGTH_SHORT).show();
        } catch (Exception ignored) {}
    }



    // VISIBILITY

    /**
     * Sets view as visible by fading in
     *
     * @param view    view to set as visible
     */
    protected void showView(View view){
        fadeIn(view, 300L);
    }


    /**
     * Fades view in
     *
     * @param view         view to fade in
     * @param duration     duration of animation
     */
    protected void fadeIn(final View view, long duration){
        // A fade still running is cancelled first, so a view fading out is shown again. Skipped
        // when the view is then fully visible. A duration of 0 switches visibility at once
        // without animating.
        view.animate().cancel();
        if(view.getVisibility() != View.VISIBLE || view.getAlpha() < 1.0f) {
            if (duration == 0L) {
                view.setVisibility(View.VISIBLE);
            } else {
                // Alpha is zeroed before showing, so the view does not appear at its old opacity
                // before the fade starts.
                view.setAlpha(0.0f);
                view.setVisibility(View.VISIBLE);
                view.animate()
                        .alpha(1.0f)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }).start();
            }
        }
    }


    /**
     * Sets view as gone by fading out
     *
     * @param view    view to set as gone
     */
    protected void hideView(View view){
        fadeOut(view, 300L);
    }

    /**
     * Fades view out
     *
     * @param view          view to fade out
     * @param duration      duration of animation
     */
    protected void fadeOut(final View view, long duration){
        // Only visible views fade; GONE or INVISIBLE ones are left as they are.
        if(view.getVisibility() == View.VISIBLE) {
            if (duration == 0L) {
                view.setVisibility(View.GONE);
            } else {
                view.setAlpha(1.0f);
                view.setVisibility(View.VISIBLE);
                view.animate()
                        .alpha(0.0f)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // GONE is set only when the animation ends, so the view stays
                                // VISIBLE and keeps its space until then.
                                view.setVisibility(View.GONE);
                            }
                        }).start();
            }
        }
    }


    /**
     * Closes keyboard
     *
     * @param editText    edit text active, with which keyboard is used
     */
    protected void hideKeyboard(EditText editText) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * Checks connection, optionally alerts user if there is no connection
     *
     * @param showMsg       true if user should get a snackbar if there is no connection
     * @return              true if connected, false otherwise
     */
    protected boolean checkConnection(boolean showMsg) {
        // A detached fragment always gets false, with no snackbar.
        if (getActivity() != null) {
            if (NetworkUtils.isConnected(getActivity())) {
                return true;
            } else if (showMsg) {
                showSnackbar(R.string.no_connection);
            }
        }
        return false;
    }


    /**
     * Returns if device is tablet
     *
     * @return    true if device is tablet
     */
    protected boolean isTablet(){
        // Large and xlarge screen layouts both count as tablets.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    // SOUND

    protected void playButtonSound(){
        playSound(R.raw.sound_btn_press);
    }


    protected void playSound(int soundId){
        try {
            // With sound off nothing plays, and the previous player is left as it is.
            if (preferences.isSoundOn()) {
                if(mediaPlayer != null){
                    // Releases the previous player first, so at most one player is held at a time.
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }

                mediaPlayer = MediaPlayer.create(getActivity(), soundId);

                // MediaPlayer.create returns null when it fails, in which case playback is
                // skipped.
                if(mediaPlayer != null){
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setVolume(0.6f, 0.6f);
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        } catch(Exception e) {
            // Sound errors are logged and never interrupt the caller.
            e.printStackTrace();
        }
    }


    // NAVIGATION

    /**
     * Marks the menu activity as needing a refresh; nothing navigates here.
     */
    protected void markMenuForRefresh() {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).markNeedsRefresh();
            }
        } catch (Exception ignored) {}
    }


    /**
     * Navigates to fragment
     *
     * @param screen                target fragment screen
     * @param allowResume           whether to allow resume to parent when closing this
     * @param optionalParams        optional params to be sent to screen
     */
    public void navigateTo(ScreenFragment screen, boolean allowResume, Object... optionalParams) {
        // optionalParams are passed on unchanged, for example the loaded questions list for
        // MyQuestions.
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).showFragment(screen, allowResume, optionalParams);
            }
        } catch (Exception ignored) {}
    }


    /**
     * Closes menu to return back to game
     */
    protected void closeMenu() {
        // Hands control to the activity's startGame.
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).startGame();
            }
        } catch (Exception ignored) {}
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hide the keyboard in case user has opened it.
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view may not be attached to a window yet. In that case the token is null and nothing
        // is hidden.
        if (inputMethodManager != null && getView() != null && getView().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, when the activity is reachable through requireActivity.
        initServices();
    }
}
