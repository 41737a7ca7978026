/*
 * Reads a FlatBuffers root table through the emoji2 flatbuffer runtime. The table holds an int id
 * in its first field and a vector of MetadataItem tables in its second.
 */
package obfuscated;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.Table;

public final class BufferTable extends Table {
    public static BufferTable fromBuffer(ByteBuffer _bb) {
        return initFromBuffer(_bb, new BufferTable());
    } //fromBuffer()

    public static BufferTable initFromBuffer(ByteBuffer _bb, BufferTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the buffer's position is the root offset, counted from that position and read
        // little-endian. For example, position 0 holding 12 puts the table at byte 12.
        return (obj).init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    } //initFromBuffer()

    public BufferTable init(int _i, ByteBuffer _bb) {
        (this).initTable(_i, _bb);
        return this;
    } //init()

    public void initTable(int _i, ByteBuffer _bb) {
        (this).__reset(_i, _bb);
    } //initTable()

    public MetadataItem getVectorItem(MetadataItem obj, int j) {
        int o = (this).__offset(6);
        // Element j is a 4-byte offset at the vector start plus j*4, and __indirect resolves it to
        // a table. The method returns null when the field is absent.
        return o != 0 ? (obj).__assign((this).__indirect((this).__vector(o) + j * 4), (this).bb) : null;
    } //getVectorItem()

    public int getCount() {
        int o = (this).__offset(6);
        return o != 0 ? (this).__vector_len(o) : 0;
    } //getCount()

    public int getId() {
        int o = (this).__offset(4);
        return o != 0 ? (this).bb.getInt(o + (this).bb_pos) : 0;
    } //getId()
}
