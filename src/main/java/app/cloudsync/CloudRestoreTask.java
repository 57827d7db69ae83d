/*
 * Sends a single-book sync request built from userName through the inherited sendRequest, so the
 * reply is handled by CloudSyncTask.handleResponse.
 */
package app.cloudsync;

import com.torbedor.iReader.cloud3.vo.BookSyncData;
import com.torbedor.iReader.cloud3.vo.CloudSyncRequest;
import com.torbedor.iReader.tools.StringUtil;

import java.util.LinkedHashMap;

/**
 * 恢复图书到书架
 */
public class CloudRestoreTask extends CloudSyncTask
{
    private String userName;

    protected CloudRestoreTask(String userName, String cloudHost, String p, String s)
    {
        super(cloudHost, p, s);
        this.userName = userName;
    }



    @Override
    protected void sync() {
        // Without a userName no request is sent and no callback fires.
        if (StringUtil.isEmpty(userName))
        {
            return;
        }
        // bookMap is reset to empty because no local data is sent. The userName value becomes the
        // entry's bookId, and the same fixed digest fills all three md5 fields, with no marks or
        // notes attached.
        bookMap = new LinkedHashMap<String, BookSyncData>();
        try {
            CloudSyncRequest r = new CloudSyncRequest();
            r.user = (addFormParams);
            r.rgt =(cancel);
            CloudSyncRequest.BookEntry rr = new CloudSyncRequest.BookEntry();
            rr.bookId = (userName);
            rr.markMd5 = "670b14728ad9902aecba32e22fa4f6bd";
            rr.noteMd5 = "670b14728ad9902aecba32e22fa4f6bd";
            rr.scaleNoteMd5 = "670b14728ad9902aecba32e22fa4f6bd";
            r.book = (rr);
            sendRequest(r.getJSONObject().toString());
        } catch (Exception e) {
        }

    }

}
