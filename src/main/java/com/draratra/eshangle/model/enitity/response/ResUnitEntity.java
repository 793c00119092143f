/*
 * Pairs a code value with its display name; both are plain strings set and read through accessors
 * with no checks.
 */
package com.draratra.eshangle.model.enitity.response;

public class ResUnitEntity {
	private String codeVal;
	private String codeName;

	public String getCodeVal() {
		return codeVal;
	}

	public void setCodeVal(String codeVal) {
		this.codeVal = codeVal;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
}
