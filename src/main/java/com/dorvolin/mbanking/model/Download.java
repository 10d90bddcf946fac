/*
 * Plain mutable record of one download: numeric id, source url, destination dst, attempt count,
 * priority and overwrite flag, set and read only through its accessors. It carries no XML mapping
 * and no checks, so numbers stay 0, strings null and the flag false until set.
 */
package com.dorvolin.mbanking.model;

public class Download {

	private long id;
	
	private String url;
	
	private String dst;
	
	private int attempts;
	
	private int priority;
	
	private boolean overwrite;
	
	public String getUrl() {
		return url;
	}
	
	public String getDst() {
		return dst;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setDst(String dst) {
		this.dst = dst;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getAttempts() {
		return attempts;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}
	
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public boolean isOverwrite() {
		return overwrite;
	}

	/**
	 * The text leaves out overwrite.
	 */
	@Override
	public String toString() {
		return "Download [id=" + id + ", url=" + url + ", dst=" + dst
				+ ", priority=" + priority + ", attempts=" + attempts + "]";
	}
	
}
