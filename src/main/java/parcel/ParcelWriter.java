/*
 * Reads and writes versioned fields in an Android Parcel. Each field is framed by a size int and
 * an id int. Writing opens a field with n, which closes the previous field and records its start,
 * and closeField later writes back the field's size. Reading walks the frames with h, jumping by
 * each size until the wanted id appears. a() makes a nested instance that shares the parcel.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

public final class ParcelWriter extends VersionedParcel {
    public final Parcel parcel;
    public final int startOffset;
    public final int endOffset;
    public final String prefix;
    /**
     * Maps each opened field id to the parcel offset of its size slot.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * A value of -1 means no field is open, so closeField writes nothing.
     */
    public int currentField = -1;
    public int position;
    public int fieldId = -1;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelWriter(Parcel parcel, int startOffset, int endOffset, String prefix,
                         ArrayMap<String, Method> tm, ArrayMap<String, Method> tm2, ArrayMap<String, Class> tm3) {
        super(tm, tm2, tm3);
        this.parcel = parcel;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.position = startOffset;
        this.prefix = prefix;
    }

    public final ParcelWriter a() {
        Parcel p = this.parcel;
        int offset = p.dataPosition();
        int pos = this.position;
        // A child made before any frame has been read keeps the parent's end. Otherwise it ends at
        // the parent's next frame, which is the end of the current field.
        if (pos == this.startOffset) {
            pos = this.endOffset;
        }
        StringBuilder sb = new StringBuilder();
        return new ParcelWriter(p, offset, pos, sb.append(this.prefix).append("  ").toString(), this.a, this.b, this.c);
    }

    public final boolean e() {
        return this.parcel.readInt() != 0;
    }

    public final byte[] f() {
        Parcel p = this.parcel;
        int length = p.readInt();
        // A length of -1, written by p for a null array, reads back as null.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        p.readByteArray(bytes);
        return bytes;
    }

    public final CharSequence g() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    public final boolean h(int fieldId) {
        while (this.position < this.endOffset) {
            if (this.fieldId == fieldId) {
                return true;
            }
            int fid = this.fieldId;
            // Ids are compared as decimal strings, so 10 sorts before 9. Once the current id sorts
            // after the wanted one, the field is treated as absent.
            if (String.valueOf(fid).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            int offset = this.position;
            Parcel p = this.parcel;
            // Each frame begins with its size, which counts both header ints, then its id. A field
            // that holds one int has size 12.
            p.setDataPosition(offset);
            int size = p.readInt();
            this.fieldId = p.readInt();
            this.position += size;
        }
        return this.fieldId == fieldId;
    }

    public final int i() {
        return this.parcel.readInt();
    }

    public final <T extends Parcelable> T k() {
        Parcel p = this.parcel;
        ClassLoader loader = ParcelWriter.class.getClassLoader();
        return p.readParcelable(loader);
    }

    public final String l() {
        return this.parcel.readString();
    }

    public final void n(int fieldId) {
        this.closeField();
        this.currentField = fieldId;
        SparseIntArray arr = this.offsets;
        int pos = this.parcel.dataPosition();
        arr.put(fieldId, pos);
        // Writes a placeholder size of 0, which closeField fills in later, followed by the id.
        r(0);
        r(fieldId);
    }

    public final void o(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    public final void p(byte[] value) {
        Parcel p = this.parcel;
        if (value != null) {
            p.writeInt(value.length);
            p.writeByteArray(value);
        } else {
            p.writeInt(-1);
        }
    }

    public final void q(CharSequence text) {
        TextUtils.writeToParcel(text, this.parcel, 0);
    }

    public final void r(int value) {
        this.parcel.writeInt(value);
    }

    public final void t(Parcelable value) {
        this.parcel.writeParcelable(value, 0);
    }

    public final void u(String value) {
        this.parcel.writeString(value);
    }

    // Writes the size of the open field back at its start.
    public final void closeField() {
        int field = this.currentField;
        if (field >= 0) {
            int offset = this.offsets.get(field);
            Parcel p = this.parcel;
            int pos = p.dataPosition();
            p.setDataPosition(offset);
            // If a field opens at offset 100 and holds one int, the position is 112 and the size
            // is 12. The position is then restored so writing can continue.
            p.writeInt(pos - offset);
            p.setDataPosition(pos);
        }
    }
}
