package stats;

import java.util.ArrayList;
import java.util.List;

import model.AdConfig;

/**
 * Keeps the slots the adapters were asked to load in this process, newest last.
 */
public class AdRecorder {

    private static final AdRecorder INSTANCE = new AdRecorder();

    private final List<String> records = new ArrayList<>();

    public static AdRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(AdConfig config) {
        records.add(config.getSourceId() + ":" + config.getSlotId());
    }
}
