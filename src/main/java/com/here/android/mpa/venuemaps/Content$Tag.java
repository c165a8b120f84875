package com.here.android.mpa.venuemaps;

class Content$Tag {

	/**
	 * The private constructor means no instance can be made outside this class.
	 */
	private Content$Tag() {
	}
}
