/*
 * Carries four free-text strings that describe one step. Simple XML reads and writes them through
 * the fields with every element optional, and the class is Serializable so it can also go through
 * Java serialization.
 */
package com.dorvolin.mbanking.model;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root
@Default(required=false, value=DefaultType.FIELD)
public class StepDetailsSet implements Serializable {
	private String stepTitle;
	
	/**
	 * Kept as a single string; nothing here parses, splits or validates its content.
	 */
	private String screenComponents;
	
	private String mandatoryComponents;
	
	private String extraStepDetails;

	public String getStepTitle() {
		return stepTitle;
	}

	public void setStepTitle(String stepTitle) {
		this.stepTitle = stepTitle;
	}

	public String getScreenComponents() {
		return screenComponents;
	}

	public void setScreenComponents(String screenComponents) {
		this.screenComponents = screenComponents;
	}

	public String getMandatoryComponents() {
		return mandatoryComponents;
	}

	public void setMandatoryComponents(String mandatoryComponents) {
		this.mandatoryComponents = mandatoryComponents;
	}

	public String getExtraStepDetails() {
		return extraStepDetails;
	}

	public void setExtraStepDetails(String extraStepDetails) {
		this.extraStepDetails = extraStepDetails;
	}

	@Override
	public String toString() {
		// The output starts with the label StepDetails rather than the class name.
		return "StepDetails [stepTitle=" + stepTitle + ", screenComponents="
				+ screenComponents + ", mandatoryComponents="
				+ mandatoryComponents + ", extraStepDetails="
				+ extraStepDetails + "]";
	}
	
	
}
