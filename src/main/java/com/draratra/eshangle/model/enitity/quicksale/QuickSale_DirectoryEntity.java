/*
 * Models a three-level tree whose levels each hold the same four string fields. The top class owns
 * a list of QuickSale_Childirectory nodes, and each of those owns a list of
 * QuickSale_ChChdirectory leaves. Both child types are non-static inner classes, so every child
 * object is tied to an enclosing parent instance. Only the top level overrides toString.
 */
package com.draratra.eshangle.model.enitity.quicksale;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class QuickSale_DirectoryEntity extends BaseEnitity {
	private String pkId;

	private String className;

	private String enableStatus;

	private String sortval;

	/**
	 * Package-private and started as an empty list, so getChildren returns a non-null list until
	 * setChildren is given null. The getter hands out this same list, so adding to it changes the
	 * entity.
	 */
	ArrayList<QuickSale_Childirectory> children = new ArrayList<QuickSale_Childirectory>();

	/**
	 * Non-static inner class, so outside code must write dir.new QuickSale_Childirectory(). Each
	 * instance keeps a hidden reference to the outer object it came from.
	 */
	public class QuickSale_Childirectory {

		private String pkId;

		private String className;

		private String enableStatus;

		private String sortval;

		ArrayList<QuickSale_ChChdirectory> children = new ArrayList<QuickSale_ChChdirectory>();

		/**
		 * Also non-static, so creating one needs a QuickSale_Childirectory instance, e.g.
		 * child.new QuickSale_ChChdirectory(); it has no children list.
		 */
		public class QuickSale_ChChdirectory {

			private String pkId;

			private String className;

			private String enableStatus;

			private String sortval;

			public String getPkId() {
				return pkId;
			}

			public void setPkId(String pkId) {
				this.pkId = pkId;
			}

			public String getClassName() {
				return className;
			}

			public void setClassName(String className) {
				this.className = className;
			}

			public String getEnableStatus() {
				return enableStatus;
			}

			public void setEnableStatus(String enableStatus) {
				this.enableStatus = enableStatus;
			}

			public String getSortval() {
				return sortval;
			}

			public void setSortval(String sortval) {
				this.sortval = sortval;
			}

		}

		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public String getEnableStatus() {
			return enableStatus;
		}

		public void setEnableStatus(String enableStatus) {
			this.enableStatus = enableStatus;
		}

		public String getSortval() {
			return sortval;
		}

		public void setSortval(String sortval) {
			this.sortval = sortval;
		}

		public ArrayList<QuickSale_ChChdirectory> getChildren() {
			return children;
		}

		public void setChildren(ArrayList<QuickSale_ChChdirectory> children) {
			this.children = children;
		}

	}

	@Override
	public String toString() {
		// children prints through ArrayList.toString. Because the inner classes keep Object's
		// toString, each child shows as its class name and hash code rather than its fields.
		return "QuickSale_DirectoryEntity [pkId=" + pkId + ", className=" + className + ", enableStatus=" + enableStatus + ", sortval="
				+ sortval + ", children=" + children + "]";
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getEnableStatus() {
		return enableStatus;
	}

	public void setEnableStatus(String enableStatus) {
		this.enableStatus = enableStatus;
	}

	public String getSortval() {
		return sortval;
	}

	public void setSortval(String sortval) {
		this.sortval = sortval;
	}

	public ArrayList<QuickSale_Childirectory> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<QuickSale_Childirectory> children) {
		this.children = children;
	}

}
