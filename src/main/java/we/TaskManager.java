package we;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.LOG;

/**
 * Entry to the user tasks: records a feature task by its id, and reads stored task values.
 */
public final class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param taskId the feature task id as text, e.g. "9"
     */
    public void addTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        try {
            TaskMgr.getInstance().addFeatureTask(Integer.parseInt(taskId));
        } catch (NumberFormatException e) {
            LOG.E("TaskManager", "bad task id " + taskId);
        }
    }

    /**
     * @return the stored value of the key, or "" when there is none
     */
    public String getValue(String key) {
        return SPHelper.getInstance().getString(key, "");
    }
}
