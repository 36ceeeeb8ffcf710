/*
 * Reads the naming table of a TrueType or OpenType font file into a map from name ID to string,
 * then answers lookups from that map. load clears the map, opens the file read-only and walks the
 * table directory to the name table. The getters only consult what the last load stored, so they
 * return null before any load, or when the file had no name table or an unexpected header.
 */
package var3d.net.center.fontlayout;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class FontNameReader {

    /**
     * Name IDs from the OpenType name table: 6 is the PostScript name, 1 the family name, 4 the
     * full name.
     */
    public static int POSTSCRIPT_NAME_ID = 6;
    public static int FAMILY_NAME_ID = 1;
    public static int FULL_NAME_ID = 4;

    private Map<Integer, String> nameTable = new HashMap<Integer, String>();

    public Map<Integer, String> getNameTable() {
        return nameTable;
    }

    /**
     * get display name: the full name, else the family name
     */
    public String getDisplayName() {
        // When neither ID 4 nor ID 1 was read, this falls through to null.
        if (nameTable.containsKey(FULL_NAME_ID)) {
            return nameTable.get(FULL_NAME_ID);
        } else if (nameTable.containsKey(FAMILY_NAME_ID)) {
            return nameTable.get(FAMILY_NAME_ID);
        }
        return null;
    }

    public String getPostScriptName() {
        return getName(POSTSCRIPT_NAME_ID);
    }

    @Override
    public String toString() {
        return nameTable.toString();
    }

    /**
     * get name
     */
    public String getName(int nameId) {
        if (nameTable.containsKey(nameId)) {
            return nameTable.get(nameId);
        }
        return null;
    }

    /**
     * read meta data from a font file
     */
    public void load(String filepath) throws IOException {
        // Cleared first so names from an earlier file never mix with this one, even when this read
        // finds nothing.
        nameTable.clear();

        RandomAccessFile ra = null;
        try {
            ra = new RandomAccessFile(filepath, "r");
            readNameTable(ra);

        } finally {
            try {
                ra.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * read name table
     */
    private void readNameTable(RandomAccessFile ra) throws IOException {
        short version = ra.readShort();
        short revision = ra.readShort();
        short tableCount = ra.readShort();
        // The first four bytes must be 0x00010000, read here as the shorts 1 and 0; files that
        // start otherwise, such as CFF-based ones starting with OTTO, leave the map empty.
        if (version != 1 || revision != 0) {
            return;
        }
        // Skips searchRange, entrySelector and rangeShift; the 16-byte directory records start at
        // byte 12.
        ra.seek(12);
        boolean found = false;
        byte[] buf = new byte[4];
        TableRecord table = new TableRecord();
        for (int i = 0; i < tableCount; i++) {
            ra.read(buf);
            table.tag = new String(buf);
            table.checksum = ra.readInt();
            table.offset = ra.readInt();
            table.length = ra.readInt();
            if ("name".equalsIgnoreCase(table.tag)) {
                found = true;
                break;
            } else if (table.tag == null || table.tag.length() == 0) {
                break;
            }
        }

        if (!found) {
            return;
        }

        // The header gives the format, the record count and the offset of the string storage from
        // the table start.
        ra.seek(table.offset);
        NameTableHeader nameTable = new NameTableHeader();
        nameTable.format = ra.readShort();
        nameTable.count = ra.readShort();
        nameTable.stringOffset = ra.readShort();
        NameRecord record = new NameRecord();
        for (int i = 0; i < nameTable.count; i++) {
            record.platformId = ra.readShort();
            record.encodingId = ra.readShort();
            record.languageId = ra.readShort();
            record.nameId = ra.readShort();
            record.stringLength = ra.readShort();
            record.offset = ra.readShort();

            // Records are read in sequence, so the position is saved before jumping to the string
            // and restored after it.
            long pos = ra.getFilePointer();

            buf = new byte[record.stringLength];
            // Example: a table at 400 with stringOffset 54 and a record offset of 10 reads from
            // byte 464.
            ra.seek(table.offset + record.offset + nameTable.stringOffset);
            ra.read(buf);
            // Java's UTF-16 decoder reads bytes without a byte-order mark as big-endian; every
            // record is decoded this way, whatever its platform and encoding.
            String name = new String(buf, Charset.forName("utf-16"));
            // Keyed only by name ID, so a later record with the same ID, even for another platform
            // or language, replaces the earlier one.
            this.nameTable.put(record.nameId, name);
            ra.seek(pos);
        }//end for
    }

    /**
     * table directory record
     */
    private static class TableRecord {
        String tag;
        int checksum;
        int offset;
        int length;
    }

    /**
     * name table header
     */
    private static class NameTableHeader {

        int format;
        int count;
        int stringOffset;
    }

    /**
     * name record
     */
    private static class NameRecord {

        int platformId;
        int encodingId;
        int languageId;
        int nameId;
        int stringLength;
        int offset;
    }
}
