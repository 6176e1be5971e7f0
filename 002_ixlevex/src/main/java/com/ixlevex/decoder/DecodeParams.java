/*
 * Holds the settings sent to the decoder and serializes them into a big-endian byte block. Each
 * setter changes a field and sets dirty only when the value really changes, except setText.
 * toBytes reserializes into the cache array only while dirty is set, and clears it afterwards.
 * serialize runs twice per rebuild: with a null buffer every write helper only returns its size,
 * which sizes the cache, and then the same code writes into it. BarcodeDecoder first asks
 * toBytes(null, 0) for the size, then copies the cached block into its request buffer.
 */
package com.ixlevex.decoder;

import android.graphics.Rect;

import com.ixlevex.barcode.BarcodeFormat;

public final class DecodeParams {
    String name;
    String value;
    String extra;
    int version = 1;
    /**
     * Starts true, so the first toBytes always serializes; BarcodeDecoder.decodeFast also reads it
     * to choose its path.
     */
    boolean dirty = true;
    String label = null;
    int scale = 1;
    int margin = 0;
    int quality = 0;
    int flags = 0;
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
    int dataLength = 0;
    byte[] data = null;
    int textLength = 0;
    byte[] text = null;
    String tag = null;
    String note = null;
    String path = null;
    /**
     * Serialized after the strings; setLabel sets it to 1 when a label is set and to 0 when it is
     * not.
     */
    int count = 0;
    /**
     * Serialized block, sized at twice the last computed size; only the first cacheSize bytes are
     * valid.
     */
    byte[] cache = null;
    int cacheSize = 0;
    BarcodeFormat[] formats = null;
    /**
     * Every bit is serialized as is, but only fifteen bits select an entry in formats (see
     * setFormats).
     */
    int formatMask = 0;

    // with a null buffer only the required size is computed
    private int serialize(byte[] data) {
        // Layout: 44 fixed bytes (a marker int, formatMask, scale, margin, quality, flags, the
        // four rect sides, dataLength), the data bytes, textLength and text, the formats count and
        // entries, seven length-prefixed strings, then count and version. formatsSize starts at 4
        // for the count int. With no data, text or formats, and all strings null, the size is 44 +
        // 4 + 4 + 7 × 4 + 8 = 88.
        int formatsSize = 4;
        int size = 44;
        writeInt(data, 0, 65540);
        writeInt(data, 4, this.formatMask);
        writeInt(data, 8, this.scale);
        writeInt(data, 12, this.margin);
        writeInt(data, 16, this.quality);
        writeInt(data, 20, this.flags);
        writeInt(data, 24, this.left);
        writeInt(data, 28, this.top);
        writeInt(data, 32, this.right);
        writeInt(data, 36, this.bottom);
        writeInt(data, 40, this.dataLength);
        int offset;
        if (this.dataLength > 0) {
            // If writeBytes returns 0, serialization stops with size 0. toBytes stores that as
            // cacheSize, and BarcodeDecoder.decode then drops the request. This also happens when
            // dataLength is positive but data is null.
            size = writeBytes(data, 44, this.data);
            if (size == 0) {
                return size;
            }
            size += 44;
            offset = size;
        } else {
            offset = 44;
        }
        writeInt(data, offset, this.textLength);
        size += 4;
        offset += 4;
        if (this.textLength > 0) {
            int textSize = writeBytes(data, offset, this.text);
            if (textSize == 0) {
                return textSize;
            }
            size += textSize;
            offset += textSize;
        }
        // A null formats array is written as a count of 0 with no entries.
        int length = this.formats == null ? 0 : this.formats.length;
        writeInt(data, offset, length);
        int position = offset + 4;
        for (int index = 0; index < length; index++) {
            BarcodeFormat barcodeFormat = this.formats[index];
            int field = position;
            writeInt(data, field, barcodeFormat.getId());
            field += 4;
            writeInt(data, field, barcodeFormat.getMode());
            field += 4;
            writeInt(data, field, barcodeFormat.getMinLength());
            field += 4;
            writeInt(data, field, barcodeFormat.getMaxLength());
            field += 4;
            writeInt(data, field, barcodeFormat.getMinHeight());
            field += 4;
            writeInt(data, field, barcodeFormat.getMaxHeight());
            field += 4;
            writeInt(data, field, barcodeFormat.getMinWidth());
            field += 4;
            writeInt(data, field, barcodeFormat.getMaxWidth());
            field += 4;
            writeInt(data, field, barcodeFormat.getLevel());
            field += 4;
            writeInt(data, field, barcodeFormat.getTimeout());
            field += 4;
            writeInt(data, field, barcodeFormat.getOptions());
            field += 4;
            writeBoolean(data, field, barcodeFormat.isEnabled());
            field += 1;
            writeBoolean(data, field, barcodeFormat.isChecksumEnabled());
            field += 1;
            writeBoolean(data, field, barcodeFormat.isChecksumSent());
            field += 1;
            writeBoolean(data, field, barcodeFormat.isInverseAllowed());
            field += 1;
            writeBoolean(data, field, barcodeFormat.isMirrorAllowed());
            field += 1;
            writeInt(data, field, barcodeFormat.getMargin());
            field += 4;
            writeInt(data, field, barcodeFormat.getQuietZone());
            field += 4;
            writeInt(data, field, barcodeFormat.getMinModule());
            field += 4;
            writeInt(data, field, barcodeFormat.getMaxModule());
            field += 4;
            writeInt(data, field, barcodeFormat.getSecurity());
            field += 4;
            Rect region = barcodeFormat.getRegion();
            writeInt(data, field, region.left);
            field += 4;
            writeInt(data, field, region.top);
            field += 4;
            writeInt(data, field, region.right);
            field += 4;
            writeInt(data, field, region.bottom);
            field += 4;
            // fixed part of an entry is 85 bytes
            int entrySize = writeBytes(data, field, barcodeFormat.getExtraData()) + 85;
            formatsSize += entrySize;
            position += entrySize;
        }
        // Strings start right after the formats section, whose size includes its count int. They
        // go in the order label, value, name, extra, tag, note, path.
        int stringOffset = offset + formatsSize;
        int labelSize = writeString(data, stringOffset, this.label);
        stringOffset += labelSize;
        int valueSize = writeString(data, stringOffset, this.value);
        stringOffset += valueSize;
        int nameSize = writeString(data, stringOffset, this.name);
        stringOffset += nameSize;
        int extraSize = writeString(data, stringOffset, this.extra);
        stringOffset += extraSize;
        int tagSize = writeString(data, stringOffset, this.tag);
        stringOffset += tagSize;
        int noteSize = writeString(data, stringOffset, this.note);
        stringOffset += noteSize;
        int pathSize = writeString(data, stringOffset, this.path);
        stringOffset += pathSize;
        writeInt(data, stringOffset, this.count);
        writeInt(data, stringOffset + 4, this.version);
        // The last two 4s in this sum are the count and version ints.
        size = size + formatsSize + labelSize + valueSize + nameSize + extraSize + tagSize + noteSize + pathSize + 4 + 4;
        return size;
    }

    /**
     * Big-endian write that does nothing on a null buffer yet still returns 4, which lets
     * serialize(null) measure the block. (highest >> 24) & 255 keeps the top byte unsigned after
     * the sign-extending shift; for example, 0xFF000000 gives 255.
     */
    private static int writeInt(byte[] data, int offset, int value) {
        if (data != null) {
            int highest = -16777216 & value;
            if (highest != 0) {
                highest = (highest >> 24) & 255;
            }
            data[offset] = (byte) highest;
            int high = 16711680 & value;
            if (high != 0) {
                high >>= 16;
            }
            data[offset + 1] = (byte) high;
            int low = 65280 & value;
            if (low != 0) {
                low >>= 8;
            }
            data[offset + 2] = (byte) low;
            data[offset + 3] = (byte) (value & 255);
        }
        return 4;
    }

    /**
     * Writes the ISO-8859-1 bytes after a 4-byte length. In the sizing pass it returns length + 4.
     * When writing, a null or empty string, a failed encoding, or bytes running past the buffer
     * end leave only a zero length and return 4.
     */
    private static int writeString(byte[] data, int offset, String value) {
        byte[] value2 = null;
        if (value != null) {
            try {
                value2 = value.getBytes("ISO-8859-1");
            } catch (Exception e) {
                value2 = null;
            }
        }
        int length = value2 == null ? 0 : value2.length;
        if (data == null) {
            return length + 4;
        }
        if (length <= 0 || offset + length > data.length) {
            return writeInt(data, offset, 0);
        }
        writeInt(data, offset, length);
        System.arraycopy(value2, 0, data, offset + 4, length);
        return length + 4;
    }

    private static int writeBoolean(byte[] data, int offset, boolean value) {
        if (data != null) {
            if (value) {
                data[offset] = 1;
            } else {
                data[offset] = 0;
            }
        }
        return 1;
    }

    /**
     * With a null target it reports the source length. Otherwise it copies the whole source and
     * reports its length when it fits, or copies nothing and returns 0.
     */
    private static int writeBytes(byte[] target, int offset, byte[] source) {
        int length = source == null ? 0 : source.length;
        if (target != null) {
            if (target.length - offset < length) {
                length = 0;
            } else {
                System.arraycopy(source, 0, target, offset, source.length);
                length = source.length;
            }
        }
        return length;
    }

    /**
     * Returns the serialized size and, when data is non-null, copies that many bytes into data at
     * offset; the caller must leave room for them. Example: a rebuilt size of 88 gets a 176-byte
     * cache, which is reused until a later size exceeds 176.
     */
    final int toBytes(byte[] data, int offset) {
        byte[] temp = data;
        if (this.dirty) {
            int serialize = serialize(null);
            if (this.cache == null) {
                this.cache = new byte[(serialize * 2)];
            } else if (serialize > this.cache.length) {
                this.cache = null;
                this.cache = new byte[(serialize * 2)];
            }
            this.cacheSize = serialize(this.cache);
            this.dirty = false;
        }
        if (temp == null) {
            return this.cacheSize;
        }
        System.arraycopy(this.cache, 0, temp, offset, this.cacheSize);
        return this.cacheSize;
    }

    public final void setVersion(int version) {
        if (version != this.version) {
            this.version = version;
            this.dirty = true;
        }
    }

    /**
     * Negative left and top are clamped to 0, while right and bottom are stored as given, so
     * setRect(-5, 10, 100, 200) stores 0, 10, 100, 200.
     */
    public final void setRect(int left, int top, int right, int bottom) {
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        if (this.left == left && this.top == top && this.right == right && this.bottom == bottom) {
            return;
        }
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.dirty = true;
    }

    /**
     * A null text is ignored and the previous one is kept. Any non-null call sets dirty, even with
     * the same text, and an encoding failure still sets dirty but leaves the text unchanged.
     */
    public final void setText(String text) {
        if (text != null) {
            this.dirty = true;
            try {
                byte[] bytes = text.getBytes("iso-8859-1");
                this.textLength = bytes.length;
                this.text = bytes;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores a code in bits 16–19 of flags: level 0 gives 0, 1 gives 1, 4 gives 3, 8 gives 4, 16
     * gives 5, 32 gives 6, and any other level gives 2. -983041 clears those bits and keeps the
     * rest, so level 8 on flags 0 yields 0x40000.
     */
    public final void setErrorCorrection(int level) {
        int i = 131072;
        int i2 = this.flags & 983040;
        switch (level) {
            case 0:
                i = 0;
                break;
            case 32:
                i = 393216;
                break;
            case 16:
                i = 327680;
                break;
            case 8:
                i = 262144;
                break;
            case 4:
                i = 196608;
                break;
            case 1:
                i = 65536;
                break;
        }
        if (i2 != i) {
            this.dirty = true;
            this.flags = i | (this.flags & -983041);
        }
    }

    public final void setLabel(String label) {
        // The guard skips the update when both values are null or equal. setValue, setName,
        // setExtra, setTag, setNote and setPath use the same pattern.
        if ((label != null || this.label != null) && (label == null || !label.equals(this.label))) {
            this.dirty = true;
            this.label = label;
            this.count = label != null ? 1 : 0;
        }
    }

    /**
     * Writes the low four bits of quality into bits 20–23 of flags and leaves the quality field
     * untouched; quality 18 stores 2, giving 0x200000.
     */
    public final void setQuality(int quality) {
        int i = this.flags & 15728640;
        int i2 = (quality & 15) << 20;
        if (i == i2) {
            return;
        }
        this.dirty = true;
        this.flags &= -15728641;
        this.flags |= i2;
    }

    public final void setValue(String value) {
        if ((value != null || this.value != null) && (value == null || !value.equals(this.value))) {
            this.value = value;
            this.dirty = true;
        }
    }

    /**
     * Stores the mask, then builds formats with one entry per set bit among bits 0, 2, 4, 8–17, 28
     * and 29 (the bits of 0x3003ff15). Entries go in the fixed order 0, 2, 4, 10, 9, 15, 8, 11,
     * 12, 16, 17, 13, 14, 28, 29. Other bits stay in formatMask with no entry. Example: mask 0x201
     * gives [FORMAT_BIT_0, FORMAT_BIT_9], and mask 0 leaves formats null.
     */
    public final void setFormats(int formatMask) {
        if (this.formatMask != formatMask) {
            this.dirty = true;
            this.formatMask = formatMask;
            int i = formatMask & 0x3003ff15;
            int i2 = 1;
            int i3 = 0;
            // The count sizes the array exactly, since each of the fifteen counted bits has one
            // assignment below.
            for (int i4 = 0; i4 < 32; i4++) {
                int i5 = 1 << i4;
                if ((i & i5) != 0) {
                    i3++;
                }
            }
            this.formats = null;
            if (i3 != 0) {
                this.formats = new BarcodeFormat[i3];
                // i2 is the next free slot; bit 0 takes slot 0 when it is set.
                if ((formatMask & 1) != 0) {
                    this.formats[0] = BarcodeFormat.FORMAT_BIT_0;
                    i2 = 1;
                } else {
                    i2 = 0;
                }
                if ((formatMask & 4) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_2;
                    i2++;
                }
                if ((formatMask & 16) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_4;
                    i2++;
                }
                if ((formatMask & 1024) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_10;
                    i2++;
                }
                if ((formatMask & 512) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_9;
                    i2++;
                }
                if ((formatMask & 32768) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_15;
                    i2++;
                }
                if ((formatMask & 256) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_8;
                    i2++;
                }
                if ((formatMask & 2048) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_11;
                    i2++;
                }
                if ((formatMask & 4096) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_12;
                    i2++;
                }
                if ((formatMask & 65536) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_16;
                    i2++;
                }
                if ((131072 & formatMask) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_17;
                    i2++;
                }
                if ((formatMask & 8192) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_13;
                    i2++;
                }
                if ((formatMask & 16384) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_14;
                    i2++;
                }
                if ((268435456 & formatMask) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_28;
                    i2++;
                }
                if ((536870912 & formatMask) != 0) {
                    this.formats[i2] = BarcodeFormat.FORMAT_BIT_29;
                }
            }
        }
    }

    public final void setName(String name) {
        if ((name != null || this.name != null) && (name == null || !name.equals(this.name))) {
            this.name = name;
            this.dirty = true;
        }
    }

    public final void setExtra(String extra) {
        if ((extra != null || this.extra != null) && (extra == null || !extra.equals(this.extra))) {
            this.dirty = true;
            this.extra = extra;
        }
    }

    public final void setTag(String tag) {
        if ((tag != null || this.tag != null) && (tag == null || !tag.equals(this.tag))) {
            this.tag = tag;
            this.dirty = true;
        }
    }

    public final void setNote(String note) {
        if ((note != null || this.note != null) && (note == null || !note.equals(this.note))) {
            this.note = note;
            this.dirty = true;
        }
    }

    public final void setPath(String path) {
        if ((path != null || this.path != null) && (path == null || !path.equals(this.path))) {
            this.dirty = true;
            this.path = path;
        }
    }
}
