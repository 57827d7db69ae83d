package callback;

/**
 * Told the outcome of an action: its result, or why it failed (null when there is no cause).
 */
public interface ActionCallback<T> {
    void onActionSuccess(T result);

    void onActionFailed(Exception e);
}
