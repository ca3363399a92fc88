package callbacks;

/**
 * The two buttons of the advertisement dialog.
 */
public interface AdCallback {
    void onContinue();

    void onCancel();
}
