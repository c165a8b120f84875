/*
 * Page-level tag access by page number, where both reads and writes may throw IOException.
 */
package com.lannenex.ultralight;

import java.io.IOException;

public interface PageAccess {

	public byte[] readPage(int pageNumber) throws IOException;

	public void writePage(int pageNumber, byte[] pageData) throws IOException;;
}
