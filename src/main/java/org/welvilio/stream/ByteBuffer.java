package org.welvilio.stream;

/**
 * 可增长的字节缓冲区：写入的数据依次追加，空间不足时扩大为至少两倍。
 */
public class ByteBuffer {
    private byte[] buffer;
    private int count;

    /**
     * @param size - 初始容量。
     */
    public ByteBuffer(int size) {
        buffer = new byte[Math.max(size, 0)];
    }

    /**
     * 返回内部数组；只有前getCount()个字节有效。
     */
    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * 已写入的字节数。
     */
    public int getCount() {
        return count;
    }

    /**
     * 追加data中从index起的length个字节。
     */
    public void write(byte[] data, int index, int length) {
        if (index < 0 || length < 0 || index + length > data.length) {
            throw new IndexOutOfBoundsException();
        }
        if (count + length > buffer.length) {
            byte[] bigger = new byte[Math.max(buffer.length * 2, count + length)];
            System.arraycopy(buffer, 0, bigger, 0, count);
            buffer = bigger;
        }
        System.arraycopy(data, index, buffer, count, length);
        count += length;
    }

    /**
     * 数据大小，即已写入的字节数。
     */
    public int size() {
        return count;
    }
}
