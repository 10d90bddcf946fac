/*
 * Models one flexible tab of the tab layout: its name, display flags and menu items, read from XML
 * by Simple XML. Field default mapping reads each field from an optional element of the same name,
 * with tabName as the only required one. A Builder fills one instance by direct field writes and
 * hands it back from create. equals compares only the name and the four flags.
 */
package com.dorvolin.mbanking.model;

import com.dorvolin.mbanking.utils.Utils;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
@Default(required = false, value = DefaultType.FIELD)
public class FlexibleTabs {
	/**
	 * Each of these fields comes from an optional element named after it, so absent ones stay 0 or
	 * false.
	 */
	private long id;

	private boolean showStandardBanking;
	private boolean showMyBills;
	private boolean showFindNBuy;
	private boolean menuItemsAreSubjects;
	
	/**
	 * A FlexibleTab element without tabName fails to parse.
	 */
	@Element(required=true)
	private String tabName;

	/**
	 * The field is public, so callers may bypass the accessors; it is read from repeated inline
	 * MenuItem children.
	 */
	@ElementList(entry = "MenuItem", inline = true, required = false)
	public List<MenuItem> menuItem;
	
	public List<MenuItem> getMenuItem() {
		return menuItem;
	}

	public void setMenuItem(List<MenuItem> menuItem) {
		this.menuItem = menuItem;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public boolean isshowStandardBanking() {
		return showStandardBanking;
	}

	public void setshowStandardBanking(boolean showStandardBanking) {
		this.showStandardBanking = showStandardBanking;
	}

	public boolean isshowMyBills() {
		return showMyBills;
	}

	public void setshowMyBills(boolean showMyBills) {
		this.showMyBills = showMyBills;
	}

	public boolean isshowFindNBuy() {
		return showFindNBuy;
	}

	public void setshowFindNBuy(boolean showFindNBuy) {
		this.showFindNBuy = showFindNBuy;
	}

	public boolean ismenuItemsAreSubjects() {
		return menuItemsAreSubjects;
	}

	public void setmenuItemsAreSubjects(boolean menuItemsAreSubjects) {
		this.menuItemsAreSubjects = menuItemsAreSubjects;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	/**
	 * Two tabs are equal when tabName and all four flags match through Utils.compare. id and
	 * menuItem are ignored, so tabs with the same name and flags but different menus compare
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof FlexibleTabs) {
			FlexibleTabs fltb = (FlexibleTabs) o;
			boolean equals = Utils.compare(fltb.tabName, tabName);

			if (equals) {
				if (Utils.compare(fltb.showStandardBanking, this.showStandardBanking)
				        && Utils.compare(fltb.showMyBills, this.showMyBills)
				        && Utils.compare(fltb.showFindNBuy, this.showFindNBuy)
				        && Utils.compare(fltb.menuItemsAreSubjects, this.menuItemsAreSubjects)
				        && Utils.compare(fltb.tabName, this.tabName)) {
					result = true;

				}

			}

		}
		return result;

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Leaves out id and the menu items.
		sb.append(FlexibleTabs.class.getSimpleName()).append(" [").append("ShowStandardBanking =")
		        .append(showStandardBanking).append(", ShowMyBills=").append(showMyBills).append(", ShowFindNBuy=")
		        .append(showFindNBuy).append(", MenuItemsAreSubjects=").append(menuItemsAreSubjects)
		        .append(", TabName=").append(tabName).append("]");

		return sb.toString();
	}

	/**
	 * Every setter writes into the single instance made in the constructor, and create returns
	 * that same object. Setter calls after create therefore change a tab that was already
	 * returned, and a second create returns it again.
	 */
	public static class Builder {
		private FlexibleTabs flexibletab;

		public Builder() {
			flexibletab = new FlexibleTabs();
		}

		public FlexibleTabs create() {
			assertNotNull(flexibletab.isshowStandardBanking(), "show Standard Banking");
			assertNotNull(flexibletab.isshowMyBills(), "show My Bills");
			assertNotNull(flexibletab.isshowFindNBuy(), "show Find NBuy");
			assertNotNull(flexibletab.ismenuItemsAreSubjects(), "menu ItemsAre Subjects");
			// A tab name that was never set makes create throw a RuntimeException with the message
			// "tab Name cannot be null".
			assertNotNull(flexibletab.getTabName(), "tab Name");

			return flexibletab;
		}

		private static void assertNotNull(Object obj, String label) {

			if (obj == null) {

				throw new RuntimeException(label + " cannot be null");

			}
		}

		public Builder setId(long id) {
			flexibletab.id = id;
			return this;
		}

		public Builder setshowstandardBanking(boolean showStandardBanking) {
			flexibletab.showStandardBanking = showStandardBanking;
			return this;
		}

		public Builder setshowMyBills(boolean showMyBills) {
			flexibletab.showMyBills = showMyBills;
			return this;
		}

		public Builder setshowFindNBuy(boolean showFindNBuy) {
			flexibletab.showFindNBuy = showFindNBuy;
			return this;
		}

		public Builder setmenuItemsAreSubjects(boolean menuItemsAreSubjects) {
			flexibletab.menuItemsAreSubjects = menuItemsAreSubjects;
			return this;
		}

		public Builder setTabName(String tabName) {
			flexibletab.tabName = tabName;
			return this;
		}
	}

	@Root
	public static class MenuItem {

		@Element(name = "Subject", required = false)
		private Subject subject;
		// may be null: Hence required is set to false//
		@Element(name = "Product", required = false)
		private MenuProduct menuProduct;

		public Subject getSubject() {
			return subject;
		}

		public void setSubject(Subject subject) {
			this.subject = subject;
		}

		public MenuProduct getMenuProduct() {
			return menuProduct;
		}

		public void setMenuProduct(MenuProduct menuProduct) {
			this.menuProduct = menuProduct;
		}

		/**
		 * Appends "null" when either Subject or Product is missing, since both are
		 * optional in the XML.
		 */
		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();
			sb.append(getSubject());
			sb.append(getMenuProduct());

			return sb.toString();
		}

	}
}
