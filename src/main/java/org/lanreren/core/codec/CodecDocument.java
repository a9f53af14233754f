/*
 * One opened document: its pages by number, their count, and its release.
 */
package org.lanreren.core.codec;

public interface CodecDocument {
    CodecPage getPage(int pageNumber);

    int getPageCount();

    void recycle();
}
