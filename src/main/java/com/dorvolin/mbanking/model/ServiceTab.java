/*
 * Holds eight on/off flags, a tab name and an id. Simple XML reads and writes them through the
 * fields, and every element is optional, so an absent one keeps its Java default (false, 0 or
 * null). Instances are filled either through the setters or through the nested Builder, which
 * writes into one ServiceTab it owns and hands that same object back from create. equals compares
 * the eight flags and the tab name through Utils.compare but leaves id out, so two tabs that
 * differ only in id count as equal.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.utils.Utils;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root
@Default(required=false, value=DefaultType.FIELD)
public class ServiceTab {
	/**
	 * Neither equals nor toString reads this, so it plays no part in comparing or printing a tab.
	 */
	private long id;
	private boolean sync;
	private boolean activitySummary;
    private boolean keyWords;
    private boolean personalDetails;
    private boolean editPersonalDetails;
    private boolean desubscribe;
    private boolean changePin;
    private boolean about;
    private String tabName;
    
    public void setId(long id) {
		this.id = id;
	}
    public long getId() {
		return id;
	}
	public boolean isSync() {
		return sync;
	}
	public void setSync(boolean sync) {
		this.sync = sync;
	}
	public boolean isActivitySummary() {
		return activitySummary;
	}
	public void setActivitySummary(boolean activitySummary) {
		this.activitySummary = activitySummary;
	}
	public boolean isKeyWords() {
		return keyWords;
	}
	public void setKeyWords(boolean keyWords) {
		this.keyWords = keyWords;
	}
	public boolean isPersonalDetails() {
		return personalDetails;
	}
	public void setPersonalDetails(boolean personalDetails) {
		this.personalDetails = personalDetails;
	}
	public boolean isEditPersonalDetails() {
		return editPersonalDetails;
	}
	public void setEditPersonalDetails(boolean editPersonalDetails) {
		this.editPersonalDetails = editPersonalDetails;
	}
	public boolean isDesubscribe() {
		return desubscribe;
	}
	public void setDesubscribe(boolean desubscribe) {
		this.desubscribe = desubscribe;
	}
	public boolean isChangePin() {
		return changePin;
	}
	public void setChangePin(boolean changePin) {
		this.changePin = changePin;
	}
	public boolean isAbout() {
		return about;
	}
	public void setAbout(boolean about) {
		this.about = about;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	
	
	/**
	 * The same reference gives true. A non-ServiceTab gives false, and so does null, because
	 * instanceof is false for null. Otherwise any one mismatching pair among the nine compared
	 * fields makes the result false.
	 */
	@Override
	public boolean equals(Object o) {
		// Starts true so that only a failed comparison in the last branch needs to change it.
		boolean result = true;
		if(o==this){
			result = true;
		}else if(!(o instanceof ServiceTab)){
			result = false;
		}else{
			ServiceTab srtb = (ServiceTab) o;
			if(!(Utils.compare(srtb.sync, sync) 
					&& Utils.compare(srtb.activitySummary, activitySummary)
					&& Utils.compare(srtb.keyWords, keyWords)
					&& Utils.compare(srtb.personalDetails, personalDetails)
					&& Utils.compare(srtb.editPersonalDetails, editPersonalDetails)
					&& Utils.compare(srtb.desubscribe, desubscribe)
					&& Utils.compare(srtb.changePin, changePin)
					&& Utils.compare(srtb.about, about)
					&& Utils.compare(srtb.tabName, tabName))){
				result = false;
			}
			
		}
		
		return result;
	}
	
	@Override
	public String toString() {
		return "ServiceTab [Sync =" + sync 
				+ ", ActivitySummary=" + activitySummary 
				+ ", KeyWords=" + keyWords
				+ ", PersonalDetails=" + personalDetails 
				+ ", EditPersonalDetails=" + editPersonalDetails
				+ ", Desubscribe=" + desubscribe 
				+ ", ChangePin=" + changePin 
				+ ", About=" + about
				+ ", TabName=" + tabName + "]";
	}
	
	/**
	 * Every setter returns this for chaining and writes straight into the single held instance, so
	 * calling a setter after create also changes the object already returned.
	 */
	public static class Builder{
		private ServiceTab servicetab = new ServiceTab();
    	/**
    	 * Each isX() result is a primitive boolean autoboxed to a non-null Boolean, so none of
    	 * these checks can throw. tabName is not checked at all, so create returns the instance
    	 * with whatever tabName was set, possibly null.
    	 */
    	public ServiceTab create(){
    		assertNotNull(servicetab.isSync(),"sync");
    		assertNotNull(servicetab.isPersonalDetails(),"personal details");
    		assertNotNull(servicetab.isEditPersonalDetails(),"edit Personal details");
    		assertNotNull(servicetab.isKeyWords(),"key words");
    		assertNotNull(servicetab.isActivitySummary(),"Activity summary");
    		assertNotNull(servicetab.isChangePin(),"Change Pin");
    		assertNotNull(servicetab.isDesubscribe(),"Desubscribe");
    		assertNotNull(servicetab.isAbout(),"about");
        	return servicetab;
        }
	    /**
	     * Throws a RuntimeException whose message is the label followed by " cannot be null", for
	     * example "sync cannot be null".
	     */
	    private static void assertNotNull(Object obj, String label){
	    	if(obj==null){
	    		throw new RuntimeException(label+" cannot be null");
	    	}
	    }
	    
	    public Builder setId(long id){
    		servicetab.setId(id);
	    	return this;
	    }
	    
	    public Builder setSync(boolean sync){
    		servicetab.setSync(sync);
	    	return this;
	    }
	    
	    public Builder setPersonalDetails(boolean personalDetails){
	    	servicetab.setPersonalDetails(personalDetails);
	    	return this;
	    }
	    
	    public Builder setEditPersonalDetails(boolean editPersonalDetails){
	    	servicetab.setEditPersonalDetails(editPersonalDetails);
	    	return this;
	    }
	    
	    public Builder setKeywords(boolean keyWords){
	    	servicetab.setKeyWords(keyWords);
	    	return this;
	    }
	    
	    public Builder setActivitysummary(boolean activitySummary){
	    	servicetab.setActivitySummary(activitySummary);
	    	return this;
	    }
	    
	    public Builder setChangepin(boolean changePin){
	    	servicetab.setChangePin(changePin);
	    	return this;
	    }
	    
	    public Builder setDesubscribe(boolean desubscribe){
	    	servicetab.setDesubscribe(desubscribe);
	    	return this;
	    }
	    
	    
	    public Builder setAbout(boolean about){
	    	servicetab.setAbout(about);
	    	return this;
	    }
	    
	    /**
	     * A null tab name is accepted here, and create does not reject it later.
	     */
	    public Builder setTabName(String tabName){
	    	servicetab.setTabName(tabName);
	    	return this;
	    }
	    
	}

	
}
