package fd;

import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.MelneLiaUserStrategy;

/**
 * Short-story (MelneLia) settings of the user: requestConfig() reads the user's short-story
 * strategy, reset() forgets it so the next use reads it again.
 */
public final class MelneLiaApi {

    public static final MelneLiaApi INSTANCE = new MelneLiaApi();

    private MelneLiaApi() {
    }

    public void requestConfig() {
        MelneLiaUserStrategy.Companion.getInstance().checkUserStrategy(null);
    }

    public void reset() {
        MelneLiaUserStrategy.Companion.getInstance().reset();
    }
}
