package de.melteza.mobilesecurity.activities.news;

import android.content.Context;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the news list (a JSON array of entries with an "id", read from the address in
 * R.string.news_url; none when empty) at most once a day, and tells the user of news newer than the
 * latest one seen through the task icon. Written from its caller, UpdateService.
 */
public class CheckNewsTask {
	private final Context context;
	private final MobileSecurityPreferences preferences;
	private int unread = 0;
	private long latestId;

	public CheckNewsTask(Context context) {
		this.context = context;
		preferences = new MobileSecurityPreferences(context);
		latestId = preferences.getLatestNewsId();
	}

	public void fetchAndParseData() {
		String url = context.getString(R.string.news_url);
		if (preferences.getUiOptionNoNews() || url.isEmpty()
				|| System.currentTimeMillis() - preferences.getTimeOfLastNewsCounterCheck() < MyUtil.daysToMs(1)) {
			return;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			JSONArray news = new JSONArray(MyUtil.convertStreamToSB(in).toString());
			in.close();
			connection.disconnect();
			for (int i = 0; i < news.length(); i++) {
				long id = news.getJSONObject(i).getLong("id");
				if (id > preferences.getLatestNewsId()) {
					unread++;
					latestId = Math.max(latestId, id);
				}
			}
			preferences.setTimeOfLastNewsCounterCheck(System.currentTimeMillis());
		} catch (Exception e) {
			Log.error("CheckNewsTask: news could not be fetched: " + e, getClass().getName());
		}
	}

	public void pushNewsToUI() {
		if (unread == 0) {
			return;
		}
		preferences.setNewsUnread(unread);
		preferences.setLatestNewsId(latestId);
		TaskIcon icon = new TaskIcon(context);
		if (icon.addCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_NEWS, TaskIcon.NOTIFICATION_TEXT_NEWS_COUNT, R.drawable.ic_notification, R.drawable.icon_logo, -1)) {
			icon.show(icon.getUnreadNewsTickerText(unread));
		}
	}
}
