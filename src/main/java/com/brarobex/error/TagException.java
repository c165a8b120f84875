/*
 * Checked exception holding a fixed message and numeric code, plus a sub-code that stays -1 unless
 * the constructor taking two ints sets it.
 */
package com.brarobex.error;

public class TagException extends Exception {

	private final int code;
	private final String message;

	private int subCode = -1;

	public TagException(final String message, final int code) {
		this.code = code;
		this.message = message;
	}

	public TagException(final String message, final int subCode,
			final int code) {
		this.code = code;
		this.message = message;
		this.subCode = subCode;
	}

	public TagException(final Throwable cause, final String message,
			final int code) {
		super(cause);
		this.code = code;
		this.message = message;
	}

	/**
	 * Returns the stored message even when a cause was given, where super(cause) alone would make
	 * the message the cause's text.
	 */
	@Override
	public String getMessage() {
		return message;
	}

}
