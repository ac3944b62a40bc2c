/*
 * Enumerates border states, each holding a display label; toString returns that label, and each
 * predicate tests for one constant.
 */
package sem.mission.controlles.modelcontroller;

public enum Border {
	UNKNOWN("Unknown"),
	UNDETECTED("Undetected"),
	NORTHERN("Northern"),
	SOUTHERN("Southern"),
	EASTERN("Eastern"),
	WESTERN("Western");

	private final String text;

	private Border(final String text) {
		this.text = text;
	}

	public boolean isUnknown() {
		return this == UNKNOWN;
	}
	
	public boolean isNorthern() {
		return this == NORTHERN;
	}
	
	public boolean isSouthern() {
		return this == SOUTHERN;
	}
	
	public boolean isEastern() {
		return this == EASTERN;
	}
	
	public boolean isWestern() {
		return this == WESTERN;
	}
	
	
	/**
	 * Returns the constructor's label, so NORTHERN prints as "Northern" rather than its constant
	 * name.
	 */
	@Override
	public String toString() {
		return text;
	}

}
