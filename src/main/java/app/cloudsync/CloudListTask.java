/*
 * Fetches the cloud book list and turns the reply into sorted CloudBookRecord objects for the
 * lastModified callback. sync() installs a listener on ifModifiedSince and starts the request. The
 * listener routes event 0 to notifyError and event 6, whose data is the response bytes, to
 * parseList.
 */
package app.cloudsync;

import com.torbedor.iReader.cloud3.vo.CloudBookRecord;
import com.torbedor.iReader.cloud3.vo.CloudCallback;
import com.torbedor.iReader.tools.DataCodec;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图书列表
 * 
 */
class CloudListTask extends CloudSyncTask {
	
	public CloudListTask(String cloudHost, String p, String s) {
		super(cloudHost,p,s);
	}


	/**
	 * Decodes with DataCodec, reads UTF-8 JSON and acts only on status "0". Records whose state is
	 * 0 are dropped, and the rest are sorted with LoginHelper's comparator and passed to onResult.
	 * Other statuses and any logged exception produce no callback.
	 */
	private void parseList(byte[] b)
	{
		try {
			b = DataCodec.decode(b);
			String str = new String(b, "UTF-8");
			JSONObject json = new JSONObject(str);
			String ret = json.optString("status", "");
			if (ret.equals("0"))
			{
				JSONArray jArray = json.optJSONArray("res");
				int size = jArray == null ? 0 : jArray.length();
				ArrayList<CloudBookRecord> list = new ArrayList<CloudBookRecord>();
				for (int i = 0; i < size; i++)
				{
					JSONObject item = jArray.getJSONObject(i);
					CloudBookRecord book = new CloudBookRecord();
					book.parse(item);
					if (book.state != 0)
				    {
				    	list.add(book);
				    }
				}
				if (list.size() > 1)
				{
					Collections.sort(list, LoginHelper.getComparator());
				}
				if (lastModified != null) {
					this.lastModified.onResult(list);
				}
			}
			
		} catch (Exception e) {
			LOG.e(e);
		}
	}
	
	@Override
	protected void sync() {
		this.ifModifiedSince.setListener(new HttpEventListener() {
			
			@Override
			public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
				switch (event) {
				case 0:
				    notifyError(event);
					break;
				case 6:
					parseList((byte[])data);
					break;
				}
			}
		});
		this.ifModifiedSince.getLegacy(addFormParam);		
	}

	@Override
	protected void notifyError(int reason) {
		CloudCallback l = this.lastModified;
        if(l != null)
        {
            l.onError(reason);
        }
	}

}
