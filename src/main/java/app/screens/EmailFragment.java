/*
 * Shows a form where the user enters an email address and a message and sends them to a server.
 * When the floating button is tapped, both fields must be non-blank and the device must be online.
 * The fragment then builds a ModelEmail that also carries a device UUID and the stored language,
 * and runs an EmailTask. That task's callback, onEmailSent, shows a success snackbar and closes
 * the screen. The back layout closes the screen directly, and any pending or running task is
 * cancelled when the view is destroyed.
 */
package app.screens;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.ModelApiCall;
import com.renmevan.slovenskokviz.models.ModelEmail;

import app.tasks.EmailTask;

import app.core.AnalyticsHelper;
import app.core.DeviceIds;
import app.core.NetworkUtils;
import app.model.AnalyticsEvent;

public class EmailFragment extends BaseFragment implements View.OnClickListener {

    private MaterialEditText emailEdit;
    private MaterialEditText messageEdit;

    private String email;
    private String message;

    private ViewGroup backLayout;
    private ViewGroup emailDetailLayout;
    private FloatingActionButton fabButton;
    /**
     * Only the most recently started task is kept, so a later tap replaces the reference that
     * cancelSendTask acts on.
     */
    private AsyncTask<String, Integer, ModelApiCall> sendTask;

    public static EmailFragment newInstance() {
        EmailFragment fragment = new EmailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls cancel(true) only while the task is pending or running, which may interrupt its worker
     * thread; a null or finished task is left alone.
     */
    private void cancelSendTask() {
        if (sendTask != null) {
            if (sendTask.getStatus() == AsyncTask.Status.RUNNING || sendTask.getStatus() == AsyncTask.Status.PENDING) {
                sendTask.cancel(true);
            }
        }
    }

    /**
     * Passed to EmailTask as its result callback; reports success and then leaves the screen.
     */
    private void onEmailSent(ModelApiCall response) {
        showSnackbar(getString(R.string.progress_email_success));
        closeScreen();
    }

    private void bindViews() {
        emailDetailLayout = rootView.findViewById(R.id.ltEmailDetail);
        emailEdit = rootView.findViewById(R.id.editEmail);
        messageEdit = rootView.findViewById(R.id.editMessage);
        fabButton = rootView.findViewById(R.id.fabBtn);
        backLayout = rootView.findViewById(R.id.ltBack);
    }

    private void setListeners() {
        fabButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_email, container, false);
        bindViews();
        setListeners();
        AnalyticsHelper.logEvent(getContext(), AnalyticsEvent.Screen_Send_Email);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels the send before the view is torn down, so an unfinished request does not keep
        // running for a screen that is gone.
        cancelSendTask();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fabBtn:

                playButtonSound();

                hideKeyboard(messageEdit);

                // The raw text, untrimmed, is kept in fields and later sent as entered.
                email = emailEdit.getText().toString();
                message = messageEdit.getText().toString();

                // Trimming makes whitespace-only input count as empty. Both fields are checked
                // separately so both errors can show at once: email "  " with message "hi" marks
                // only the email field.
                if (email.trim().isEmpty() || message.trim().isEmpty()) {

                    if (email.trim().isEmpty()) {
                        emailEdit.setError(getResources().getString(R.string.dialog_email_wrong_short));
                    }

                    if (message.trim().isEmpty()) {
                        messageEdit.setError(getResources().getString(R.string.dialog_message_wrong_short));
                    }

                } else {

                    // When there is no network, a snackbar is shown and no task is created;
                    // checkConnection(true) below is a second gate that also returns without
                    // sending.
                    if (!NetworkUtils.isConnected(requireContext())) {
                        showSnackbar(getString(R.string.no_connection));
                        return;
                    }

                    if (!checkConnection(true)) {
                        return;
                    }

                    ModelEmail modelEmail = new ModelEmail();
                    modelEmail.setEmail(email);
                    modelEmail.setMessage(message);
                    modelEmail.setDeviceUUID(DeviceIds.getDeviceUuid(preferences, getContext()));
                    modelEmail.setLanguage(preferences.getLanguage());

                    AnalyticsHelper.logEvent(getContext(), AnalyticsEvent.Event_Send_Email);

                    // execute() starts the task; the returned AsyncTask is stored so
                    // cancelSendTask can stop it later.
                    sendTask = new EmailTask(
                            getFragmentManager(),
                            requireContext(),
                            modelEmail,
                            this::onEmailSent).execute();
                }
                break;
            case R.id.ltBack:
                playButtonSound();
                closeScreen();
                break;
        }
    }
}
