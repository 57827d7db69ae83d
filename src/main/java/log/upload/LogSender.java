package log.upload;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.net.HttpChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts log messages to the log server (URL_BASE_PHP + PATH_LOG), one form post each.
 */
public class LogSender {

    public static final String PATH_LOG = "/logapi/report/log";

    private static final LogSender INSTANCE = new LogSender();

    public static LogSender getInstance() {
        return INSTANCE;
    }

    public void send(LogMessage message) {
        Map<String, String> form = new HashMap<>();
        form.put("type", String.valueOf(message.type));
        form.put("data", message.data);
        form.put("p2", Device.getDeviceId());
        form.put("usr", Account.getInstance().getUserName());
        new HttpChannel().postFormParams(URL.URL_BASE_PHP + PATH_LOG, form);
    }
}
