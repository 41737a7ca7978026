package obfuscated;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BufferTable extends de1 {
    public static BufferTable fromBuffer(ByteBuffer _bb) {
        return initFromBuffer(_bb, new BufferTable());
    } //fromBuffer()

    public static BufferTable initFromBuffer(ByteBuffer _bb, BufferTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj).init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    } //initFromBuffer()

    public BufferTable init(int _i, ByteBuffer _bb) {
        (this).initTable(_i, _bb);
        return this;
    } //init()

    public void initTable(int _i, ByteBuffer _bb) {
        (this).c(_i, _bb);
    } //initTable()

    public BufferItem getVectorItem(BufferItem obj, int j) {
        int o = (this).b(6);
        return o != 0 ? (obj).init((this).a((this).d(o) + j * 4), (this).b) : null;
    } //getVectorItem()

    public int getCount() {
        int o = (this).b(6);
        return o != 0 ? (this).e(o) : 0;
    } //getCount()

    public int getId() {
        int o = (this).b(4);
        return o != 0 ? (this).b.getInt(o + (this).a) : 0;
    } //getId()
}
