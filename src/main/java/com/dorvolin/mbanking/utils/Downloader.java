/*
 * Process-wide singleton that keeps a download queue in SQLite through DownloadDao and works
 * through it. queueFile stores a row matched by URL and registers per-URL callbacks. kick starts a
 * background thread, and kickSynchronously runs on the caller's thread. Both pull getNextDownload
 * until it returns null, download each entry, notify and drop that URL's callbacks, delete the row
 * on success and count retries on failure. When the queue drains, any callbacks still registered
 * get NOT_IN_QUEUE. The callback map has its own lock, separate from the instance lock.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.util.Log;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.Condition;
import com.dorvolin.mbanking.db.dao.DownloadDao;
import com.dorvolin.mbanking.model.Download;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Downloader
{

	/**
	 * Status codes passed to onFinish.
	 */
	public static final int OK = 0;
	public static final int ERROR = 1;
	public static final int NOT_IN_QUEUE = 2;

	public static final int HIGH_PRIORITY = 100;
	public static final int MEDIUM_PRIORITY = 50;
	public static final int LOW_PRIORITY = 25;

	private static volatile Downloader instance;
	private Context context;
	private DownloadDao downloadDao;
	private Thread thread;

	/**
	 * Maps each URL to the listeners waiting on it; an entry is removed once that URL has been
	 * processed.
	 */
	private final HashMap<String, ArrayList<Downloader.OnDownloadFinish>> callbacks;

	/**
	 * The database is opened once and kept for the singleton's lifetime.
	 */
	private Downloader(Context context)
	{
		this.context = context;
		callbacks = new HashMap<String, ArrayList<Downloader.OnDownloadFinish>>();

		SqliteAdapter adapter = new SqliteAdapter(context);
		adapter.open();

		downloadDao = new DownloadDao(adapter);
	}

	/**
	 * Double-checked locking on the volatile field; only the first caller's context is kept, and
	 * later contexts are ignored.
	 */
	public static Downloader getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (Downloader.class)
			{
				if (instance == null)
				{
					instance = new Downloader(context);
				}
			}
		}

		return instance;
	}

	public synchronized void queueFile(String url, String dst, int priority, OnDownloadFinish callback)
	{
		queueFile(url, dst, priority, false, callback);
	}

	public synchronized void queueFile(String url, String dst, int priority, boolean overwrite, OnDownloadFinish callback)
	{
		Download download = new Download();
		download.setUrl(url);
		download.setDst(dst);
		download.setPriority(priority);
		download.setOverwrite(overwrite);

		addCallback(url, callback);

		// The row is matched by its URL column.
		downloadDao.persist(download, new Condition("url", download.getUrl()));
	}

	public void addCallback(String url, OnDownloadFinish callback)
	{
		if (callback != null)
		{
			synchronized (callbacks)
			{
				if (callbacks.containsKey(url))
				{
					(callbacks.get(url)).add(callback);
				}
				else
				{
					ArrayList<Downloader.OnDownloadFinish> callbackslist = new ArrayList<Downloader.OnDownloadFinish>();
					callbackslist.add(callback);
					callbacks.put(url, callbackslist);
				}
			}
		}
	}

	public synchronized void kick()
	{
		// At most one worker thread at a time; the field returns to null when the run ends or
		// fails.
		if (thread == null)
		{
			thread = new Thread(new DownloaderRunnable());
			thread.start();
		}
	}

	/**
	 * Runs the whole queue on the caller's thread while holding the instance lock, so queueFile,
	 * kick and changePriority block until it returns; IOException propagates.
	 */
	public synchronized void kickSynchronously() throws IOException
	{
		new RunnableWrapper().run();
	}

	public synchronized void changePriority(String url, int priority, OnDownloadFinish callback)
	{
		Download download = downloadDao.findByColumn("url", url);

		// For a URL with no queued row, nothing changes and the callback is not registered.
		if (download != null)
		{
			download.setPriority(priority);
			Condition condition = new Condition("_id", download.getId());
			downloadDao.persist(download, condition);

			addCallback(url, callback);
		}
	}

	public class RunnableWrapper
	{

		private static final int MAX_ATTEMPTS = 4;

		public void run() throws IOException
		{
			Download download;
			while ((download = downloadDao.getNextDownload()) != null)
			{
				processDownload(download);
			}

			// pasar esto a un controller?
			synchronized (callbacks)
			{
				// download is null here because the loop exits only on null, so these listeners
				// receive NOT_IN_QUEUE with a null download.
				for (String key : callbacks.keySet())
				{
					for (OnDownloadFinish callback : callbacks.get(key))
					{
						callback.onFinish(Downloader.NOT_IN_QUEUE, download);
					}
				}
			}

			Downloader.this.thread = null;
		}

		private void processDownload(Download download) throws IOException
		{
			boolean ok;

			try
			{
				// An IOException is rethrown, which ends the whole run and leaves this row and the
				// rest of the queue untouched.
				ok = IOUtils.downloadFileOrThrow(context, download.getUrl(), download.getDst(), download.isOverwrite());
			}
			catch (IOException e)
			{
				Log.e("DOWNLOAD", "Error dowonloading file" + download.getUrl(), e);
				throw e;
			}

			// Per-URL listeners run before the row is updated or deleted.
			if (callbacks.containsKey(download.getUrl()))
			{
				executeCallbacks(download, ok);
			}

			Condition condition = new Condition("url", download.getUrl());
			if (ok)
			{
				downloadDao.delete(condition);
			}
			else
			{
				// A failed row with fewer than 4 attempts has its counter incremented and is kept;
				// once it reaches 4, the next failure deletes it.
				if (download.getAttempts() < MAX_ATTEMPTS)
				{
					download.setAttempts(download.getAttempts() + 1);
					downloadDao.persist(download, condition);
				}
				else
				{
					downloadDao.delete(condition);
				}
			}

			// The global listener hears about every processed download, after the per-URL
			// listeners.
			if (mOnDownloadFinish != null)
			{
				mOnDownloadFinish.onFinish(ok ? Downloader.OK : Downloader.ERROR, download);
			}
		}

		private void executeCallbacks(Download download, boolean ok)
		{
			synchronized (callbacks)
			{
				for (OnDownloadFinish callback : callbacks.get(download.getUrl()))
				{
					if (callback != null)
					{
						if (ok)
						{
							callback.onFinish(Downloader.OK, download);
						}
						else
						{
							callback.onFinish(Downloader.ERROR, download);
						}
					}
				}
				// The entry is removed so each listener fires once per finished download.
				callbacks.remove(download.getUrl());
			}
		}
	}

	public interface OnDownloadFinish
	{
		void onFinish(int status, Download download);
	}

	private class DownloaderRunnable implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				new RunnableWrapper().run();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// Clearing the slot on failure lets a later kick start a new thread.
				Downloader.this.thread = null;
			}
		}
	}

	private OnDownloadFinish mOnDownloadFinish;
	public void setOnDownloadFinish(OnDownloadFinish onDownloadFinish)
	{
		mOnDownloadFinish = onDownloadFinish;
	}
}
