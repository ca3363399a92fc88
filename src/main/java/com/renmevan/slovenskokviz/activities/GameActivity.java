/*
 * Runs a single-player quiz screen. Question ids for the stored language are shuffled, and each
 * question is shown with its four options in random rows and a 30-second countdown. The game ends
 * on the first wrong answer, on a timeout, or when the list runs out. A tap goes through
 * selectOption, a 2-second pause, applyAnswer and a 1-second pause, after which showNextStep
 * either fades in the next question or shows the result panel. The flags canAnswer, gameOver and
 * questionFinished, together with the per-game hint flags, gate taps, timers and scoring. Hints, a
 * background statistics save, a report dialog and banner, interstitial and rewarded ads all hang
 * off this flow.
 */
package com.renmevan.slovenskokviz.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.ModelReport;
import com.renmevan.slovenskokviz.models.Question;
import com.renmevan.slovenskokviz.models.Statistics;
import com.renmevan.slovenskokviz.views.CircleProgress;
import com.renmevan.slovenskokviz.views.ViewStats;

import callbacks.AdCallback;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import app.dialogs.LoadingDialog;

import app.model.AchievementStatus;
import app.model.AnalyticsEvent;
import app.model.RateDialogStep;
import app.model.ReportReason;

import helpers.GameHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import tasks.ReportTask;

import app.core.AnalyticsHelper;
import app.core.DeviceIds;
import app.core.DialogHelper;
import utils.TaskHelper;

/**
 * The activity is its own click listener, so every registered view arrives at onClick. prefs,
 * database, handler, pendingRunnable, random, the ad fields and the sound and fade helpers are
 * used here but not declared here, so they come from the superclass chain.
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the last report upload so onDestroy can cancel it through TaskHelper. sendReport
     * replaces it on each send.
     */
    private AsyncTask<String, Integer, Boolean> reportTask;

    /**
     * The running per-question countdown. startTimer cancels the previous one before replacing it,
     * so the timers started here never tick together.
     */
    protected QuestionTimer questionTimer;

    /**
     * Progress dialog shown while an interstitial or rewarded ad loads. hideLoadingDialog
     * dismisses whichever one was stored last.
     */
    private LoadingDialog loadingDialog;

    /**
     * Supplies this activity to the lambda that onCreate hands to GameHelper.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * The Available flags are per game: each starts true, is cleared when its hint is used, and is
     * set true again only in restartQuiz. Every flag still true adds one point to the next correct
     * answer.
     */
    private boolean hint50Available = true;
    /**
     * True while the 50/50 hint keeps two option cards faded out. showNextQuestion fades all cards
     * back in and clears it.
     */
    private boolean hint50Active;
    private boolean switchAvailable = true;
    private boolean statsAvailable = true;
    /**
     * canAnswer gates option and hint taps, and gameOver is set by a wrong answer.
     * questionFinished means the result was reached, so exitGame does not save statistics a second
     * time. statsRunning tells showNextQuestion to stop the stats timer and fade the stats views
     * out.
     */
    private boolean statsRunning, canAnswer, gameOver, questionFinished;
    /**
     * Read by showNextQuestion: when true, the finished question scores points. restartQuiz sets
     * it false so the question that ended the last game adds nothing, and showNextQuestion then
     * sets it back to true.
     */
    private boolean answeredCorrect;
    private int skipCount = 0;
    /**
     * Counts of point and ad hints spent in this game. They are written to Statistics and reset in
     * restartQuiz.
     */
    private int hintPointsUsed = 0;
    private int hintAdsUsed = 0;

    private RateDialogStep rateStep = RateDialogStep.Enjoy;
    /**
     * Only the rewarded ad's reward callback sets this to Earned. onAdDismissedFullScreenContent
     * reads it to choose between skipping the question and resuming the timer.
     */
    private AchievementStatus rewardStatus = AchievementStatus.Unknown;

    /**
     * The question currently on screen. sendReport builds its report from it.
     */
    private Question question;
    private GameHelper gameHelper;
    /**
     * Question ids for the current language, in shuffled order. currentQuestionIndex walks through
     * this list, and reaching its size ends the game.
     */
    private ArrayList<Integer> questionOrder;
    /**
     * Redraw ticker for the stats views, started by the stats hint.
     */
    private StatsTimer statsTimer;
    /**
     * The open ad-offer dialog, or null. A timeout dismisses it so the offer cannot be accepted
     * after time is up.
     */
    private AlertDialog adDialog;

    // game data
    private int correctOption;
    /**
     * correctOption above is the 1-based row of the right answer, set by loadQuestion.
     * currentQuestionIndex is both the position in questionOrder and the number of questions
     * passed; it is shown plus one as the level.
     */
    private int currentQuestionIndex;
    /**
     * Score for the current game. showNextQuestion raises it by 1 plus 1 for each unused per-game
     * hint, so by 1 to 4 per question.
     */
    private int points;

    // colors
    private int colorOption, colorOptionSelected, colorOptionDisabled;
    /**
     * The colors are read once in initGame and reused to reset and highlight the option rows.
     */
    private int colorDiv, colorDivSelected;

    // views
    private AdView adView;
    /**
     * Layout slot for the banner. setupBannerAd adds the AdView to it, and onResume hides it when
     * ads are off.
     */
    private ViewGroup adContainer;
    private TextView txtScore, txtTime;
    private TextView txtQuestion, txtAuthor;
    private TextView txtOption1, txtOption2, txtOption3, txtOption4;
    private View viewOption1, viewOption2, viewOption3, viewOption4;
    private TextView txtLetter1, txtLetter2, txtLetter3, txtLetter4;
    private TextView txtScoreAdd, txtLevelAdd, txtLevel;
    private TextView txtScoreTitle, txtQuestionNumber, txtQuestionText;
    private TextView txtScoreNumber, txtScoreText, txtPointNumber;
    private TextView btnTry, btnQuit, btnReport;
    private ViewStats statsView1, statsView2, statsView3, statsView4;
    private CircleProgress progress;
    private ImageView imgHint50, imgHintStats, imgHintAds, imgHintPoint, imgHintSwitch, imgHintCounter;
    private ViewGroup ltOption1, ltOption2, ltOption3, ltOption4;
    private CardView cardOption1, cardOption2, cardOption3, cardOption4;
    private ViewGroup ltResult;
    private TextView txtResultQuestion, txtResultYourAnswer, txtResultAnswer;

    /**
     * Binds every view field to the activity_game layout. It must run before setClickListeners and
     * startup, which use these fields.
     */
    private void findViews() {
        rootView = findViewById(R.id.root_layout);

        adContainer = findViewById(R.id.ltAdView);

        txtScore = findViewById(R.id.txtScore);
        txtTime = findViewById(R.id.txtTime);

        txtQuestion = findViewById(R.id.txtQuestion);
        txtAuthor = findViewById(R.id.txtAuthor);

        txtOption1 = findViewById(R.id.txtOption1);
        txtOption2 = findViewById(R.id.txtOption2);
        txtOption3 = findViewById(R.id.txtOption3);
        txtOption4 = findViewById(R.id.txtOption4);
        viewOption1 = findViewById(R.id.viewOption1);
        viewOption2 = findViewById(R.id.viewOption2);
        viewOption3 = findViewById(R.id.viewOption3);
        viewOption4 = findViewById(R.id.viewOption4);
        txtLetter1 = findViewById(R.id.txtLetter1);
        txtLetter2 = findViewById(R.id.txtLetter2);
        txtLetter3 = findViewById(R.id.txtLetter3);
        txtLetter4 = findViewById(R.id.txtLetter4);

        txtLevel = findViewById(R.id.txtLevel);
        txtScoreTitle = findViewById(R.id.txtScoreTitle);
        txtQuestionNumber = findViewById(R.id.txtQuestionNumber);
        txtScoreNumber = findViewById(R.id.txtScoreNumber);
        txtScoreText = findViewById(R.id.txtScoreText);
        txtQuestionText = findViewById(R.id.txtQuestionText);
        btnTry = findViewById(R.id.btnTry);
        btnQuit = findViewById(R.id.btnQuit);
        btnReport = findViewById(R.id.btnReport);

        txtScoreAdd = findViewById(R.id.txtScoreAdd);
        txtLevelAdd = findViewById(R.id.txtLevelAdd);
        txtPointNumber = findViewById(R.id.txtPointNumber);

        progress = findViewById(R.id.progress);

        imgHint50 = findViewById(R.id.imgHint50);
        imgHintSwitch = findViewById(R.id.imgHintSwitch);
        imgHintStats = findViewById(R.id.imgHintStats);
        imgHintAds = findViewById(R.id.imgHintAds);
        imgHintPoint = findViewById(R.id.imgHintPoint);
        imgHintCounter = findViewById(R.id.imgHintCounter);

        ltOption1 = findViewById(R.id.ltOption1);
        ltOption2 = findViewById(R.id.ltOption2);
        ltOption3 = findViewById(R.id.ltOption3);
        ltOption4 = findViewById(R.id.ltOption4);

        cardOption1 = findViewById(R.id.cardOption1);
        cardOption2 = findViewById(R.id.cardOption2);
        cardOption3 = findViewById(R.id.cardOption3);
        cardOption4 = findViewById(R.id.cardOption4);

        ltResult = findViewById(R.id.ltResult);
        txtResultQuestion = findViewById(R.id.txtResultQuestion);
        txtResultYourAnswer = findViewById(R.id.txtResultYourAnswer);
        txtResultAnswer = findViewById(R.id.txtResultAnswer);

        statsView1 = findViewById(R.id.viewStats1);
        statsView2 = findViewById(R.id.viewStats2);
        statsView3 = findViewById(R.id.viewStats3);
        statsView4 = findViewById(R.id.viewStats4);
    }

    /**
     * Routes the five hint icons, the four option rows and the three result buttons to onClick.
     * imgHintCounter gets no listener.
     */
    private void setClickListeners() {
        imgHint50.setOnClickListener(this);
        imgHintStats.setOnClickListener(this);
        imgHintPoint.setOnClickListener(this);
        imgHintSwitch.setOnClickListener(this);
        imgHintAds.setOnClickListener(this);

        ltOption1.setOnClickListener(this);
        ltOption2.setOnClickListener(this);
        ltOption3.setOnClickListener(this);
        ltOption4.setOnClickListener(this);

        btnReport.setOnClickListener(this);
        btnTry.setOnClickListener(this);
        btnQuit.setOnClickListener(this);
    }

    /**
     * Prepares state for the first question and reads the colors; correctOption 1 only holds until
     * loadQuestion sets the real row. When the stored point count is 0 or below, the point hint
     * starts disabled with its counter image dimmed.
     */
    private void initGame() {
        canAnswer = true;
        gameOver = false;
        hint50Active = false;
        statsRunning = false;
        answeredCorrect = true;
        correctOption = 1;
        currentQuestionIndex = 0;

        // Used by the 50/50 and stats hints to choose which wrong options to treat differently.
        random = new Random();

        colorOption = getResources().getColor(R.color.game_option);
        colorOptionSelected = getResources().getColor(R.color.game_option_selected);
        colorOptionDisabled = getResources().getColor(R.color.game_option_disabled);
        colorDiv = getResources().getColor(R.color.game_option_div);
        colorDivSelected = getResources().getColor(R.color.game_option_div_selected);

        txtPointNumber.setText("" + prefs.getPointCount());
        if (prefs.getPointCount() <= 0) {
            imgHintCounter.setImageResource(R.drawable.result_point_disabled);
            imgHintPoint.setEnabled(false);
        }
    }

    /**
     * Loads every question id for the stored language and shuffles it with a nanoTime seed, so
     * each game gets a new order. The list needs at least one id, since loadQuestion reads the
     * entry at currentQuestionIndex.
     */
    private void loadQuestionOrder() {
        questionOrder = database.questionDao().getQuestionIds(prefs.getLanguage());
        long seed = System.nanoTime();
        Collections.shuffle(questionOrder, new Random(seed));
    }

    /**
     * Restores the neutral look of the header and all four rows. Progress 300 matches the timer's
     * scale of 100 ms units, so a full ring stands for 30 seconds.
     */
    private void resetOptionViews() {
        txtScore.setText("" + points);
        txtLevel.setText("" + (currentQuestionIndex + 1));
        txtTime.setText("30");
        progress.setProgress(300);

        // Re-enables answering, which selectOption or a hint had cleared.
        canAnswer = true;

        // selectOption leaves only the chosen row enabled, so all four are enabled again here.
        ltOption1.setEnabled(true);
        ltOption2.setEnabled(true);
        ltOption3.setEnabled(true);
        ltOption4.setEnabled(true);

        ltOption1.setBackgroundResource(R.drawable.game_option);
        ltOption2.setBackgroundResource(R.drawable.game_option);
        ltOption3.setBackgroundResource(R.drawable.game_option);
        ltOption4.setBackgroundResource(R.drawable.game_option);

        txtLetter1.setTextColor(colorOption);
        txtLetter2.setTextColor(colorOption);
        txtLetter3.setTextColor(colorOption);
        txtLetter4.setTextColor(colorOption);

        txtOption1.setTextColor(colorOption);
        txtOption2.setTextColor(colorOption);
        txtOption3.setTextColor(colorOption);
        txtOption4.setTextColor(colorOption);

        viewOption1.setBackgroundColor(colorDiv);
        viewOption2.setBackgroundColor(colorDiv);
        viewOption3.setBackgroundColor(colorDiv);
        viewOption4.setBackgroundColor(colorDiv);
    }

    /**
     * Loads the next question, then fades the question and author in over 300 ms. After that the
     * options fade in over 700 ms while the +level and +score labels fade out. The countdown
     * starts only when both stages end, so the second of animation is not charged to the player.
     */
    private void showQuestion() {
        resetOptionViews();
        loadQuestion();

        AnimatorSet sequence = new AnimatorSet();
        sequence.setInterpolator(new LinearInterpolator());
        sequence.playTogether(ObjectAnimator.ofFloat(txtQuestion, "alpha", 0f, 1f));
        sequence.playTogether(ObjectAnimator.ofFloat(txtAuthor, "alpha", 0f, 1f));
        sequence.setDuration(300);
        sequence.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Second stage, started from the end of the first, so the options appear only
                // after the question text.
                AnimatorSet sequence = new AnimatorSet();
                sequence.setInterpolator(new LinearInterpolator());
                sequence.playTogether(ObjectAnimator.ofFloat(ltOption1, "alpha", 0f, 1f));
                sequence.playTogether(ObjectAnimator.ofFloat(ltOption2, "alpha", 0f, 1f));
                sequence.playTogether(ObjectAnimator.ofFloat(ltOption3, "alpha", 0f, 1f));
                sequence.playTogether(ObjectAnimator.ofFloat(ltOption4, "alpha", 0f, 1f));
                sequence.playTogether(ObjectAnimator.ofFloat(txtLevelAdd, "alpha", 1f, 0f));
                sequence.playTogether(ObjectAnimator.ofFloat(txtScoreAdd, "alpha", 1f, 0f));
                sequence.setDuration(700);
                sequence.start();
                sequence.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hidden after the fade so the labels stay invisible until
                        // showNextQuestion shows them again.
                        txtLevelAdd.setVisibility(View.INVISIBLE);
                        txtScoreAdd.setVisibility(View.INVISIBLE);
                        startQuestionTimer();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        sequence.start();
    }

    /**
     * Counts the question as shown and loads it by the id at currentQuestionIndex. It then writes
     * the question text, the author line and the four option texts, placing the options in
     * randomly chosen rows.
     */
    private void loadQuestion() {
        prefs.addQuestionShown();
        question = database.questionDao().getQuestion(questionOrder.get(currentQuestionIndex));
        question.revealText();

        txtQuestion.setText(question.getQuestion());

        // The author line appears only when the author is non-null, not blank and not the literal
        // text "null" in any letter case. Otherwise it is cleared, so the previous question's
        // author does not linger.
        if (question.getAuthor() != null &&
                !question.getAuthor().trim().isEmpty() &&
                !question.getAuthor().trim().equalsIgnoreCase("null")) {

            txtAuthor.setText(getResources().getString(R.string.game_author_prefix) + " " + question.getAuthor());
        } else {
            txtAuthor.setText("");
        }

        // Create a random order of the option slots
        Integer[] slots = new Integer[4];
        // Starts as the identity order [0, 1, 2, 3] before the shuffles.
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i;
        }
        // Arrays.asList is backed by the array, so shuffling the list reorders slots in place.
        // slots[k] is the 0-based slot for text k (answer, option2, option3, option4), and the
        // answer's slot plus one becomes correctOption. Example: slots = [2, 0, 3, 1] puts the
        // answer in slot 3, so correctOption = 3.
        Collections.shuffle(Arrays.asList(slots));
        // Each further shuffle permutes the same array again, and the result is still a
        // permutation of 0 to 3.
        Collections.shuffle(Arrays.asList(slots));
        Collections.shuffle(Arrays.asList(slots));

        // Remember correct answer
        correctOption = slots[0] + 1;

        // Apply answers to the correct layout
        if (slots[0] == 0) {
            txtOption1.setText(question.getAnswer());
        } else if (slots[0] == 1) {
            txtOption2.setText(question.getAnswer());
        } else if (slots[0] == 2) {
            txtOption3.setText(question.getAnswer());
        } else {
            txtOption4.setText(question.getAnswer());
        }

        // The other texts fill the remaining slots. Because slots is a permutation, every slot gets
        // exactly one text.
        if (slots[1] == 0) {
            txtOption1.setText(question.getOption2());
        } else if (slots[1] == 1) {
            txtOption2.setText(question.getOption2());
        } else if (slots[1] == 2) {
            txtOption3.setText(question.getOption2());
        } else {
            txtOption4.setText(question.getOption2());
        }

        if (slots[2] == 0) {
            txtOption1.setText(question.getOption3());
        } else if (slots[2] == 1) {
            txtOption2.setText(question.getOption3());
        } else if (slots[2] == 2) {
            txtOption3.setText(question.getOption3());
        } else {
            txtOption4.setText(question.getOption3());
        }

        if (slots[3] == 0) {
            txtOption1.setText(question.getOption4());
        } else if (slots[3] == 1) {
            txtOption2.setText(question.getOption4());
        } else if (slots[3] == 2) {
            txtOption3.setText(question.getOption4());
        } else {
            txtOption4.setText(question.getOption4());
        }
    }

    /**
     * A new question always gets the full 30 seconds. The ad hint instead resumes from
     * remainingMillis through startTimer.
     */
    private void startQuestionTimer() {
        startTimer(30 * 1000);
    }

    /**
     * Cancels any running countdown before creating the new one, which ticks every 100 ms.
     */
    private void startTimer(long milliseconds) {
        cancelTimer();
        questionTimer = new QuestionTimer(milliseconds, 100);
        questionTimer.start();
    }

    /**
     * Does nothing when no timer has been created yet.
     */
    private void cancelTimer() {
        if (questionTimer != null) {
            questionTimer.cancel();
        }
    }

    /**
     * Drives the countdown. Each tick updates the progress ring, the seconds text and
     * remainingMillis. In the last 5 seconds it switches to the warning color and plays a tick
     * sound near each whole second, and it handles the timeout once the whole seconds reach 0.
     */
    public class QuestionTimer extends CountDownTimer {
        QuestionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept for the rewarded-ad hint, which cancels this timer and later starts a new one
            // from this value.
            remainingMillis = millisUntilFinished;
            // Progress is counted in 100 ms units; for example, 12,345 ms left gives 123 of 300.
            progress.setProgress((int) (millisUntilFinished / 100));
            txtTime.setText("" + millisUntilFinished / 1000);

            // 50 units is 5,000 ms, so the warning color begins in the last 5 seconds.
            if (millisUntilFinished / 100 <= 50) {
                progress.setFinishedStrokeColor(getResources().getColor(R.color.game_top_small_last));
                txtTime.setTextColor(getResources().getColor(R.color.game_top_small_last));

                // Any tick under 1,000 ms counts as the timeout; for example, 950 / 1000 = 0. The
                // timer is not cancelled here and keeps ticking, so timeoutHandled stops later
                // ticks below 1,000 ms from showing the result again. showNextQuestion clears the
                // flag.
                if (millisUntilFinished / 1000 == 0 && !timeoutHandled) {
                    questionFinished = true;
                    timeoutHandled = true;
                    AnalyticsHelper.logEvent(GameActivity.this, AnalyticsEvent.Event_Game_TimeOut);
                    progress.setProgress(0);
                    txtTime.setText("0");
                    playSound(R.raw.sound_times_up);
                    timedOut = true;
                    // The timeout goes straight to showResult without applyAnswer, so no row is
                    // colored and the result panel shows the right answer instead. timedOut must
                    // be set before this call because showResult reads it.
                    showResult();
                    // Blocks option and hint taps from here on.
                    canAnswer = false;

                    // Closes a pending ad offer so it cannot freeze a countdown that has already
                    // run out. A failed dismiss is only logged.
                    try {
                        if (adDialog != null) {
                            adDialog.dismiss();
                            adDialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((millisUntilFinished / 100) % 10 == 0 && millisUntilFinished / 100 > 10) {
                    playSound(R.raw.sound_tick);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * The size bits run small, normal, large, xlarge, so this is true for large and xlarge
     * screens. The result is passed to the stats views.
     */
    public boolean isLargeScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Colors the rows after the 2-second pause, using 1-based row numbers. A mismatch ends the
     * game and gives the chosen row the wrong drawable; a match advances the index. Either way the
     * correct row gets the correct drawable, only the chosen and correct rows keep the highlight
     * colors, and showNextStep runs 1 second later.
     */
    private void applyAnswer(int selected, int correct) {
        // Apply correct selection
        if (selected != correct) {
            AnalyticsHelper.logEvent(this, AnalyticsEvent.Event_Game_Wrong_Question);
            playSound(R.raw.sound_answer_wrong);
            gameOver = true;
            prefs.addWrongAnswer();

            if (selected == 1) {
                ltOption1.setBackgroundResource(R.drawable.game_option_wrong);
            }

            if (selected == 2) {
                ltOption2.setBackgroundResource(R.drawable.game_option_wrong);
            }

            if (selected == 3) {
                ltOption3.setBackgroundResource(R.drawable.game_option_wrong);
            }

            if (selected == 4) {
                ltOption4.setBackgroundResource(R.drawable.game_option_wrong);
            }
        } else {
            playSound(R.raw.sound_answer_correct);
            // Advancing here lets showNextStep load the next question, and it is the count the
            // result screen and statistics report.
            currentQuestionIndex++;
            prefs.addCorrectAnswer();
        }

        if (correct == 1) {
            ltOption1.setBackgroundResource(R.drawable.game_option_correct);
        }

        if (correct == 2) {
            ltOption2.setBackgroundResource(R.drawable.game_option_correct);
        }

        if (correct == 3) {
            ltOption3.setBackgroundResource(R.drawable.game_option_correct);
        }

        if (correct == 4) {
            ltOption4.setBackgroundResource(R.drawable.game_option_correct);
        }

        txtLetter1.setTextColor(selected == 1 || correct == 1 ? colorOptionSelected : colorOptionDisabled);
        txtLetter2.setTextColor(selected == 2 || correct == 2 ? colorOptionSelected : colorOptionDisabled);
        txtLetter3.setTextColor(selected == 3 || correct == 3 ? colorOptionSelected : colorOptionDisabled);
        txtLetter4.setTextColor(selected == 4 || correct == 4 ? colorOptionSelected : colorOptionDisabled);

        txtOption1.setTextColor(selected == 1 || correct == 1 ? colorOptionSelected : colorOptionDisabled);
        txtOption2.setTextColor(selected == 2 || correct == 2 ? colorOptionSelected : colorOptionDisabled);
        txtOption3.setTextColor(selected == 3 || correct == 3 ? colorOptionSelected : colorOptionDisabled);
        txtOption4.setTextColor(selected == 4 || correct == 4 ? colorOptionSelected : colorOptionDisabled);

        viewOption1.setBackgroundColor(selected == 1 || correct == 1 ? colorDivSelected : colorDiv);
        viewOption2.setBackgroundColor(selected == 2 || correct == 2 ? colorDivSelected : colorDiv);
        viewOption3.setBackgroundColor(selected == 3 || correct == 3 ? colorDivSelected : colorDiv);
        viewOption4.setBackgroundColor(selected == 4 || correct == 4 ? colorDivSelected : colorDiv);

        // Stored in pendingRunnable so exitGame can remove it if the player leaves during the
        // pause.
        pendingRunnable = this::showNextStep;
        handler.postDelayed(pendingRunnable, 1000);
    }

    /**
     * Posted by scheduleRevealAnswer 2 seconds after a tap. It compares the tapped row with the
     * correct row that loadQuestion set.
     */
    private void revealAnswer() {
        applyAnswer(selectedOption, correctOption);
    }

    /**
     * Ends the game after a wrong answer, or once the index has passed the last question id;
     * otherwise it moves on to the next question.
     */
    private void showNextStep() {
        if (gameOver || currentQuestionIndex >= questionOrder.size()) {
            showResult();
        } else {
            showNextQuestion();
        }
    }

    /**
     * Set when the result panel finishes fading in. Until then Try, Quit and sendReport do
     * nothing; restartQuiz clears it.
     */
    private boolean resultShown;

    /**
     * Builds the end-of-game summary. It counts the played game, adds waiting time on a timeout,
     * and captures the question, chosen answer and correct answer. It then saves statistics in the
     * background and fades in the result panel, filling the panel's texts when the fade starts.
     */
    private void showResult() {
        questionFinished = true;

        // selectedOption starts at 0 and only selectOption sets it, so 0 means no row has been
        // tapped since the activity was created. In that case the report button is hidden at once.
        if (selectedOption == 0) {
            fadeOutViewWithDuration(btnReport, 0);
        } else {
            fadeInView(btnReport);
        }

        prefs.addGamePlayed();
        // txtTime always holds whole seconds, so 30 minus it is the whole seconds spent. For
        // example, "12" adds 18. parseInt needs the text to be digits only. An answer's seconds
        // were already added in selectOption, so only a timeout adds them here.
        if (timedOut) {
            waitingTime += 30 - Integer.parseInt(txtTime.getText().toString());
        }
        // Read from the view, so it holds the text of the question that ended the game.
        lastQuestion = txtQuestion.getText().toString();

        // A timeout stores null. saveStatistics writes that as "-", and the result panel hides the
        // your-answer line.
        if (timedOut) {
            yourAnswer = null;
        } else if (selectedOption == 1) {
            yourAnswer = txtOption1.getText().toString();
        } else if (selectedOption == 2) {
            yourAnswer = txtOption2.getText().toString();
        } else if (selectedOption == 3) {
            yourAnswer = txtOption3.getText().toString();
        } else if (selectedOption == 4) {
            yourAnswer = txtOption4.getText().toString();
        }

        // Read from the row at correctOption, so it is the answer text as it was shown.
        if (correctOption == 1) {
            correctAnswer = txtOption1.getText().toString();
        } else if (correctOption == 2) {
            correctAnswer = txtOption2.getText().toString();
        } else if (correctOption == 3) {
            correctAnswer = txtOption3.getText().toString();
        } else if (correctOption == 4) {
            correctAnswer = txtOption4.getText().toString();
        }

        // Runs before the animation, after every field it saves has been set above.
        saveStatistics();

        AnimatorSet sequence = new AnimatorSet();
        sequence.setInterpolator(new LinearInterpolator());
        sequence.playTogether(ObjectAnimator.ofFloat(ltResult, "alpha", 0f, 1f));
        sequence.setDuration(1000);
        sequence.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resultShown = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible when the fade starts, since restartQuiz leaves the panel GONE.
                ltResult.setVisibility(View.VISIBLE);

                // The index is not advanced on a wrong answer or a timeout, so this is the number
                // of the question where the game ended; failing the first question shows "1.".
                txtQuestionNumber.setText((currentQuestionIndex + 1) + ".");
                txtScoreNumber.setText(points + "");

                // Picks one of three wordings by count: exactly 1, 2 to 4, or anything else,
                // including 0 and 5 or more. The question wording below uses the same split.
                if (points == 1) {
                    txtScoreText.setText(getResources().getString(R.string.score_1));
                } else if (points >= 2 && points <= 4) {
                    txtScoreText.setText(getResources().getString(R.string.score_2));
                } else {
                    txtScoreText.setText(getResources().getString(R.string.score_3));
                }

                int questionNumber = currentQuestionIndex + 1;
                if (questionNumber == 1) {
                    txtQuestionText.setText(getResources().getString(R.string.question_1));
                } else if (questionNumber >= 2 && questionNumber <= 4) {
                    txtQuestionText.setText(getResources().getString(R.string.question_2));
                } else {
                    txtQuestionText.setText(getResources().getString(R.string.question_3));
                }

                txtResultQuestion.setText(lastQuestion);
                if (timedOut) {
                    txtResultYourAnswer.setVisibility(View.GONE);
                } else {
                    txtResultYourAnswer.setVisibility(View.VISIBLE);
                    txtResultYourAnswer.setText(yourAnswer);
                }
                txtResultAnswer.setText(correctAnswer);

                // GameHelper receives the prefs once per game over, when the panel starts to
                // appear.
                gameHelper.onGameOver(prefs);
            }
        });
        sequence.start();
    }

    /**
     * Invalidates the four stats views every 10 ms for up to 30 seconds so they redraw while their
     * animations run. showNextQuestion cancels it.
     */
    public class StatsTimer extends CountDownTimer {
        StatsTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            statsView1.invalidate();
            statsView2.invalidate();
            statsView3.invalidate();
            statsView4.invalidate();
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Time left at the last tick. The ad hint resumes the countdown from it.
     */
    private long remainingMillis;
    /**
     * selectedOption is the 1-based row last tapped, or 0 before any tap. waitingTime sums the
     * whole seconds used on questions answered by tap or lost to a timeout, and restartQuiz resets
     * it.
     */
    private int selectedOption, waitingTime;
    /**
     * Snapshot of the question that ended the game, the chosen answer and the correct answer, used
     * by the result panel and by Statistics.
     */
    private String lastQuestion, yourAnswer, correctAnswer;

    /**
     * Locks in a tapped row. It stops the countdown, adds the seconds used, highlights the row,
     * dims the others and waits 2 seconds before revealing whether the answer was right.
     */
    private void selectOption(ViewGroup option, int index) {
        playButtonSound();
        cancelTimer();

        // Read after cancelTimer, so the time text can no longer change under it.
        waitingTime += 30 - Integer.parseInt(txtTime.getText().toString());

        // Cleared before the pause, so neither a second tap nor a hint can act while the reveal is
        // pending.
        canAnswer = false;
        option.setBackgroundResource(R.drawable.game_option_selected);

        this.selectedOption = index;

        txtLetter1.setTextColor(index == 1 ? colorOptionSelected : colorOptionDisabled);
        txtLetter2.setTextColor(index == 2 ? colorOptionSelected : colorOptionDisabled);
        txtLetter3.setTextColor(index == 3 ? colorOptionSelected : colorOptionDisabled);
        txtLetter4.setTextColor(index == 4 ? colorOptionSelected : colorOptionDisabled);

        txtOption1.setTextColor(index == 1 ? colorOptionSelected : colorOptionDisabled);
        txtOption2.setTextColor(index == 2 ? colorOptionSelected : colorOptionDisabled);
        txtOption3.setTextColor(index == 3 ? colorOptionSelected : colorOptionDisabled);
        txtOption4.setTextColor(index == 4 ? colorOptionSelected : colorOptionDisabled);

        viewOption1.setBackgroundColor(index == 1 ? colorDivSelected : colorDiv);
        viewOption2.setBackgroundColor(index == 2 ? colorDivSelected : colorDiv);
        viewOption3.setBackgroundColor(index == 3 ? colorDivSelected : colorDiv);
        viewOption4.setBackgroundColor(index == 4 ? colorDivSelected : colorDiv);

        // Only the chosen row stays enabled; resetOptionViews enables all four again for the next
        // question.
        ltOption1.setEnabled(index == 1);
        ltOption2.setEnabled(index == 2);
        ltOption3.setEnabled(index == 3);
        ltOption4.setEnabled(index == 4);

        scheduleRevealAnswer();
    }

    /**
     * Runs when a rewarded ad paid out. It records the skip in prefs through addHintSwitch and
     * addCorrectAnswer, then advances and moves on, so showNextQuestion scores it like a correct
     * answer. The timer was already cancelled when the ad was requested.
     */
    private void skipQuestion() {
        prefs.addHintSwitch();
        prefs.addCorrectAnswer();
        currentQuestionIndex++;
        showNextStep();
    }

    /**
     * Used for the first question only. It logs the screen event, loads the question and starts
     * the timer without the fades that showQuestion adds.
     */
    private void startGame() {
        AnalyticsHelper.logEvent(this, AnalyticsEvent.Screen_Play_Quiz);

        txtTime.setText("30");
        canAnswer = true;
        loadQuestion();
        startQuestionTimer();
    }

    /**
     * Stops both timers and any pending reveal or next step before finishing, so none of them fire
     * on a closing activity. Statistics are saved here only when the result was not reached, since
     * showResult has already saved them otherwise.
     */
    private void exitGame() {
        if (questionTimer != null) {
            questionTimer.cancel();
        }

        if (statsTimer != null) {
            statsTimer.cancel();
        }

        handler.removeCallbacks(pendingRunnable);

        if (!questionFinished) {
            saveStatistics();
        }

        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Restarts after a finished game. Players who are offline or have ads removed restart at once.
     * Otherwise a preloaded interstitial is shown and its dismiss callback runs restartQuiz; if
     * none is loaded, the quiz restarts at once and loading for next time begins.
     */
    public void retryQuiz() {
        if (!isOnline() || prefs.isAdsRemoved()) {
            restartQuiz();
            return;
        }

        if (interstitialAd != null) {
            loadingDialog = DialogHelper.showProgressDialog(getSupportFragmentManager(), getResources().getString(R.string.progress_load_ad_buy));
            interstitialAd.show(this);
        } else {
            restartQuiz();
            checkOnlineAndLoadAd();
        }
    }

    /**
     * Fades the result panel out over 1 second and resets every per-game value when the fade
     * starts. It then loads a fresh question order and continues through showNextQuestion.
     */
    private void restartQuiz() {
        AnalyticsHelper.logEvent(this, AnalyticsEvent.Event_Repeat_Quiz);
        resultShown = false;

        AnimatorSet sequence = new AnimatorSet();
        sequence.setInterpolator(new LinearInterpolator());
        sequence.playTogether(ObjectAnimator.ofFloat(ltResult, "alpha", 1f, 0f));

        sequence.setDuration(1000);
        sequence.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ltResult.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                canAnswer = true;
                gameOver = false;
                // Setting these true makes showNextQuestion fade all cards back in and fade the
                // stats views out, undoing hints left over from the last game. answeredCorrect
                // false keeps the ended question from scoring.
                hint50Active = true;
                statsRunning = true;
                answeredCorrect = false;

                switchAvailable = true;
                hint50Available = true;
                statsAvailable = true;

                // These icons are enabled again without a flip. imgHintPoint is left alone, since
                // it follows the stored point count.
                imgHint50.setEnabled(true);
                imgHintSwitch.setEnabled(true);
                imgHintStats.setEnabled(true);

                hintAdsUsed = 0;
                hintPointsUsed = 0;
                waitingTime = 0;

                currentQuestionIndex = 0;
                points = 0;

                // A new shuffle, so a question from the last game comes first again only by
                // chance.
                loadQuestionOrder();
                showNextQuestion();
            }
        });
        sequence.start();
    }

    /**
     * Set by the timeout tick and read by showResult. showNextQuestion clears it before the next
     * question.
     */
    private boolean timedOut;
    /**
     * Guards the timeout branch in QuestionTimer so it runs once per question.
     */
    private boolean timeoutHandled;

    /**
     * Saves the score and answer count to prefs and one Statistics row to the database on a
     * background thread. The task reads the activity's fields when it runs, so it saves their
     * values at that moment rather than at the call.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveStatistics() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    prefs.saveScore(points);
                    prefs.saveAnswers(currentQuestionIndex);

                    Statistics statistics = new Statistics();
                    statistics.setLang(prefs.getLanguage());
                    statistics.setLastQuestion(lastQuestion);
                    statistics.setYourAnswer(yourAnswer == null ? "-" : yourAnswer);
                    statistics.setCorrectAnswer(correctAnswer);
                    statistics.setWaitingTime(waitingTime);
                    statistics.setAnswers(currentQuestionIndex);
                    statistics.setPoints(points);

                    // Each once-per-game hint is stored as 0 for unused and 1 for used. The point
                    // and ad hints store how many times they were used.
                    statistics.setHint50(hint50Available ? 0 : 1);
                    statistics.setHintStats(statsAvailable ? 0 : 1);
                    statistics.setHintSwitch(switchAvailable ? 0 : 1);
                    statistics.setHintPoint(hintPointsUsed);
                    statistics.setHintAds(hintAdsUsed);
                    statistics.setDate(new Date().getTime());

                    database.statisticsDao().insert(statistics);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Exceptions are only printed, so a failed save does not interrupt the game.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
            }
        }.execute(null, null, null);
    }

    /**
     * Redraws every 10 ms, and 30 seconds covers a whole question.
     */
    private void startStatsTimer() {
        statsRunning = true;
        statsTimer = new StatsTimer(30 * 1000, 10);
        statsTimer.start();
    }

    /**
     * Moves to the next question. It resets the per-question flags, stops the stats timer,
     * restores the normal time colors and fades the question out. It then shows the +level and
     * score-gain labels while the options fade, undoes any hint effects, adds the points and calls
     * showQuestion.
     */
    private void showNextQuestion() {
        questionFinished = false;
        timeoutHandled = false;
        playSound(R.raw.sound_new_question);

        if (statsRunning) {
            if (statsTimer != null) {
                statsTimer.cancel();
            }
        }

        progress.setFinishedStrokeColor(getResources().getColor(R.color.game_top_small));
        txtTime.setTextColor(getResources().getColor(R.color.game_top_small));

        AnimatorSet sequence = new AnimatorSet();
        sequence.setInterpolator(new LinearInterpolator());
        sequence.playTogether(ObjectAnimator.ofFloat(txtQuestion, "alpha", 1f, 0f));
        sequence.playTogether(ObjectAnimator.ofFloat(txtAuthor, "alpha", 1f, 0f));
        sequence.setDuration(300);
        sequence.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (answeredCorrect) {
                    txtLevelAdd.setText("+1");
                    // Uses the same formula as the points added later, so the label matches the
                    // gain; with only the 50/50 used it shows "+3".
                    txtScoreAdd.setText("+" + ((hint50Available ? 1 : 0) + (statsAvailable ? 1 : 0) + (switchAvailable ? 1 : 0) + 1));
                } else {
                    txtLevelAdd.setText("");
                    txtScoreAdd.setText("");
                }

                AnimatorSet sequence = new AnimatorSet();
                sequence.setInterpolator(new LinearInterpolator());
                sequence.playTogether(ObjectAnimator.ofFloat(ltOption1, "alpha", 1f, 0f));
                sequence.playTogether(ObjectAnimator.ofFloat(ltOption2, "alpha", 1f, 0f));
                sequence.playTogether(ObjectAnimator.ofFloat(ltOption3, "alpha", 1f, 0f));
                sequence.playTogether(ObjectAnimator.ofFloat(ltOption4, "alpha", 1f, 0f));
                sequence.playTogether(ObjectAnimator.ofFloat(txtLevelAdd, "translationY", 50f, 0f));
                sequence.playTogether(ObjectAnimator.ofFloat(txtScoreAdd, "translationY", 50f, 0f));
                sequence.playTogether(ObjectAnimator.ofFloat(txtLevelAdd, "alpha", 0f, 1f));
                sequence.playTogether(ObjectAnimator.ofFloat(txtScoreAdd, "alpha", 0f, 1f));
                sequence.setDuration(700);
                sequence.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Fades the stats views out if the stats hint was used on the last
                        // question. Clearing statsRunning makes this run once.
                        if (statsRunning) {
                            statsRunning = false;

                            fadeOutView(statsView1);
                            fadeOutView(statsView2);
                            fadeOutView(statsView3);
                            fadeOutView(statsView4);

                            if (statsTimer != null) {
                                statsTimer.cancel();
                            }
                        }

                        // Brings back the rows and cards hidden by the 50/50 hint.
                        if (hint50Active) {
                            hint50Active = false;

                            fadeInView(ltOption1);
                            fadeInView(ltOption2);
                            fadeInView(ltOption3);
                            fadeInView(ltOption4);

                            fadeInView(cardOption1);
                            fadeInView(cardOption2);
                            fadeInView(cardOption3);
                            fadeInView(cardOption4);
                        }
                        // With no hints used, a correct answer adds 1 + 1 + 1 + 1 = 4. After the
                        // switch hint, every later question in the game adds at most 3.
                        if (answeredCorrect) {
                            points += (hint50Available ? 1 : 0) + (statsAvailable ? 1 : 0) + (switchAvailable ? 1 : 0) + 1;
                        } else {
                            answeredCorrect = true;
                        }
                        txtScore.setText("" + points);
                        txtLevel.setText("" + (currentQuestionIndex + 1));

                        // Cleared before the new question so showResult does not treat a later
                        // wrong answer as a timeout.
                        timedOut = false;
                        showQuestion();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        txtLevelAdd.setVisibility(View.VISIBLE);
                        txtScoreAdd.setVisibility(View.VISIBLE);
                    }
                });
                sequence.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        sequence.start();
    }

    /**
     * Fades out two of the three wrong cards, leaving the answer and one wrong option. The first
     * coin flip picks one pair with chance 1/2, and a second flip splits the rest; for
     * correctOption 3 it hides rows 1 and 2 half the time, and 1 and 4 or 2 and 4 a quarter each.
     */
    private void useHint50() {
        if (correctOption == 1) {
            if (random.nextBoolean()) {
                fadeOutView(cardOption2);
                fadeOutView(cardOption4);
            } else {
                if (random.nextBoolean()) {
                    fadeOutView(cardOption3);
                    fadeOutView(cardOption4);
                } else {
                    fadeOutView(cardOption2);
                    fadeOutView(cardOption3);
                }
            }
        } else if (correctOption == 2) {
            if (random.nextBoolean()) {
                fadeOutView(cardOption1);
                fadeOutView(cardOption3);
            } else {
                if (random.nextBoolean()) {
                    fadeOutView(cardOption3);
                    fadeOutView(cardOption4);
                } else {
                    fadeOutView(cardOption1);
                    fadeOutView(cardOption4);
                }
            }
        } else if (correctOption == 3) {
            if (random.nextBoolean()) {
                fadeOutView(cardOption1);
                fadeOutView(cardOption2);
            } else {
                if (random.nextBoolean()) {
                    fadeOutView(cardOption1);
                    fadeOutView(cardOption4);
                } else {
                    fadeOutView(cardOption2);
                    fadeOutView(cardOption4);
                }
            }
        } else if (correctOption == 4) {
            if (random.nextBoolean()) {
                fadeOutView(cardOption1);
                fadeOutView(cardOption2);
            } else {
                if (random.nextBoolean()) {
                    fadeOutView(cardOption1);
                    fadeOutView(cardOption3);
                } else {
                    fadeOutView(cardOption2);
                    fadeOutView(cardOption3);
                }
            }
        }
    }

    /**
     * Fades the four stats views in and starts each with a value: the correct row always gets 3,
     * one wrong row gets 1 and the other two get 2. A coin flip picks which wrong row gets 1, and
     * the redraw timer starts last.
     */
    private void useHintStats() {
        fadeInView(statsView1);
        fadeInView(statsView2);
        fadeInView(statsView3);
        fadeInView(statsView4);

        if (correctOption == 1) {
            statsView1.startAnimation(3, isLargeScreen());

            if (random.nextBoolean()) {
                statsView2.startAnimation(2, isLargeScreen());
                statsView3.startAnimation(1, isLargeScreen());
                statsView4.startAnimation(2, isLargeScreen());
            } else {
                statsView2.startAnimation(1, isLargeScreen());
                statsView3.startAnimation(2, isLargeScreen());
                statsView4.startAnimation(2, isLargeScreen());
            }
        } else if (correctOption == 2) {
            statsView2.startAnimation(3, isLargeScreen());

            if (random.nextBoolean()) {
                statsView1.startAnimation(2, isLargeScreen());
                statsView3.startAnimation(1, isLargeScreen());
                statsView4.startAnimation(2, isLargeScreen());
            } else {
                statsView1.startAnimation(2, isLargeScreen());
                statsView3.startAnimation(2, isLargeScreen());
                statsView4.startAnimation(1, isLargeScreen());
            }
        } else if (correctOption == 3) {
            statsView3.startAnimation(3, isLargeScreen());

            if (random.nextBoolean()) {
                statsView1.startAnimation(1, isLargeScreen());
                statsView2.startAnimation(2, isLargeScreen());
                statsView4.startAnimation(2, isLargeScreen());
            } else {
                statsView1.startAnimation(2, isLargeScreen());
                statsView2.startAnimation(1, isLargeScreen());
                statsView4.startAnimation(2, isLargeScreen());
            }
        } else if (correctOption == 4) {
            statsView4.startAnimation(3, isLargeScreen());

            if (random.nextBoolean()) {
                statsView1.startAnimation(2, isLargeScreen());
                statsView2.startAnimation(1, isLargeScreen());
                statsView3.startAnimation(2, isLargeScreen());
            } else {
                statsView1.startAnimation(2, isLargeScreen());
                statsView2.startAnimation(2, isLargeScreen());
                statsView3.startAnimation(1, isLargeScreen());
            }
        }

        startStatsTimer();
    }

    /**
     * A new Handler replaces the field before the reveal is posted 2 seconds ahead.
     * pendingRunnable lets exitGame remove it.
     */
    private void scheduleRevealAnswer() {
        handler = new Handler();
        pendingRunnable = this::revealAnswer;
        handler.postDelayed(pendingRunnable, 2000);
    }

    /**
     * Builds the views, listeners and first question, starts loading ads, then creates GameHelper.
     * gameHelper is first used when a result panel appears, so creating it after startup is
     * enough.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        findViews();
        setClickListeners();
        startup();
        checkOnlineAndLoadAd();

        gameHelper = new GameHelper(this, prefs, () -> GameActivity.this.getActivity());
    }

    @Override
    protected void onDestroy() {
        // Cancels any report upload still running before the activity goes away.
        TaskHelper.cancel(reportTask);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads showsAds again on each resume, so the banner slot follows the current ads setting.
        adContainer.setVisibility(showsAds() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves through exitGame, which stops the timers and saves statistics when the
        // result was not reached.
        exitGame();
    }

    /**
     * Handles every registered view. Each hint needs canAnswer, so none works during the reveal
     * pause, after a timeout or on the result screen. The 50/50, stats and switch hints also need
     * their per-game flag.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.imgHint50) {
            if (hint50Available && canAnswer) {
                AnalyticsHelper.logEvent(this, AnalyticsEvent.Event_Hint_50);
                playSound(R.raw.sound_hint_50);
                prefs.addHint50();

                hint50Available = false;
                hint50Active = true;

                // Flips the icon to its disabled state; useHint50 runs at once without waiting for
                // the flip.
                flipView(false, imgHint50);
                useHint50();
            }
        } else if (id == R.id.ltOption1) {
            if (canAnswer) {
                selectOption(ltOption1, 1);
            }
        } else if (id == R.id.ltOption2) {
            if (canAnswer) {
                selectOption(ltOption2, 2);
            }
        } else if (id == R.id.ltOption3) {
            if (canAnswer) {
                selectOption(ltOption3, 3);
            }
        } else if (id == R.id.ltOption4) {
            if (canAnswer) {
                selectOption(ltOption4, 4);
            }
        } else if (id == R.id.btnTry) {
            // Try and Quit do nothing until the result panel has finished fading in.
            if (resultShown) {
                retryQuiz();
            }
        } else if (id == R.id.btnQuit) {
            if (resultShown) {
                // Cleared first so a second tap during exit does nothing.
                resultShown = false;
                playButtonSound();
                exitGame();
            }
        } else if (id == R.id.btnReport) {
            // Not gated here; sendReport checks resultShown itself.
            playButtonSound();
            showReportDialog();
        } else if (id == R.id.imgHintAds) {
            // The offer opens only while answering, and the countdown keeps running while it is
            // open.
            if (canAnswer) {
                adDialog = DialogHelper.showAdvertisementDialog(this, new AdCallback() {
                    @Override
                    public void onContinue() {
                        // Cleared so the timeout tick does not try to dismiss a dialog that is
                        // already closed.
                        adDialog = null;
                        if (!isOnline()) {
                            showMessage(getApplicationContext().getResources().getString(R.string.no_connection));
                        } else {
                            AnalyticsHelper.logEvent(GameActivity.this, AnalyticsEvent.Event_Hint_Advertisement);
                            showLoadingDialog();
                            // Freezes the countdown while the ad loads and plays. remainingMillis
                            // keeps the time left from the last tick.
                            cancelTimer();
                            playSound(R.raw.sound_hint_freeze);

                            RewardedAd.load(GameActivity.this, "REWARDED_AD_UNIT_ID",
                                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(RewardedAd ad) {
                                            // Counted as soon as the ad loads, before it has been
                                            // watched.
                                            prefs.addHintAds();

                                            rewardedAd = ad;
                                            // Set to NotEarned before showing, so only the reward
                                            // callback can turn it into Earned.
                                            rewardStatus = AchievementStatus.NotEarned;

                                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // If the ad cannot be shown, the question goes on
                                                    // with the time that was left.
                                                    rewardedAd = null;
                                                    hideLoadingDialog();
                                                    startTimer(remainingMillis);
                                                }

                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    rewardedAd = null;
                                                    hideLoadingDialog();

                                                    // A finished reward skips the question. Closing the
                                                    // ad early resumes the countdown from
                                                    // remainingMillis.
                                                    if (rewardStatus == AchievementStatus.Earned) {
                                                        hintAdsUsed++;
                                                        skipQuestion();
                                                    } else {
                                                        startTimer(remainingMillis);
                                                    }
                                                }
                                            });

                                            rewardedAd.show(GameActivity.this, (rewardItem) -> onUserEarnedReward(rewardItem));
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError adError) {
                                            // A load failure also resumes the countdown, so the
                                            // question does not stay frozen.
                                            rewardedAd = null;
                                            rewardStatus = AchievementStatus.NotEarned;
                                            hideLoadingDialog();
                                            startTimer(remainingMillis);
                                        }

                                        private void onUserEarnedReward(RewardItem rewardItem) {
                                            rewardStatus = AchievementStatus.Earned;
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCancel() {
                        adDialog = null;
                    }
                });
            }
        } else if (id == R.id.imgHintStats) {
            if (statsAvailable && canAnswer) {
                AnalyticsHelper.logEvent(this, AnalyticsEvent.Event_Hint_Stats);
                playSound(R.raw.sound_hint_stats);
                prefs.addHintStats();

                statsAvailable = false;

                flipView(false, imgHintStats);

                useHintStats();
            }
        } else if (id == R.id.imgHintSwitch) {
            if (switchAvailable && canAnswer) {
                AnalyticsHelper.logEvent(this, AnalyticsEvent.Event_Hint_Switch);
                prefs.addHintSwitch();
                prefs.addCorrectAnswer();

                switchAvailable = false;

                flipView(false, imgHintSwitch);

                // Treated like a correct answer: the timer stops, the index advances and
                // showNextStep brings the next question. That question scores one point less,
                // since switchAvailable is now false.
                cancelTimer();
                currentQuestionIndex++;
                canAnswer = false;
                showNextStep();
            }
        } else if (id == R.id.imgHintPoint) {
            // This hint has no per-game limit. It is limited only by the stored point count, and
            // its icon is disabled at 0.
            // The icon is disabled while it flips, so a second tap spends no second point.
            if (canAnswer && imgHintPoint.isEnabled()) {
                // The use is counted at once; the stored point itself is spent when the first half
                // of the flip ends.
                AnalyticsHelper.logEvent(this, AnalyticsEvent.Event_Hint_Points);
                hintPointsUsed++;
                prefs.addHintPoint();
                imgHintPoint.setEnabled(false);

                AnimatorSet sequence1 = new AnimatorSet();
                sequence1.setInterpolator(new LinearInterpolator());
                // Second half of the flip, turning the icon from edge-on at 270 degrees back to
                // face-on at 360. It is started at the end of sequence2.
                sequence1.playTogether(ObjectAnimator.ofFloat(imgHintPoint, "rotationY", 270f, 360f));
                sequence1.setDuration(500);

                AnimatorSet sequence2 = new AnimatorSet();
                sequence2.setInterpolator(new LinearInterpolator());
                // First half of the flip, turning the icon edge-on from 0 to 90 degrees in 500 ms.
                sequence2.playTogether(ObjectAnimator.ofFloat(imgHintPoint, "rotationY", 0f, 90f));
                sequence2.setDuration(500);
                sequence2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The icon is enabled again only while points remain.
                        prefs.usePoint();
                        txtPointNumber.setText(prefs.getPointCount() + "");
                        imgHintPoint.setEnabled(true);
                        if (prefs.getPointCount() <= 0) {
                            imgHintCounter.setImageResource(R.drawable.result_point_disabled);
                            imgHintPoint.setEnabled(false);
                        }

                        // Answers by clicking the correct row, which goes through onClick and
                        // selectOption like a normal tap. If canAnswer turned false during the 500
                        // ms flip, for example on a timeout, the click is ignored.
                        if (correctOption == 1) {
                            ltOption1.performClick();
                        } else if (correctOption == 2) {
                            ltOption2.performClick();
                        } else if (correctOption == 3) {
                            ltOption3.performClick();
                        } else if (correctOption == 4) {
                            ltOption4.performClick();
                        }

                        sequence1.start();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
                sequence2.start();
            }
        }
    }

    /**
     * Builds a report dialog with three reason rows that act as a single choice, a comment field,
     * and OK and Cancel. Back and outside taps do not close it. reportReason starts as WrongAnswer
     * until another row is tapped.
     */
    private void showReportDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_report, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        ViewGroup ltOption1 = view.findViewById(R.id.ltOption1);
        ViewGroup ltOption2 = view.findViewById(R.id.ltOption2);
        ViewGroup ltOption3 = view.findViewById(R.id.ltOption3);

        ImageView imgOption1 = view.findViewById(R.id.imgOption1);
        ImageView imgOption2 = view.findViewById(R.id.imgOption2);
        ImageView imgOption3 = view.findViewById(R.id.imgOption3);

        MaterialEditText comment = view.findViewById(R.id.editReason);

        TextView btnOk = view.findViewById(R.id.btnOk);
        TextView btnCancel = view.findViewById(R.id.btnCancel);

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        dialog.show();

        reportReason = ReportReason.WrongAnswer;

        ltOption1.setOnClickListener((v) -> selectWrongAnswer(imgOption1, imgOption2, imgOption3, v));
        ltOption2.setOnClickListener((v) -> selectMisleadingGrammar(imgOption1, imgOption2, imgOption3, v));
        ltOption3.setOnClickListener((v) -> selectOtherReason(imgOption1, imgOption2, imgOption3, v));

        btnOk.setOnClickListener((v) -> submitReport(comment, dialog, v));
        btnCancel.setOnClickListener((v) -> dismissDialog(dialog, v));
    }

    /**
     * Each select method checks its own row, unchecks the other two and records its reason.
     */
    private void selectWrongAnswer(ImageView option1, ImageView option2, ImageView option3, View v) {
        playButtonSound();
        option1.setImageResource(R.drawable.check_yes);
        option2.setImageResource(R.drawable.check_no);
        option3.setImageResource(R.drawable.check_no);

        reportReason = ReportReason.WrongAnswer;
    }

    private void selectMisleadingGrammar(ImageView option1, ImageView option2, ImageView option3, View v) {
        playButtonSound();
        option1.setImageResource(R.drawable.check_no);
        option2.setImageResource(R.drawable.check_yes);
        option3.setImageResource(R.drawable.check_no);

        reportReason = ReportReason.MisleadingGrammar;
    }

    private void selectOtherReason(ImageView option1, ImageView option2, ImageView option3, View v) {
        playButtonSound();
        option1.setImageResource(R.drawable.check_no);
        option2.setImageResource(R.drawable.check_no);
        option3.setImageResource(R.drawable.check_yes);

        reportReason = ReportReason.OtherReason;
    }

    private ReportReason reportReason;

    /**
     * Other reason needs a non-empty comment; the other reasons send an empty message and ignore
     * the field. The dialog stays open when the comment is missing or there is no connection.
     */
    private void submitReport(MaterialEditText comment, AlertDialog dialog, View view) {
        playButtonSound();
        String message = "";

        if (reportReason == ReportReason.OtherReason) {
            if (TextUtils.isEmpty(comment.getText().toString())) {
                comment.setError(getApplicationContext().getResources().getString(R.string.dialog_message_wrong_short));
                return;
            } else {
                message = comment.getText().toString();
            }
        }

        if (checkConnection(true)) {
            sendReport(reportReason, message);
            dialog.dismiss();
        }
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Turns the icon edge-on in 500 ms, sets its enabled state while it is edge-on, then turns it
     * back into view in another 500 ms. The change therefore lands at the midpoint of a 1-second
     * flip.
     */
    private void flipView(boolean enabled, ImageView image) {
        AnimatorSet sequence1 = new AnimatorSet();
        sequence1.setInterpolator(new LinearInterpolator());
        sequence1.playTogether(ObjectAnimator.ofFloat(image, "rotationY", 270f, 360f));
        sequence1.setDuration(500);

        AnimatorSet sequence2 = new AnimatorSet();
        sequence2.setInterpolator(new LinearInterpolator());
        sequence2.playTogether(ObjectAnimator.ofFloat(image, "rotationY", 0f, 90f));
        sequence2.setDuration(500);
        sequence2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image.setEnabled(enabled);
                sequence1.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        sequence2.start();
    }

    /**
     * Order matters: initGame and loadQuestionOrder must run before startGame, which reads
     * questionOrder, the colors and the views that resetOptionViews prepared.
     */
    private void startup() {
        initGame();
        loadQuestionOrder();
        resetOptionViews();
        startGame();
        setupBannerAd();
    }

    /**
     * Makes loadBannerAd run once, even if the layout callback fires again before the listener is
     * removed.
     */
    private boolean bannerLaidOut = false;

    /**
     * The adaptive banner takes its width in dp, so window pixels are divided by density; for
     * example, 1080 px at density 2.625 gives 411.
     */
    private AdSize getAdSize() {
        float widthPixels = getWindowWidthPixels(this);
        float density = getResources().getDisplayMetrics().density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * From API 30 it uses the current window bounds minus the left and right system bar insets.
     * Older versions fall back to the display width in pixels.
     */
    public static int getWindowWidthPixels(Activity activity) {
        int width;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            width = windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }

        return width;
    }

    /**
     * Called from the first layout pass of the banner slot through setupBannerAd.
     */
    private void loadBannerAd() {
        adView.setAdUnitId("BANNER_AD_UNIT_ID");

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Adds the ad view now but loads it only on the container's first global layout, and the
     * listener removes itself at that point.
     */
    private void setupBannerAd() {
        if (showsAds()) {
            this.adView = new AdView(this);
            adContainer.addView(this.adView);
            ViewTreeObserver observer = this.adContainer.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (!bannerLaidOut) {
                        adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        bannerLaidOut = true;
                        loadBannerAd();
                    }
                }
            });
        }
    }

    /**
     * Preloads an interstitial only when online. retryQuiz tries again when none is ready.
     */
    private void checkOnlineAndLoadAd() {
        if (isOnline()) {
            loadInterstitialAd();
        }
    }

    /**
     * Stores the loaded ad in interstitialAd, and dismissing it runs restartQuiz, which is how
     * retryQuiz continues after showing it. A load or show failure clears the field.
     */
    private void loadInterstitialAd() {
        String adUnitId = "INTERSTITIAL_AD_UNIT_ID";
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        hideLoadingDialog();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        hideLoadingDialog();
                        restartQuiz();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
            }
        });
    }

    private void showLoadingDialog() {
        // Used for the rewarded ad; retryQuiz shows the same kind of dialog with a different
        // message for the interstitial.
        loadingDialog = DialogHelper.showProgressDialog(getSupportFragmentManager(), getResources().getString(R.string.progress_load_ad));
    }

    private void hideLoadingDialog() {
        // Dismiss errors are only logged. The field is not cleared, so a later call dismisses the
        // same dialog again.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only once the result panel is shown and a connection exists. The report carries the
     * question, device id, language, reason and message, plus the selected and correct positions
     * with all four row texts as displayed.
     */
    private void sendReport(ReportReason reason, String message) {
        if (!resultShown) {
            return;
        }

        if (!checkConnection(true)) {
            return;
        }

        String option1Text = txtOption1.getText().toString();
        String option2Text = txtOption2.getText().toString();
        String option3Text = txtOption3.getText().toString();
        String option4Text = txtOption4.getText().toString();

        ModelReport report = new ModelReport(question);
        String uuid = DeviceIds.getDeviceUuid(this.prefs, this);
        report.setUserUUID(uuid);
        report.setLanguage(prefs.getLanguage());
        report.setOptionSelected(selectedOption, option1Text, option2Text, option3Text, option4Text);
        report.setOptionCorrect(correctOption, option1Text, option2Text, option3Text, option4Text);
        report.setReportType(reason);
        report.setMessage(message);

        // Runs ReportTask, which reports its outcome to onReportResult. The reference is kept so
        // onDestroy can cancel it.
        reportTask = new ReportTask(getSupportFragmentManager(), this, report, this::onReportResult).execute();
    }

    private void onReportResult(Boolean success) {
        // On success it logs the event, hides the report button and confirms. On failure it only
        // shows an error and leaves the button as it is.
        if (success) {
            AnalyticsHelper.logEvent(this, AnalyticsEvent.Event_Report_Question);
            fadeOutView(btnReport);
            showMessage(getResources().getString(R.string.btn_result_report_success));
        } else {
            showMessage(getResources().getString(R.string.btn_result_report_error));
        }
    }
}
