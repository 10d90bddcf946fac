package com.dorvolin.mbanking.img;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.utils.Validation;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the icon for an account, subject, vendor, product or branch type: either the image name
 * for ImageHelper, the icon itself, or a bundled drawable.
 */
public class IconResolver {

	/** Size in pixels of the menu icons made by getResizedDrawable. */
	private static final int MENU_ICON_SIZE = 48;

	/**
	 * The downloaded icon of this name, or the bundled default drawable.
	 */
	public Drawable getDrawableIcon(Context context, Resources resources, String name, int defaultId) {
		// A null name gives no icon here, so the default drawable is used.
		Bitmap mBitmap = ImageHelper.getInstance(context).getIcon(name);
		if (mBitmap == null) {
			return resources.getDrawable(defaultId);
		}
		return new BitmapDrawable(resources, mBitmap);
	}

	/**
	 * Image name of an account: its account category (e.g. "BANKACCOUNT").
	 */
	public static String getIconByAccCategory(PaymentMethod paymentMethod) {
		return paymentMethod.getAccountCategory();
	}

	/**
	 * Image name used when an account has no icon for its category: SAVINGSACCOUNT for a savings
	 * account, BANKACCOUNT otherwise.
	 */
	public static String getIconByDefault(PaymentMethod paymentMethod) {
		// String.valueOf turns a null field into "null", so this never throws. For example, nature
		// "Savings" with a null product line gives "Savingsnull", which still matches.
		String mStrNature = String.valueOf(paymentMethod.getAccountNature())
				+ String.valueOf(paymentMethod.getProductLine());
		// The match ignores case and looks anywhere in either field.
		if (mStrNature.toUpperCase().contains("SAVING")) {
			return PaymentMethod.SAVINGS_ACCOUNT;
		}
		return PaymentMethod.BANK_ACCOUNT;
	}

	/**
	 * Image name of a menu subject: its category, or its type when it has no category.
	 */
	public static String getIconKey(Subject subject) {
		// When no category is available the type is returned, and it may itself be null.
		if (Validation.isAvailable(subject.getSubjectCategory())) {
			return subject.getSubjectCategory();
		}
		return subject.getSubjectType();
	}

	/**
	 * Icon named by the subject's artwork id, or null.
	 */
	public static Bitmap getIconByArtWorkId(ImageHelper imageHelper, Subject subject) {
		return imageHelper.getIcon(subject.getArtWorkId());
	}

	/**
	 * Icon named by the vendor's artwork id, or null.
	 */
	public static Bitmap getIconByArtWorkId(ImageHelper imageHelper, Vendor vendor) {
		return imageHelper.getIcon(vendor.getArtWorkId());
	}

	/**
	 * Icon named by the product's artwork id, or null.
	 */
	public static Bitmap getIconByArtWorkId(ImageHelper imageHelper, MenuProduct menuProduct) {
		return imageHelper.getIcon(menuProduct.getArtWorkId());
	}

	/**
	 * Marker drawable of a branch type ("atm", "branch" or "store", "both"), or -1 for any other.
	 */
	public static int getResId(String strType) {
		// Callers must check for -1 before using the result as a resource id. A null type matches
		// no case and gives -1.
		int mIntResId = -1;
		if ("atm".equalsIgnoreCase(strType)) {
			mIntResId = R.drawable.ic_marker_atm;
		} else if ("branch".equalsIgnoreCase(strType) || "store".equalsIgnoreCase(strType)) {
			mIntResId = R.drawable.ic_marker_bank;
		} else if ("both".equalsIgnoreCase(strType)) {
			mIntResId = R.drawable.ic_marker_both;
		}
		return mIntResId;
	}

	/**
	 * The icon scaled to menu icon size, or null when there is no icon.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getResizedDrawable(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Every icon is stretched to a 48 by 48 square whatever its aspect; true filters the
		// scaling so it comes out smooth.
		return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, MENU_ICON_SIZE, MENU_ICON_SIZE, true));
	}

	/**
	 * Bitmap of an image in the app's assets, or null when the asset is missing.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String strFileName) {
		try {
			InputStream mInputStream = context.getAssets().open(strFileName);
			// decodeStream returns null for data that is not an image, so null also means an
			// unreadable asset.
			Bitmap mBitmap = BitmapFactory.decodeStream(mInputStream);
			mInputStream.close();
			return mBitmap;
		} catch (IOException e) {
			return null;
		}
	}

}
