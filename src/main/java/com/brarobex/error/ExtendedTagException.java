/*
 * Adds two status bytes to TagException, which callers set after construction; each constructor
 * passes straight to the matching TagException one.
 */
package com.brarobex.error;

/**
 * Tag exception that additionally carries two status bytes.
 */
public class ExtendedTagException extends TagException {

	/**
	 * Both status bytes stay -1 until their setter runs.
	 */
	private byte primaryStatus = -1;

	private byte secondaryStatus = -1;

	public ExtendedTagException(final String message, final int code) {
		super(message, code);
	}

	public ExtendedTagException(final String message, final int subCode,
			final int code) {
		super(message, subCode, code);
	}

	public ExtendedTagException(final Throwable cause, final String message,
			final int code) {
		super(cause, message, code);
	}

	public void setPrimaryStatus(byte primary) {
		this.primaryStatus = primary;
	}

	public void setSecondaryStatus(byte secondary) {
		this.secondaryStatus = secondary;
	}

}
