package org.welvilio.stream;

import org.welvilio.stream.ByteBuffer;

public class ByteBufferStream extends ByteStream {
    private ByteBuffer buffer;
    private int position;

    /**
     * 构造函数，指定缓冲区大小。
     *
     * @param size - 缓冲区大小。
     */
    public ByteBufferStream(int size) {
        buffer = new ByteBuffer(size);
    }

    /**
     * 从当前读取位置起最多复制length个字节到字节数组buffer的index位置。
     *
     * @param buffer - 将数据复制到这个数组中。
     * @param index  - 在buffer中的起始位置。
     * @param length - 复制的数据长度。
     * @return 实际上复制成功的数量。
     */
    @Override
    public int read(byte[] buffer, int index, int length) {
        byte[] bf = this.buffer.getBuffer();
        // Clamp to the bytes written but not yet read, e.g. count 10, position 7 and a request of
        // 5 gives 3.
        if (length > this.buffer.getCount() - position) {
            length = this.buffer.getCount() - position;
        }
        // When nothing is left the copy is skipped and 0 is returned, so position never passes
        // count.
        if (length > 0) {
            System.arraycopy(bf, position, buffer, index, length);
            position += length;
        }
        return length;
    }

    /**
     * 将数据写入缓冲区。
     *
     * @param buffer - 写入缓冲区的数据源。
     * @param index  - 起始位置。
     * @param length - 需要写入的数据长度。
     */
    @Override
    public void write(byte[] buffer, int index, int length) {
        // Writing does not move the read position.
        this.buffer.write(buffer, index, length);
    }

    /**
     * 获得流数据大小，也就是写入数据的长度。
     *
     * @return - 写入数据长度。
     */
    public int size() {
        return buffer.size();
    }
}
