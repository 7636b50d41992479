/*
 * Plain mutable record of a buffer plus offsets; readers use them to find the table's fields
 * without copying bytes.
 */
package app.font;

import java.nio.ByteBuffer;

// Where the emoji metadata root table lies in the font's "meta" data (filled by UiHelper.readFontMetadata).
public final class FontMetadata {
    public ByteBuffer buffer;
    public int tableStart;
    public int vtableStart;
    public int vtableSize;
}
