package org.welvilio.stream;

/**
 * 字节流：从流中读取字节，或向流中写入字节。
 */
public abstract class ByteStream {

    /**
     * 最多读取length个字节到buffer的index位置。
     *
     * @return 实际读取的字节数。
     */
    public abstract int read(byte[] buffer, int index, int length);

    /**
     * 把buffer中从index起的length个字节写入流。
     */
    public abstract void write(byte[] buffer, int index, int length);
}
