/*
 * Holds one vendor entry read from XML by the Simple XML framework, with each private field bound
 * by its own name. equals checks all seven fields pairwise through Utils.compare, and hashCode
 * hashes the same seven fields in the same order. Instances appear in the vendor list of
 * VendorProductRs.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.utils.Utils;

import java.util.Arrays;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * FIELD binding maps every field without a per-field annotation, and required=false lets any
 * element be absent from the XML. An absent element leaves its field null.
 */
@Default(required = false, value = DefaultType.FIELD)
@Root
public class Vendor {
	/**
	 * Field names double as XML element names under FIELD binding, so renaming a field changes the
	 * element it reads.
	 */
	private String VendorId;
	private String VendorType;
	private String Title;
	private String Description;
	private String ExtraInfo;
    private String ExtraOptions;    
	private String ArtWorkId;
	
	
	public String getVendorId() {
		return VendorId;
	}
	public void setVendorId(String vendorId) {
		VendorId = vendorId;
	}
	public String getVendorType() {
		return VendorType;
	}
	public void setVendorType(String vendorType) {
		VendorType = vendorType;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getExtraInfo() {
		return ExtraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		ExtraInfo = extraInfo;
	}

	public String getExtraOptions() {
		return ExtraOptions;
	}
	public void setExtraOptions(String ExtraOptions) {
		this.ExtraOptions = ExtraOptions;
	}
	
	public String getArtWorkId() {
		return ArtWorkId;
	}
	public void setArtWorkId(String artWorkId) {
		ArtWorkId = artWorkId;
	}
	@Override
	public String toString() {
		return "VendorList [VendorId=" + VendorId + ", VendorType="
				+ VendorType + ", Title=" + Title + ", Description="
				+ Description + ", ExtraInfo=" + ExtraInfo + "ExtraOptions=" + ExtraOptions + ", ArtWorkId="
				+ ArtWorkId + "]";
	}

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null elements and hashes each as 0, so a vendor with no fields
        // set still hashes without error.
        return Arrays.hashCode(new Object[] { VendorId, VendorType, Title,
                Description, ExtraInfo, ExtraOptions, ArtWorkId });
    }

    @Override
    public boolean equals(Object obj) {
        // result stays true unless a later branch clears it, so the identity case and a full field
        // match both return true.
        boolean result = true;
        if (obj == this) {
            result = true;
        } else if (!(obj instanceof Vendor)) {
            result = false;
        } else {
        	Vendor vlist = (Vendor) obj;
            // The fields are compared in declaration order, and the first mismatch settles the
            // result as false. Adding a field means adding it both here and to hashCode.
            if (!Utils.compare(vlist.VendorId, this.VendorId)
                || !Utils.compare(vlist.VendorType, this.VendorType)
                || !Utils.compare(vlist.Title, this.Title)
                || !Utils.compare(vlist.Description, this.Description)
        		|| !Utils.compare(vlist.ExtraInfo, this.ExtraInfo)
        		|| !Utils.compare(vlist.ExtraOptions, this.ExtraOptions)
        		|| !Utils.compare(vlist.ArtWorkId, this.ArtWorkId)) {
               result = false;
            }
        }
        return result;
    }	
		

}
