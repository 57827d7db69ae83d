/*
 * Syncs one book's marks, notes and scale notes with the cloud and hands the parsed result to the
 * lastModified callback. sync() builds a CloudSyncRequest from data found via lastSyncTime and
 * records it in bookMap. sendRequest encodes and posts the JSON and feeds events 5 and 6 to
 * handleResponse, which passes bookMap, the res object and layout to AdLoader. Subclasses override
 * sync() and reuse the other two.
 */
package app.cloudsync;

import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.cloud3.vo.BookSyncData;
import com.torbedor.iReader.cloud3.vo.CloudCallback;
import com.torbedor.iReader.cloud3.vo.CloudSyncRequest;
import com.torbedor.iReader.tools.DataCodec;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 同步书架
 */
class CloudSyncTask
		extends CloudRequest
{
	/**
	 * Holds the local data sent in the current request, keyed by book id. sync() replaces it on
	 * each run, so handleResponse sees only that run's entries.
	 */
	protected LinkedHashMap<String, BookSyncData> bookMap;
	private LayoutCore  layout;

	protected CloudSyncTask(String cloudHost, String p, String s)
	{
		super(null, p, s, cloudHost);
	}

	public long lastSyncTime;

	/**
	 * 发送同步请求
	 */
	@Override
	protected void sync()
	{
		bookMap = new LinkedHashMap<>();
		try
		{
			CloudSyncRequest r = new CloudSyncRequest();
			r.user = (addFormParams);
			r.rgt = (cancel);
			BookSyncData pos = new BookSyncData(lastSyncTime);
			// Only a valid BookSyncData adds a book entry. Otherwise the request carries just user
			// and rgt, and bookMap stays empty.
			if (pos.isValid()) {
				CloudSyncRequest.BookEntry rr = new CloudSyncRequest.BookEntry();
				rr.bookId = (String.valueOf(pos.bookId));
				rr.marks = pos.getMarks();
				rr.notes = pos.getNotes();
				rr.scaleNotes = pos.getScaleNotes();
				// Each digest is taken over the JSON array text of its own list.
				rr.markMd5 = MD5.getMD5(rr.toJSONArray(rr.marks).toString());
				rr.noteMd5 = MD5.getMD5(rr.toJSONArray(rr.notes).toString());
				rr.scaleNoteMd5 = MD5.getMD5(rr.toJSONArray(rr.scaleNotes).toString());
				r.book = (rr);
				bookMap.put(pos.bookId, pos);
			}
			// 请求体含用户凭据，不写入日志
			LOG.I("Cloud", "Restore");
			sendRequest(r.getJSONObject().toString());
		}
		catch (Exception e)
		{
		}

	}

	protected void notifyError(int r)
	{
		CloudCallback l = this.lastModified;
		if (l != null)
		{
			l.onError(r);
		}
	}

	protected void handleResponse(Object data)
	{
		// When isActive() is false, the reply is dropped with no callback.
		if (!isActive()) return;
		byte[] r = (byte[]) data;
		try
		{
			r = DataCodec.decode(r);
			String responString = new String(r, "UTF-8");
			JSONObject json = new JSONObject(responString);
			String ret = json.optString("status", "");
			if (ret.equals("0"))
			{
				ArrayList books = new ArrayList<>();
				JSONObject res = json.optJSONObject("res");
				// A fromType of "ebk" reaches AdLoader as a flag. A status other than "0", a
				// missing bookbase, or any exception ends in notifyError(0).
				boolean isEbkRequest ="ebk".equals(json.optString("fromType"));
				if (res !=null && res.optJSONObject("bookbase") != null)
				{
					AdLoader r2 = new AdLoader();
					r2.parse(bookMap, res, isEbkRequest, layout);
					books.add(r2.result);
					if (lastModified != null)
					{
						this.lastModified.onResult(books);
					}
				}
				else
				{
                    notifyError(0);
				}
			}
			else
			{
                notifyError(0);
			}
		}
		catch (Exception e)
		{
			LOG.e(e);
			notifyError(0);
		}
	}

	protected void sendRequest(String json)
	{
		if (StringUtil.isEmpty(json))
		{
			return;
		}
		try
		{
			byte[] r = json.getBytes("UTF-8");
			r = DataCodec.encode(r);
			this.ifModifiedSince.setListener(new HttpEventListener()
			{

				@Override
				public void onHttpEvent(AbstractHttpRequest sender, int event, Object data)
				{
					switch (event)
					{
						case 0:
							CloudCallback l = lastModified;
							if (l != null)
							{
								l.onError(event);
							}
							break;
						case 5:
						case 6:
							handleResponse(data);
							break;
						default:
							break;
					}
				}
			});
			this.ifModifiedSince.postLegacy(addFormParam, r);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The three-argument constructor leaves layout null and lastSyncTime 0, while this one sets
	 * both.
	 */
	protected CloudSyncTask(LayoutCore layout, long lastSyncTime, String cloudHost, String p, String s)
	{
		super(null, p, s, cloudHost);
		this.lastSyncTime = lastSyncTime;
		this.layout = layout;
	}

}
